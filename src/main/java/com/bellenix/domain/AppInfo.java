/*
 * Holds the newest Android and iOS version strings as plain nullable fields, with uid-based equals
 * and hashCode and the uuid and timestamp fields inherited from BasicDomain.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;

public class AppInfo extends BasicDomain{
	
	private static final long serialVersionUID = 3026001270102454452L;
    
	
	private String lastestAndroidVersion;
	private String lastestIOSVersion;
	
	
	public String getLastestAndroidVersion() {
		return lastestAndroidVersion;
	}
	
	public String getLastestIOSVersion() {
		return lastestIOSVersion;
	}
	
	public void setLastestAndroidVersion(String lastestAndroidVersion) {
		this.lastestAndroidVersion = lastestAndroidVersion;
	}
	
	public void setLastestIOSVersion(String lastestIOSVersion) {
		this.lastestIOSVersion = lastestIOSVersion;
	}
	
	
}
