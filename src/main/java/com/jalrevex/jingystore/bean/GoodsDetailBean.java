/*
 * Holds one item's detail response: two double prices, the text values pid, region and sname, and
 * three lists for models, picture URLs and aname/vname pairs. Only ModelBean has a setter, so a
 * caller can rewrite a model name after parsing, while every other field is read-only once filled.
 * Absent keys leave lists null, doubles 0.0 and price_verify false.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class GoodsDetailBean extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * cost_amount and price are doubles, so sums can carry binary rounding; for example, 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double cost_amount;
        private List<ModelBean> model;
        private List<PicBean> pic;
        private String pid;
        private double price;
        private List<PropBean> prop;
        private String region;
        private String sname;
        private boolean price_verify;

        public double getCost_amount() {
            return cost_amount;
        }

        public List<ModelBean> getModel() {
            return model;
        }

        public List<PicBean> getPic() {
            return pic;
        }

        public String getPid() {
            return pid;
        }

        public double getPrice() {
            return price;
        }

        public List<PropBean> getProp() {
            return prop;
        }

        public String getRegion() {
            return region;
        }

        public String getSname() {
            return sname;
        }

        public boolean isPrice_verify() {
            return price_verify;
        }

        public static class ModelBean {
            private String name;

            public String getName() {
                return name;
            }

            /**
             * The one mutator in this type; it changes only this entry, which is the same object
             * held in the model list.
             */
            public void setName(String name) {
                this.name = name;
            }
        }

        public static class PicBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        /**
         * aname and vname are read together as one pair per entry; either may be null if its key
         * is absent.
         */
        public static class PropBean {
            private String aname;
            private String vname;

            public String getAname() {
                return aname;
            }

            public String getVname() {
                return vname;
            }
        }
    }
}
