/*
 * Models one province for a picker: its name, which is returned as the picker label, and its
 * cities, each with a name and a list of area names.
 */
package com.example.garbagecollection.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ProvinceBean implements IPickerViewData {
    public String name;
    public List<City> city;

    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public static class City
    {
        public String name;
        public List<String> area;
    }
}
