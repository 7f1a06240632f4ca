/*
 * Carries one train result: resultCode and resultContent next to eleven Ticks strings. Every value
 * is a string stored exactly as set, with no parsing or checks, so null or empty values pass
 * through and callers must convert any number themselves. toString prints all thirteen fields for
 * logging.
 */
package com.mivotro.shaoxing.entity;

/**
 *   火车车次实体类
 */
public class TrainNumPrice {
    private  String  businessTicks;
    private  String  specialTicks;
    private  String  firstTicks;
    private  String  secondTicks;
    private  String  topsoftTicks;
    /**
     * These two are the only fields not ending in Ticks. They are set independently of the rest,
     * so an object can hold a result code while every Ticks field is still null.
     */
    private  String  resultCode;
    private  String  resultContent;
    private  String  softTicks;
    private  String  hardTicks;
    private  String  noseatTicks;
    /**
     * Its accessors keep the same spelling, getHardzuoTiicks and setHardzuoTiicks, so code that
     * maps properties by name sees hardzuoTiicks.
     */
    private  String hardzuoTiicks;
    private  String softzuoTicks;
    private  String tedengTicks;
    /**
     * Each accessor below is a plain read or write of one field; setting one value never touches
     * another.
     */
    public String getBusinessTicks() {
        return businessTicks;
    }
    public void setBusinessTicks(String businessTicks) {
        this.businessTicks = businessTicks;
    }
    public String getSpecialTicks() {
        return specialTicks;
    }
    public void setSpecialTicks(String specialTicks) {
        this.specialTicks = specialTicks;
    }
    public String getFirstTicks() {
        return firstTicks;
    }
    public void setFirstTicks(String firstTicks) {
        this.firstTicks = firstTicks;
    }
    public String getSecondTicks() {
        return secondTicks;
    }
    public void setSecondTicks(String secondTicks) {
        this.secondTicks = secondTicks;
    }
    public String getTopsoftTicks() {
        return topsoftTicks;
    }
    public void setTopsoftTicks(String topsoftTicks) {
        this.topsoftTicks = topsoftTicks;
    }
    public String getSoftTicks() {
        return softTicks;
    }
    public void setSoftTicks(String softTicks) {
        this.softTicks = softTicks;
    }
    public String getHardTicks() {
        return hardTicks;
    }
    public void setHardTicks(String hardTicks) {
        this.hardTicks = hardTicks;
    }
    public String getNoseatTicks() {
        return noseatTicks;
    }
    public void setNoseatTicks(String noseatTicks) {
        this.noseatTicks = noseatTicks;
    }
    public String getHardzuoTiicks() {
        return hardzuoTiicks;
    }
    public void setHardzuoTiicks(String hardzuoTiicks) {
        this.hardzuoTiicks = hardzuoTiicks;
    }
    public String getSoftzuoTicks() {
        return softzuoTicks;
    }
    public void setSoftzuoTicks(String softzuoTicks) {
        this.softzuoTicks = softzuoTicks;
    }
    public String getTedengTicks() {
        return tedengTicks;
    }
    public void setTedengTicks(String tedengTicks) {
        this.tedengTicks = tedengTicks;
    }
    public String getResultCode() {
        return resultCode;
    }
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
    public String getResultContent() {
        return resultContent;
    }
    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
    }
    /**
     * Fields print in declaration order, so resultCode and resultContent come right after
     * topsoftTicks rather than last, as they do among the accessors.
     */
    @Override
    public String toString() {
        return "TrainNumPrice [businessTicks=" + businessTicks + ", specialTicks=" + specialTicks + ", firstTicks="
                + firstTicks + ", secondTicks=" + secondTicks + ", topsoftTicks=" + topsoftTicks + ", resultCode="
                + resultCode + ", resultContent=" + resultContent + ", softTicks=" + softTicks + ", hardTicks="
                + hardTicks + ", noseatTicks=" + noseatTicks + ", hardzuoTiicks=" + hardzuoTiicks + ", softzuoTicks="
                + softzuoTicks + ", tedengTicks=" + tedengTicks + "]";
    }
    
    
    
}
