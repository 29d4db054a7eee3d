/*
 * Hosts the Cocos2d-x game in one Android activity and connects its script side to platform
 * services: the UC game SDK for init, login, float button, payment and exit; the WeChat SDK for
 * sharing; Flurry analytics; XG push; and alarm-driven local notifications. Script requests enter
 * through the static command(json), which dispatches on the "func" field. Results go back through
 * the native nativeResponse(json) as JSON carrying "func", "evt" and "data". The static helpers
 * all go through the static instance set in onCreate, so the activity must be created first. Login
 * runs as a chain: showSdk, showSplash, ucSdkInit, ucSdkLogin, then ucLoginSuccess, which checks
 * the SDK sid with a server and stores the returned session. Pending payment and WeChat link
 * requests are kept in payJson and cmdObj until their callbacks answer the script.
 */
package com.alvora.SanguoGo;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.flurry.android.FlurryAgent;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.alvora.SanguoGo.uc.R;
import com.alvora.uc.UCSdkConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class SanguoGo extends Cocos2dxActivity implements VideoView.OnFinishListener, IWXAPIEventHandler {
	/**
	 * Set in onCreate. Every static entry point dereferences it, so none of them may run before
	 * the activity is created.
	 */
	public static SanguoGo instance;
	public static String TAG = "SanguoGoUC";
	/**
	 * Game session token, where "0" means none yet. showSdk resets it to "0" and ucLoginSuccess
	 * fills it from the server reply.
	 */
	private static String session = "0";
	private static String userId = "";
	/**
	 * Server id that the script sends with showSdk. It is used in the login check URL and as the
	 * first part of the payment custom info.
	 */
	public static String serverUid = "";
	private WebView m_webView;
	public String url;
	private VideoView videoView;
	private ViewGroup group;
	private Handler mHandler = new Handler();

	/**
	 * Pending wxSendLink command. onResp adds the result to it, sends it back to the script and
	 * then clears it.
	 */
	public JSONObject cmdObj = null;

	/**
	 * Set after a successful login and cleared on exit or logout. showSplash uses it to choose
	 * between a fresh SDK init and a direct login.
	 */
	private boolean sdkInited = false;
	private HttpResponse mHttpResponse = null;
	private HttpEntity mHttpEntity = null;
	private float payNum = 1;
	private String productId = "1";

	private ProgressDialog progressDialog;

	private String sTxt = "";
	private String sPath = "";
	private int sType = 0;

	/**
	 * Raw JSON of the pending showPay command. payResultListener echoes it back on success and
	 * clears it after every pay callback.
	 */
	private String payJson = null;

	/**
	 * Next alarm request code. It starts at 1 and goes up by one for each addNotification, so each
	 * scheduled alarm gets its own PendingIntent.
	 */
	private int notificationRequestCode = 1;

	static {
		// Loads the native engine library before any instance exists, so native methods such as
		// nativeResponse are linked when first called.
		System.loadLibrary("cocos2djs");

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Publishes the activity for the static methods before push registration and WeChat setup
		// run.
		instance = this;
		Log.v(TAG, "onCreate");

		this.startPushService();

		this.initWxSdk();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// TestCpp should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// init flurry
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("[android]");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	// get mac address
	public static String getMac() {
		// Switches Wi-Fi on if it is off, then returns the MAC address reported in the current
		// connection info.
		WifiManager wifi = (WifiManager) instance.getSystemService(WIFI_SERVICE);
		if (!wifi.isWifiEnabled()) {
			wifi.setWifiEnabled(true);
		}
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	// get IMEI
	public static String getIMEI() {
		// Returns the device id from the telephony service. command("getAdInfo") sends it to the
		// script as "imei".
		TelephonyManager mTelephonyMgr = (TelephonyManager) instance.getSystemService(TELEPHONY_SERVICE);
		return mTelephonyMgr.getDeviceId();
	}

	public static String getDocumentDirectory() {
		return instance.getFilesDir().getPath();
	}

	public static void showWebView(final String url) {
		instance.openWebView(url);
	}

	public static String getPackageVersion() {
		return instance.getPackageVersionInternal();
	}

	/**
	 * Returns the manifest versionName of this package, or "error" if the package manager cannot
	 * find the package.
	 */
	public String getPackageVersionInternal() {
		PackageInfo pi;
		String version = "error";
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * For each contact row, runs two more queries keyed by the contact id, one for phone numbers
	 * and one for email addresses, and writes names, numbers and addresses to the log. Nothing is
	 * returned, and each inner cursor is closed before the next contact.
	 */
	public static void readAllContacts() {
		Cursor contactCursor = instance.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null,
				null, null);

		int id_index = 0;
		int name_index = 0;
		// Column indexes are looked up only when rows exist. With zero rows they stay 0, but the
		// loop below never reads them.
		if (contactCursor.getCount() > 0) {
			id_index = contactCursor.getColumnIndex(ContactsContract.Contacts._ID);
			name_index = contactCursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		}

		while (contactCursor.moveToNext()) {
			String contactId = contactCursor.getString(id_index);
			String contactName = contactCursor.getString(name_index);
			Log.i(TAG, contactId);
			Log.i(TAG, contactName);

			// phone number
			Cursor phoneCursor = instance.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
							+ contactId, null, null);
			int phoneIndex = 0;
			if (phoneCursor.getCount() > 0) {
				phoneIndex = phoneCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			}

			while (phoneCursor.moveToNext()) {
				String phoneNum = phoneCursor.getString(phoneIndex);
				Log.i(TAG, phoneNum);
			}
			phoneCursor.close();

			// email
			Cursor emailCursor = instance.getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
							+ contactId, null, null);
			int emailIndex = 0;
			if (emailCursor.getCount() > 0) {
				emailIndex = emailCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
			}

			while (emailCursor.moveToNext()) {
				String email = emailCursor.getString(emailIndex);
				Log.i(TAG, email);
			}
			emailCursor.close();

		}
		contactCursor.close();
	}

	public void openWebView(final String url) {
		Log.d("openWebView", url);
		// url is stored on the field and read inside the UI runnable, so the page loaded is
		// whatever url holds when the runnable runs.
		this.url = url;
		displayWebView();
	}

	public void displayWebView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each call creates a new full-screen WebView with JavaScript enabled and adds it
				// over the content.
				m_webView = new WebView(SanguoGo.this);
				m_webView.getSettings().setJavaScriptEnabled(true);
				addContentView(m_webView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				m_webView.loadUrl(url);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Builds a VideoView that reports back to onVideoFinish, feeds it the named asset and adds it
	 * to the window's decor view. If the asset cannot be opened, the error is printed and the view
	 * is still added.
	 */
	private void playVideoFile(String name) {
		videoView = new VideoView(this);
		videoView.setOnFinishListener(this);

		try {
			AssetFileDescriptor fd = getAssets().openFd(name);
			videoView.setVideo(fd);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// group is kept so that onVideoFinish can remove the same view.
		group = (ViewGroup) getWindow().getDecorView();
		group.addView(videoView);
		videoView.setZOrderMediaOverlay(true);
	}

	public static void playVideo(final String name) {
		// Does nothing until onCreate has set instance. The view work is posted to the UI thread
		// because views must be built there.
		if (null != instance) {
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					instance.playVideoFile(name);
				}
			});
		}
	}

	/**
	 * Removes the video from the decor view and drops the reference. It depends on group having
	 * been set by playVideoFile.
	 */
	public void onVideoFinish() {
		group.removeView(videoView);
		videoView = null;
	}

	// start XG push service
	public void startPushService() {
		// init pushService
		XGPushManager.registerPush(this.getApplicationContext());

	}

	// show UC Sdk
	public static int showSdk() {
		// Resets the session to "0" and opens the splash on the UI thread, so getSession will
		// start a login until a new session arrives. Always returns 1.
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				session = "0";
				instance.showSplash();
			}
		});
		return 1;
	}

	public static String getSession() {
		// The value is returned at once, while any login it starts runs later on the UI thread.
		// While the session is still "0", the caller gets "0".
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (session == "0") {
					instance.ucSdkLogin();
				}
			}
		});
		return session;
	}

	// show splash
	private void showSplash() {
		// Shows the main layout as a popup at the top-left corner; the branch below decides how
		// long it stays.
		View view = LayoutInflater.from(SanguoGo.this).inflate(R.layout.main,
				null);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		pop.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

		// Once a login has succeeded, the splash is dismissed at once and the SDK is not initialised
		// again. Otherwise the splash shows for one second and is then dismissed before init.
		if (sdkInited) {
			pop.dismiss();
			this.ucSdkLogin();
		} else {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pop.dismiss();
					ucSdkInit();
				}
			}, 1000);
		}

	}

	// switch account
	private void ucLoginOut() {
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	protected void showLoading(String tips) {
		// Each call replaces progressDialog with a new spinner that cannot be cancelled.
		// hideLoading cancels only the latest one.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(tips);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void hideLoading() {
		// The null check lets hideLoading be called when no dialog is showing.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	private void showRechargeAlert() {

	}

	private void ucSdkFloatButton() {
		// Runs on the UI thread. Errors while creating or showing the button are logged and
		// swallowed. ucLoginSuccess calls this after each server check that does not throw.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				try {
					UCGameSDK.defaultSDK().createFloatButton(SanguoGo.this,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int statuscode, String data) {
								}

							});
					// 初始显示在坐标(100,50)处
					UCGameSDK.defaultSDK().showFloatButton(SanguoGo.this, 100, 50,
							true);

				} catch (UCCallbackListenerNullException e) {
					Log.e("UCCallbackListenerNullException", e.toString());
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					Log.e("UCFloatButtonCreateException", e.toString());
					e.printStackTrace();
				}

			}
		});

	}

	// exit UC Sdk
	public static int exitSdk() {
		// Calls ucSdkExit directly on the calling thread and always returns 1. The ucExitSDK
		// command posts the same call to the UI thread instead.
		instance.ucSdkExit();
		return 1;
	}

	private IWXAPI api;
	public static final String APP_ID = "YOUR_WX_APP_ID";

	private void initWxSdk() {
		// The WeChat API is created and registered only once; later calls keep the existing
		// instance.
		if (null == this.api) {
			this.api = WXAPIFactory.createWXAPI(this, APP_ID, false);
			this.api.registerApp(APP_ID);
		}
	}

	/**
	 * Shares plain text as both the content and the description. isFriendCircle selects the
	 * timeline scene; otherwise the text goes to a chat session.
	 */
	private void sendToWxTxt(String txt, Boolean isFriendCircle) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = txt;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = txt;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = this.buildTransaction("text");
		req.message = msg;
		req.scene = isFriendCircle ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		this.api.sendReq(req);
	}

	private void sendToWxImage(String path, Boolean isFriendCircle) {
		// Decodes the file at path into a full-size bitmap and sends it as an image message to the
		// chosen scene.
		Bitmap bmp = BitmapFactory.decodeFile(path);

		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = this.buildTransaction("img");
		req.message = msg;
		req.scene = isFriendCircle ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		this.api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// Tags a request with its kind followed by the current millisecond clock; for example,
		// "img" at clock 12345 gives "img12345". A null type gives the clock digits alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private static final int THUMB_SIZE = 150;

	public static void sendToWeixin(final String txt, final String path,
			final int type) {
		// Stores all three arguments on the instance. The posted runnable shares sPath as an image
		// to a chat session (isFriendCircle false).
		instance.sTxt = txt;
		instance.sPath = path;
		instance.sType = type;

		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.sendToWxImage(instance.sPath, false);
			}
		});
	}

	public static void command(String json) {
		// Entry point for script requests: parses json, reads "func" and runs the matching branch.
		// In any branch, a missing key, bad number or other exception is caught and printed, and
		// nothing is sent back.
		try {
			JSONObject jsonObject = new JSONObject(json);

			String commandName = jsonObject.getString("func");

			if (commandName.equals("showSdk")) {

				// serverUid must be stored before showSdk starts the login chain, because
				// ucLoginSuccess puts it in the check URL.
				serverUid = jsonObject.getString("serverUid");

				showSdk();
			} else {
				if (commandName.equals("showPay")) {
					String moneyStr = jsonObject.getString("money");
					// 记录 json obj
					instance.payJson = json;
					// Defaults to "0" when the command has no targetUserId.
					String targetUserId = "0";
					if (jsonObject.has("targetUserId")) {
						targetUserId = jsonObject.getString("targetUserId");
					}
					// Custom info attached to the payment. For example, serverUid "s1", payUser
					// "42" and no targetUserId give "s1_42_0".
					String strPayDec = serverUid
							+ "_"
							+ jsonObject.getString("payUser")
							+ "_"
							+ targetUserId;
					instance.ucSdkPay(moneyStr, strPayDec);
				}
				else if (commandName.equals("addNotification")) {
					// Takes the current code and then increments it, so the first notification
					// uses 1, the next 2, and so on.
					int code = instance.notificationRequestCode++;
					long delay = jsonObject.getLong("delay");
					String title = jsonObject.getString("title");
					String msg = jsonObject.getString("msg");
					instance.addNotification(code, delay, title, msg);
				}
				else if (commandName.equals("clearNotification")) {
					// Cancels the alarms with request codes 1 to 30. removeNotification matches
					// each alarm by its code and receiver class.
					for (int i=1;i<=30;i++ ) {
						instance.removeNotification(i);
					}
				}
				else if (commandName.equals("wxSendLink")) {
					String title = jsonObject.getString("title");
					String description = jsonObject.getString("description");
					String thumbImage = jsonObject.getString("thumbImage");
					String url = jsonObject.getString("url");
					int scene = jsonObject.getInt("scene");
					// Kept so that onResp can report the share result back with the same "func"
					// and fields.
					instance.cmdObj = jsonObject;
					instance.wxSendLink(title, description, thumbImage, url, scene);
				} 
				else if (commandName.equals("reportData")) {
					// Copies the role and zone fields from the command into the SDK's
					// "loginGameRole" extend data. getString throws if any field is missing, and
					// the outer catch then drops the report.
					JSONObject jsonExData = new JSONObject();
		        	jsonExData.put("roleId", jsonObject.getString("roleId"));
		        	jsonExData.put("roleName", jsonObject.getString("roleName"));
		        	jsonExData.put("roleLevel", jsonObject.getString("roleLevel"));
		        	jsonExData.put("zoneId", jsonObject.getString("zoneId"));
		        	jsonExData.put("zoneName", jsonObject.getString("zoneName"));
		        	UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
				} 
				else if (commandName.equals("ucExitSDK")) {
					instance.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							instance.ucSdkExit();
						}
					});
				} 
				else if (commandName.equals("getAdInfo")) {
					// Replies with func "getAdInfo" and the event name, carrying the MAC address
					// and device id. The "ios" and "ifa" fields are sent empty.
					String macStr = SanguoGo.getMac();
					JSONObject infoObj = new JSONObject();
					infoObj.put("mac", macStr);
					infoObj.put("ios","");
					infoObj.put("ifa","");
					infoObj.put("imei", SanguoGo.getIMEI());
					JSONObject adInfoBackJson = new JSONObject();
					adInfoBackJson.put("func", "getAdInfo");
					adInfoBackJson.put("evt", "UAdInfoUtil.gameStartBack");
					adInfoBackJson.put("data", infoObj);
					SanguoGo.nativeResponse(adInfoBackJson.toString());
				}
				else if (commandName.equals("openURL")) {
					Uri uri = Uri.parse(jsonObject.getString("url")); 
					// Opens the given url in whatever activity handles ACTION_VIEW for it.
					Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
					instance.startActivity(intent); 
				}
				else {
					// Any unrecognised func is sent back to the script unchanged.
					nativeResponse(json);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void callJS(String json) {
		// Forwards the JSON unchanged to the native side.
		nativeResponse(json);
	}

	/**
	 * UC Sdk init
	 */
	private void ucSdkInit() {
		// Shows a "initialising" dialog that cannot be cancelled, registers the logout listener,
		// then calls initSDK with the ids from UCSdkConfig in portrait mode with the standard
		// login UI. Init result code 0 moves on to login. Code -100 calls ucSdkInit again, which
		// shows a new dialog.
		final ProgressDialog dialog = ProgressDialog.show(this, "", "正在初始化", true);

		dialog.setCancelable(false);

		try {

			// Logout notifications drive the chain: -10 runs init again, -11 logs in, 0 removes
			// the float button and logs in again, and -2 logs out.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {
						public void callback(int statuscode, String msg) {
							String strResult = "游戏接收到用户退出通知。" + msg + statuscode;
							Log.e("UCGameSDK", strResult);
							if (statuscode == -10) {
								ucSdkInit();
							}
							if (statuscode == -11) {
								ucSdkLogin();
							}
							if (statuscode == 0) {
								ucSdkDestoryFloatButton();
								ucSdkLogin();
							}
							if (statuscode == -2) {
								ucSdkLogout();
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {

		}
		try {
			// 创建初始化参数信息,参数说明请参考接口文档
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(UCSdkConfig.cpId);// 必须
			gpi.setGameId(UCSdkConfig.gameId);// 必须
			gpi.setServerId(UCSdkConfig.serverId);// 必须
			gpi.setFeatureSwitch(new FeatureSwitch(true, false)); // 若使用SDK充值，设置是否需要查询未完成订单
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);// 必须
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_STANDARD);

			UCGameSDK.defaultSDK().initSDK(instance, UCLogLevel.WARN,
					UCSdkConfig.debugMode, gpi,
					new UCCallbackListener<String>() {
						@Override
						public void callback(final int code, String msg) {
							// The dialog is dismissed for every result code, including the retry
							// path.
							dialog.dismiss();
							Log.e("UCGameSDK", "UCGameSDK初始化接口返回数据 msg:"
									+ msg + ",code:" + code + ",debug:"
									+ UCSdkConfig.debugMode + "\n");
							switch (code) {
							case 0: {
								ucSdkLogin();
								break;
							}
							case -100: {
								ucSdkInit();
								break;
							}
							default:
								break;
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * UC Sdk login
	 */
	private void ucSdkLogin() {

		// Posts the SDK login to the UI thread. As soon as login is called, a showSdk event with
		// data "0" goes to the script; the real result arrives later through the listener.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
						public void callback(int code, String msg) {
							Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:code=" + code
									+ ",msg=" + msg);
							// On code 0 the float button is created, the server check runs and
							// sdkInited is set. Code -10 starts init again.
							if (code == 0) {
								UCGameSDK.defaultSDK().getSid();
								ucSdkCreateFloatButton();
								ucLoginSuccess();

								// 下面一行为给程序判定初始化状态使用，游戏请去掉此行
								sdkInited = true;
							}
							if (code == -10) {
								ucSdkInit();
							}
						}
					};

					UCGameSDK.defaultSDK().login(instance,
							loginCallbackListener);
					
					// This reply is sent as soon as the login UI is started, before the listener
					// has any result.
					JSONObject showSdkCallBackJson = new JSONObject();
					showSdkCallBackJson.put("func", "showSdk");
					showSdkCallBackJson.put("evt", "SGStartUpNode.shellShowSdkHandler");
					showSdkCallBackJson.put("data", "0");
					SanguoGo.nativeResponse(showSdkCallBackJson.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	
	private void ucLoginSuccess() {
		// Shows a loading dialog, then sends a blocking GET to checkUrl carrying the SDK sid and
		// serverUid. It joins the body's lines into one string and parses it as JSON. A reply
		// containing "error_code" only shows a failure toast. Otherwise the "session" field
		// becomes the session, and the whole reply is passed to the script as the showSdk data.
		// Any exception hides the dialog and shows a request-failure toast.
		this.showLoading("请求用户数据中...");
		// For example, sid "abc" and serverUid "s1" produce checkUrl?sid=abc&serverUid=s1.
		String mURL = UCSdkConfig.checkUrl + "?sid=" + UCGameSDK.defaultSDK().getSid()
				+ "&serverUid=" + SanguoGo.serverUid;
		HttpGet httpGet = new HttpGet(mURL);
		HttpClient client = new DefaultHttpClient();
		try {
			mHttpResponse = client.execute(httpGet);

			mHttpEntity = mHttpResponse.getEntity();
			InputStream in = mHttpEntity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String result = "";
			String line = "";
			while ((line = br.readLine()) != null) {
				// Lines are joined without separators, which JSON parsing does not need.
				result = result + line;
			}
			br.close();

			final JSONObject jsonObj = new JSONObject(result);
			if (jsonObj.has("error_code")) {
				Toast.makeText(this, "验证用户信息失败！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "账号登录成功,轻轻点击进入游戏！",
						Toast.LENGTH_SHORT).show();

				// getString throws if "session" is missing. That lands in the catch below, which
				// shows the failure toast.
				String s = jsonObj.getString("session");
				if (s != null) {
			      session = s;
				}
				
				JSONObject showSdkCallBackJson = new JSONObject();
				showSdkCallBackJson.put("func", "showSdk");
				showSdkCallBackJson.put("evt", "SGStartUpNode.shellShowSdkHandler");
				showSdkCallBackJson.put("data", jsonObj);
				SanguoGo.nativeResponse(showSdkCallBackJson.toString());

			}
			this.hideLoading();

			// Runs whether or not the reply contained "error_code", as long as nothing threw.
			ucSdkFloatButton();
		} catch (Exception e) {
			this.hideLoading();
			e.printStackTrace();
			Toast.makeText(this, "请求服务端数据失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * UC Sdk Exit
	 * 
	 */
	private void ucSdkExit() {
		// Cleared first so that the next showSplash runs a full init again.
		sdkInited = false;
		UCGameSDK.defaultSDK().exitSDK(instance,
				new UCCallbackListener<String>() {

					@Override
					public void callback(int statuscode, String msg) {
						// Only status -702 ends the process: the float button destroy is posted,
						// then System.exit(0) runs.
						if (-703 != statuscode && -702 == statuscode) {
							// 游戏清理内存结束进程APP并退出SDK
							Log.e("UCGameSDK", "退出SDK");
							ucSdkDestoryFloatButton();
							System.exit(0);
						}
					}

				});

	}

	/**
	 * UC Sdk Login out
	 */
	private void ucSdkLogout() {
		try {
			// Clears sdkInited so the next showSplash starts a full init again. A logout error is
			// ignored.
			sdkInited = false;
			UCGameSDK.defaultSDK().logout();

		} catch (UCCallbackListenerNullException e) {
		}

	}

	/**
	 * UC Sdk Create Float Button
	 */
	private void ucSdkCreateFloatButton() {
		// Creates the float button on the UI thread. The button is shown only from the creation
		// callback, through ucSdkShowFloatButton.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(instance,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int statuscode, String data) {
									Log.d("SelectServerActivity`floatButton Callback",
											"statusCode == " + statuscode
													+ "  data == " + data);
									ucSdkShowFloatButton();
								}

							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * UC Sdk Show Float Button
	 */
	private void ucSdkShowFloatButton() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					// Shows the button at (100,50) on the UI thread. A listener error is printed
					// and ignored.
					UCGameSDK.defaultSDK().showFloatButton(instance, 100, 50,
							true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * UC Sdk Destroy Float Button
	 */
	private void ucSdkDestoryFloatButton() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Destroying the button also runs on the UI thread.
				UCGameSDK.defaultSDK().destoryFloatButton(instance);
			}
		});

	}

	/**
	 * UC Sdk Enter user Center
	 */
	private void ucSdkEnterUserCenter() {
		try {
			// Opens the SDK user center. Status -11 starts login and -10 starts init again; other
			// codes are ignored.
			UCGameSDK.defaultSDK().enterUserCenter(
					getApplicationContext(), new UCCallbackListener<String>() {

						@Override
						public void callback(int statuscode, String data) {

							switch (statuscode) {

							case -11: {
								// 没有登录
								ucSdkLogin();
								break;
							}
							case -10: {
								ucSdkInit();
								break;
							}
							default:
								break;
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private float amount = 0;

	/**
	 * UC Sdk Pay
	 * 
	 * @param strAmount
	 */
	private void ucSdkPay(String strAmount, String strPayDec) {
		// Builds a PaymentInfo from the custom info, the configured server id and notify URL,
		// fixed "0" role fields and the integer amount, then starts the SDK payment with
		// payResultListener. A non-integer amount such as "6.5" makes Integer.valueOf throw before
		// anything is sent, and command's catch prints it.
		UUID guid = UUID.randomUUID();
		String strOrderId = guid.toString();

		strOrderId = strOrderId.replace("-", "");
		int amount = Integer.valueOf(strAmount);

		PaymentInfo pInfo = new PaymentInfo();

		pInfo.setCustomInfo(strPayDec);
		pInfo.setServerId(UCSdkConfig.serverId);// 必填参数
		pInfo.setRoleId("0");// 必填参数
		pInfo.setRoleName("0");// 必填参数
		pInfo.setGrade("0");// 必填参数
		pInfo.setNotifyUrl(UCSdkConfig.payUrl);
		pInfo.setAmount(amount);
		try {
			UCGameSDK.defaultSDK().pay(getApplicationContext(), pInfo,
					payResultListener);
		} catch (UCCallbackListenerNullException e) {
		}

	}

	/**
	 * Called when a payment ends. Only status 0 with a non-null order counts as success: the order
	 * details are printed, and the saved showPay JSON is sent back with "data" set to "0". payJson
	 * is cleared after every callback, so a later callback cannot send it again.
	 */
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {

		@Override
		public void callback(int statuscode, OrderInfo orderInfo) {
			if (statuscode != 0
					|| orderInfo == null) {
				// 充值失败
			} else {
				// 充值成功
				String orderId = orderInfo.getOrderId();
				float orderAmount = orderInfo.getOrderAmount();
				int payWay = orderInfo.getPayWay();
				String payWayName = orderInfo.getPayWayName();
				System.out.print(orderId + "," + orderAmount + ","
						+ payWay + "," + payWayName);

				if (instance.payJson != null) {
					try {
						JSONObject json = new JSONObject(instance.payJson);
						json.put("data", "0");
						SanguoGo.nativeResponse(json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			instance.payJson = null;
		}
	};

	/**
	 * UC Sdk Notify Zone
	 */
	private void ucSdkNotifyZone() {
		UCGameSDK.defaultSDK().notifyZone("龙吟虎啸", "111", "傲红尘");
		Log.e("UCGameSDK", "通知SDK用户进入游戏分区功能调用成功");
	}

	/**
	 * UC Sdk Submit Extend Data
	 */
	private void ucSdkSubmitExtendData() {
		try {
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", "R0010"); // 玩家角色ID，不能为空，不能为null
			jsonExData.put("roleName", "令狐一冲"); // 玩家角色名，不能为空，不能为null
			jsonExData.put("roleLevel", "99"); // 玩家角色等级，不能为空，不能为null
			jsonExData.put("zoneId", 192825); // 游戏区ID，不能为空，不能为null
			jsonExData.put("zoneName", "游戏一区-逍遥谷"); // 游戏区名称，不能为空，不能为null
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole",
					jsonExData);
			Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
		} catch (Exception e) {

		}
	}

	public void onBackPressed() {
		// The back key asks the SDK to exit instead of finishing the activity the default way.
		ucSdkExit();
	}

	private long exitTime;

	// wechat sdk

	private String wxTitle = "";
	private String wxDesc = "";
	private String wxImg = "";
	private String wxUrl = "";
	private int wxScene = 0;

	public void wxSendLink(String title, String desc, String img, String url, int scene) {
		// Saves the link fields on the instance and posts the send to the UI thread. The thumbnail
		// that goes out is the app icon, decoded in doWxSendLink.
		instance.wxTitle = title;
		instance.wxDesc = desc;
		instance.wxImg = img;
		instance.wxUrl = url;
		instance.wxScene = scene;

		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.doWxSendLink();
			}
		});
	}

	private void doWxSendLink() {

		Log.i(TAG, "doWxSendLink:" + cmdObj);

		// The thumbnail is the app's icon resource, attached through setThumbImage.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);

		WXWebpageObject url = new WXWebpageObject();
		url.webpageUrl = wxUrl;

		WXMediaMessage msg = new WXMediaMessage();
		msg.title = wxTitle;
		msg.description = wxDesc;
		msg.setThumbImage(bmp);
		msg.mediaObject = url;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = this.buildTransaction("url");
		req.message = msg;
		req.scene = this.wxScene; // 0 session | 1 timeline

		api.sendReq(req);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.i(TAG, "onReq Finish 2");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, "onResp Finish 2:" + resp.errCode);
		// Every response takes the default branch. The pending cmdObj gets "data" set to "1" and
		// "code" set to errCode and goes back to the script. It is then cleared, so a second
		// response sends nothing.
		switch (resp.errCode) {
		default:

			if (instance.cmdObj != null) {
				try {
					instance.cmdObj.put("data", "1");
					instance.cmdObj.put("code", resp.errCode);
					callJS(instance.cmdObj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				instance.cmdObj = null;
			}
			break;
		}
	}

	// 添加推送
	private void addNotification(int requestCode, long time, String title, String content) {
		// Schedules a one-shot broadcast to AlarmReceiver carrying the title and content. time is
		// in seconds on the elapsed-realtime clock: for example, delay 60 fires 60000 ms from now
		// and wakes the device. FLAG_UPDATE_CURRENT means that reusing a request code replaces the
		// extras of the earlier alarm.
		AlarmManager mAm = (AlarmManager)this.getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(getApplicationContext(),AlarmReceiver.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mAm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000*time, pendingIntent);
	}
	
	// 移除推送
	private void removeNotification(int requestCode) {
		AlarmManager mAm = (AlarmManager)this.getSystemService(ALARM_SERVICE);
		// The intent for the same receiver class carries no extras. Intent matching ignores
		// extras, so the request code and receiver alone decide which alarm is cancelled.
		Intent intent = new Intent(getApplicationContext(),AlarmReceiver.class);	
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mAm.cancel(pendingIntent);
	}

	/**
	 * Implemented in the native library loaded in the static block. It carries JSON replies back
	 * to the script side.
	 */
	private static native void nativeResponse(String json);

}
