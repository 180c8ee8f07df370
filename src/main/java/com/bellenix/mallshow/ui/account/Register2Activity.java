/*
 * Handles step two of either registration or password reset; the resetPassword flag picks which
 * one. The flag changes the hints, title, toast text, request URL and what exitFlow does. The
 * phone number, code type and flag come from saved state or intent extras and are saved again in
 * onSaveInstanceState. The resend button is blocked while countdown is above zero, and
 * startCountdown schedules a Register2TickTask every second. The next button checks code, password
 * and, outside reset, name before calling onRegisterSuccess in debug mode or sending "register/2"
 * or "resetUserPassword". All scheduled tasks share countdownTimer, which each schedule replaces
 * and openLogin, exitFlow and onDestroy cancel.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class Register2Activity extends BaseActivity implements OnClickListener{

	/**
	 * Comes from the previous step through extras or saved state; it is never typed on this
	 * screen.
	 */
	private String cellphone;
	private EditText passwordEditText,nameEditText;
	private EditText verificationCodeEditText;
	private Button nextButton;
	private TextView loginTextView;
	Button resendButton;
	private SessionState session = SessionState.getInstance();
	/**
	 * A single timer is shared by the resend tick task and the success countdown task, so starting
	 * one cancels the other.
	 */
	Timer countdownTimer = new Timer(true);
	/**
	 * Only assigned here by startCountdown; onClick refuses a resend while it is above zero and
	 * shows it in the wait toast.
	 */
	int countdown;
	private boolean resetPassword;
	private static final int PENDING_REQUEST_TYPE_NONE=-1;
	/**
	 * Stays 0 unless a "codeType" key is present in saved state or extras, and is sent with every
	 * request.
	 */
	private int codeType;

	private int pendingCodeType=PENDING_REQUEST_TYPE_NONE;
	
	/**
	 * A time of zero or less only stores the value and leaves the button and timer untouched. A
	 * positive time greys the button and starts ticks after 1 ms, then every 1000 ms.
	 */
	void startCountdown(int time){
		
		countdown=time;
		if(countdown>0){
			//给图片，文本赋值且取消事件
			resendButton.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
			resendButton.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));
			
			//启动定时器
			countdownTimer.cancel();
			countdownTimer = new Timer(true);
			countdownTimer.schedule(new Register2TickTask(Register2Activity.this), 1, 1000);
		}
		
	}
	
	
	/**
	 * 初始化界面
	 */
	private void initViews(){
		verificationCodeEditText=(EditText)findViewById(R.id.verification_code_edit_text);
		
		passwordEditText=(EditText)findViewById(R.id.edit_text_password);
		// Reads resetPassword, so initContent must already have set it before onCreate calls this.
		if(resetPassword == true){
			passwordEditText.setHint("设置新密码");
		}
		
		resendButton=(Button)findViewById(R.id.resend_button);
		resendButton.setOnClickListener(this);
		nextButton=(Button)findViewById(R.id.next_button);
		nextButton.setOnClickListener(this);
		if(resetPassword == true){
			nextButton.setText(R.string.resetpassword_text);
		}
		
		loginTextView=(TextView)findViewById(R.id.show_login_text_view);
		loginTextView.setOnClickListener(this);
		
		nameEditText=(EditText)findViewById(R.id.edit_text_name);
		nameEditText.setOnClickListener(this);
		if(resetPassword == true){
			// In reset mode the name field is hidden and validateName is skipped in onClick.
			nameEditText.setVisibility(View.GONE);
		}
	}
	
	
	
	/**
	 * Cancels the tick task before leaving, so it cannot run against a finished activity.
	 */
	private void openLogin(){
		countdownTimer.cancel();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, 1011);	
		finish();
	}
	
	/**
	 * 验证码表单验证
	 * @return
	 */
	private boolean validateCode(){
		boolean result=true;
		//验证验证码
		String code=verificationCodeEditText.getText().toString();
		if(TextUtils.isEmpty(code)){
			result=false;
			UiHelper.showConfirmDialog(Register2Activity.this, null, null, FormatUtils.formatResource(Register2Activity.this,R.string.PROPERTY_EMPTY_TIP, "验证码"), null);
		}else if(code.length()!=6){
			result=false;
			UiHelper.showConfirmDialog(Register2Activity.this, null, null, FormatUtils.formatResource(Register2Activity.this,R.string.PROPERTY_LENGTH_ERROR_2_TIP, "验证码",6), null);
		}else if(!FormatUtils.isDigits(code)){
			result=false;
			UiHelper.showConfirmDialog(Register2Activity.this, null, null, FormatUtils.formatResource(Register2Activity.this,R.string.PROPERTY_NOT_DECIMAL_ERROR_TIP, "验证码"), null);
		}
		
		
		return result;
	}
	
	
	/**
	 * 密码表单验证
	 * @return
	 */
	private boolean validatePassword(){
		boolean result=true;
		String password=passwordEditText.getText().toString();
		// Accepts 5 to 12 characters inclusive, with no trimming.
		if(TextUtils.isEmpty(password)){
			result=false;
			UiHelper.showConfirmDialog(Register2Activity.this, null, null, FormatUtils.formatResource(Register2Activity.this,R.string.PROPERTY_EMPTY_TIP, "密码"), null);
		} else if(password.length()<5 || password.length()>12 ){ //密码的合法字符在5到12个字符之间
			result=false;
			UiHelper.showConfirmDialog(Register2Activity.this, null, null, FormatUtils.formatResource(Register2Activity.this,R.string.PROPERTY_LENGTH_ERROR_TIP, "密码",5,12), null);
		}
		
		return result;
	}
	
	
	/**
	 * 名字表单验证
	 * @return
	 */
	private boolean validateName(){
		boolean result=true;
		String name=nameEditText.getText().toString();
		// The empty check runs before trimming, so "   " passes it, trims to length 0 and fails
		// the 3-to-12 length check. Likewise "  ab  " trims to "ab" and fails at length 2.
		if(TextUtils.isEmpty(name)){
			result=false;
			UiHelper.showConfirmDialog(Register2Activity.this, null, null, FormatUtils.formatResource(Register2Activity.this,R.string.PROPERTY_EMPTY_TIP, "名字"), null);
		}else{
			name=name.trim();
			if(name.length()<3 || name.length()>12 ){ 			//名字的合法字符在3到12个字符之间
				result=false;
				UiHelper.showConfirmDialog(Register2Activity.this, null, null, FormatUtils.formatResource(Register2Activity.this,R.string.PROPERTY_LENGTH_ERROR_TIP, "名字",3,12), null);
			}
		}
		return result;
	}
	
	
	/**
	 * 注册成功后启动倒计时定时器
	 */
	final void onRegisterSuccess(){
		
		//启动推送服务
		PushConfig pushConfig=new PushConfig(Register2Activity.this);
		pushConfig.start();
		
		//显示toast
		if(resetPassword == true){
			UiHelper.showToast(Register2Activity.this, "重置成功");
		}else{
			UiHelper.showToast(Register2Activity.this, "注册成功");
		}
		
		//倒计时
		countdownTimer.cancel();
		// Replacing the timer also stops the resend ticks; the new task runs after 800 ms and then
		// every 1,000,000 ms.
		countdownTimer=new Timer(true);
		countdownTimer.schedule(new Register2CountdownTask(Register2Activity.this), 800, 1000000);
		
	}

	
	/**
	 * 结束整个流程
	 */
	final void exitFlow() {
		// Stops any pending task before finishing.
		countdownTimer.cancel();
		
		if(resetPassword == true){
			//清空session
			ApiClient.clearSession(Register2Activity.this);
			SessionState.getInstance().setLoggedIn(false);
			SessionState.getInstance().setUser(null);
			SessionState.getInstance().setToken(null);
			UiHelper.startLoginOrRegister(Register2Activity.this);
		}
		finish();
	}


	/**
	 * init和get,set方法，基本方法
	 */
	@Override
	protected void initContent(Bundle savedInstanceState) {
		// Saved state takes priority over intent extras. An empty cellphone is ignored, keeping
		// the previous value. getInt's default of 1 applies only when the key exists but holds no
		// int.
		Bundle savedBundle = getIntent().getExtras();
		if (savedInstanceState != null) {
			String cellPhone = savedInstanceState.getString("cellphone");
			if (!TextUtils.isEmpty(cellPhone))
				cellphone = cellPhone;
			if(savedInstanceState.containsKey("codeType")){
				codeType = savedInstanceState.getInt("codeType", 1);
			}
			if(savedInstanceState.containsKey("resetPassword")){
				resetPassword = savedInstanceState.getBoolean("resetPassword", false);
			}
		} else if (savedBundle != null) {
			String cellPhone = savedBundle.getString("cellphone");
			if (!TextUtils.isEmpty(cellPhone))
				cellphone = cellPhone;
			if(savedBundle.containsKey("codeType")){
				codeType = savedBundle.getInt("codeType", 1);
			}
			if(savedBundle.containsKey("resetPassword")){
				resetPassword = savedBundle.getBoolean("resetPassword", false);
			}
		}
	}

	

	@Override
	protected String getTopBarTitle() {
		if(resetPassword == true){
			return "输入密码(2/2)";
		}else{
			return "注册(2/2)";
		}
	}

	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only request code 1014 with RESULT_OK passes success back to the caller and closes this
    	// screen.
    	if(requestCode==1014 && resultCode==RESULT_OK){
    		setResult(RESULT_OK);
    		finish();
    	}
    }
	
	@Override
	public void onClick(View v) {
		if(v==resendButton){
			// While the countdown runs, the toast shows the remaining count instead of resending.
			if(countdown>0){
				UiHelper.showToast(Register2Activity.this, R.string.RESEND_WAIT_TIP,countdown);
			}else if(AppConfig.debugMode){
				//测试
				UiHelper.showToast(Register2Activity.this, "重新发送验证码成功");
				// Debug mode skips the request and just restarts the countdown.
				startCountdown(AppConfig.resendCountdown);
			}else{
				Map<String,Object> model=new HashMap<String,Object>();
				model.put("cellphone", cellphone);
				model.put("codeType", codeType);
		        // Sends the same cellphone and codeType as the original request;
		        // Register2ResendHandler gets this activity to act on the reply.
		        ApiClient.requestAsync(Register2Activity.this, true, "verificationCode", true, model, new Register2ResendHandler(Register2Activity.this));
			}
		}else if(v==nextButton){
			// Each check runs only if the previous one passed, so at most one error dialog appears
			// per tap.
			boolean passValidate=validateCode();
			
			if(passValidate){
				passValidate=validatePassword();
			}
			
			//重置密码时不验证名字
			if(!resetPassword){
				if(passValidate){
					passValidate=validateName();
				}
			}
			
			if(passValidate){
				if(AppConfig.debugMode){
					onRegisterSuccess();
				}else{
					Map<String,Object> model=new HashMap<String,Object>();
					String verificationCode=verificationCodeEditText.getText().toString();
					model.put("cellphone", cellphone);
					model.put("code", verificationCode);
					model.put("password", passwordEditText.getText().toString());
					if(!resetPassword){
						// The name is trimmed here as well, matching what validateName measured.
						model.put("name", nameEditText.getText().toString().trim());
					}
					model.put("codeType", codeType);
					String url="register/2";
					// In reset mode the URL changes and the code and password are also sent as
					// "verificationCode" and "newPassword", alongside the keys above.
					if(resetPassword){
						url="resetUserPassword";
						model.put("verificationCode", verificationCode);
						model.put("newPassword", passwordEditText.getText().toString());
					}
					ApiClient.requestAsync(Register2Activity.this, true, url, true, model, new Register2VerifyHandler(Register2Activity.this));
				}
			}
		}else if(v==loginTextView){
			openLogin();
		}
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_2);
		initViews();
		
		//倒计时自动初始获取验证码
		startCountdown(AppConfig.resendCountdown);
	}
    
    
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the same three keys that initContent reads back after recreation.
		outState.putString("cellphone", cellphone);
		outState.putInt("codeType", codeType);
		outState.putBoolean("resetPassword", resetPassword);

		super.onSaveInstanceState(outState);
	}	

	@Override
	protected void onDestroy() {
		// Stops any pending task before the activity is torn down.
		countdownTimer.cancel();
		super.onDestroy();
	}
}
