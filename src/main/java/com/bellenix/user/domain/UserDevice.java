/*
 * Holds the details of one user device: an app version, a device name, a numeric device type, a
 * device UUID and an OS version, each read and written through plain getters and setters on top of
 * BasicDomain.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

public class UserDevice extends BasicDomain {		
	
	/**
	 * Fixed so serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = -1281564742509804680L;
	private String appVersion;
	private String device;
	/**
	 * Kept as a boxed Integer, so it can be null when no type has been set.
	 */
	private Integer deviceType;
	private String deviceUuid;
	private String osVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public String getDevice() {
        return device;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }   
}
