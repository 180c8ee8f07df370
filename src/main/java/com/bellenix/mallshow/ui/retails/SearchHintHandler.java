/*
 * Updates RetailSearchActivity's three scoped search rows from query text sent as messages. Each
 * message with what equal to 1 stores its String as lastQuery, which the All, City and Mall click
 * listeners send on. An empty or null query blanks and disables all three rows; otherwise each row
 * gets a hint naming its scope and is enabled.
 */
package com.bellenix.mallshow.ui.retails;

import android.os.Handler;
import android.os.Message;

import com.bellenix.mallshow.util.SessionState;

class SearchHintHandler extends Handler {
    final RetailSearchActivity activity;

    SearchHintHandler(RetailSearchActivity activity) {
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // the view updates below run on that thread.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 智能搜索提示
            case 1:
                String newText = (String) msg.obj;
                // Stored even when empty or null, so a later tap sends exactly this value.
                this.activity.lastQuery = newText;
                if (newText == null || newText.isEmpty()) {
                    this.activity.searchInMallView.setText("");
                    this.activity.searchInCityView.setText("");
                    this.activity.searchInAllView.setText("");
                    // Disabling the rows keeps their click listeners from starting a search with
                    // an empty query.
                    this.activity.searchInMallView.setEnabled(false);
                    this.activity.searchInCityView.setEnabled(false);
                    this.activity.searchInAllView.setEnabled(false);
                } else {
                    // 商场里面搜索
                    if (this.activity.searchType == RetailSearchScope.RETAILS_SEARCH_MALL
                            && this.activity.mall != null) {
                        // Reached only in mall scope with a non-null mall; otherwise the mall row
                        // keeps whatever text it had before.
                        String mallName = this.activity.mall.getName();
                        this.activity.searchInMallView.setText("在“" + mallName + "”搜索“" + newText + "” >>");
                    }
                    // 同城商场里面搜索
                    String cityName = SessionState.getInstance().getCurrentCityOrDefault() == null ? "" :
                            SessionState.getInstance().getCurrentCityOrDefault().getName();
                    // A missing city gives an empty name rather than an exception.
                    this.activity.searchInCityView.setText("在“" + cityName + "” 搜索“" + newText + "”  >>");
                    // 所有店铺里面搜索
                    this.activity.searchInAllView.setText("在所有商户中搜索“" + newText + "”  >>");

                    this.activity.searchInMallView.setEnabled(true);
                    this.activity.searchInCityView.setEnabled(true);
                    this.activity.searchInAllView.setEnabled(true);
                }
                break;
            // Any other what value is ignored.
            default:
                break;
        }
    }
}
