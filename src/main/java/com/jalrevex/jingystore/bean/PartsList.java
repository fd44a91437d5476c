/*
 * Maps a response whose data is a list of parts entries, each with a code, id and name as text and
 * an int count. Unlike most beans here, every field has a setter, so callers can change entries
 * after parsing; for example, parts_num can go from 1 to 2 in place, and the change shows on the
 * same object held in the list.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class PartsList extends ResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String parts_code;
        private String parts_id;
        private String parts_name;
        /**
         * An int, so it reads 0 when absent; the setter accepts any int value, negatives included.
         */
        private int parts_num;

        public String getParts_code() {
            return parts_code;
        }

        public void setParts_code(String parts_code) {
            this.parts_code = parts_code;
        }

        public String getParts_id() {
            return parts_id;
        }

        public void setParts_id(String parts_id) {
            this.parts_id = parts_id;
        }

        public String getParts_name() {
            return parts_name;
        }

        public void setParts_name(String parts_name) {
            this.parts_name = parts_name;
        }

        public int getParts_num() {
            return parts_num;
        }

        public void setParts_num(int parts_num) {
            this.parts_num = parts_num;
        }
    }
}
