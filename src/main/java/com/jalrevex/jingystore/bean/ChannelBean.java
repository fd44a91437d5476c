package com.jalrevex.jingystore.bean;

import java.util.List;

/**
 * Holds a channel list of key/value pairs; SelectChannelAdapter shows each pair's value as its row
 * text. Both fields have setters, so entries can also be built or edited on the client.
 */
public class ChannelBean extends ResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
