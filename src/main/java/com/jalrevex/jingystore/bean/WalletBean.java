/*
 * Models a response whose data object holds a double total, a title, a list of methods with id and
 * name, and a list of records. Each record carries a double amount and string values for date, id,
 * onum, otype, status and type; nothing has a setter.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class WalletBean extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The field keeps this spelling and its getter is getAmout, so callers must use that name.
         */
        private double amout;
        private List<MethodsBean> methods;
        private List<RecordsBean> records;
        private String title;

        public double getAmout() {
            return amout;
        }

        public List<MethodsBean> getMethods() {
            return methods;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public String getTitle() {
            return title;
        }

        public static class MethodsBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class RecordsBean {
            /**
             * amount is a double on each record, so a total built by adding records can carry
             * floating-point rounding and should be formatted for display.
             */
            private double amount;
            private String date;
            private String id;
            private String onum;
            private String otype;
            private String status;
            private String type;

            public double getAmount() {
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
