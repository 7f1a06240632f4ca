/*
 * Groups the bh and usercode strings and a curdate string with an ArrayList of RanqiHistory rows.
 * toString prints the list through each element's own toString.
 */
package com.mivotro.shaoxing.entity;

import java.util.ArrayList;

public class RanqiInfo {
    private String  bh;  //表号
    private String  usercode; //户号
    private String  curdate;
    /**
     * Null until setHistroy runs. The getter returns this same list rather than a copy, so a
     * caller's edits change this object, and one list passed to two objects is shared by both.
     */
    private ArrayList<RanqiHistory>  histroy;
    
    public String getBh() {
        return bh;
    }
    public void setBh(String bh) {
        this.bh = bh;
    }   
    public String getUsercode() {
        return usercode;
    }
    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getCurdate() {
        return curdate;
    }
    public void setCurdate(String curdate) {
        this.curdate = curdate;
    }
    public ArrayList<RanqiHistory> getHistroy() {
        return histroy;
    }
    public void setHistroy(ArrayList<RanqiHistory> histroy) {
        this.histroy = histroy;
    }
    @Override
    public String toString() {
        return "RanqiInfo [bh=" + bh + ", usercode=" + usercode + ", curdate=" + curdate + ", histroy=" + histroy + "]";
    }
    
}
