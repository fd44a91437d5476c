package com.jalrevex.jingystore.bean;

import java.util.List;

/**
 * Holds the data of a price application: car id and name, vin, channel, an int ctype, the
 * requested parts by id and name, and pictures by name and url.
 */
public class ApplyPrice extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String carid;
        private String carname;
        private String channel;
        /**
         * An int, so it reads 0 when unset.
         */
        private int ctype;
        private List<PartsBean> parts;
        private List<PicsBean> pics;
        private String vin;

        public String getCarid() {
            return carid;
        }

        public String getCarname() {
            return carname;
        }

        public String getChannel() {
            return channel;
        }

        public int getCtype() {
            return ctype;
        }

        public List<PartsBean> getParts() {
            return parts;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public String getVin() {
            return vin;
        }

        /**
         * A part carries only its id and name, with no quantity or prices.
         */
        public static class PartsBean {
            private String parts_id;
            private String parts_name;

            public String getParts_id() {
                return parts_id;
            }

            public String getParts_name() {
                return parts_name;
            }
        }

        /**
         * Has the same name/url shape as ImgsBean in AllCarPartsDetail but is a separate class, so
         * one can't stand in for the other.
         */
        public static class PicsBean {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
