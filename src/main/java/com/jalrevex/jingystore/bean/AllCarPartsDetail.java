package com.jalrevex.jingystore.bean;

import java.util.List;

/**
 * Holds the detail of one part order: car name and vin, several dates, channel, remark, status,
 * reason, an int ctype, attached images, and the parts, each with a list of price quotes. Most of
 * the response is read-only. Each quote, though, has setters for channel, selected, without and
 * cliable, so after the response is read it can carry selection state changed on the client. The
 * order's price_verify and each quote's selected and without are booleans that read false when
 * unset.
 */
public class AllCarPartsDetail extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String buy_date;
        private String car_cname;
        private String channel;
        private String create_date;
        /**
         * An int, so it reads 0 when unset, and a missing value can't be told from a real 0.
         */
        private int ctype;
        private String exp_date;
        /**
         * Pictures are name/url pairs; like the item list, this is null when absent.
         */
        private List<ImgsBean> imgs;
        private List<ItemsBean> items;
        private String order_id;
        private String order_no;
        private String reason;
        private String remark;
        private String status;
        private String uname;
        private String uoid;
        private String update_date;
        private String vin;
        private boolean price_verify;

        public String getBuy_date() {
            return buy_date;
        }

        public String getCar_cname() {
            return car_cname;
        }

        public String getChannel() {
            return channel;
        }

        public String getCreate_date() {
            return create_date;
        }

        public int getCtype() {
            return ctype;
        }

        public String getExp_date() {
            return exp_date;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getReason() {
            return reason;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
        }

        public String getUname() {
            return uname;
        }

        public String getUoid() {
            return uoid;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public String getVin() {
            return vin;
        }

        public boolean isPrice_verify() {
            return price_verify;
        }

        public static class ImgsBean {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class ItemsBean {
            private String parts_name;
            private String parts_num;
            /**
             * An item can hold several entries, each a separate quote with its own brand, channel,
             * buy_day, orid and price.
             */
            private List<PricesBean> prices;
            private String quantity;

            public String getParts_name() {
                return parts_name;
            }

            public String getParts_num() {
                return parts_num;
            }

            public List<PricesBean> getPrices() {
                return prices;
            }

            public String getQuantity() {
                return quantity;
            }

            public static class PricesBean {
                private String brand;
                private String buy_day;
                private String channel;
                private String orid;
                /**
                 * The price is a string, so comparing quotes needs parsing first.
                 */
                private String price;
                /**
                 * selected and without are separate flags with their own setters. Nothing here
                 * keeps them exclusive or limits how many quotes of one item are selected.
                 */
                private boolean selected;
                private boolean without;
                private boolean cliable;

                public String getBrand() {
                    return brand;
                }

                public String getBuy_day() {
                    return buy_day;
                }

                public String getChannel() {
                    return channel;
                }

                public void setChannel(String channel) {
                    this.channel = channel;
                }

                public String getOrid() {
                    return orid;
                }

                public String getPrice() {
                    return price;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                public boolean isWithout() {
                    return without;
                }

                public void setWithout(boolean without) {
                    this.without = without;
                }

                public void setCliable(boolean cliable) {
                    this.cliable = cliable;
                }
            }
        }
    }
}
