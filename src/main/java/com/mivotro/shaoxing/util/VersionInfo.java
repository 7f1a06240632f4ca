/*
 * Mutable, package-private holder for the version, url and description read from the update XML,
 * filled by UpdateManager.parseVersionXml and read after each check.
 */
package com.mivotro.shaoxing.util;

class VersionInfo {

	private String version;
	private String url;
	private String description;
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	
}
