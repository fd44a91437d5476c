/*
 * Maps a response whose data is a list of entries, each with a title, content and ctime, all text,
 * so any ordering by time needs parsing by the caller.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class MsgInfo extends ResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String ctime;
        private String title;

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public String getTitle() {
            return title;
        }
    }
}
