// Stands in for com.tencent.mm.sdk.modelmsg.ShowMessageFromWX (the old WeChat SDK), which no registry serves: Req is
// WeChat asking the app to show a message (type 4).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class ShowMessageFromWX {

	public static class Req extends BaseReq {
		@Override
		public int getType() {
			return 4;
		}
	}
}
