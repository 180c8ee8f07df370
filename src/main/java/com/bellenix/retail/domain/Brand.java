/*
 * Data holder for a brand: name, logo address, labels, the id of its introduction page and its
 * membership scheme. Each has a plain getter and setter with no checks.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.domain.Label;

import java.util.List;

/**
 * 品牌
 */
public class Brand extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private String name;
    private String logoImageUrl;
    private List<Label> labels;
    /**
     * Boxed Long, so null means no introduction page was given.
     */
    private Long introductionPageId;
    /**
     * Member holds a brandId of its own; the two are set separately.
     */
    private Member member;

    public String getName() {
        return name;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public Long getIntroductionPageId() {
        return introductionPageId;
    }

    public Member getMember() {
        return member;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public void setIntroductionPageId(Long introductionPageId) {
        this.introductionPageId = introductionPageId;
    }

    public void setMember(Member member) {
        this.member = member;
    }
}
