/*
 * Stores one answer as the question's id, the chosen option's id and free text, with no check that
 * the option belongs to the question.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 用户对一个问题的回答
 */
public class UserQuestionAnswer extends BasicDomain {
    private static final long serialVersionUID = 1L;

    /**
     * The questionId and questionOptionId pair has the shape Questionnaire.getGroupQuestions takes
     * to find the follow-up questions of a chosen option.
     */
    private Long questionId;
    private Long questionOptionId;
    private String content;

    public Long getQuestionId() {
        return questionId;
    }

    public Long getQuestionOptionId() {
        return questionOptionId;
    }

    public String getContent() {
        return content;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public void setQuestionOptionId(Long questionOptionId) {
        this.questionOptionId = questionOptionId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
