/*
 * Describes a retail activity tied to a brand, retail and mall, with images, a link or page, and a
 * validity window. timeStatus holds a code that the three boolean getters compare against
 * TimeStatusEnum. getValidateTimeStr turns the two validity timestamps into a Chinese display
 * string through FormatUtils.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.enums.TimeFormatTypeEnum;
import com.bellenix.enums.TimeStatusEnum;
import com.bellenix.mallshow.util.FormatUtils;

import java.io.Serializable;
import java.sql.Timestamp;

public class Activity extends BasicDomain implements Serializable{

	private static final long serialVersionUID = 392367645199142111L;
	private Long brandId;
	private String brandName;
	private Long retailId;
	private String retailName;
	private Long mallId;
	private String mallName;
	private String name;
	private String description;
	private Long imageId;
	private String imageUrl;
	private Long logoImageId;
	private String logoImageUrl;
	private String url;
	private Long pageId;
	/**
	 * isOnline is stored on its own and is not derived from timeStatus or the validity times.
	 */
	private Boolean isOnline;
	private Timestamp validFromTime;
	private Timestamp validToTime;
	private Timestamp onlineTime;
	/**
	 * An integer code rather than an enum. getIsExpired, getIsNotStart and getIsTimeAvaliable each
	 * return true only when it equals that enum constant's code.
	 */
	private Integer timeStatus;
	
	public Long getBrandId() {
		return brandId;
	}
	public String getBrandName() {
		return brandName;
	}
	public String getDescription() {
		return description;
	}
	public Long getImageId() {
		return imageId;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	/**
	 * Calls equals on the enum code, so a null timeStatus gives false here and in the two sibling
	 * getters.
	 */
	public Boolean getIsExpired() {
		return TimeStatusEnum.EXPIRED.getCode().equals(timeStatus);
	}
	public Boolean getIsNotStart() {
		return TimeStatusEnum.NOT_START.getCode().equals(timeStatus);
	}
	public Boolean getIsOnline() {
		return isOnline;
	}
	public Boolean getIsTimeAvaliable() {
		return TimeStatusEnum.STARTED.getCode().equals(timeStatus);
	}
	public Long getLogoImageId() {
		return logoImageId;
	}
	public String getLogoImageUrl() {
		return logoImageUrl;
	}
	public Long getMallId() {
		return mallId;
	}
	public String getMallName() {
		return mallName;
	}
	public String getName() {
		return name;
	}
	public Timestamp getOnlineTime() {
		return onlineTime;
	}
	public Long getPageId() {
		return pageId;
	}
	public Long getRetailId() {
		return retailId;
	}
	public String getRetailName() {
		return retailName;
	}
	public Integer getTimeStatus() {
		return timeStatus;
	}
	public String getUrl() {
		return url;
	}
	public Timestamp getValidFromTime() {
		return validFromTime;
	}
	public Timestamp getValidToTime() {
		return validToTime;
	}
	
	/**
	 * Picks one of four forms. With neither time set it returns "永久有效". With only the end set it
	 * returns "<to> 之前". With both set it returns "从 <from> 到 <to>". With only the start set it
	 * returns "从 <from> 开始". Both times use the yyyyMMdd_HHmmss format type.
	 */
	public String getValidateTimeStr(){
		TimeFormatTypeEnum type = TimeFormatTypeEnum.yyyyMMdd_HHmmss;
		String validTimeStr = "永久有效";
		if(this.getValidToTime() != null){
			// When validFromTime is also set, this value is replaced below by the from-to range.
			validTimeStr = FormatUtils.formatDate(this.getValidToTime(), type) + " 之前";
			
			if(this.getValidFromTime() != null){
				String fromDate = FormatUtils.formatDate(this.getValidFromTime(), type);
				String toDate = FormatUtils.formatDate(this.getValidToTime(), type);
				validTimeStr = "从 "+fromDate+" 到 "+ toDate;
			}
		}else{
			// An open-ended window with only a start time reads as "from <start> onward".
			if(this.getValidFromTime() != null){
				validTimeStr = "从 "+ FormatUtils.formatDate(this.getValidFromTime(), type) +" 开始";
			}
		}
		return validTimeStr;
	}
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public void setImageId(Long imageId) {
		this.imageId = imageId;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setIsOnline(Boolean isOnline) {
		this.isOnline = isOnline;
	}
	public void setLogoImageId(Long logoImageId) {
		this.logoImageId = logoImageId;
	}
	public void setLogoImageUrl(String logoImageUrl) {
		this.logoImageUrl = logoImageUrl;
	}
	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}
	public void setMallName(String mallName) {
		this.mallName = mallName;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOnlineTime(Timestamp onlineTime) {
		this.onlineTime = onlineTime;
	}
	public void setPageId(Long pageId) {
		this.pageId = pageId;
	}
	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}
	public void setRetailName(String retailName) {
		this.retailName = retailName;
	}
	public void setTimeStatus(Integer timeStatus) {
		this.timeStatus = timeStatus;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setValidFromTime(Timestamp validFromTime) {
		this.validFromTime = validFromTime;
	}
	public void setValidToTime(Timestamp validToTime) {
		this.validToTime = validToTime;
	}
		
}
