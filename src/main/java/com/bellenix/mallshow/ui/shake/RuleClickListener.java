/*
 * Click handler that opens ShakeRuleActivity and passes the rule of the activity's current shake
 * under the extra key "rule", read at click time.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.Intent;
import android.view.View;

class RuleClickListener implements View.OnClickListener {

    final ShakeActivity activity;

    RuleClickListener(final ShakeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, ShakeRuleActivity.class);
        intent.putExtra("rule", activity.shake.getRule());
        activity.startActivity(intent);
    }
}
