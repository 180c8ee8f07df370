/*
 * Fixed set of actions for an image tap, each pairing an Integer code, 1 or 2, with a description.
 * There is no lookup by code, so callers compare getCode() themselves.
 */
package com.bellenix.enums;

/**
 * 点击图片时的动作
 */
public enum ActionTypeEnum {
    OPEN_SHAKE(1, "打开摇一摇"),
    OPEN_QUESTIONNAIRE(2, "打开问卷");

    private Integer code;
    private String description;

    private ActionTypeEnum(Integer code, String description) {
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
