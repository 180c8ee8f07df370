package com.bellenix.mallshow.ui.questionnaires;

/**
 * Define the type of questionnaires activity
 */
public enum ListMode {
    QUESTIONNAIRES_ALL,         // For all questionnaires
    QUESTIONNAIRES_SEARCH,      // For search questionnaires
}
