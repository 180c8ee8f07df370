/*
 * Runs the final registration form: name, password, sex and birthday. The cellphone and code are
 * not typed here; they come from intent extras or saved state. After validation it either saves a
 * locally built User and calls onRegisterSuccess in debug mode, or sends a "register" request
 * handled by RegisterResponseHandler. onRegisterSuccess starts push and schedules a
 * RegisterCountdownTask on the shared timer. finishWithSuccess, openLogin and onDestroy cancel
 * that timer. returnToPageType is only carried through saved state here.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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

public class RegisterActivity extends BaseActivity implements OnClickListener{

	private EditText nameEditText,passwordEditText;
	TextView sexTextView;
	TextView birthdayTextView;
	/**
	 * cellphone and code are restored in initContent and sent unchanged in the register request.
	 */
	private String cellphone;
	private String code;
	private Button registerButton;
	private TextView loginTextView;
	String tag = getClass().getSimpleName();
	
	private SessionState session = SessionState.getInstance();
	Timer timer = new Timer(true);

	/**
	 * Stays -1 unless the key is present, and is written back in onSaveInstanceState so it
	 * survives recreation.
	 */
	private int returnToPageType = -1;
	
	
	private void initViews(){
		nameEditText=(EditText)findViewById(R.id.name_edit_text);
		passwordEditText=(EditText)findViewById(R.id.password_edit_text);
		sexTextView=(TextView)findViewById(R.id.sex_edit_text);
		birthdayTextView=(TextView)findViewById(R.id.birthday_edit_text);
		// TYPE_NULL keeps the keyboard from opening; sex and birthday are filled in through their
		// click listeners instead.
		sexTextView.setInputType(InputType.TYPE_NULL);
		birthdayTextView.setInputType(InputType.TYPE_NULL);
		sexTextView.setOnClickListener(new RegisterSexClickListener(RegisterActivity.this));
		birthdayTextView.setOnClickListener(new RegisterBirthdayClickListener(RegisterActivity.this));
		
		registerButton=(Button)findViewById(R.id.register_button);
		registerButton.setOnClickListener(this);
		loginTextView=(TextView)findViewById(R.id.show_login_text_view);
		loginTextView.setOnClickListener(this);
	}

	/**
	 * Used only in debug mode; the later setName wins, so the user takes the typed name, the
	 * restored cellphone and a fixed uid of 111111.
	 */
	private User buildUser(){
		//本地构造的临时用户
		User user=new User();
		user.setCellphone(cellphone);
		user.setName(cellphone);
		user.setUid(111111L);
		user.setName(nameEditText.getText().toString());
		return user;
	}
	
	
	private void openLogin(){
		timer.cancel();
		// Marks the session offline before switching to login; LoginActivity sets it back to false
		// in its onCreate.
		session.setOffline(true);
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		// Started without a result, unlike the finishWithSuccess path.
		startActivity(intent);	
		finish();
	}
	
	
	/**
	 * 注册成功后启动倒计时定时器
	 */
	final void onRegisterSuccess(){
		
		//启动推送服务
		PushConfig pushConfig=new PushConfig(RegisterActivity.this);
		pushConfig.start();
		
		//显示toast
		UiHelper.showToast(RegisterActivity.this, "注册成功");
		
		//倒计时
		timer.cancel();
		// A cancelled Timer cannot schedule again, so a new one is created.
		timer=new Timer(true);
		// The task runs after 800 ms and then every 1,000,000 ms until the timer is cancelled.
		timer.schedule(new RegisterCountdownTask(RegisterActivity.this), 800,1000000);
		
	}

	
	/**
	 * 验证表单
	 * @return
	 */
	private boolean validateInput(){
		boolean result=true;
		
		//验证名字
		String name=nameEditText.getText().toString();
		if(TextUtils.isEmpty(name)){
			result=false;
			UiHelper.showConfirmDialog(RegisterActivity.this, null, null, FormatUtils.formatResource(RegisterActivity.this,R.string.PROPERTY_EMPTY_TIP, "名字"), null);
		}else if(name.length()>10){
			result=false;
			UiHelper.showConfirmDialog(RegisterActivity.this, null, null, FormatUtils.formatResource(RegisterActivity.this,R.string.PROPERTY_LENGTH_ERROR_TIP, "名字",1,10), null);
		}
		
		
		
		//若名字通过，则验证密码
		if(result){
			String password=passwordEditText.getText().toString();
			if(TextUtils.isEmpty(password)){
				result=false;
				UiHelper.showConfirmDialog(RegisterActivity.this, null, null, FormatUtils.formatResource(RegisterActivity.this,R.string.PROPERTY_EMPTY_TIP, "密码"), null);
			}else if(password.length()<5 || password.length()>12 ){ //密码的合法字符在5到12个字符之间
				result=false;
				UiHelper.showConfirmDialog(RegisterActivity.this, null, null, FormatUtils.formatResource(RegisterActivity.this,R.string.PROPERTY_LENGTH_ERROR_TIP, "密码",5,12), null);
			}
		}
		
		
		return result;
	}
	

	
	final void finishWithSuccess() {
		// Cancels the pending task before returning RESULT_OK and finishing.
		timer.cancel();
		setResult(RESULT_OK);
		finish();
	}


	/**
	 * ----基本方法
	 */
	@Override
	protected void initContent(Bundle savedInstanceState) {
		// Saved state takes priority over extras, and each key is read only if present. Missing
		// keys keep their earlier values, e.g. returnToPageType stays -1.
		Bundle savedBundle = getIntent().getExtras();
		if (savedInstanceState != null) {
			if(savedInstanceState.containsKey("cellphone")){
				cellphone = savedInstanceState.getString("cellphone");
			}
			if(savedInstanceState.containsKey("code")){
				code = savedInstanceState.getString("code");
			}
			if(savedInstanceState.containsKey("returnToPageType")){
				returnToPageType = savedInstanceState.getInt("returnToPageType");
			}
		} else if (savedBundle != null) {
			if(savedBundle.containsKey("cellphone")){
				cellphone = savedBundle.getString("cellphone");
			}
			if(savedBundle.containsKey("code")){
				code = savedBundle.getString("code");
			}
			if(savedBundle.containsKey("returnToPageType")){
				returnToPageType = savedBundle.getInt("returnToPageType");
			}
		}
	}

	@Override
	protected String getTopBarTitle() {
		
		return getString(R.string.register_title_text);
		
	}

	@Override
	public void onClick(View v) {
		
		if(v==registerButton){
			if(validateInput()){
				//关闭输入法
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard before the toast or the request.
				if(imm.isActive()){
				    imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
				if(AppConfig.debugMode){
					User user=buildUser();
		    		
					ApiClient.saveUser(user, RegisterActivity.this);
					
					onRegisterSuccess();
					
				}else{
					Map<String,Object> model=new HashMap<String,Object>();
					model.put("cellphone", cellphone);
					model.put("code", code);
					model.put("name", nameEditText.getText().toString());
					model.put("password", passwordEditText.getText().toString());
					// Only the exact text "男" maps to 1; an empty or any other value sends 0.
					model.put("sex", "男".equals(sexTextView.getText().toString())?1:0);	//1 男  0 女
					// The birthday is sent exactly as shown in the text view, with no format
					// check.
					model.put("birthday", birthdayTextView.getText().toString());
					ApiClient.requestAsync(RegisterActivity.this, true, "register", true, model, new RegisterResponseHandler(RegisterActivity.this));
				}
			}
		}else if(v==loginTextView){
			openLogin();
		}
		
	}
	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

    @Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the same keys that initContent reads after recreation.
		outState.putString("cellphone", cellphone);
		outState.putString("code", code);
		outState.putInt("returnToPageType", returnToPageType);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Stops any pending task before the activity is torn down.
		timer.cancel();
		super.onDestroy();
	}
}
