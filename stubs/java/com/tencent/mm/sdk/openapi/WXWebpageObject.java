// Stand-in for the WeChat SDK (WeChat is another app): a link.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
