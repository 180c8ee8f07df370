/*
 * Holds one image entry of a retail, linked to it by retailId, with its URL, an image position and
 * a showOrder value, exposed through plain getters and setters on top of BasicDomain.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

public class RetailImage extends BasicDomain {		

	/**
	 * Fixed so serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = -6241555764372895706L;
	private Long imageId;
	private Integer imagePosition;
	private String imageUrl;
	private Long retailId;
	private Integer showOrder;		
	
	public Long getImageId() {
		return imageId;
	}
	public void setImageId(Long imageId) {
		this.imageId = imageId;
	}
	public Integer getImagePosition() {
		return imagePosition;
	}
	public void setImagePosition(Integer imagePosition) {
		this.imagePosition = imagePosition;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public Long getRetailId() {
		return retailId;
	}
	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}
	public Integer getShowOrder() {
		return showOrder;
	}
	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}
	
	
}
