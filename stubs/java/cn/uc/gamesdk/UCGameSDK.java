// Stand-in for the UC game SDK (sign-in and billing): no UC screens or servers. It answers each
// listener later on the main looper, as the real SDK does after its own screens.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	private static final UCGameSDK sdk = new UCGameSDK();

	public boolean inited, floatButtonCreated, floatButtonShown;
	public int floatButtonX, floatButtonY;
	/** Only a test sets these: the player stays at the next exit dialog (-703), or pays the next order. */
	public boolean staysNext, paysNext;
	public PaymentInfo payment;
	public String extendDataType;
	public JSONObject extendData;
	public String[] zone;
	private String sid;
	private UCCallbackListener<String> logoutListener;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private static <T> void answer(UCCallbackListener<T> listener, int code, T data) {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.callback(code, data));
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		logoutListener = listener;
	}

	/**
	 * Empty here; the UC SDK applies the orientation and login screen style to its own screens.
	 */
	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType faceType) {
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info, UCCallbackListener<String> listener) {
		answer(listener, 0, "init");
		inited = true;
	}

	public void login(Context context, UCCallbackListener<String> listener) {
		answer(listener, inited ? 0 : -10, inited ? "login" : "not initialised");
		if (inited) {
			sid = UUID.randomUUID().toString();
		}
	}

	public String getSid() {
		return sid;
	}

	public void logout() {
		answer(logoutListener, !inited ? -10 : sid == null ? -11 : 0, "logout");
		sid = null;
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener) {
		answer(listener, 0, "float button");
		floatButtonCreated = true;
	}

	public void showFloatButton(Activity activity, int x, int y, boolean visible) {
		floatButtonShown = floatButtonCreated && visible;
		floatButtonX = x;
		floatButtonY = y;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = floatButtonShown = false;
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		answer(listener, staysNext ? -703 : -702, "exit");
		staysNext = false;
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener) {
		OrderInfo order = paysNext ? new OrderInfo(UUID.randomUUID().toString().replace("-", ""), info.amount, 1, "stand-in") : null;
		answer(listener, paysNext ? 0 : -1, order);
		payment = info;
		paysNext = false;
	}

	public void submitExtendData(String type, JSONObject data) {
		extendDataType = type;
		extendData = data;
	}

	public void notifyZone(String zoneName, String roleId, String roleName) {
		zone = new String[] { zoneName, roleId, roleName };
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener) {
		answer(listener, sid == null ? -11 : 0, "user center");
	}
}
