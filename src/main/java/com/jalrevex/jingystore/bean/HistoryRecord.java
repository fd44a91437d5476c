/*
 * Holds a single record response: a flat set of text fields, an int isett and a nested SettBean
 * with four more text fields. Money, rate and time values are strings, so callers parse them
 * before doing arithmetic or date handling; for example, "12.50" must go through
 * Double.parseDouble first.
 */
package com.jalrevex.jingystore.bean;

public class HistoryRecord extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String aino;
        private String etime;
        private String gmoney;
        /**
         * An int, so an absent key reads 0 and cannot be told apart from an explicit 0.
         */
        private int isett;
        private String rate;
        /**
         * Null when the key is absent, so check it before reading its fields.
         */
        private SettBean sett;
        private String smoney;
        private String stime;
        private String uname;

        public String getAino() {
            return aino;
        }

        public String getEtime() {
            return etime;
        }

        public String getGmoney() {
            return gmoney;
        }

        public int getIsett() {
            return isett;
        }

        public String getRate() {
            return rate;
        }

        public SettBean getSett() {
            return sett;
        }

        public String getSmoney() {
            return smoney;
        }

        public String getStime() {
            return stime;
        }

        public String getUname() {
            return uname;
        }

        public static class SettBean {
            private String bonus_rate;
            private String sale_amount;
            private String sett_amount;
            private String sett_time;

            public String getBonus_rate() {
                return bonus_rate;
            }

            public String getSale_amount() {
                return sale_amount;
            }

            public String getSett_amount() {
                return sett_amount;
            }

            public String getSett_time() {
                return sett_time;
            }
        }
    }
}
