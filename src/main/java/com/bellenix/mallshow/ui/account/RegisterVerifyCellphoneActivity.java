/*
 * Second step of the phone flow: the user enters the code sent to the number handed over by the
 * previous screen. On creation a resend countdown starts on the shared Timer. While
 * resendCountdown is above zero, a resend tap only shows a wait toast. Resend and verify requests
 * carry the cellphone and codeType received from the previous step. onCodeVerified schedules a
 * delayed task. navigateToNextStep forwards the number and entered code either to the
 * password-reset screen or to the registration form, depending on resetPassword.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class RegisterVerifyCellphoneActivity extends BaseActivity implements
		View.OnClickListener {
	private SessionState accountManager = SessionState.getInstance();
	Timer timer = new Timer(true);

	private EditText codeEditText;
	private Button nextButton;
	private TextView loginTextView;

	private String cellphone;
	private int codeType;
	private boolean resetPassword;

	Button resendButton;
	int resendCountdown;
	private int codeExpiry = -1;

	/**
	 * Zero or negative seconds change nothing. A positive value greys the button and restarts the
	 * shared timer with a tick task that first runs after 1 ms and then every 1000 ms. Any task
	 * already pending on the timer, including the one from onCodeVerified, is dropped.
	 */
	void startResendCountdown(int seconds) {
		resendCountdown = seconds;
		if (resendCountdown > 0) {
			resendButton.setBackgroundColor(getResources().getColor(
					android.R.color.darker_gray));
			resendButton.setTextColor(getResources().getColor(
					R.color.tab_unselect_text_color));
			timer.cancel();
			// A cancelled java.util.Timer cannot schedule again, so a new daemon timer replaces
			// it.
			timer = new Timer(true);
			timer.schedule(new RegisterVerifyTickTask(this), 1, 1000);
		}
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// Saved state wins over intent extras. If neither source has codeType, the field keeps its
		// int default of 0, and that value is then sent to the server.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("cellphone")) {
				cellphone = savedInstanceState.getString("cellphone");
			}
			if (savedInstanceState.containsKey("codeType")) {
				codeType = savedInstanceState.getInt("codeType", 1);
			}
			if (savedInstanceState.containsKey("resetPassword")) {
				resetPassword = savedInstanceState.getBoolean("resetPassword",
						false);
			}
		} else if (bundle != null) {
			if (bundle.containsKey("cellphone")) {
				cellphone = bundle.getString("cellphone");
			}
			if (bundle.containsKey("codeType")) {
				codeType = bundle.getInt("codeType", 1);
			}
			if (bundle.containsKey("resetPassword")) {
				resetPassword = bundle.getBoolean("resetPassword", false);
			}
		}
	}

	@Override
	protected String getTopBarTitle() {
		return this.getString(R.string.verify_cellphone_title_text);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1014 is the one used to open the registration form; its OK result is passed on
		// to this screen's caller.
		if (requestCode == 1014 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void initViews() {
		codeEditText = (EditText) this.findViewById(R.id.verification_code_edit_text);
		resendButton = (Button) findViewById(R.id.resend_button);
		resendButton.setOnClickListener(this);

		nextButton = (Button) this.findViewById(R.id.next_button);
		nextButton.setOnClickListener(this);

		loginTextView = (TextView) this.findViewById(R.id.show_login_text_view);
		loginTextView.setOnClickListener(this);
	}

	private void navigateToLogin() {
		timer.cancel();
		Intent i = new Intent();

		i.setClass(this, LoginActivity.class);

		startActivityForResult(i, 1011);

		finish();
	}

	@Override
	public void onClick(View view) {
		if (view == resendButton) {
			if (resendCountdown > 0) {
				// Shows the remaining seconds in the wait message; for example, with
				// resendCountdown at 42 the resource is formatted with 42.
				UiHelper.showToast(RegisterVerifyCellphoneActivity.this,
						R.string.RESEND_WAIT_TIP, resendCountdown);
			} else if (AppConfig.skipServerVerification) {
				UiHelper.showToast(RegisterVerifyCellphoneActivity.this,
						"重新发送验证码成功");
				// Without a server call the countdown is simply restarted from the configured
				// wait.
				startResendCountdown(AppConfig.resendWaitSeconds);
			} else {
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("cellphone", cellphone);
				// Reuses the original code type, so a reset flow resends a reset code.
				parameters.put("codeType", codeType);
				ApiClient.requestAsync(this, true, "verificationCode", true,
						parameters, new RegisterVerifyResendHandler(this));
			}
		} else if (view == nextButton) {
			if (validateCode()) {
				if (AppConfig.skipServerVerification) {
					onCodeVerified();
					return;
				}
				Map<String, Object> parameters = new HashMap<String, Object>();
				String code = codeEditText.getText().toString();
				parameters.put("cellphone", cellphone);
				parameters.put("code", code);
				parameters.put("codeType", codeType);
				// Sends the number, the typed code and the code type to the verifyCellphone
				// endpoint; the handler receives this activity.
				ApiClient.requestAsync(this, true, "verifyCellphone", true,
						parameters, new RegisterVerifyResponseHandler(this));
			}
		} else if (view == this.loginTextView) {
			navigateToLogin();
		}
	}

	/**
	 * Checks in order: non-empty, exactly 6 characters, all digits. The first failure shows its
	 * dialog and returns false. For example, "12345" fails the length check and "12a456" fails the
	 * digit check.
	 */
	private boolean validateCode() {
		String code = codeEditText.getText().toString();
		if (TextUtils.isEmpty(code)) {
			UiHelper.showConfirmDialog(this, null, null, FormatUtils
					.formatResource(this, R.string.PROPERTY_EMPTY_TIP, "验证码"),
					null);
		} else if (code.length() != 6) {
			UiHelper.showConfirmDialog(this, null, null, FormatUtils
					.formatResource(this, R.string.PROPERTY_LENGTH_ERROR_2_TIP,
							"验证码", 6), null);
		} else if (!FormatUtils.isDigits(code)) {
			UiHelper.showConfirmDialog(this, null, null, FormatUtils
					.formatResource(this,
							R.string.PROPERTY_NOT_DECIMAL_ERROR_TIP, "验证码"),
					null);
		} else {
			return true;
		}
		return false;
	}

	final void onCodeVerified() {
		UiHelper.showToast(this, "手机验证成功");
		// Cancelling here also stops the resend tick task, since both share this timer.
		timer.cancel();

		timer = new Timer(true);
		// The first run is after 800 ms, then every 1,000,000 ms until cancelled.
		timer.schedule(new RegisterVerifyCountdownTask(this), 800, 1000000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_register_verify_cellphone);

		initViews();

		// Runs after initViews because it styles resendButton. Because it runs in onCreate, the
		// countdown restarts from the full wait whenever the activity is recreated.
		startResendCountdown(AppConfig.resendWaitSeconds);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("cellphone", cellphone);
		outState.putInt("codeType", codeType);
		outState.putBoolean("resetPassword", resetPassword);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The code is read from the text field at navigation time, not at verification time. codeType
	 * is not forwarded. The reset path opens the reset screen with request 1017, the other path
	 * opens the registration form with 1014, and both then finish this screen.
	 */
	final void navigateToNextStep() {
		timer.cancel();
		if (resetPassword) {
			Intent i = new Intent();
			i.setClass(this, ResetUserPasswordActivity.class);
			Bundle b = new Bundle();
			b.putString("cellphone", cellphone);
			b.putString("code", codeEditText.getText().toString());
			i.putExtras(b);
			startActivityForResult(i, 1017);
			finish();
		} else {
			Intent i = new Intent();
			i.setClass(this, RegisterActivity.class);
			Bundle b = new Bundle();
			b.putString("cellphone", cellphone);
			b.putString("code", codeEditText.getText().toString());
			i.putExtras(b);
			startActivityForResult(i, 1014);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
}
