package com.jalrevex.jingystore.bean;

import java.util.List;

/**
 * Unlike the other beans here, this one doesn't extend ResponseBean; it declares its own code and
 * status next to a list of models by id and model name.
 */
public class CarDetailModel {
    private String code;
    /**
     * An int, so it reads 0 when unset, while code stays null.
     */
    private int status;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String model;

        public String getId() {
            return id;
        }

        public String getModel() {
            return model;
        }
    }
}
