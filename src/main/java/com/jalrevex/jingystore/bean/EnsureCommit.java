package com.jalrevex.jingystore.bean;

import java.util.List;

/**
 * Holds an order confirmation: a uoid, an order_verify flag and a list of pay methods, each with
 * an int id and a name.
 */
public class EnsureCommit extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PayMethodBean> pay_method;
        private String uoid;
        /**
         * A boolean, so it reads false when unset.
         */
        private boolean order_verify;

        public List<PayMethodBean> getPay_method() {
            return pay_method;
        }

        public String getUoid() {
            return uoid;
        }

        public boolean isOrder_verify() {
            return order_verify;
        }

        public static class PayMethodBean {
            /**
             * An int, so it reads 0 when unset.
             */
            private int id;
            private String name;
            private boolean selected;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
