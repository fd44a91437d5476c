package com.jalrevex.jingystore.bean;

import java.util.List;

/**
 * Holds a response listing bank cards, each with bank, id, num, phone, type and url as strings,
 * readable only through getters.
 */
public class BankCards extends ResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bank;
        private String id;
        /**
         * Kept as text, so leading zeros survive and no numeric range applies.
         */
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
