// Stands in for com.tencent.mm.sdk.openapi.WXAPIFactory (the old WeChat SDK), which no registry serves. With no WeChat
// app here, the IWXAPI it makes plays WeChat itself: it is installed and supports the timeline, a share succeeds, and a
// payment stays unpaid (ERR_COMM) unless a test calls setPaid(true). The answer goes, as from WeChat, to the app's
// <package>.wxapi.WXEntryActivity (WXPayEntryActivity for a payment), whose handleIntent call hands it to onResp; an app
// without that activity gets no answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String EXTRA_TYPE = "wxapi_resp_type";
	private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";

	private static volatile boolean paid;

	/** For tests: whether a payment sent through the stand-in is answered as paid. */
	public static void setPaid(boolean paid) {
		WXAPIFactory.paid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 553779201;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				boolean pay = req instanceof PayReq;
				int errCode = !pay || paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM;
				Intent intent = new Intent()
						.setClassName(context.getPackageName(),
								context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
						.putExtra(EXTRA_TYPE, req.getType()).putExtra(EXTRA_ERR_CODE, errCode)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (context.getPackageManager().resolveActivity(intent, 0) == null) {
					return false;
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, 0)));
				return true;
			}
		};
	}
}
