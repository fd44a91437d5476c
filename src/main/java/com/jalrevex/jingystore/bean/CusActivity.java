package com.jalrevex.jingystore.bean;

import java.util.List;

/**
 * Holds one activity record. It has an id (aiid), base terms (start and end time, gmoney, rate)
 * and two amounts, bmoney and rmoney. It also has an int isett and status, a history flag, a list
 * of logs, and a settlement with bonus rate, sale amount, settlement amount and time. The
 * top-level amounts are doubles, while the base and settlement figures are strings. Comparing one
 * with the other therefore needs parsing first.
 */
public class CusActivity extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String aiid;
        private BaseBean base;
        private double bmoney;
        /**
         * isett and status are ints that read 0 when unset, so a missing value looks like a real
         * 0.
         */
        private int isett;
        private List<LogsBean> logs;
        private double rmoney;
        /**
         * Null when absent, because nothing assigns a default; check it before reading settlement
         * fields.
         */
        private SettBean sett;
        private int status;
        private boolean history;

        public String getAiid() {
            return aiid;
        }

        public BaseBean getBase() {
            return base;
        }

        public double getBmoney() {
            return bmoney;
        }

        public int getIsett() {
            return isett;
        }

        public List<LogsBean> getLogs() {
            return logs;
        }

        public double getRmoney() {
            return rmoney;
        }

        public SettBean getSett() {
            return sett;
        }

        public int getStatus() {
            return status;
        }

        public boolean isHistory() {
            return history;
        }

        public static class BaseBean {
            private String etime;
            private String gmoney;
            private String rate;
            private String stime;

            public String getEtime() {
                return etime;
            }

            public String getGmoney() {
                return gmoney;
            }

            public String getRate() {
                return rate;
            }

            public String getStime() {
                return stime;
            }
        }

        public static class LogsBean {
            /**
             * exe_time and time are separate strings, and nothing here relates or orders them.
             */
            private String exe_time;
            private String remark;
            private String time;
            private String type;

            public String getExe_time() {
                return exe_time;
            }

            public String getRemark() {
                return remark;
            }

            public String getTime() {
                return time;
            }

            public String getType() {
                return type;
            }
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
