/*
 * Holds one history entry as four unparsed strings: date, degree, jine and usejine. RanqiInfo
 * keeps a list of these. toString prints date first, although jine is declared first.
 */
package com.mivotro.shaoxing.entity;

public class RanqiHistory {
    private String  jine;
    private String  date;
    private String  degree;
    private String  usejine;
    
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getDegree() {
        return degree;
    }
    public void setDegree(String degree) {
        this.degree = degree;
    }
    public String getJine() {
        return jine;
    }
    public void setJine(String jine) {
        this.jine = jine;
    }
    public String getUsejine() {
        return usejine;
    }
    public void setUsejine(String usejine) {
        this.usejine = usejine;
    }
    @Override
    public String toString() {
        return "RanqiHistory [date=" + date + ", degree=" + degree + ", jine=" + jine + ", usejine=" + usejine + "]";
    }
    
    
}
