/*
 * Holds one coupon owned by a user, combining per-user data such as owner, order, coupon number
 * and status with descriptive data copied from a coupon template. initCouponProperties fills the
 * descriptive fields from a Coupon, or only the price and count from a SaleCoupon, and leaves the
 * per-user fields alone. Most other methods turn stored values into display text: the coupon
 * number, the member-level and spending limits, the validity period and a status line. The
 * isNotStart, isExpired and isTimeAvaliable flags are stored, not computed, and getStatusString
 * unboxes them, so they must be set before it runs.
 */
package com.bellenix.user.domain;

import android.text.TextUtils;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.enums.TimeFormatTypeEnum;
import com.bellenix.enums.UserCouponStatusEnum;
import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.model.ITimeStatusDomain;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.SaleCoupon;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class UserCoupon extends BasicDomain implements ITimeStatusDomain {

    private static final long serialVersionUID = 5798847564895343418L;

    private Long couponId;
    /** 优惠券的获取方式.**/
    private Integer getType;
    private Long orderId;
    private Long userId;
    private String description;
    private String couponNo;
    private String outCouponNo;
    private Boolean useOutCouponNo;

    private Long pageId;
    private String url;

    private Long boughtRetailId;
    private Long confirmUserId;

    private String brandName;
    private Long brandId;
    private String boughtRetailName;

    // 名称
    private String name;
    // 优惠券类型
    private Integer couponType;
    // 消费金额限制
    private Float payAmountLimit;
    private Boolean onlyForBrand;

    private Long brandLogoImageId;
    private String brandLogoImageUrl;

    private Float deductionMoney;
    private Float discount;

    private Long saleCouponId;
    /**
     * Filled from the Coupon's bellenixPointsPrice, or from the SaleCoupon's price by the
     * two-argument initCouponProperties.
     */
    private Integer bellenixPointsPrice;

    private Boolean needPay;

    private Integer couponForType;
    // 对哪些类会员生效
    private Integer memberLevelLimit;

    /**
     * Set to the Coupon's total number by the Coupon overload; the SaleCoupon overload sets either
     * the bought number or the total number.
     */
    private Integer couponNumber;

    /** 有效期范围.**/
    private Timestamp validToTime;

    private Timestamp validFromTime;

    // 领取后几天失效
    private Integer timeOutDaysAfterGet;

    private User user;
    /**
     * Read by getIsUsed and getStatusString; initCouponProperties(Coupon) overwrites it with the
     * coupon's time status.
     */
    private Integer status;

    /**
     * Stored flag, not derived from validFromTime or validToTime; getStatusString unboxes it, as
     * it does isExpired.
     */
    private Boolean isNotStart;

    private Boolean isExpired;

    private Boolean isTimeAvaliable;

    public Long getBoughtRetailId() {
        return boughtRetailId;
    }

    public String getBoughtRetailName() {
        return boughtRetailName;
    }

    public Long getBrandId() {
        return brandId;
    }

    public Long getBrandLogoImageId() {
        return brandLogoImageId;
    }

    public String getBrandLogoImageUrl() {
        return brandLogoImageUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public Long getConfirmUserId() {
        return confirmUserId;
    }

    public Integer getCouponForType() {
        return couponForType;
    }

    public Long getCouponId() {
        return couponId;
    }

    /**
     * Prefers the external number: outCouponNo is returned when it is non-empty, otherwise
     * couponNo. TextUtils.isEmpty treats both null and an empty string as empty, so either case
     * falls back to couponNo.
     */
    public String getCouponNo() {
        return TextUtils.isEmpty(outCouponNo) ? couponNo : outCouponNo;
    }

    public Integer getCouponNumber() {
        return couponNumber;
    }

    public Integer getCouponType() {
        return couponType;
    }

    public Float getDeductionMoney() {
        return deductionMoney;
    }

    public String getDescription() {
        return description;
    }

    public Float getDiscount() {
        return discount;
    }

    public Integer getGetType() {
        return getType;
    }

    public Integer getBellenixPointsPrice() {
        return bellenixPointsPrice;
    }

    @Override
    public Boolean getIsExpired() {
        return isExpired;
    }

    @Override
    public Boolean getIsNotStart() {
        return isNotStart;
    }

    @Override
    public Boolean getIsTimeAvaliable() {
        return isTimeAvaliable;
    }

    /**
     * Calls equals on the enum's code, so status is never unboxed here and a null status simply
     * gives false.
     */
    public Boolean getIsUsed() {
        return UserCouponStatusEnum.USED.getCode().equals(status);
    }

    public Integer getMemberLevelLimit() {
        return memberLevelLimit;
    }

    public String getMemberLevelLimitStr() {
        // Positive limits are shown as their number, so 3 gives "3"; null, zero or a negative
        // value gives "无".
        return getMemberLevelLimit() != null && getMemberLevelLimit() > 0 ? "" + memberLevelLimit : "无";
    }

    public String getName() {
        return name;
    }

    public Boolean getNeedPay() {
        return needPay;
    }

    public Boolean getOnlyForBrand() {
        return onlyForBrand;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getOutCouponNo() {
        return outCouponNo;
    }

    public Long getPageId() {
        return pageId;
    }

    public Float getPayAmountLimit() {
        return payAmountLimit;
    }

    public String getPayAmountLimitStr() {
        // intValue truncates the fraction, so a limit of 99.9 reads "满99元"; null, zero or a
        // negative value gives "无限制".
        return getPayAmountLimit() != null && getPayAmountLimit() > 0 ? "满" + getPayAmountLimit().intValue() + "元" : "无限制";
    }

    public Long getSaleCouponId() {
        return saleCouponId;
    }

    public Integer getStatus() {
        return status;
    }

    // 是否可在订单页面使用

    public String getStatusString(boolean isInOrder) {
        // Checks run in a fixed order and the first match wins: not started, then expired, then
        // the in-order cases for status 1, 11 and 4. Anything else returns the default "可购买",
        // including every call with isInOrder false once both time flags are false; for example,
        // status 4 with isInOrder false gives "可购买". isNotStart, isExpired and then status are
        // unboxed, so each must be non-null by the time it is reached.
        String str = "可购买";

        // Time checks come before any status check, so an expired coupon reads as expired whatever
        // its status.
        if (isNotStart) {
            return "尚未开始";
        }

        if (isExpired) {
            return "已经过期";
        }

        if (status == 1 && isInOrder) {
            return "可以在买单的时候使用";
        }

        if (status == 11 && isInOrder) {
            return "可以在买单的时候使用";
        }
        if (status == 4 && isInOrder) {
            return "已经使用";
        }
        return str;
    }

    public Integer getTimeOutDaysAfterGet() {
        return timeOutDaysAfterGet;
    }

    public String getUrl() {
        return url;
    }

    public User getUser() {
        return user;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getUserQuestionnaireId() {
        return userQuestionnaireId;
    }

    public Long getUserShakeId() {
        return userShakeId;
    }

    @Override
    public Timestamp getValidFromTime() {
        return validFromTime;
    }

    @Override
    public Timestamp getValidToTime() {
        return validToTime;
    }

    /**
     * Picks the text from which ends are present. Both null gives "永久有效"; both set gives start + "
     * 至 " + end; only the end gives "有效期至: " + end; only the start gives "有效期自: " + start.
     * showTime adds hours and minutes to the pattern. A new SimpleDateFormat is built on each
     * call, so no format object is shared between calls.
     */
    public String getValidateTimeStr(boolean showTime) {
        // 有效期范围
        final DateFormat format = showTime ? new SimpleDateFormat("yyyy-MM-dd HH:mm") : new SimpleDateFormat("yyyy-MM-dd");
        String validateToTimeStr = "永久有效";

        if (getValidToTime() == null && getValidFromTime() == null) {
            validateToTimeStr = "永久有效";
        } else if (getValidToTime() != null && getValidFromTime() != null) {
            String toTime = "";
            // If formatting the end time throws, that end is left as an empty string and the
            // method still returns. The start time in this branch is formatted without such a
            // guard.
            try {
                toTime = format.format(getValidToTime());
            } catch (Exception ex) {
            }

            validateToTimeStr = format.format(getValidFromTime()) + " 至 " + toTime;
        } else if (getValidToTime() != null) {
            String toTime = "";
            try {
                toTime = format.format(getValidToTime());
            } catch (Exception ex) {
            }
            validateToTimeStr = "有效期至: " + toTime;
        } else if (getValidFromTime() != null) {
            String toTime = "";
            try {
                toTime = format.format(getValidFromTime());
            } catch (Exception ex) {
            }
            validateToTimeStr = "有效期自: " + toTime;
        } else {
            validateToTimeStr = "永久有效";
        }
        return validateToTimeStr;
    }

    /**
     * Shows only the end of the period. A set validToTime is formatted through FormatUtils with a
     * date or date-time pattern and followed by " 之前"; a null end gives "永久有效" whatever the start.
     */
    public String getValidateToTimeStr(boolean showTime) {
        TimeFormatTypeEnum format = TimeFormatTypeEnum.yyyyMMdd;
        if (showTime) {
            format = TimeFormatTypeEnum.yyyyMMdd_HHmmss;
        }
        String validateToTimeStr = "永久有效";
        if (getValidToTime() != null) {
            validateToTimeStr = FormatUtils.formatDate(getValidToTime(), format) + " 之前";
        }
        return validateToTimeStr;
    }

    /**
     * Copies the template's descriptive fields, including validity times, time flags and its total
     * number as couponNumber. It does not touch userId, orderId, couponNo, outCouponNo or
     * saleCouponId, and a null coupon leaves the object unchanged. Calling it after setStatus
     * replaces status with the coupon's time status.
     */
    public void initCouponProperties(Coupon coupon) {
        if (coupon != null) {
            setCouponId(coupon.getUid());
            setCouponType(coupon.getCouponType());
            setBrandId(coupon.getBrandId());
            setBrandName(coupon.getBrandName());
            setDeductionMoney(coupon.getDeductionMoney());
            setDiscount(coupon.getDiscount());
            setDescription(coupon.getDescription());
            setName(coupon.getName());
            setBellenixPointsPrice(coupon.getBellenixPointsPrice());
            setMemberLevelLimit(coupon.getMemberLevelLimit());
            setValidFromTime(coupon.getValidFromTime());
            setValidToTime(coupon.getValidToTime());
            setPayAmountLimit(coupon.getPayAmountLimit());
            setNeedPay(coupon.getNeedPay());
            setOnlyForBrand(coupon.getOnlyForBrand());
            setCouponForType(coupon.getCouponForType());
            setStatus(coupon.getTimeStatus());
            setIsNotStart(coupon.getIsNotStart());
            setIsExpired(coupon.getIsExpired());
            setIsTimeAvaliable(coupon.getIsTimeAvaliable());
            setCouponNumber(coupon.getTotalNumber());
            setTimeOutDaysAfterGet(coupon.getTimeOutDaysAfterGet());
            setPageId(coupon.getPageId());
            setUrl(coupon.getUrl());

            setBrandLogoImageId(coupon.getBrandLogoImageId());
            setBrandLogoImageUrl(coupon.getBrandLogoImageUrl());
        }
    }

    /**
     * isBoughtCoupon is unboxed, so null throws NullPointerException. Only the price, stored as
     * bellenixPointsPrice, and a count are copied: the bought count for a bought coupon, otherwise
     * the total.
     */
    public void initCouponProperties(SaleCoupon coupon, Boolean isBoughtCoupon) {
        // isBoughtCoupon is unboxed only inside this null check, so a null coupon returns without
        // touching the flag. saleCouponId is not set here.
        if (coupon != null) {
            setBellenixPointsPrice(coupon.getPrice());

            if (isBoughtCoupon) {
                this.setCouponNumber(coupon.getBoughtNumber());
            } else {

                this.setCouponNumber(coupon.getTotalNumber());
            }
        }
    }

    public void setBoughtRetailId(Long boughtRetailId) {
        this.boughtRetailId = boughtRetailId;
    }

    public void setBoughtRetailName(String boughtRetailName) {
        this.boughtRetailName = boughtRetailName;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setBrandLogoImageId(Long brandLogoImageId) {
        this.brandLogoImageId = brandLogoImageId;
    }

    public void setBrandLogoImageUrl(String brandLogoImageUrl) {
        this.brandLogoImageUrl = brandLogoImageUrl;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setConfirmUserId(Long confirmUserId) {
        this.confirmUserId = confirmUserId;
    }

    public void setCouponForType(Integer couponForType) {
        this.couponForType = couponForType;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setCouponNumber(Integer couponNumber) {
        this.couponNumber = couponNumber;
    }

    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    public void setDeductionMoney(Float deductionMoney) {
        this.deductionMoney = deductionMoney;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    public void setGetType(Integer getType) {
        this.getType = getType;
    }

    public void setBellenixPointsPrice(Integer bellenixPointsPrice) {
        this.bellenixPointsPrice = bellenixPointsPrice;
    }

    /**
     * The three time-flag setters store exactly what they are given; a null here makes
     * getStatusString throw when it reaches that flag.
     */
    public void setIsExpired(Boolean isExpired) {
        this.isExpired = isExpired;
    }

    public void setIsNotStart(Boolean isNotStart) {
        this.isNotStart = isNotStart;
    }

    public void setIsTimeAvaliable(Boolean isTimeAvaliable) {
        this.isTimeAvaliable = isTimeAvaliable;
    }

    public void setMemberLevelLimit(Integer memberLevelLimit) {
        this.memberLevelLimit = memberLevelLimit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedPay(Boolean needPay) {
        this.needPay = needPay;
    }

    public void setOnlyForBrand(Boolean onlyForBrand) {
        this.onlyForBrand = onlyForBrand;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setOutCouponNo(String outCouponNo) {
        this.outCouponNo = outCouponNo;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setPayAmountLimit(Float payAmountLimit) {
        this.payAmountLimit = payAmountLimit;
    }

    public void setSaleCouponId(Long saleCouponId) {
        this.saleCouponId = saleCouponId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTimeOutDaysAfterGet(Integer timeOutDaysAfterGet) {
        this.timeOutDaysAfterGet = timeOutDaysAfterGet;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserQuestionnaireId(Long userQuestionnaireId) {
        this.userQuestionnaireId = userQuestionnaireId;
    }

    public void setUserShakeId(Long userShakeId) {
        this.userShakeId = userShakeId;
    }

    @Override
    public void setValidFromTime(Timestamp validFromTime) {
        this.validFromTime = validFromTime;
    }

    @Override
    public void setValidToTime(Timestamp validToTime) {
        this.validToTime = validToTime;
    }

    /** 用户问卷 Id**/
    private Long userQuestionnaireId;

    /** 用户互动Id**/
    private Long userShakeId;

}
