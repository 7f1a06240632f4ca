/*
 * Eight read-only String fields for one list entry; it shares seven field names with
 * DoctorDetailBean and adds yymc, but neither class extends the other, so renaming a shared field
 * in one does not rename it in the other.
 */
package com.mivotro.shaoxing.entity.yuyue;

/**
 * doctor-list应答中的一个doctor
 */
public class DoctorListBean {
	private String yydm;	//医院代码
	private String yymc;	//医院名称
	private String ksdm;	//科室代码
	private String ksmc;	//科室名称
	private String ysgh;	//医生工号
	private String ysxm;	//医生姓名
	private String zc;	//职称
	private String zplj;	//照片路径

	public String getYydm() {
		return yydm;
	}

	public String getYymc() {
		return yymc;
	}

	public String getKsdm() {
		return ksdm;
	}

	public String getKsmc() {
		return ksmc;
	}

	public String getYsgh() {
		return ysgh;
	}

	public String getYsxm() {
		return ysxm;
	}

	public String getZc() {
		return zc;
	}

	public String getZplj() {
		return zplj;
	}
}
