/*
 * Data holder for one questionnaire question: display order, title, option type code, its options,
 * whether results are shown, and two ids tying it to another question and one of that question's
 * options. Accessors store and return fields with no checks.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

import java.util.List;

/**
 * 问卷的问题. optionType: 1 单选, 2 多选, 3 分段单选, 4 填空
 */
public class Question extends BasicDomain {
    private static final long serialVersionUID = 1L;

    /**
     * Integer rather than int, so it is null when not sent.
     */
    private Integer showOrder;
    private String title;
    /**
     * Not validated: a value outside 1 to 4, or null, is stored as given.
     */
    private Integer optionType;
    private List<QuestionOption> options;
    private Boolean showResult;
    /**
     * groupByQuestionId and groupByQuestionOptionId are separate fields; setting one neither sets
     * nor checks the other.
     */
    private Long groupByQuestionId;
    private Long groupByQuestionOptionId;

    public Integer getShowOrder() {
        return showOrder;
    }

    public String getTitle() {
        return title;
    }

    public Integer getOptionType() {
        return optionType;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public Boolean getShowResult() {
        return showResult;
    }

    public Long getGroupByQuestionId() {
        return groupByQuestionId;
    }

    public Long getGroupByQuestionOptionId() {
        return groupByQuestionOptionId;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOptionType(Integer optionType) {
        this.optionType = optionType;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public void setShowResult(Boolean showResult) {
        this.showResult = showResult;
    }

    public void setGroupByQuestionId(Long groupByQuestionId) {
        this.groupByQuestionId = groupByQuestionId;
    }

    public void setGroupByQuestionOptionId(Long groupByQuestionOptionId) {
        this.groupByQuestionOptionId = groupByQuestionOptionId;
    }
}
