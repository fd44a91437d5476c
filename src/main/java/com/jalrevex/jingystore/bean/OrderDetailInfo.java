/*
 * Holds a detailed order response with addresses, an AmountBean of totals, a single cust_order
 * with its order lines, and two verify flags. It declares code and status itself instead of
 * extending ResponseBean, so it has no message and cannot be used where a ResponseBean is
 * expected. Compared with OrderDetail, its AddressBean has no said and its AmountBean has no
 * rebate, so code that reads those fields cannot be shared between the two.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class OrderDetailInfo {
    private String code;
    private int status;
    /**
     * Null when the response has no data, and getData().getCust_order() then throws
     * NullPointerException, so check each level in turn.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AddressBean> address;
        private AmountBean amount;
        /**
         * A single object, not a list, unlike cust_orders in OrderInfo; it is null when absent.
         */
        private CustOrderBean cust_order;
        /**
         * Both flags read false when their keys are absent, the same as an explicit false.
         */
        private boolean order_verify;
        private boolean price_verify;

        public List<AddressBean> getAddress() {
            return address;
        }

        public AmountBean getAmount() {
            return amount;
        }

        public CustOrderBean getCust_order() {
            return cust_order;
        }

        public boolean isOrder_verify() {
            return order_verify;
        }

        public boolean isPrice_verify() {
            return price_verify;
        }

        public static class AddressBean {
            private String address;
            private String consignee;
            private String phone;

            public String getAddress() {
                return address;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getPhone() {
                return phone;
            }
        }

        /**
         * Three doubles default to 0.0, and count is text that stays null when missing.
         */
        public static class AmountBean {
            private double cost_price;
            private String count;
            private double dis_price;
            private double price;

            public double getCost_price() {
                return cost_price;
            }

            public String getCount() {
                return count;
            }

            public double getDis_price() {
                return dis_price;
            }

            public double getPrice() {
                return price;
            }
        }

        /**
         * Status, type, create_date and both ids are all text; create_date needs parsing before
         * any date comparison, and status needs equals rather than == for comparison.
         */
        public static class CustOrderBean {
            private String carname;
            private String create_date;
            private List<OrdersBean> orders;
            private String remark;
            private String status;
            private String type;
            private String uoid;
            private String uono;

            public String getCarname() {
                return carname;
            }

            public String getCreate_date() {
                return create_date;
            }

            public List<OrdersBean> getOrders() {
                return orders;
            }

            public String getRemark() {
                return remark;
            }

            public String getStatus() {
                return status;
            }

            public String getType() {
                return type;
            }

            public String getUoid() {
                return uoid;
            }

            public String getUono() {
                return uono;
            }

            /**
             * Every field, price and quantity included, is text, so arithmetic needs both values
             * parsed first; for example, Double.parseDouble("15.5") times Integer.parseInt("2")
             * gives 31.0.
             */
            public static class OrdersBean {
                private String oid;
                private String pic;
                private String price;
                private String quantity;
                private String remark;
                private String sid;
                private String sname;
                private String status;
                private String ucid;
                /**
                 * uoid also appears on CustOrderBean; the two fields are filled independently, so
                 * nothing here forces them to match.
                 */
                private String uoid;

                public String getOid() {
                    return oid;
                }

                public String getPic() {
                    return pic;
                }

                public String getPrice() {
                    return price;
                }

                public String getQuantity() {
                    return quantity;
                }

                public String getRemark() {
                    return remark;
                }

                public String getSid() {
                    return sid;
                }

                public String getSname() {
                    return sname;
                }

                public String getStatus() {
                    return status;
                }

                public String getUcid() {
                    return ucid;
                }

                public String getUoid() {
                    return uoid;
                }
            }
        }
    }
}
