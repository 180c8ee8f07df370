/*
 * First screen of the phone-number flow, used both for new registration and for password reset
 * depending on the resetPassword flag. A tap on next validates the number. The screen then either
 * calls onCodeRequested directly, when server verification is skipped, or asks the
 * verificationCode endpoint for a code, with codeType 1 for registration and 2 for reset.
 * onCodeRequested schedules a delayed task on the activity's Timer. navigateToRegister2 carries
 * the number and code type on to the next screen. The timer is cancelled before either navigation
 * and in onDestroy.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenix.mallshow.AppConfig;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.TopBarCommon;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class RegisterCellphoneActivity extends BaseActivity implements
		View.OnClickListener {

	private String tag = this.getClass().getSimpleName();
	/**
	 * Session singleton; read only to prefill the number in reset mode.
	 */
	private SessionState accountManager = SessionState.getInstance();
	/**
	 * Daemon timer, so it does not keep the process alive. It is replaced rather than reused after
	 * cancel, because a cancelled java.util.Timer rejects new tasks.
	 */
	Timer timer = new Timer(true);

	private EditText cellphoneEditText;
	private Button nextButton;
	private TextView loginTextView;
	private boolean resetPassword;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		// Saved state takes priority over intent extras; if neither holds the key, resetPassword
		// stays false.
		Bundle bundle = getIntent().getExtras();
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("resetPassword")) {
				resetPassword = savedInstanceState.getBoolean("resetPassword",
						false);
			}
		} else if (bundle != null) {
			if (bundle.containsKey("resetPassword")) {
				resetPassword = bundle.getBoolean("resetPassword", false);
			}
		}
	}

	@Override
	protected String getTopBarTitle() {
		// Reads the flag straight from the intent extras (default false) and assigns it to the
		// field. Both branches return the same title resource.
		resetPassword = this.getIntent().getBooleanExtra("resetPassword", false);
		if (resetPassword) {
			return this.getString(R.string.register_cellphone_title_text);
		} else {
			return this.getString(R.string.register_cellphone_title_text);
		}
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
		cellphoneEditText = (EditText) this.findViewById(R.id.cellphone_edit_text);
		nextButton = (Button) this.findViewById(R.id.next_button);

		nextButton.setOnClickListener(this);

		loginTextView = (TextView) this.findViewById(R.id.show_login_text_view);
		loginTextView.setOnClickListener(this);

		// In reset mode the stored number is prefilled, and the cursor is placed at its end by
		// selecting the position equal to its length.
		if (resetPassword) {
			if (accountManager.getCellphone() != null) {
				Log.d(tag, "cellphone: " + accountManager.getCellphone());
				cellphoneEditText.setText(accountManager.getCellphone());
				Selection.setSelection(cellphoneEditText.getEditableText(),
						accountManager.getCellphone().length());
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Views are matched by identity against the fields set in initViews.
		if (view == nextButton) {
			if (validateCellphone()) {
				// Bypasses the network and goes straight to the success path.
				if (AppConfig.skipServerVerification) {
					onCodeRequested();
					return;
				}
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("cellphone", cellphoneEditText.getText().toString());
				if (resetPassword) {
					// The same 1/2 code type is sent on to the next screen by navigateToRegister2.
					parameters.put("codeType", 2);
				} else {
					parameters.put("codeType", 1);
				}
				ApiClient.requestAsync(this, true, "verificationCode", true,
						parameters, new RegisterCellphoneResponseHandler(this));
			}
		} else if (view == this.loginTextView) {
			navigateToLogin();
		}
	}

	/**
	 * Checks in order: non-empty, exactly 11 characters, all digits. The first failing check shows
	 * its dialog and returns false. Example: a 10-character input fails the length check before
	 * digits are tested; 11 characters containing a letter fail the digit check.
	 */
	private boolean validateCellphone() {
		String cellphone = cellphoneEditText.getText().toString();
		if (TextUtils.isEmpty(cellphone)) {
			UiHelper.showConfirmDialog(this, null, null, FormatUtils
					.formatResource(this, R.string.PROPERTY_EMPTY_TIP,
							"手机号"), null);
		} else if (cellphone.length() != 11) {
			UiHelper.showConfirmDialog(this, null, null, FormatUtils
					.formatResource(this,
							R.string.PROPERTY_LENGTH_ERROR_2_TIP,
							"手机号", 11),
					null);
		} else if (!FormatUtils.isDigits(cellphone)) {
			UiHelper.showConfirmDialog(this, null, null, FormatUtils
					.formatResource(this,
							R.string.PROPERTY_NOT_DECIMAL_ERROR_TIP,
							"手机号", 11),
					null);
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_register_cellphone);

		topBar = (TopBarCommon) findViewById(R.id.common_top_bar);

		// initViews reads resetPassword for the prefill, so the flag must already be set when it
		// runs.
		initViews();
	}

	final void onCodeRequested() {
		UiHelper.showToast(RegisterCellphoneActivity.this, "请求验证码成功");
		// Cancels any earlier task, so repeated taps never leave two tasks scheduled.
		timer.cancel();

		timer = new Timer(true);
		// The first run is after 800 ms; the task then repeats every 1,000,000 ms until the timer
		// is cancelled.
		timer.schedule(new RegisterCellphoneCountdownTask(this), 800, 1000000);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Lets initContent restore the mode after the activity is recreated.
		outState.putBoolean("resetPassword", resetPassword);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Stops any scheduled task from running after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	final void navigateToRegister2() {
		// Cancelled first, so the delayed task cannot fire again while the screen is leaving.
		timer.cancel();
		Intent i = new Intent();
		if (resetPassword) {
			// The extra is only added in reset mode; the next screen's default covers
			// registration.
			i.putExtra("resetPassword", true);
		}
		i.setClass(this, Register2Activity.class);
		Bundle b = new Bundle();
		b.putString("cellphone", cellphoneEditText.getText().toString());
		if (resetPassword) {
			b.putInt("codeType", 2);
		} else {
			b.putInt("codeType", 1);
		}
		i.putExtras(b);
		startActivityForResult(i, 1013);
		// Finishing removes this screen, so Back from the next screen does not return here.
		finish();
	}

	private void navigateToLogin() {
		timer.cancel();
		Intent i = new Intent();

		i.setClass(this, LoginActivity.class);

		startActivityForResult(i, 1011);

		finish();
	}
}
