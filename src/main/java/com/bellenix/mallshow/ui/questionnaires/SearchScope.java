package com.bellenix.mallshow.ui.questionnaires;

/**
 * The scope of search
 */
public enum SearchScope {
    /**
     * Where a search runs; only the mall scope changes the mall prompt.
     */
    QUESTIONNAIRES_SEARCH_ALL,         // All shops
    QUESTIONNAIRES_SEARCH_CITY,        // Current city
    QUESTIONNAIRES_SEARCH_MALL,        // One mall
}
