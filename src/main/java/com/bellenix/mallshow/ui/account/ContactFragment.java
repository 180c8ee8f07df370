/*
 * Inflates fragment_contact and, once the host activity is created, sets its contact text to the
 * string TextResources returns for the key CONTACT_US_TIP. onCreateView runs before
 * onActivityCreated, so getView is normally set when showContactTip runs; the null check makes it
 * skip the update otherwise.
 */
package com.bellenix.mallshow.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.TextResources;

public class ContactFragment extends Fragment {
    public String tag = getClass().getSimpleName();

    boolean loaded = false;

    private void showContactTip() {
        if (getView() != null) {
            TextView contactText = (TextView)getView().findViewById(R.id.fragment_contact_text_contact);
            contactText.setText(TextResources.getString("CONTACT_US_TIP"));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContactTip();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }
}
