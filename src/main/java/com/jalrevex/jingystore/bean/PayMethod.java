/*
 * Maps a list of entries with an int id and a name; the selected flag starts false and changes
 * only through setSelected after parsing.
 */
package com.jalrevex.jingystore.bean;

import java.util.List;

public class PayMethod extends ResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
