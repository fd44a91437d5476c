package com.jalrevex.jingystore.bean;

public class UserInfo {
    private String code;
    private int status;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String birthday;
        private String create_time;
        private String email;
        private String phone;
        private String real_name;
        private String sex;
        private String uno;

        public String getBirthday() {
            return birthday;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getSex() {
            return sex;
        }

        public String getUno() {
            return uno;
        }
    }
}
