/*
 * Serializable carrier for one push message. It holds a target uid, a title, a content text, a
 * numeric type code and a map of extra fields, each read and written through plain accessors with
 * no checks.
 */
package com.bellenix.common.domain;

import java.io.Serializable;
import java.util.Map;

/**
 * 推送的消息, type 见 MessageTypeEnum
 */
public class PushNotification implements Serializable {
    /**
     * The fixed version 1 lets serialized instances be read back while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String uid;
    private String title;
    private String content;
    private Integer type;
    /**
     * The setter stores the caller's map reference and the getter returns it, so later changes to
     * that map show through here; it stays null until it is set.
     */
    private Map<String, Object> customFields;

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Integer getType() {
        return type;
    }

    public Map<String, Object> getCustomFields() {
        return customFields;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setCustomFields(Map<String, Object> customFields) {
        this.customFields = customFields;
    }
}
