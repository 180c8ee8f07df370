/*
 * Handles a page reply for the questionnaire list. On success it clears the loading flag and
 * converts the rows into questionnaires. It then stores the total record count and the derived
 * page count on the fragment, hands the items to the list and redraws the header text. On error it
 * shows the message in a dialog and then calls the fragment's loadMore.
 */
package com.bellenix.mallshow.ui.questionnaires;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.QuestionnairesWrapper;
import com.bellenix.retail.domain.Questionnaire;

import java.util.ArrayList;
import java.util.List;

class QuestionnaireListCallback implements ResultListener {
    final QuestionnaireListFragment fragment;

    QuestionnaireListCallback(QuestionnaireListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject data) {
        fragment.hideLoadingDialog();
        fragment.shouldShowLoading = false;

        QuestionnairesWrapper wrapper = JsonUtil.convert(data.getData(), QuestionnairesWrapper.class);
        List<Questionnaire> items = JsonUtil.convert(wrapper.getRows(), new QuestionnaireListTypeReference(this));
        fragment.pendingIndex = wrapper.getRecords();
        // The page count is the record count divided by the page size, rounded up: 25 records with
        // a page size of 10 gives 2 + 1 = 3, while 20 records gives exactly 2.
        fragment.totalPages = fragment.pendingIndex / fragment.pageSize + (fragment.pendingIndex % fragment.pageSize == 0 ? 0 : 1);
        if (items == null) {
            // A missing row list becomes an empty list, so setItems always receives a list.
            items = new ArrayList<Questionnaire>();
        }
        fragment.setItems(items);
        fragment.updateFooterText();
    }

    @Override
    public void onError(String errorMessage) {
        fragment.hideLoadingDialog();
        fragment.shouldShowLoading = false;
        UiHelper.showConfirmDialog(fragment.context, null, "提示", errorMessage, null);
        fragment.loadMore();
    }
}
