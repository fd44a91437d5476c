/*
 * Holds a state response combining four top-level boolean flags, three nested objects of further
 * booleans, a scount list of status and count pairs, and a UserBean with photo and rname. Every
 * boolean defaults to false when its key is absent, so a missing flag reads the same as a false
 * one. It extends ResponseBean for code, status and message.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class OrderStates extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each nested object is null when absent, so calling getBusinee_vierfy().isCustomer()
         * throws on a missing object; the top-level boolean beside it is filled independently.
         */
        private BusineeVierfyBean businee_vierfy;
        private FinaceVierfyBean finace_vierfy;
        private PersonalVierfyBean personal_vierfy;
        /**
         * Null when absent; each entry pairs a text status with an int count.
         */
        private List<ScountBean> scount;
        private UserBean user;
        private boolean activity;
        private boolean businee;
        private boolean finace;
        private boolean personal;

        public BusineeVierfyBean getBusinee_vierfy() {
            return businee_vierfy;
        }

        public FinaceVierfyBean getFinace_vierfy() {
            return finace_vierfy;
        }

        public PersonalVierfyBean getPersonal_vierfy() {
            return personal_vierfy;
        }

        public List<ScountBean> getScount() {
            return scount;
        }

        public UserBean getUser() {
            return user;
        }

        public boolean isActivity() {
            return activity;
        }

        public boolean isBusinee() {
            return businee;
        }

        public boolean isFinace() {
            return finace;
        }

        public boolean isPersonal() {
            return personal;
        }

        public static class BusineeVierfyBean {
            private boolean customer;
            private boolean greturn;

            public boolean isCustomer() {
                return customer;
            }

            public boolean isGreturn() {
                return greturn;
            }
        }

        public static class FinaceVierfyBean {
            private boolean bill;
            private boolean wallete;

            public boolean isBill() {
                return bill;
            }

            public boolean isWallete() {
                return wallete;
            }
        }

        public static class PersonalVierfyBean {
            private boolean security;

            public boolean isSecurity() {
                return security;
            }
        }

        public static class ScountBean {
            /**
             * Reads 0 both for an explicit zero and for a missing key.
             */
            private int count;
            private String status;

            public int getCount() {
                return count;
            }

            public String getStatus() {
                return status;
            }
        }

        /**
         * photo and rname are text and stay null when absent.
         */
        public static class UserBean {
            private String photo;
            private String rname;

            public String getPhoto() {
                return photo;
            }

            public String getRname() {
                return rname;
            }
        }
    }
}
