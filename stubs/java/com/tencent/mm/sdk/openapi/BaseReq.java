// Stand-in for the WeChat SDK (WeChat is another app): a request to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
