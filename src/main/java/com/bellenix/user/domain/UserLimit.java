/*
 * Carries one number, questionnaireLeftNumber, as a boxed Integer that is null until set; the
 * class neither counts it down nor checks it.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 用户今天的限额
 */
public class UserLimit extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private Integer questionnaireLeftNumber;

    public Integer getQuestionnaireLeftNumber() {
        return questionnaireLeftNumber;
    }

    public void setQuestionnaireLeftNumber(Integer questionnaireLeftNumber) {
        this.questionnaireLeftNumber = questionnaireLeftNumber;
    }
}
