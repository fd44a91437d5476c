package com.jalrevex.jingystore.bean;

public class FixPwsd {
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
        private String code;
        private String mobile;

        public String getCode() {
            return code;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
