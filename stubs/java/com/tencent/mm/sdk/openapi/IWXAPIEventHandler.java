// Stand-in for the WeChat SDK (WeChat is another app): who takes WeChat's answers.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
