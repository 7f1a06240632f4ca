/*
 * Plain data holder for one entry of an application list, with getters and setters that store
 * values unchanged and check nothing. The int fields default to 0 and the strings default to null.
 * Other code reads and writes it only through these accessors.
 */
package com.mivotro.shaoxing.entity;

/**
 * 应用列表应用
 */
public class AppInfo {

	private int _id;// 应用id

	private String appIconName;// 应用图标名称
	private String appName;// 应用名称
	private String toActivityName;// 响应激活的Activity
	private String appState;// 应用状态
	private int _pid;// 父应用id
	private int _sid;// 子应用id
	/**
	 * count, _type and sort have no meaning inside this class; each is stored and returned exactly
	 * as set.
	 */
	private int count;
	private int _type;
	private String sort;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int id) {
		this._id = id;
	}

	public String getAppIconName() {
		return appIconName;
	}

	public void setAppIconName(String appIconName) {
		this.appIconName = appIconName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getToActivityName() {
		return toActivityName;
	}

	public void setToActivityName(String toActivityName) {
		this.toActivityName = toActivityName;
	}

	public String getAppState() {
		return appState;
	}

	public void setAppState(String appState) {
		this.appState = appState;
	}

	public int get_pid() {
		return _pid;
	}

	public void set_pid(int _pid) {
		this._pid = _pid;
	}

	public int get_sid() {
		return _sid;
	}

	public void set_sid(int _sid) {
		this._sid = _sid;
	}

	public int get_type() {
		return _type;
	}

	public void set_type(int _type) {
		this._type = _type;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * Prints all ten fields in declaration order, for logging; null strings appear as "null".
	 */
	@Override
	public String toString() {
		return "AppInfo [_id=" + _id + ", appIconName=" + appIconName + ", appName=" + appName + ", toActivityName="
				+ toActivityName + ", appState=" + appState + ", _pid=" + _pid + ", _sid=" + _sid + ", count=" + count
				+ ", _type=" + _type + ", sort=" + sort + "]";
	}

}
