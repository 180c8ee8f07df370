/*
 * Loads the list fragment's malls off the UI thread: doInBackground calls the fragment's
 * loadMalls, and onPostExecute calls j() on its pull refresh view, stores and shows the malls, and
 * marks the session as having unread items. When showDialog is set, the fragment's loading dialog
 * is shown before the load and hidden after it.
 */
package com.bellenix.mallshow.ui.malls;

import android.os.AsyncTask;

import com.bellenix.mallshow.util.SessionState;
import com.bellenix.retail.domain.Mall;

import java.util.List;

class MallLoadTask extends AsyncTask<Integer, Integer, List<Mall>> {
	
	final MallListFragment owner;

	private boolean showDialog = false;

	public MallLoadTask(MallListFragment owner, boolean showDialog) {
		super();
		this.owner = owner;
		this.showDialog = showDialog;
	}
	
	protected List<Mall> loadMallList(Integer... params) {
		long timeBefore = System.currentTimeMillis();
		List<Mall> malls = owner.loadMalls();
		long timeCurrent = System.currentTimeMillis();
		// Pads each load to at least one second, so a 300 ms load sleeps 700 ms; an interrupt ends
		// the wait early and the malls are still returned.
		if(timeCurrent - timeBefore < 1000) {
			try {
				Thread.sleep(1000 - (timeCurrent - timeBefore));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return malls;
	}
	
	protected void onMallsLoaded(List<Mall> malls) {
		super.onPostExecute(malls);
		if(showDialog) {
			owner.hideLoadingDialog();
		}
		owner.pullRefreshView.j();
		owner.malls = malls;
		MallListFragment.showMalls(owner, malls);
		SessionState.getInstance().setHasUnread(true);
	}

	@Override
	protected List<Mall> doInBackground(Integer... params) {
		return loadMallList(params);
	}

	@Override
	protected void onPostExecute(List<Mall> malls) {
		onMallsLoaded(malls);
	}

	@Override
	protected void onPreExecute() {
		if(showDialog) {
			owner.showLoadingDialog();
		}
		super.onPreExecute();
	}
	
}
