/*
 * Envelope for every API reply. result and message report the outcome and data carries the
 * payload, while the other fields carry users, token, client address, app version info and feature
 * switches. serverTime is stamped from the wall clock when the object is constructed, not when it
 * is sent. It does not extend BasicDomain and defines no equality of its own.
 */
package com.bellenix.domain;

import com.bellenix.model.UserWrapper;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 服务api返回给客户端的json对象最外层的结构。
 * 所有的api返回的json都存储在data属性中。
 */
public class ResponseObject implements Serializable{
	
	private static final long serialVersionUID = 7471183684145390638L;
	
	/**
	 * Expected values for result, but the setter accepts any string, and isSuccessful is a
	 * separate field that nothing here derives from result.
	 */
	public static final String SUCCESS = "success";
	public static final String FAILED = "failed";
	
	/**
	 * 执行结果，success or failed
	 */
	private String result;

	/**
	 * 服务器报告的错误信息
	 */
	private String message;
	
	/**
	 * json对应的java对象
	 */
	private Object data;
	
	private UserWrapper currentUser;
	
	private UserWrapper otherUser;
	
	/**
	 * 用户token，当客户端请求的api包含token时，服务器会返回该token
	 */
	private String token;
	
	/**
	 * Phone client's IP address
	 */
	private String clientIP;
	
	private AppInfo appInfo;
	
	private Integer code;
	
	/**
	 * Captured once per instance from System.currentTimeMillis, so a response built early and sent
	 * later reports the earlier time.
	 */
	private Timestamp serverTime = new Timestamp(System.currentTimeMillis());
	
	/**
	 * 用于控制移动客户端是否需要通过IP重新请求当前的城市，当显示当前城市的导航栏晚于后台请求的城市数据时
	 */
	private Boolean requestCurrentCityByIP = false;

	/**
	 * 是否显示直播和购物车功能
	 */
	private Boolean showPayment;

	/**
	 * 是否显示活动和摇奖功能
	 */
	private Boolean showSale;
	
	/**
	 * Starts null, like code, showPayment and showSale, whereas requestCurrentCityByIP starts
	 * false; callers reading these Booleans have to allow for null.
	 */
	private Boolean isSuccessful;
	
	public AppInfo getAppInfo() {
		return appInfo;
	}
	
	
	public String getClientIP() {
		return clientIP;
	}

	public Integer getCode() {
		return code;
	}
	
	public UserWrapper getCurrentUser() {
		return currentUser;
	}
	
	public Object getData() {
		return data;
	}
	
	public Boolean getIsSuccessful() {
		return isSuccessful;
	}

	public String getMessage() {
		return message;
	}


	public UserWrapper getOtherUser() {
		return otherUser;
	}


	public Boolean getRequestCurrentCityByIP() {
		return requestCurrentCityByIP;
	}
	
	
	public String getResult() {
		return result;
	}


	public Timestamp getServerTime() {
		return serverTime;
	}

	public Boolean getShowPayment() {
		return showPayment;
	}

	public Boolean getShowSale() {
		return showSale;
	}

	public String getToken() {
		return token;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public void setCode(Integer code) {
		this.code = code;
	}
	
	public void setCurrentUser(UserWrapper currentUser) {
		this.currentUser = currentUser;
	}
	
	public void setData(Object data) {
		this.data = data;
	}

	public void setIsSuccessful(Boolean isSuccessful) {
		this.isSuccessful = isSuccessful;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOtherUser(UserWrapper otherUser) {
		this.otherUser = otherUser;
	}

	public void setRequestCurrentCityByIP(Boolean requestCurrentCityByIP) {
		this.requestCurrentCityByIP = requestCurrentCityByIP;
	}

	public void setResult(String result) {
		this.result = result;
	}


	public void setShowPayment(Boolean showPayment) {
		this.showPayment = showPayment;
	}


	public void setShowSale(Boolean showSale) {
		this.showSale = showSale;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
