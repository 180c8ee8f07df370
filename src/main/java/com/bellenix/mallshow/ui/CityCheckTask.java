/*
 * Background task that finds the user's city and, back on the UI thread, offers to switch to it
 * when it differs from the session's current city. doInBackground calls activity.locateCity off
 * the main thread. onPostExecute hands the result to showSwitchCityDialog, which opens a confirm
 * dialog whose CitySwitchCallback applies the switch.
 */
package com.bellenix.mallshow.ui;

import android.os.AsyncTask;

import com.bellenix.domain.City;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

class CityCheckTask extends AsyncTask<Integer, Void, City> {

    final MainActivity activity;


    CityCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    protected City fetchCity(Integer... ids) {
        return activity.locateCity();
    }

    protected void showSwitchCityDialog(City city) {
        super.onPostExecute(city);
        SessionState state = SessionState.getInstance();
        City oldCity = state.getCurrentCityOrDefault();

        // A null result shows no dialog, and the two cities are compared by uid rather than by
        // object identity.
        if(city != null && !city.getUid().equals(oldCity.getUid())) {
            String title = "切换城市?";
            String message = "您当前所在城市是\"" + city.getName() + "\", 是否切换?";
            String positionButtonText = "切换";
            String negativeButtonText = "取消";
            UiHelper.showConfirmCancelDialog(activity, new CitySwitchCallback(this, city), title, message, positionButtonText, negativeButtonText);
        }
    }

    @Override
    protected City doInBackground(Integer... params) {
        return fetchCity(params);
    }

    @Override
    protected void onPostExecute(City city) {
        showSwitchCityDialog(city);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
