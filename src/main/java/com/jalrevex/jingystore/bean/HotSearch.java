package com.jalrevex.jingystore.bean;

import java.util.List;

public class HotSearch {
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
