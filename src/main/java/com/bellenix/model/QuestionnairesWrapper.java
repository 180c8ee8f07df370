/*
 * Pager typed for questionnaire list replies, adding no fields.
 */
package com.bellenix.model;

public class QuestionnairesWrapper extends Pager {
    private static final long serialVersionUID = 1L;
}
