// Stand-in for the WeChat SDK (WeChat is another app): it keeps what is handed to WeChat, and
// answers as WeChat does: later, by starting the app's wxapi.WXEntryActivity with the errCode.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class WXAPIFactory {
	private static final String ERR_CODE = "errCode";

	/** The last API created. */
	public static WeChat last;

	/**
	 * Ignores appId and checkSignature; the WeChat SDK builds its API for that appId.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return last = new WeChat(context);
	}

	public static class WeChat implements IWXAPI {
		private final Context context;
		public String registered;
		public BaseReq sent;
		/** What the player does in WeChat: 0 shares, a test may set another errCode. */
		public int errCode;

		WeChat(Context context) {
			this.context = context;
		}

		public boolean registerApp(String appId) {
			registered = appId;
			return true;
		}

		public boolean sendReq(BaseReq req) {
			if (registered == null) {
				return false;
			}
			sent = req;
			Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity").putExtra(ERR_CODE, errCode);
			new Handler(Looper.getMainLooper()).post(() -> context.startActivity(answer));
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (!intent.hasExtra(ERR_CODE)) {
				return false;
			}
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = intent.getIntExtra(ERR_CODE, 0);
			handler.onResp(resp);
			return true;
		}
	}
}
