/*
 * Delayed search step run on RetailSearchActivity's pool. It sends message 1 with the keyword to
 * searchHandler only if the keyword still equals the activity's query, and sends an empty string
 * when the keyword is null or empty.
 */
package com.bellenix.mallshow.ui.retails;

import android.text.TextUtils;

class SearchQueryTask implements Runnable {
    final RetailSearchActivity activity;
    String keyword;

    public SearchQueryTask(RetailSearchActivity activity, String keyword){
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // A stale non-empty keyword sends nothing: a task for "sh" finding query "shoe" does
        // nothing. A null keyword falls through to the empty-string branch.
        if((keyword != null) && (keyword.equals(this.activity.query))){
            this.activity.searchHandler.sendMessage(this.activity.searchHandler.obtainMessage(1, keyword));
        }else if(TextUtils.isEmpty(keyword)){
            this.activity.searchHandler.sendMessage(this.activity.searchHandler.obtainMessage(1, ""));
        }
    }
}
