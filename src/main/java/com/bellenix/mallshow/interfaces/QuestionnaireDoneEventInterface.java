/*
 * Listener invoked with a QuestionnaireHolder when a questionnaire is done.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.model.QuestionnaireHolder;

public interface QuestionnaireDoneEventInterface {
    void onEvent(QuestionnaireHolder questionnaireHolder);
}
