/*
 * Holds one city's weather data as 42 plain String fields, each with a getter and a setter. A
 * caller fills an instance through the setters and reads it back through the getters; nothing is
 * computed, parsed or checked. The fields form a city header, a day-1 group with its own four
 * fields, and seven matching groups for days 2 through 8. toString renders every field as one line
 * of text.
 */
package com.mivotro.shaoxing.entity;

public class WeatherInfo {
	/**
	 * A static constant of 1L that belongs to the class, not to any instance; only
	 * getSerialversionuid below reads it.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * These header fields start as null, like every field here, and stay null until their setter
     * is called.
     */
    private String city,city_en,city_id;
	/**
	 * Day 1 has a different field set from the later days: day1, day1weather, day1kongqi and
	 * day1jianyi, with no temp, wind or image fields. Code that walks the days therefore cannot
	 * treat day 1 like days 2 to 8.
	 */
	private String day1,day1weather,day1kongqi,day1jianyi;
	/**
	 * Days 2 to 8 repeat the same five suffixes. Adding a day means adding five fields, ten
	 * accessors and five toString entries, or that day is left out of the output.
	 */
	private String day2weather,day2temp,day2wind,day2img1,day2img2;
	private String day3weather,day3temp,day3wind,day3img1,day3img2;
	private String day4weather,day4temp,day4wind,day4img1,day4img2;
	private String day5weather,day5temp,day5wind,day5img1,day5img2;
	private String day6weather,day6temp,day6wind,day6img1,day6img2;
	private String day7weather,day7temp,day7wind,day7img1,day7img2;
	private String day8weather,day8temp,day8wind,day8img1,day8img2;
	
	/**
	 * The explicit no-argument constructor assigns nothing, so a new instance has all 42 fields
	 * null. It lets reflection-based tools create the object and then call the setters.
	 */
	public WeatherInfo(){}
	
	/**
	 * Each getter returns the stored reference and each setter stores its argument as given, with
	 * no trimming or null check; null and empty strings pass through unchanged.
	 */
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Under java.beans introspection, getCity_en and setCity_en expose a property named city_en,
	 * with the underscore kept.
	 */
	public String getCity_en() {
		return city_en;
	}

	public void setCity_en(String city_en) {
		this.city_en = city_en;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	/**
	 * day1 is a separate property from day1weather; setting one leaves the other untouched.
	 */
	public String getDay1() {
		return day1;
	}

	public void setDay1(String day1) {
		this.day1 = day1;
	}

	public String getDay1weather() {
		return day1weather;
	}

	public void setDay1weather(String day1weather) {
		this.day1weather = day1weather;
	}

	public String getDay1kongqi() {
		return day1kongqi;
	}

	public void setDay1kongqi(String day1kongqi) {
		this.day1kongqi = day1kongqi;
	}

	public String getDay1jianyi() {
		return day1jianyi;
	}

	public void setDay1jianyi(String day1jianyi) {
		this.day1jianyi = day1jianyi;
	}

	/**
	 * From here the accessors come in blocks of ten per day, in the order weather, temp, wind,
	 * img1, img2, which matches the field groups.
	 */
	public String getDay2weather() {
		return day2weather;
	}

	public void setDay2weather(String day2weather) {
		this.day2weather = day2weather;
	}

	public String getDay2temp() {
		return day2temp;
	}

	public void setDay2temp(String day2temp) {
		this.day2temp = day2temp;
	}

	public String getDay2wind() {
		return day2wind;
	}

	public void setDay2wind(String day2wind) {
		this.day2wind = day2wind;
	}

	/**
	 * img1 and img2 are two independent strings per day; nothing ties their values together or
	 * requires both to be set.
	 */
	public String getDay2img1() {
		return day2img1;
	}

	public void setDay2img1(String day2img1) {
		this.day2img1 = day2img1;
	}

	public String getDay2img2() {
		return day2img2;
	}

	public void setDay2img2(String day2img2) {
		this.day2img2 = day2img2;
	}

	public String getDay3weather() {
		return day3weather;
	}

	public void setDay3weather(String day3weather) {
		this.day3weather = day3weather;
	}

	public String getDay3temp() {
		return day3temp;
	}

	public void setDay3temp(String day3temp) {
		this.day3temp = day3temp;
	}

	public String getDay3wind() {
		return day3wind;
	}

	public void setDay3wind(String day3wind) {
		this.day3wind = day3wind;
	}

	public String getDay3img1() {
		return day3img1;
	}

	public void setDay3img1(String day3img1) {
		this.day3img1 = day3img1;
	}

	public String getDay3img2() {
		return day3img2;
	}

	public void setDay3img2(String day3img2) {
		this.day3img2 = day3img2;
	}

	public String getDay4weather() {
		return day4weather;
	}

	public void setDay4weather(String day4weather) {
		this.day4weather = day4weather;
	}

	public String getDay4temp() {
		return day4temp;
	}

	public void setDay4temp(String day4temp) {
		this.day4temp = day4temp;
	}

	public String getDay4wind() {
		return day4wind;
	}

	public void setDay4wind(String day4wind) {
		this.day4wind = day4wind;
	}

	public String getDay4img1() {
		return day4img1;
	}

	public void setDay4img1(String day4img1) {
		this.day4img1 = day4img1;
	}

	public String getDay4img2() {
		return day4img2;
	}

	public void setDay4img2(String day4img2) {
		this.day4img2 = day4img2;
	}

	public String getDay5weather() {
		return day5weather;
	}

	public void setDay5weather(String day5weather) {
		this.day5weather = day5weather;
	}

	public String getDay5temp() {
		return day5temp;
	}

	public void setDay5temp(String day5temp) {
		this.day5temp = day5temp;
	}

	public String getDay5wind() {
		return day5wind;
	}

	public void setDay5wind(String day5wind) {
		this.day5wind = day5wind;
	}

	public String getDay5img1() {
		return day5img1;
	}

	public void setDay5img1(String day5img1) {
		this.day5img1 = day5img1;
	}

	public String getDay5img2() {
		return day5img2;
	}

	public void setDay5img2(String day5img2) {
		this.day5img2 = day5img2;
	}

	public String getDay6weather() {
		return day6weather;
	}

	public void setDay6weather(String day6weather) {
		this.day6weather = day6weather;
	}

	public String getDay6temp() {
		return day6temp;
	}

	public void setDay6temp(String day6temp) {
		this.day6temp = day6temp;
	}

	public String getDay6wind() {
		return day6wind;
	}

	public void setDay6wind(String day6wind) {
		this.day6wind = day6wind;
	}

	public String getDay6img1() {
		return day6img1;
	}

	public void setDay6img1(String day6img1) {
		this.day6img1 = day6img1;
	}

	public String getDay6img2() {
		return day6img2;
	}

	public void setDay6img2(String day6img2) {
		this.day6img2 = day6img2;
	}

	public String getDay7weather() {
		return day7weather;
	}

	public void setDay7weather(String day7weather) {
		this.day7weather = day7weather;
	}

	public String getDay7temp() {
		return day7temp;
	}

	public void setDay7temp(String day7temp) {
		this.day7temp = day7temp;
	}

	public String getDay7wind() {
		return day7wind;
	}

	public void setDay7wind(String day7wind) {
		this.day7wind = day7wind;
	}

	public String getDay7img1() {
		return day7img1;
	}

	public void setDay7img1(String day7img1) {
		this.day7img1 = day7img1;
	}

	public String getDay7img2() {
		return day7img2;
	}

	public void setDay7img2(String day7img2) {
		this.day7img2 = day7img2;
	}

	public String getDay8weather() {
		return day8weather;
	}

	public void setDay8weather(String day8weather) {
		this.day8weather = day8weather;
	}

	public String getDay8temp() {
		return day8temp;
	}

	public void setDay8temp(String day8temp) {
		this.day8temp = day8temp;
	}

	public String getDay8wind() {
		return day8wind;
	}

	public void setDay8wind(String day8wind) {
		this.day8wind = day8wind;
	}

	public String getDay8img1() {
		return day8img1;
	}

	public void setDay8img1(String day8img1) {
		this.day8img1 = day8img1;
	}

	public String getDay8img2() {
		return day8img2;
	}

	public void setDay8img2(String day8img2) {
		this.day8img2 = day8img2;
	}

	/**
	 * This accessor is static, so bean introspection does not list it as a property, and toString
	 * does not print it.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	/**
	 * Overrides Object.toString and prints all 42 fields in declaration order. Concatenation turns
	 * an unset field into the text null, so an instance with only city set to X yields
	 * "WeatherInfo [city=X, city_en=null, city_id=null, ... day8img2=null]".
	 */
	public String toString() {
		return "WeatherInfo [city=" + city + 
		", city_en="+ city_en+ 
		", city_id=" + city_id +
		", day1=" + day1 + 
		", day1weather=" + day1weather+
		", day1kongqi=" + day1kongqi + 
		", day1jianyi=" + day1jianyi +
		", day2weather=" + day2weather + 
		", day2temp=" + day2temp + 
		", day2wind=" + day2wind +
		", day2img1=" + day2img1 + 
		", day2img2=" + day2img2 + 
		", day3weather=" + day3weather + 
		", day3temp=" + day3temp + 
		", day3wind=" + day3wind + 
		", day3img1=" + day3img1 +
		", day3img2=" + day3img2 +
		", day4weather=" + day4weather +
		", day4temp=" + day4temp +
		", day4wind=" + day4wind +
		", day4img1=" + day4img1 +
		", day4img2=" + day4img2+
		", day5weather=" + day5weather +
		", day5temp=" + day5temp +
		", day5wind=" + day5wind +
		", day5img1=" + day5img1 +
		", day5img2=" + day5img2+
		", day6weather=" + day6weather +
		", day6temp=" + day6temp +
		", day6wind=" + day6wind +
		", day6img1=" + day6img1 +
		", day6img2=" + day6img2+
		", day7weather=" + day7weather +
		", day7temp=" + day7temp +
		", day7wind=" + day7wind +
		", day7img1=" + day7img1 +
		", day7img2=" + day7img2+
		", day8weather=" + day8weather +
		", day8temp=" + day8temp +
		", day8wind=" + day8wind +
		", day8img1=" + day8img1 +
		", day8img2=" + day8img2+
		"]";
		
	}
}
