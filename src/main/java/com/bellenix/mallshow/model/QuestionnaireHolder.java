/*
 * Wraps one Questionnaire, which is given at construction and returned unchanged by
 * getQuestionnaire; a null argument is stored and returned as null.
 */
package com.bellenix.mallshow.model;

import com.bellenix.retail.domain.Questionnaire;

/**
 * {@link Questionnaire} holder.
 *
 */
public final class QuestionnaireHolder {

    private Questionnaire questionnaire;

    public QuestionnaireHolder(Questionnaire questionnaire) {
        this.questionnaire = questionnaire;
    }

    public Questionnaire getQuestionnaire() {
        return questionnaire;
    }
}
