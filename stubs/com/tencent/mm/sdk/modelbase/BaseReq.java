// Stands in for com.tencent.mm.sdk.modelbase.BaseReq (the old WeChat SDK), which no registry serves: a request to or
// from WeChat; getType() tells its kind (2 send message, 4 show message, 5 pay).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
