package com.jalrevex.jingystore.bean;

import java.util.List;

public class MsgInfo {
    private String code;
    private int status;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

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
