// Stand-in for the WeChat SDK (WeChat is another app): a text.
package com.tencent.mm.sdk.openapi;

public class WXTextObject {
	public String text;
}
