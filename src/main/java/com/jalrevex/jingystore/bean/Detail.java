package com.jalrevex.jingystore.bean;

/**
 * Pairs a name fixed at construction with a value that setValue can replace later.
 */
public class Detail {
    private String name;
    private String value;

    public Detail(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
