package com.bellenix.mallshow.ui.questionnaires;

import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

/**
 * Result of submitting the review; both outcomes must dismiss the loading indicator shown for the
 * request.
 */
class SubmitCallback implements ResultListener {
    final QuestionnaireRewardsFragment fragment;

    SubmitCallback(QuestionnaireRewardsFragment fragment) {
        // Save this fragment
        this.fragment = fragment;
    }

    /**
     * 成功时候的调用
     * @param result
     */
    @Override
    public void onSuccess(ResponseObject result) {
        // Remove the waiting indicator
        UiHelper.dismissLoading();

        // Finish the activity
        fragment.getActivity().finish();
    }

    /**
     * On error the activity stays open and msg is shown to the user.
     */
    @Override
    public void onError(String msg) {
        // Remove the waiting indicator
        UiHelper.dismissLoading();
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
