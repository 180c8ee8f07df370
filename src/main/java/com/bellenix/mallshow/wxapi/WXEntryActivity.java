/*
 * Receives callbacks from the WeChat SDK. Each intent delivered to this activity is passed to one
 * IWXAPI instance, which calls back onReq or onResp here. A response becomes a toast text plus a
 * broadcast carrying its error code, and then the activity closes.
 */
package com.bellenix.mallshow.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		
		// handleIntent parses the launch intent and dispatches it to onReq or onResp on this
		// activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent in step with what was just delivered while the
		// activity is already running.
		setIntent(intent);
		api.handleIntent(intent, this);
	}


	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case 3: // get message from WeChat
			goToGetMsg();		
			break;
		case 4: // show message from WeChat
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		String intentMsg = "";
		// Each known error code picks a Chinese toast text, and any other code falls to the
		// default text.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			intentMsg = "微信分享成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			intentMsg = "取消分享";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			intentMsg = "分享被拒绝";
			break;
		case BaseResp.ErrCode.ERR_COMM:
			intentMsg = "一般错误";
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			intentMsg = "不支持分享";
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			intentMsg = "分享失败";
			break;
		default:
			intentMsg = "未知错误";
			break;
		}

		Intent intent = new Intent("com.bellenix.mallshow.ACTION_WECHAT_SHARE");
		// Receivers get the raw errCode rather than the text. For example, ERR_USER_CANCEL arrives
		// unchanged for them to handle.
		intent.putExtra("errCode", resp.errCode);
		sendBroadcast(intent);
		
		Toast.makeText(this, intentMsg, Toast.LENGTH_LONG).show();

		finish();
	}
	
	private void goToGetMsg() {
	}

	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		finish();
	}
}
