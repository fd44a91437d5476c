package com.jalrevex.jingystore.bean;

public class CheckGoods {
    private String code;
    private int status;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;
        private boolean flag;

        public int getCount() {
            return count;
        }

        public boolean isFlag() {
            return flag;
        }
    }
}
