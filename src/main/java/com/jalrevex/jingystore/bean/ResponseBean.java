/*
 * Getters only, so nothing changes these fields after they are filled; an absent status reads 0,
 * and an absent code or message reads null.
 */
package com.jalrevex.jingystore.bean;

/**
 * 接口返回的公共部分：code、status、message（其它返回实体在此基础上加 data）
 */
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
