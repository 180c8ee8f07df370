// Stands in for com.tencent.mm.sdk.modelmsg.WXWebpageObject (the old WeChat SDK), which no registry serves: a web page
// to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
