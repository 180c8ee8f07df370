/*
 * Records one order as a plain bean: the shop, mall and brand it belongs to, the order number and
 * texts, prices before and after discounts, status and payment codes, the rewards it earns, and
 * the coupon and member discount it used. Several values come in two forms, an object or list next
 * to an id, name or string; the class never derives one from the other, so code that sets one form
 * must set its partner.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.retail.domain.OrderCouponReward;

import java.util.List;

/**
 * 订单
 */
public class Order extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private Long retailId;
    private String retailName;
    private String mallName;
    private Long brandId;
    private String brandLogoImageUrl;
    /**
     * Kept as a String and never parsed here.
     */
    private String orderNo;
    private String subject;
    private String body;
    /**
     * Both prices are Float; nothing here computes finalPrice from originalPrice, the used coupon
     * or the member discount.
     */
    private Float originalPrice;
    private Float finalPrice;
    /**
     * Raw Integer codes, not checked here; PayMethodEnum.getByCode maps the codes 1, 2 and 9 to
     * its constants and returns null for others such as 3, as EnumCodesTest checks.
     */
    private Integer status;
    private Integer payMethod;
    /**
     * Whole-number rewards that nothing here computes; UserMember.getPointsReward and
     * getBellenixPointsReward are the shown methods that turn a price into such ints.
     */
    private Integer pointsReward;
    private Integer bellenixPointsReward;
    /**
     * Coupon rewards as one string and as a list of OrderCouponReward; the two are set separately
     * and may differ.
     */
    private String couponsRewardString;
    private List<OrderCouponReward> couponsReward;
    /**
     * The used coupon as a UserCoupon and again as id and name; setUsedUserCoupon does not fill
     * the id or name.
     */
    private UserCoupon usedUserCoupon;
    private Long usedCouponId;
    private String usedCouponName;
    /**
     * Boxed flag, null until set; the discount fields below have the same float-plus-string shape
     * as UserMember's memberLevelDiscount and memberLevelDiscountStr, and nothing here links them.
     */
    private Boolean useUserMemberDiscount;
    private Float usedMemberLevelDiscount;
    private String usedMemberLevelDiscountStr;

    public Long getRetailId() {
        return retailId;
    }

    public String getRetailName() {
        return retailName;
    }

    public String getMallName() {
        return mallName;
    }

    public Long getBrandId() {
        return brandId;
    }

    public String getBrandLogoImageUrl() {
        return brandLogoImageUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public Float getOriginalPrice() {
        return originalPrice;
    }

    public Float getFinalPrice() {
        return finalPrice;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getPayMethod() {
        return payMethod;
    }

    public Integer getPointsReward() {
        return pointsReward;
    }

    public Integer getBellenixPointsReward() {
        return bellenixPointsReward;
    }

    public String getCouponsRewardString() {
        return couponsRewardString;
    }

    public List<OrderCouponReward> getCouponsReward() {
        return couponsReward;
    }

    public UserCoupon getUsedUserCoupon() {
        return usedUserCoupon;
    }

    public Long getUsedCouponId() {
        return usedCouponId;
    }

    public String getUsedCouponName() {
        return usedCouponName;
    }

    public Boolean getUseUserMemberDiscount() {
        return useUserMemberDiscount;
    }

    public Float getUsedMemberLevelDiscount() {
        return usedMemberLevelDiscount;
    }

    public String getUsedMemberLevelDiscountStr() {
        return usedMemberLevelDiscountStr;
    }

    public void setRetailId(Long retailId) {
        this.retailId = retailId;
    }

    public void setRetailName(String retailName) {
        this.retailName = retailName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setBrandLogoImageUrl(String brandLogoImageUrl) {
        this.brandLogoImageUrl = brandLogoImageUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setOriginalPrice(Float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setFinalPrice(Float finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setPayMethod(Integer payMethod) {
        this.payMethod = payMethod;
    }

    public void setPointsReward(Integer pointsReward) {
        this.pointsReward = pointsReward;
    }

    public void setBellenixPointsReward(Integer bellenixPointsReward) {
        this.bellenixPointsReward = bellenixPointsReward;
    }

    public void setCouponsRewardString(String couponsRewardString) {
        this.couponsRewardString = couponsRewardString;
    }

    public void setCouponsReward(List<OrderCouponReward> couponsReward) {
        this.couponsReward = couponsReward;
    }

    public void setUsedUserCoupon(UserCoupon usedUserCoupon) {
        this.usedUserCoupon = usedUserCoupon;
    }

    public void setUsedCouponId(Long usedCouponId) {
        this.usedCouponId = usedCouponId;
    }

    public void setUsedCouponName(String usedCouponName) {
        this.usedCouponName = usedCouponName;
    }

    public void setUseUserMemberDiscount(Boolean useUserMemberDiscount) {
        this.useUserMemberDiscount = useUserMemberDiscount;
    }

    public void setUsedMemberLevelDiscount(Float usedMemberLevelDiscount) {
        this.usedMemberLevelDiscount = usedMemberLevelDiscount;
    }

    public void setUsedMemberLevelDiscountStr(String usedMemberLevelDiscountStr) {
        this.usedMemberLevelDiscountStr = usedMemberLevelDiscountStr;
    }
}
