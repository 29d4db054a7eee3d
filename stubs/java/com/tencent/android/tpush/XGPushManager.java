// Stand-in for XG push: keeps that the app registered; no push service.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	public static Context registered;

	public static void registerPush(Context context) {
		registered = context;
	}
}
