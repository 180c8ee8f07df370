/*
 * Declares a single user type, MERCHANT_USER with code 2. No constant uses any other code, and
 * there is no lookup by code.
 */
package com.bellenix.enums;

/**
 * 用户类型
 */
public enum UserTypeEnum {
    MERCHANT_USER(2, "商户用户");

    private Integer code;
    private String description;

    private UserTypeEnum(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    public Integer getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
