package com.bellenix.wish.domain;

import com.bellenix.common.domain.BasicDomain;

import java.sql.Timestamp;

/**
 * A wish task: a group of feeds with a title, open until validToTime.
 */
public class Group extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private String title;
    private Timestamp validToTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Timestamp getValidToTime() {
        return validToTime;
    }

    public void setValidToTime(Timestamp validToTime) {
        this.validToTime = validToTime;
    }
}
