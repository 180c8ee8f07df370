/*
 * Carries the generic type List<Questionnaire> into Jackson conversion, which a plain Class object
 * cannot express because of erasure.
 */
package com.bellenix.mallshow.ui.questionnaires;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.retail.domain.Questionnaire;

import java.util.List;

class QuestionnaireListTypeReference extends TypeReference<List<Questionnaire>> {
    final QuestionnaireListCallback callback;

    QuestionnaireListTypeReference(QuestionnaireListCallback callback) {
        this.callback = callback;
    }
}
