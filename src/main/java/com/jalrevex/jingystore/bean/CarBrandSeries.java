package com.jalrevex.jingystore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a three-level car catalogue. At the top are brands with an icon and a name. Each brand has
 * groups named by fname, and each group holds series with a cid and a cname.
 */
public class CarBrandSeries extends ResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<FlistBean> flist;
        private String icon;
        private String name;

        public List<FlistBean> getFlist() {
            return flist;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        /**
         * This class and its nested ClistBean implement Serializable, so a group with its series
         * can go where Java serialization is needed. The outer DataBean does not.
         */
        public static class FlistBean implements Serializable {
            private List<ClistBean> clist;
            private String fname;

            public List<ClistBean> getClist() {
                return clist;
            }

            public String getFname() {
                return fname;
            }

            public static class ClistBean implements Serializable {
                private String cid;
                private String cname;

                public String getCid() {
                    return cid;
                }

                public String getCname() {
                    return cname;
                }
            }
        }
    }
}
