/*
 * Three nested levels for choosing a place: data.list holds provinces, each province's citiesList
 * holds cities, and each city's areaList holds named areas.
 */
package com.torteren.secondmoveliveproject.bean;

import java.util.List;

/** Provinces, their cities and the cities' areas (res/raw/city.json). */
public class CityJsonBean {
    /**
     * All fields are private with getters only, so values come only from parsing. Any level absent
     * from the source is null, not an empty list.
     */
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String province;
            private List<CitiesListBean> citiesList;

            public String getProvince() { return province; }
            public List<CitiesListBean> getCitiesList() { return citiesList; }

            public static class CitiesListBean {
                private String city;
                private List<AreaListBean> areaList;

                public String getCity() { return city; }
                public List<AreaListBean> getAreaList() { return areaList; }

                public static class AreaListBean {
                    private String name;

                    public String getName() { return name; }
                }
            }
        }
    }
}
