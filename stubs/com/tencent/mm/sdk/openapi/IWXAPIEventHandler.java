// Stands in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler (the old WeChat SDK), which no registry serves: the app's
// side that gets WeChat's requests and answers through IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
