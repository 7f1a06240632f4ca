/*
 * Holds seven String fields for one entry, each with a plain getter and setter; every value starts
 * null and none is checked.
 */
package com.mivotro.shaoxing.entity.yuesao;

/**
 * The class is not declared abstract and can be instantiated directly; YueSao does not extend it,
 * so its same-named fields, such as name or jiBie, are separate storage.
 */
public class AbstractYueSao {

	private String name;// 名字
	private String imgUrl;// 图片url
	private String jinYan;// 经验
	private String jiBie;// 级别（点击详情页可以对应）
	private String jiNeng;// 技能
	private String viewUrl;// 查看url
	private String dingUrl;// 订url

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getJinYan() {
		return jinYan;
	}

	public void setJinYan(String jinYan) {
		this.jinYan = jinYan;
	}

	public String getJiBie() {
		return jiBie;
	}

	public void setJiBie(String jiBie) {
		this.jiBie = jiBie;
	}

	public String getJiNeng() {
		return jiNeng;
	}

	public void setJiNeng(String jiNeng) {
		this.jiNeng = jiNeng;
	}

	public String getViewUrl() {
		return viewUrl;
	}

	public void setViewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
	}

	public String getDingUrl() {
		return dingUrl;
	}

	public void setDingUrl(String dingUrl) {
		this.dingUrl = dingUrl;
	}

}
