/*
 * Holds one answer choice of a question as a plain bean: its text, a numeric type code, whether a
 * result is shown, and a float result, all stored as given without any checks.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 问题的选项. optionType 4: 可以填写文字
 */
public class QuestionOption extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private String content;
    private Integer optionType;
    /**
     * Boxed, so null until set; unboxing it in an if throws a NullPointerException.
     */
    private Boolean showResult;
    private Float result;

    public String getContent() {
        return content;
    }

    public Integer getOptionType() {
        return optionType;
    }

    public Boolean getShowResult() {
        return showResult;
    }

    public Float getResult() {
        return result;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOptionType(Integer optionType) {
        this.optionType = optionType;
    }

    public void setShowResult(Boolean showResult) {
        this.showResult = showResult;
    }

    public void setResult(Float result) {
        this.result = result;
    }
}
