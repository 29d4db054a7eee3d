/*
 * Hands the intent that started this activity to a new WeChat API, which reports the share result
 * to SanguoGo.instance. The activity then finishes without showing anything.
 */
package com.alvora.SanguoGo.uc.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.alvora.SanguoGo.SanguoGo;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat answers a share by starting this activity; the answer goes on to the game.
 */
public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, SanguoGo.APP_ID, false).handleIntent(getIntent(), SanguoGo.instance);
		finish();
	}
}
