/*
 * Inflates the earn layout and registers the fragment as click listener on the questionnaire text
 * view only. A click then starts QuestionnairesActivity through an explicit intent.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.questionnaires.QuestionnairesActivity;

/**
 * The "get" tab of the wallet: how coins are earned. The questionnaire row opens
 * QuestionnairesActivity.
 */
public class PointEarnFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the view detached, because the fragment manager adds it to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_point_earn, container, false);
        view.findViewById(R.id.fragment_point_earn_text_questionnaire).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The view id is not checked, so any view given this listener opens the questionnaires
        // screen.
        Intent intent = new Intent();
        intent.setClass(getActivity(), QuestionnairesActivity.class);
        startActivity(intent);
    }
}
