/*
 * Holds one timed sale: a validity window from validFromTime to validToTime and the SaleCoupon
 * entries offered in it. The class stores these as given, without checking that the window is
 * ordered or that the list is non-null.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

import java.sql.Timestamp;
import java.util.List;

/**
 * 秒杀
 */
public class Sale extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private Timestamp validFromTime;
    private Timestamp validToTime;
    private List<SaleCoupon> saleCoupons;

    public Timestamp getValidFromTime() {
        return validFromTime;
    }

    public Timestamp getValidToTime() {
        return validToTime;
    }

    public List<SaleCoupon> getSaleCoupons() {
        return saleCoupons;
    }

    public void setValidFromTime(Timestamp validFromTime) {
        this.validFromTime = validFromTime;
    }

    public void setValidToTime(Timestamp validToTime) {
        this.validToTime = validToTime;
    }

    public void setSaleCoupons(List<SaleCoupon> saleCoupons) {
        this.saleCoupons = saleCoupons;
    }
}
