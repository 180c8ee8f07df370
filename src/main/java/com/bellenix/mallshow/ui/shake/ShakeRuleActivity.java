/*
 * Shows the text from the launching intent's "rule" extra in a single text view under a fixed top
 * bar title; initContent is left empty.
 */
package com.bellenix.mallshow.ui.shake;

import android.os.Bundle;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

public class ShakeRuleActivity extends BaseActivity {
	protected final String logTag = getClass().getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_shake_rule);
		
		String rule = this.getIntent().getStringExtra("rule");
		TextView shakeRuleTextView = (TextView) this.findViewById(R.id.shake_rule);
		shakeRuleTextView.setText(rule);
	}
	
	@Override
    protected void initContent(Bundle savedInstanceState) {
       
    }

	@Override
	protected String getTopBarTitle() {
		return "摇一摇规则";
	}
}
