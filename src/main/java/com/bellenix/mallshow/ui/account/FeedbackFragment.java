/*
 * Feedback form: onCreateView inflates fragment_feedback, then onActivityCreated finds the text
 * box and gives the submit button a FeedbackSubmitListener bound to this fragment. That listener
 * can call submitFeedback, which posts the text as "suggestion" to user/suggestion, and
 * FeedbackResponseCallback handles the reply.
 */
package com.bellenix.mallshow.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class FeedbackFragment extends Fragment {
    public String tag = getClass().getSimpleName();

    EditText feedbackEdit;

    private void initViews() {
        // Skipped when there is no view yet, leaving feedbackEdit null and the button without a
        // listener.
        if (getView() != null) {
            feedbackEdit = (EditText)getView().findViewById(R.id.fragment_feedback_text_feedback);
            Button submitBtn = (Button)getView().findViewById(R.id.fragment_feedback_button_feedback);
            submitBtn.setOnClickListener(new FeedbackSubmitListener(this));
        }
    }

    /**
     * Sends whatever string it is given; getActivity supplies the context, so the fragment must
     * still be attached.
     */
    final void submitFeedback(String suggestion) {
        Map<String, Object> params = new HashMap<>();
        params.put("suggestion", suggestion);

        ApiClient.requestAsync(getActivity(), false, "user/suggestion", true, params, new FeedbackResponseCallback(FeedbackFragment.this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }
}
