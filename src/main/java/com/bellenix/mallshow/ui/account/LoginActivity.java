/*
 * Runs the login screen: it checks the typed phone number and password, then either logs in
 * locally in debug mode or sends an asynchronous "login" request. In debug mode it builds a local
 * User, stores it with ApiClient.saveUser and calls onLoginSuccess directly; otherwise
 * LoginResponseHandler gets this activity and handles the reply. onLoginSuccess starts push, shows
 * a toast and schedules a LoginCountdownTask on the shared timer. That timer is cancelled again in
 * finishWithSuccess and onDestroy, so no scheduled task outlives the screen.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenix.mallshow.AppConfig;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.push.service.PushConfig;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.User;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class LoginActivity extends BaseActivity implements OnClickListener{

	private EditText cellphoneEditText,passwordEditText;
	private TextView registerTextView;
	private TextView resetPasswordTextView;
	private Button loginButton;
	
	String tag = getClass().getSimpleName();
	
	/**
	 * Shared session singleton; it supplies the last known cellphone for pre-filling, and onCreate
	 * marks it as not offline.
	 */
	private SessionState session = SessionState.getInstance();
	/**
	 * Daemon timer, so its thread does not keep the process alive; onLoginSuccess replaces it
	 * because a cancelled Timer cannot take new tasks.
	 */
	Timer timer = new Timer(true);

	
	/**
	 * Calls findViewById, so it must run after setContentView, as onCreate does.
	 */
	private void initViews(){
		cellphoneEditText=(EditText)findViewById(R.id.cellphone_edit_text);
		//是否已注册过
		if(session.getCellphone()!=null){
			cellphoneEditText.setText(session.getCellphone());
			Editable eText = cellphoneEditText.getEditableText();
			// Puts the cursor after the pre-filled number, e.g. at index 11 for an 11-digit
			// number, so typing continues at the end.
			Selection.setSelection(eText, session.getCellphone().length());
		}
		
		passwordEditText=(EditText)findViewById(R.id.password_edit_text);
		
		loginButton=(Button)findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
		
		registerTextView=(TextView)findViewById(R.id.show_register_text_view);
		registerTextView.setOnClickListener(this);
	
		resetPasswordTextView=(TextView)findViewById(R.id.show_resetpassword_text_view);
		// The forgot-password link has its own listener, so onClick never sees this view.
		resetPasswordTextView.setOnClickListener(new LoginForgotPasswordListener(LoginActivity.this));
		
	}

	/**
	 * Only used in debug mode; the second setName wins, so typing 12345678901 gives the name
	 * "12345678901test" and a fixed uid of 1000.
	 */
	private User buildUser(){
		//本地构造的临时用户
		String cellphone=cellphoneEditText.getText().toString();
		User user=new User();
		
		user.setUid(1000L);
		user.setName(cellphone);
		user.setEmail("test@test.com");
		user.setCellphone(cellphone);
		user.setName(cellphone+"test");
		
		
		return user;
	}
	
	private void openRegister(){
		Intent intent = new Intent();
		intent.setClass(this, RegisterCellphoneActivity.class);
		// The login screen closes itself right after launching registration.
		startActivityForResult(intent, 1012);	
		finish();
	}
	
	
	/**
	 * 登录成功后启动倒计时定时器
	 */
	final void onLoginSuccess(){
		
		
		//启动推送服务
		PushConfig pushConfig=new PushConfig(LoginActivity.this);
		pushConfig.start();
		
		//显示toast
		UiHelper.showToast(LoginActivity.this, "登录成功");
		
		//倒计时
		timer.cancel();
		// A cancelled Timer throws IllegalStateException on schedule, so a fresh one is created
		// before scheduling.
		timer=new Timer(true);
		// The task first runs after 800 ms and then repeats every 1,000,000 ms until the timer is
		// cancelled.
		timer.schedule(new LoginCountdownTask(LoginActivity.this), 800, 1000000);
		
	}

	
	/**
	 * Checks run in a fixed order: empty, length exactly 11, all digits. Only the first failure
	 * shows a dialog, and the password is checked only once the phone passes. A password must be 5
	 * to 12 characters inclusive, so "abcd" fails and "abcde" passes.
	 */
	private boolean validateInput(){
		boolean result=true;
		//验证手机号
		String cellphone=cellphoneEditText.getText().toString();
		if(TextUtils.isEmpty(cellphone)){
			result=false;
			UiHelper.showConfirmDialog(LoginActivity.this, null, null, FormatUtils.formatResource(LoginActivity.this,R.string.PROPERTY_EMPTY_TIP, "手机号"), null);
		}else if(cellphone.length()!=11){
			result=false;
			UiHelper.showConfirmDialog(LoginActivity.this, null, null, FormatUtils.formatResource(LoginActivity.this,R.string.PROPERTY_LENGTH_ERROR_2_TIP, "手机号",11), null);
		}else if(!FormatUtils.isDigits(cellphone)){
			result=false;
			UiHelper.showConfirmDialog(LoginActivity.this, null, null, FormatUtils.formatResource(LoginActivity.this,R.string.PROPERTY_NOT_DECIMAL_ERROR_TIP, "手机号",11), null);
		}
		
		//若手机号通过，则验证密码
		if(result){
			String password=passwordEditText.getText().toString();
			if(password==null || password.length()==0){
				result=false;
				UiHelper.showConfirmDialog(LoginActivity.this, null, null, FormatUtils.formatResource(LoginActivity.this,R.string.PROPERTY_EMPTY_TIP, "密码"), null);
			}else if(password.length()<5 || password.length()>12 ){
				result=false;
				UiHelper.showConfirmDialog(LoginActivity.this, null, null, FormatUtils.formatResource(LoginActivity.this,R.string.PROPERTY_LENGTH_ERROR_TIP, "密码",5,12), null);
			}
		}
		
		return result;
	}
	

	
	/**
	 * Cancels the timer first so a pending task cannot run after finish, then reports RESULT_OK to
	 * the caller.
	 */
	final void finishWithSuccess() {
		timer.cancel();
		setResult(RESULT_OK);
		finish();
	}
	
	
	/**
	 * ----基本方法
	 */
	@Override
	protected void initContent(Bundle savedInstanceState) {
		
	}

	@Override
	protected String getTopBarTitle() {
		
		return getString(R.string.login_title_text);
		
	}

	@Override
	public void onClick(View v) {
		
		// Compares by identity against the views stored in initViews.
		if(v==loginButton){
			if(validateInput()){
				//关闭输入法
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm.isActive()){
				    // Hides the soft keyboard before showing the toast or the request progress.
				    imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
				if(AppConfig.debugMode){
					User user=buildUser();
		    		
					ApiClient.saveUser(user, LoginActivity.this);
					
					onLoginSuccess();
					
				}else{
					//登录
					Map<String,Object> model=new HashMap<String,Object>();
					model.put("cellphone", cellphoneEditText.getText().toString());
					model.put("password", passwordEditText.getText().toString());
					// The request goes out only after validation passes; LoginResponseHandler gets
					// this activity to act on the reply.
					ApiClient.requestAsync(LoginActivity.this, true, "login", true, model, new LoginResponseHandler(LoginActivity.this));
				}
			}
		}else if(v==registerTextView){
			openRegister();
		}
		
	}
	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Views are looked up only after the layout is set.
		initViews();
		
		session.setOffline(false);
	}

	@Override
	protected void onDestroy() {
		// Stops any scheduled task before the activity is torn down.
		timer.cancel();
		super.onDestroy();
	}
}
