/*
 * Pairs a road String with a list of GaosuNameDetaisInfo entries; both start null, and the list is
 * stored and returned as the same reference, never copied.
 */
package com.mivotro.shaoxing.entity.traffic;

import java.util.ArrayList;

/**
 * 二级分类
 */
public class GaosuNameInfo {
    private ArrayList<GaosuNameDetaisInfo> citys;
    private String road;

    public ArrayList<GaosuNameDetaisInfo> getCitys() {
        return citys;
    }

    public void setCitys(ArrayList<GaosuNameDetaisInfo> citys) {
        this.citys = citys;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }


}
