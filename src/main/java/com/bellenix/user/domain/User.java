/*
 * Holds a user's account, profile, social counters and store links as a serializable bean
 * extending BasicDomain, whose uuid identifies the user. Nearly every member is a plain getter or
 * setter over one field. The exceptions tie age to birthday, with setBirthday computing it eagerly
 * and getAge lazily through the static getAgeFromBirthday, and isSameUser, which compares uuids.
 * The mallId, brandId and retailId fields sit beside matching Mall, Brand and Retail objects, but
 * separate setters keep each pair, so they match only if the caller sets both.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.Retail;
import com.bellenix.wish.domain.Following;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

public class User extends BasicDomain {

    /**
     * Kept fixed so serialized users stay readable by this class across builds; changing it makes
     * older serialized forms fail to load.
     */
    private static final long serialVersionUID = -8133350070596590419L;

    /**
     * Subtracts calendar years only, ignoring month and day, so a birthday in December of one year
     * and a current date in January of the next give 1. The current year is read before setTime
     * reuses the same Calendar for the birthday; swapping those steps would always return 0. The
     * birthday must be non-null, and both callers in this class check that first.
     */
    public static int getAgeFromBirthday(Date birthday) {
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        now.setTime(birthday);
        return nowYear - now.get(Calendar.YEAR);
    }

    private String userName;
    private String password;
    private String email;
    private Boolean emailVerified;
    private String cellphone;
    private Boolean cellphoneVerified;
    private Boolean verified;

    /**
     * Cache derived from birthday: setBirthday overwrites it and getAge fills it only while it is
     * null. Being protected, subclasses can also read or write it directly.
     */
    protected Integer age;
    private Date birthday;
    private String introduction;
    private Long headImageId;
    private String headImageUrl;

    private Long profileImageId;
    private String profileImageUrl;
    private Integer sex;
    private Boolean isRegistered;

    // comes from
    private Integer fromType;
    private Long referrer;

    private String name;
    private String wechatOpenId;
    private Timestamp registeredTime;

    private Integer followingNumber;

    private Integer followersNumber;
    private Boolean isRecommend;
    private Boolean isBellenixOfficial;

    private Integer feedsNumber;

    /**
     * Starts false, and setIsFollowing takes a primitive boolean, so through this class the field
     * is never null.
     */
    private Boolean isFollowing = false;
    private Following followingObject;

    private Integer userType;

    private Long mallId;
    private Mall mall;
    private Long brandId;
    private Brand brand;
    private Long retailId;
    private Retail retail;
    private Integer userRole;

    /**
     * Computes the age from birthday only while age is still null, then reuses it. With no
     * birthday it returns whatever age already holds, which may be null. Because the cached value
     * is kept, an age computed in one year is not refreshed in the next.
     */
    public Integer getAge() {
        if (birthday != null) {
            if (age == null) {
                age = getAgeFromBirthday(birthday);
            }
        }
        return age;
    }

    public Date getBirthday() {
        return birthday;
    }

    public Brand getBrand() {
        return brand;
    }

    public Long getBrandId() {
        return brandId;
    }

    public String getCellphone() {
        return cellphone;
    }

    public Boolean getCellphoneVerified() {
        return cellphoneVerified;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getEmailVerified() {
        return emailVerified;
    }

    public Integer getFeedsNumber() {
        return feedsNumber;
    }

    public Integer getFollowersNumber() {
        return followersNumber;
    }

    public Integer getFollowingNumber() {
        return followingNumber;
    }

    public Following getFollowingObject() {
        return followingObject;
    }

    public Integer getFromType() {
        return fromType;
    }

    public Long getHeadImageId() {
        return headImageId;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public Boolean getIsBellenixOfficial() {
        return isBellenixOfficial;
    }

    public Boolean getIsRecommend() {
        return isRecommend;
    }

    public Boolean getIsRegistered() {
        return isRegistered;
    }

    public Mall getMall() {
        return mall;
    }

    public Long getMallId() {
        return mallId;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public Long getProfileImageId() {
        return profileImageId;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public Long getReferrer() {
        return referrer;
    }

    public Timestamp getRegisteredTime() {
        return registeredTime;
    }

    public Retail getRetail() {
        return retail;
    }

    public Long getRetailId() {
        return retailId;
    }

    public Integer getSex() {
        return sex;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getUserRole() {
        return userRole;
    }

    public Integer getUserType() {
        return userType;
    }

    public Boolean getVerified() {
        return verified;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    // 使用uuid来判断是否同一个用户
    public boolean isSameUser(User user) {
        // True only when this user and the argument both have non-null uuids that are equal. A
        // null argument or a missing uuid on either side gives false, even when user is this same
        // object. No other field is compared.
        return getUuid() != null && user != null && user.getUuid() != null ? getUuid().equals(user.getUuid()) : false;
    }

    /**
     * Recomputes age eagerly whenever a non-null birthday is set, so getAge returns the new value
     * at once. Setting null clears birthday but leaves age as it was.
     */
    public void setBirthday(Date birthday) {
        this.birthday = birthday;
        if (this.birthday != null) {
            age = getAgeFromBirthday(birthday);
        }
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCellphoneVerified(Boolean cellphoneVerified) {
        this.cellphoneVerified = cellphoneVerified;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(Boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setFeedsNumber(Integer feedsNumber) {
        this.feedsNumber = feedsNumber;
    }

    public void setFollowersNumber(Integer followersNumber) {
        this.followersNumber = followersNumber;
    }

    public void setFollowingNumber(Integer followingNumber) {
        this.followingNumber = followingNumber;
    }

    /**
     * Sets only the object and leaves isFollowing unchanged; this class keeps the two separately.
     */
    public void setFollowingObject(Following following) {
        followingObject = following;
    }

    public void setFromType(Integer fromType) {
        this.fromType = fromType;
    }

    public void setHeadImageId(Long headImageId) {
        this.headImageId = headImageId;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setIsBellenixOfficial(Boolean isBellenixOfficial) {
        this.isBellenixOfficial = isBellenixOfficial;
    }

    public void setIsRecommend(Boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsRegistered(Boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    public void setMall(Mall mall) {
        this.mall = mall;
    }

    public void setMallId(Long mallId) {
        this.mallId = mallId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the string exactly as given; this class neither hashes nor checks it.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfileImageId(Long profileImageId) {
        this.profileImageId = profileImageId;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public void setReferrer(Long referrer) {
        this.referrer = referrer;
    }

    public void setRegisteredTime(Timestamp registeredTime) {
        this.registeredTime = registeredTime;
    }

    public void setRetail(Retail retail) {
        this.retail = retail;
    }

    public void setRetailId(Long retailId) {
        this.retailId = retailId;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRole(Integer userRole) {
        this.userRole = userRole;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

}
