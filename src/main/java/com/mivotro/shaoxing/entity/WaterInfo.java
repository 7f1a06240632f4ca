/*
 * Describes one account record: bh, usercode, userstate and address, the sfzq, cjzd and cjr
 * strings, and an ArrayList of HistoryInfo rows. Every value is stored exactly as given, with no
 * checks. toString appends the history list, which prints each HistoryInfo through its own
 * toString.
 */
package com.mivotro.shaoxing.entity;

import java.util.ArrayList;

public class WaterInfo {
    private String  bh;  //表号
    private String  usercode; //户号
    private String  userstate;//状态
    private String  address; //地址
    /**
     * sfzq, cjzd and cjr are stored and returned unchanged; this class gives them no format or
     * meaning.
     */
    private String  sfzq;
    private String  cjzd;
    private String  cjr;
    /**
     * Null until setHistroy runs, and toString then prints "null". getHistroy returns this same
     * list rather than a copy, so a caller's edits change this object, and one list passed to two
     * objects is shared by both.
     */
    private ArrayList<HistoryInfo>  histroy;
    public ArrayList<HistoryInfo> getHistroy() {
        return histroy;
    }
    public void setHistroy(ArrayList<HistoryInfo> histroy) {
        this.histroy = histroy;
    }
    public String getCjzd() {
        return cjzd;
    }
    public void setCjzd(String cjzd) {
        this.cjzd = cjzd;
    }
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
    public String getUserstate() {
        return userstate;
    }
    public void setUserstate(String userstate) {
        this.userstate = userstate;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getSfzq() {
        return sfzq;
    }
    public void setSfzq(String sfzq) {
        this.sfzq = sfzq;
    }
    public String getCjr() {
        return cjr;
    }
    public void setCjr(String cjr) {
        this.cjr = cjr;
    }
    @Override
    public String toString() {
        return "WaterInfo [bh=" + bh + ", usercode=" + usercode + ", userstate=" + userstate + ", address=" + address
                + ", sfzq=" + sfzq + ", cjzd=" + cjzd + ", cjr=" + cjr + ", histroy=" + histroy + "]";
    }
    
}
