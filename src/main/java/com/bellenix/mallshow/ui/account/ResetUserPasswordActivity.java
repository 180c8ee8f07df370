/*
 * Final step of password reset. The screen receives the cellphone and verification code from the
 * previous step and keeps them across recreation. The reset button is wired to
 * ResetPasswordSubmitListener, which gets this activity and its package-visible fields
 * newPasswordEditText, cellphone and code. onPasswordReset shows a success toast and schedules a
 * delayed task on the activity's Timer, and onDestroy cancels that timer.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

import java.util.Timer;

public class ResetUserPasswordActivity extends BaseActivity {
	private SessionState accountManager = SessionState.getInstance();
	Timer timer = new Timer(true);

	EditText newPasswordEditText;
	private Button resetButton;

	String cellphone;
	String code;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// Saved state takes priority over intent extras; keys absent from both leave the fields
		// null.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("cellphone")) {
				cellphone = savedInstanceState.getString("cellphone");
			}
			if (savedInstanceState.containsKey("code")) {
				code = savedInstanceState.getString("code");
			}
		} else if (bundle != null) {
			if (bundle.containsKey("cellphone")) {
				cellphone = bundle.getString("cellphone");
			}
			if (bundle.containsKey("code")) {
				code = bundle.getString("code");
			}
		}
	}

	@Override
	protected String getTopBarTitle() {
		return "输入新密码(3/3)";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result for request 1012 is passed on as this screen's own OK result, and the
		// screen closes.
		if (requestCode == 1012 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void initViews() {
		newPasswordEditText = (EditText) this.findViewById(R.id.edit_text_newpassword);
		resetButton = (Button) findViewById(R.id.reset_button);

		resetButton.setOnClickListener(new ResetPasswordSubmitListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_reset_user_password);

		initViews();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("cellphone", cellphone);
		outState.putString("code", code);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	final void onPasswordReset() {
		UiHelper.showToast(ResetUserPasswordActivity.this, "密码重置成功, 请重新登录!");
		timer.cancel();
		// A fresh timer is needed because the cancelled one rejects new tasks.
		timer = new Timer(true);

		// The first run is 800 ms after the toast, then every 1,000,000 ms until cancelled.
		timer.schedule(new ResetPasswordCountdownTask(this), 800, 1000000);
	}
}
