/*
 * Holds one entry's seventeen String fields and a list of String values, each with a getter and
 * setter that store and return the value as given. The first seven field names match
 * AbstractYueSao, but this class does not extend it, so a value set on one is never seen by the
 * other. All values start null and no setter checks them.
 */
package com.mivotro.shaoxing.entity.yuesao;

import java.util.List;

public class YueSao {

	private String name;// 名字
	private String imgUrl;// 图片url
	private String dingUrl;// 订url
	private String viewUrl;// 查看url
	private String jinYan;// 经验
	private String jiBie;// 级别

	private String jiNeng;// 技能
	/**
	 * shengRi is plain text, so no date format is enforced and any age or ordering needs parsing
	 * first.
	 */
	private String shengRi;// 生日

	private String jiSuanJiNengLi;// 计算机能力
	/**
	 * hunFou and youWuXiaoHai are Strings, not booleans, so nothing here limits them to a fixed
	 * set of values.
	 */
	private String hunFou;// 婚否
	private String yuYanNengLi;// 语言能力
	private String jiGuan;// 籍贯

	private String jiaShiNengLi;// 驾驶能力
	private String youWuXiaoHai;// 有无小孩
	private String zongJiao;// 宗教
	private String shuXiang;// 属相
	private String xingZuo;// 星座
	/**
	 * pinLunList stays null until set; the setter stores the caller's list reference and the
	 * getter returns that same list, so changes made through either reference are shared.
	 */
	private List<String> pinLunList;// 评论列表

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

	public String getDingUrl() {
		return dingUrl;
	}

	public void setDingUrl(String dingUrl) {
		this.dingUrl = dingUrl;
	}

	public String getViewUrl() {
		return viewUrl;
	}

	public void setViewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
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

	public String getShengRi() {
		return shengRi;
	}

	public void setShengRi(String shengRi) {
		this.shengRi = shengRi;
	}

	public String getJiSuanJiNengLi() {
		return jiSuanJiNengLi;
	}

	public void setJiSuanJiNengLi(String jiSuanJiNengLi) {
		this.jiSuanJiNengLi = jiSuanJiNengLi;
	}

	public String getHunFou() {
		return hunFou;
	}

	public void setHunFou(String hunFou) {
		this.hunFou = hunFou;
	}

	public String getYuYanNengLi() {
		return yuYanNengLi;
	}

	public void setYuYanNengLi(String yuYanNengLi) {
		this.yuYanNengLi = yuYanNengLi;
	}

	public String getJiGuan() {
		return jiGuan;
	}

	public void setJiGuan(String jiGuan) {
		this.jiGuan = jiGuan;
	}

	public String getJiaShiNengLi() {
		return jiaShiNengLi;
	}

	public void setJiaShiNengLi(String jiaShiNengLi) {
		this.jiaShiNengLi = jiaShiNengLi;
	}

	public String getYouWuXiaoHai() {
		return youWuXiaoHai;
	}

	public void setYouWuXiaoHai(String youWuXiaoHai) {
		this.youWuXiaoHai = youWuXiaoHai;
	}

	public String getZongJiao() {
		return zongJiao;
	}

	public void setZongJiao(String zongJiao) {
		this.zongJiao = zongJiao;
	}

	public String getShuXiang() {
		return shuXiang;
	}

	public void setShuXiang(String shuXiang) {
		this.shuXiang = shuXiang;
	}

	public String getXingZuo() {
		return xingZuo;
	}

	public void setXingZuo(String xingZuo) {
		this.xingZuo = xingZuo;
	}

	public List<String> getPinLunList() {
		return pinLunList;
	}

	public void setPinLunList(List<String> pinLunList) {
		this.pinLunList = pinLunList;
	}

}
