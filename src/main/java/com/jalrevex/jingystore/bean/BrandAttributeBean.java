package com.jalrevex.jingystore.bean;

import java.util.List;

/**
 * Holds filter options: a list of brands and a list of properties, where each property has a list
 * of values. Brands and properties have a checked flag with a setter. Each value has a choose flag
 * with a setter. A property can also have a selected name set on it. So once read, these objects
 * can also hold the client's filter state.
 */
public class BrandAttributeBean extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BrandsBean> brands;
        private List<PropsBean> props;

        public List<BrandsBean> getBrands() {
            return brands;
        }

        public List<PropsBean> getProps() {
            return props;
        }

        public static class BrandsBean {
            private String id;
            private String name;
            /**
             * A boolean, so every brand reads unchecked until setChecked is called.
             */
            private boolean checked;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }

        public static class PropsBean {
            private String name;
            /**
             * Starts null and is filled only through setSeletionName; the spelling of these names
             * is as it stands.
             */
            private String seletionName;
            private String seletionTid;
            private List<VlistBean> vlist;
            private boolean checked;

            public String getName() {
                return name;
            }

            public String getSeletionName() {
                return seletionName;
            }

            public void setSeletionName(String seletionName) {
                this.seletionName = seletionName;
            }

            public void setSeletionTid(String seletionTid) {
                this.seletionTid = seletionTid;
            }

            public List<VlistBean> getVlist() {
                return vlist;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public static class VlistBean {
                private String name;
                private String vid;
                /**
                 * Kept per value. Nothing here limits a property to one chosen value or keeps this
                 * in step with the property's checked flag or seletionName.
                 */
                private boolean choose;

                public String getName() {
                    return name;
                }

                public String getVid() {
                    return vid;
                }

                public boolean isChoose() {
                    return choose;
                }

                public void setChoose(boolean choose) {
                    this.choose = choose;
                }
            }
        }
    }
}
