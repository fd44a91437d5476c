/*
 * Holds an account-detail response as a list of months, each with its own list of entries. An
 * entry carries amount, date, id, onum, otype, status and type, all as strings. The classes here
 * declare only getters, with no setters or constructors that assign these fields.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class AccountDetail extends ResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String month;
        /**
         * No default is given, so this is null unless assigned; check it before iterating.
         */
        private List<ListBean> list;

        public String getMonth() {
            return month;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The amount is text, so any sum needs parsing first.
             */
            private String amount;
            private String date;
            private String id;
            private String onum;
            private String otype;
            private String status;
            private String type;

            public String getAmount() {
                return amount;
            }

            public String getDate() {
                return date;
            }

            public String getId() {
                return id;
            }

            public String getOnum() {
                return onum;
            }

            public String getOtype() {
                return otype;
            }

            public String getStatus() {
                return status;
            }

            public String getType() {
                return type;
            }
        }
    }
}
