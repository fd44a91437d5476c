package com.jalrevex.jingystore.bean;

import java.util.List;

public class BankCards {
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
        private String bank;
        private String id;
        private String num;
        private String phone;
        private String type;
        private String url;

        public String getBank() {
            return bank;
        }

        public String getId() {
            return id;
        }

        public String getNum() {
            return num;
        }

        public String getPhone() {
            return phone;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
