/*
 * Models a response whose data is a list of entries, each holding an id and a name as read-only
 * strings.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class SearchGoodsBean extends ResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
