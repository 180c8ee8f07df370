/*
 * Opens the city picker popup anchored to the list fragment's top bar city view, but only after
 * the session's city list has content; while it is empty, a short wait toast is shown instead.
 */
package com.bellenix.mallshow.ui.malls;

import android.view.View;
import android.widget.Toast;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

class LoadingGuardClickListener implements View.OnClickListener {

	final MallListFragment owner;
	
	LoadingGuardClickListener(MallListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(SessionState.getInstance().getCities().isEmpty()) {
			Toast.makeText(owner.context, "请等待加载完成才能继续哦!", Toast.LENGTH_SHORT).show();
		} else {
			UiHelper.showCityPopup(owner.getActivity(), owner.topBar.cityView);
		}
	}

}
