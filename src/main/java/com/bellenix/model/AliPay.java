/*
 * Holds Alipay merchant settings as plain strings: partner, seller, an RSA private and public key,
 * and a notify URL. It can be filled through the five-argument constructor or through the setters,
 * and no value is checked.
 */
package com.bellenix.model;

import java.io.Serializable;

public class AliPay implements Serializable{

	/**
	 * The fixed serialVersionUID lets serialized instances still be read after this class is
	 * recompiled.
	 */
	private static final long serialVersionUID = -4120663139046607569L;
	private String partner;
	private String seller;
	private String rsaPrivate;
	private String rsaPublic;
	private String notifyUrl;
	
	/**
	 * Leaves every field null, so each value needed must be set through its setter.
	 */
	public AliPay(){
		
	}
	
	public AliPay(String partner, String seller, String rsaPrivate,
			String rsaPublic, String notifyUrl) {
		this.partner = partner;
		this.seller = seller;
		this.rsaPrivate = rsaPrivate;
		this.rsaPublic = rsaPublic;
		this.notifyUrl = notifyUrl;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}


	public String getPartner() {
		return partner;
	}


	public String getRsaPrivate() {
		return rsaPrivate;
	}


	public String getRsaPublic() {
		return rsaPublic;
	}


	public String getSeller() {
		return seller;
	}


	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}


	public void setPartner(String partner) {
		this.partner = partner;
	}


	public void setRsaPrivate(String rsaPrivate) {
		this.rsaPrivate = rsaPrivate;
	}


	public void setRsaPublic(String rsaPublic) {
		this.rsaPublic = rsaPublic;
	}


	public void setSeller(String seller) {
		this.seller = seller;
	}
	
	
}
