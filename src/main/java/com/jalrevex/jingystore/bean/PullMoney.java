/*
 * Holds a response whose data has an amount as text and a list of entries with bank, id, num and
 * url, all text.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class PullMoney extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String, not a number, so any comparison or sum needs parsing first; a missing key
         * leaves it null, which Double.parseDouble rejects with an exception.
         */
        private String amount;
        private List<ListBean> list;

        public String getAmount() {
            return amount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String bank;
            private String id;
            private String num;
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

            public String getUrl() {
                return url;
            }
        }
    }
}
