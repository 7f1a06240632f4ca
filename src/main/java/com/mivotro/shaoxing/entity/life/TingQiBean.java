/*
 * Read-only list entry carrying nid, gid and a title.
 */
package com.mivotro.shaoxing.entity.life;

public class TingQiBean {
	private String nid;
	private String gid;
	private String title;

	public String getNid() {
		return nid;
	}

	public String getGid() {
		return gid;
	}

	public String getTitle() {
		return title;
	}
}
