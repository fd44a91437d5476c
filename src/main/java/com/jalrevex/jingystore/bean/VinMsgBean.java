/*
 * Models a vin string with a list of entries, each holding car_id and car_info text, an int
 * car_type and a list of named image URLs. All fields are read-only and stay null or zero until
 * something fills them.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class VinMsgBean {
    private String vin;
    private List<VinMsg> vinMsg;

    public String getVin() {
        return vin;
    }

    public List<VinMsg> getVinMsg() {
        return vinMsg;
    }

    public static class VinMsg {
        private String car_id;
        private String car_info;
        /**
         * car_type is an int while car_id is a String, so they are compared in different ways.
         */
        private int car_type;
        private List<ImgsBean> imgs;

        public String getCar_id() {
            return car_id;
        }

        public String getCar_info() {
            return car_info;
        }

        public int getCar_type() {
            return car_type;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public static class ImgsBean {
            private String name;
            /**
             * url is kept as raw text; no check is made that it is well formed.
             */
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
