/*
 * Holds one history row as four strings: usedate, usewater, jine and usestate. Nothing is parsed
 * or checked, so empty or malformed values pass through. WaterInfo keeps a list of these, and
 * toString prints all four.
 */
package com.mivotro.shaoxing.entity;

public class HistoryInfo {
    private String  usedate;
    private String  usewater;
    private String  jine;
    private String  usestate;
    public String getUsedate() {
        return usedate;
    }
    public void setUsedate(String usedate) {
        this.usedate = usedate;
    }
    public String getUsewater() {
        return usewater;
    }
    public void setUsewater(String usewater) {
        this.usewater = usewater;
    }
    public String getJine() {
        return jine;
    }
    public void setJine(String jine) {
        this.jine = jine;
    }
    public String getUsestate() {
        return usestate;
    }
    public void setUsestate(String usestate) {
        this.usestate = usestate;
    }
    @Override
    public String toString() {
        return "HistoryInfo [usedate=" + usedate + ", usewater=" + usewater + ", jine=" + jine + ", usestate="
                + usestate + "]";
    }
    
}
