/*
 * Holds a two-level list of garbage types for an options picker. Each DataBean is a first-level
 * entry, and its name is the text the picker wheel shows. Its SecondBean list carries the
 * second-level entries, each with an int id and a name. Lists and names stay null until set.
 */
package com.example.garbagecollection.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 垃圾类型：一级类型和它的二级类型
 */
public class TypeDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements IPickerViewData {
        private String name;
        private List<SecondBean> second;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SecondBean> getSecond() {
            return second;
        }

        public void setSecond(List<SecondBean> second) {
            this.second = second;
        }

        /**
         * The picker library calls this for each first-level item, so the wheel text is exactly
         * name, or null if it was never set.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }

        public static class SecondBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
