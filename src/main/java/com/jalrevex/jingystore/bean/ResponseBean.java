package com.jalrevex.jingystore.bean;

public class ResponseBean {
    private String code;
    private int status;
    private String message;

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
