/*
 * Maps a response whose data is a list of named groups, each holding id and name pairs; the shape
 * matches GoodsCategory, but the types are distinct.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class PartsCategory extends ResponseBean {
    /**
     * Null, not empty, when the response has no data list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private String name;

        public List<ListBean> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public static class ListBean {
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
}
