/*
 * Holds a code, a message and a list of plain strings; it does not extend ResponseBean and has no
 * status field.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class ImageBean {
    private String code;
    private String message;
    private List<String> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getData() {
        return data;
    }
}
