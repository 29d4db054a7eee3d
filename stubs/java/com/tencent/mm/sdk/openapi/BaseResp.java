// Stand-in for the WeChat SDK (WeChat is another app): WeChat's answer.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public int errCode;
}
