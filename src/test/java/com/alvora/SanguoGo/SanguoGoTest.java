/*
 * Robolectric tests of the SanguoGo activity's static bridge. Each test first clears the shared
 * static records, then builds a fresh activity and drives SanguoGo.command or a static helper. It
 * idles the main looper so posted work runs, then checks script replies, device facts, views,
 * alarms, notifications or logged contacts. A local ContentProvider serves fixed contacts, phones
 * and emails for the contacts test.
 */
package com.alvora.SanguoGo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.Script;

@RunWith(RobolectricTestRunner.class)
public class SanguoGoTest {
	private ActivityController<SanguoGo> controller;
	private SanguoGo activity;

	@Before
	public void launch() {
		// Script.replies, XGPushManager.registered and FlurryAgent.events are static, so they
		// would carry over from earlier tests unless cleared before the launch.
		Script.replies.clear();
		XGPushManager.registered = null;
		FlurryAgent.events.clear();
		// setup runs the activity through create, start and resume, so the registrations checked
		// in the first test have happened by now.
		controller = Robolectric.buildActivity(SanguoGo.class).setup();
		activity = controller.get();
	}

	private static void idle() {
		// Runs only what is already due on the paused main looper, without moving the clock; work
		// SanguoGo posts there appears only after this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsTheEngineAndStartsTheServices() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		Cocos2dxGLSurfaceView gl = (Cocos2dxGLSurfaceView) content.getChildAt(0);
		assertArrayEquals(new int[] { 5, 6, 5, 0, 16, 8 }, gl.eglConfig);
		assertNotNull(XGPushManager.registered);
		assertEquals(SanguoGo.APP_ID, WXAPIFactory.last.registered);
		assertTrue(FlurryAgent.sessionOpen);
		assertEquals("[android]", FlurryAgent.events.get(0));
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
		// Pausing and then stopping must close the session that was opened at launch.
		controller.pause().stop();
		assertFalse(FlurryAgent.sessionOpen);
	}

	@Test
	public void otherFuncsComeBackUnchangedAndBadJsonSendsNothing() {
		// An unknown func comes back as the same JSON, and callJS passes its argument through as a
		// reply. Truncated JSON is dropped. showSdk adds nothing before the clock advances, so
		// only the two echoes are recorded.
		SanguoGo.command("{\"func\":\"hello\",\"n\":1}");
		SanguoGo.callJS("{\"evt\":\"x\"}");
		SanguoGo.command("{\"func\":");
		SanguoGo.command("{\"func\":\"showSdk\"}");
		idle();
		assertEquals(Arrays.asList("{\"func\":\"hello\",\"n\":1}", "{\"evt\":\"x\"}"), Script.replies);
	}

	private WifiManager fakeDevice() {
		// Gives the device a Wi-Fi MAC and an IMEI. Wi-Fi is left off so that deviceAndAppFacts
		// can see getMac switch it on.
		WifiManager wifi = activity.getSystemService(WifiManager.class);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf(wifi).setConnectionInfo(info);
		wifi.setWifiEnabled(false);
		// The IMEI lookup through TelephonyManager needs READ_PHONE_STATE, so it is granted first.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		return wifi;
	}

	@Test
	public void adInfoCarriesTheDeviceIds() throws Exception {
		fakeDevice();
		SanguoGo.command("{\"func\":\"getAdInfo\"}");
		JSONObject reply = new JSONObject(Script.replies.get(0));
		assertEquals("UAdInfoUtil.gameStartBack", reply.getString("evt"));
		// Compared as a string, so the key order (mac, ios, ifa, imei) and the empty ios and ifa
		// values are checked too.
		assertEquals("{\"mac\":\"0a:1b:2c:3d:4e:5f\",\"ios\":\"\",\"ifa\":\"\",\"imei\":\"860000000000001\"}",
				reply.getJSONObject("data").toString());
	}

	@Test
	public void deviceAndAppFacts() {
		WifiManager wifi = fakeDevice();
		assertEquals("0a:1b:2c:3d:4e:5f", SanguoGo.getMac());
		assertTrue(wifi.isWifiEnabled());
		assertEquals("860000000000001", SanguoGo.getIMEI());
		assertEquals(activity.getFilesDir().getPath(), SanguoGo.getDocumentDirectory());
		assertEquals("1.0", SanguoGo.getPackageVersion());
	}

	@Test
	public void openUrlStartsAView() {
		// Read from the started activities without idling, so openURL starts its ACTION_VIEW
		// intent synchronously.
		SanguoGo.command("{\"func\":\"openURL\",\"url\":\"https://example.com/news\"}");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/news", intent.getDataString());
	}

	@Test
	public void webViewLoadsOverTheGame() {
		// showWebView posts its work, so the WebView exists only after idle. It is added above the
		// game view as the content's second child.
		SanguoGo.showWebView("https://example.com/notice");
		idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		WebView web = (WebView) content.getChildAt(1);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * Returns two contacts (ids 1 and 2) for the contacts list. For a phone or email query it
	 * returns rows only when the selection names contact 1. Every cursor it returns is kept in
	 * given, so the test can check that all were closed.
	 */
	public static class Contacts extends ContentProvider {
		static final List<Cursor> given = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
				c.addRow(new Object[] { 1, "Liu Bei" });
				c.addRow(new Object[] { 2, "Guan Yu" });
				given.add(c);
				return c;
			}
			// Any uri other than the contacts list counts as a phone query if it equals
			// Phone.CONTENT_URI, and as an email query otherwise.
			boolean phones = uri.equals(Phone.CONTENT_URI);
			MatrixCursor c = new MatrixCursor(new String[] { phones ? Phone.NUMBER : Email.ADDRESS });
			// The selection must be exactly "contact_id=1"; any other form, including one using a
			// placeholder argument, gets an empty cursor.
			if (selection.equals(Phone.CONTACT_ID + "=1")) {
				for (String row : phones ? new String[] { "13800000001", "13800000002" } : new String[] { "liubei@shu.cn" }) {
					c.addRow(new Object[] { row });
				}
			}
			given.add(c);
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactsAreLogged() {
		// Registering under the contacts authority routes readAllContacts' queries to this
		// provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// Clears earlier log lines so only this read is compared.
		ShadowLog.clear();
		SanguoGo.readAllContacts();
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SanguoGo.TAG)) {
			logged.add(item.msg);
		}
		// Each contact logs its id and name, followed by its phones and emails. The cursors add up
		// to 1 contacts query plus a phone and an email query for each of the 2 contacts, which
		// makes 5.
		assertEquals(Arrays.asList("1", "Liu Bei", "13800000001", "13800000002", "liubei@shu.cn", "2", "Guan Yu"), logged);
		assertEquals(5, Contacts.given.size());
		for (Cursor c : Contacts.given) {
			// Every cursor must be closed, the empty ones for contact 2 included.
			assertTrue(c.isClosed());
		}
	}

	/**
	 * The decor view's last child is the view added to the window most recently, which is where
	 * the VideoView is expected.
	 */
	private View topOfDecor() {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		return decor.getChildAt(decor.getChildCount() - 1);
	}

	@Test
	public void videoPlaysAndIsRemovedAtTheEnd() {
		// Every source reports 7000 ms with no prepare delay. At 6 s the video is still playing;
		// by 8 s it has completed and its view is gone.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(7000, 0));
		SanguoGo.playVideo("intro.mp4");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(topOfDecor() instanceof VideoView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(topOfDecor() instanceof VideoView);
	}

	@Test
	public void videoNeedsAnActivityAndAddsAnEmptyViewWithoutItsAsset() {
		// A missing asset still leaves a VideoView on top. With instance null, the only check is
		// that playVideo returns without throwing.
		SanguoGo.playVideo("missing.mp4");
		idle();
		assertTrue(topOfDecor() instanceof VideoView);
		SanguoGo.instance = null;
		SanguoGo.playVideo("intro.mp4");
		idle();
	}

	private List<ScheduledAlarm> alarms() {
		return shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
	}

	@Test
	public void notificationsAreScheduledAndShown() {
		// delay is in seconds, so 60 gives a trigger 60000 ms after now and 3600 gives 3600000 ms.
		// The call without delay schedules nothing, which leaves 2 alarms.
		SanguoGo.command("{\"func\":\"addNotification\",\"delay\":60,\"title\":\"Army ready\",\"msg\":\"Your troops are waiting\"}");
		SanguoGo.command("{\"func\":\"addNotification\",\"delay\":3600,\"title\":\"Grain\",\"msg\":\"Harvest\"}");
		SanguoGo.command("{\"func\":\"addNotification\",\"title\":\"No delay\",\"msg\":\"none\"}");
		List<ScheduledAlarm> alarms = alarms();
		assertEquals(2, alarms.size());
		// Robolectric's clock does not move while the test runs, so now equals the time the alarms
		// were set.
		long now = android.os.SystemClock.elapsedRealtime();
		for (int i = 0; i < 2; i++) {
			ScheduledAlarm alarm = alarms.get(i);
			assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
			assertEquals(now + (i == 0 ? 60000 : 3600000), alarm.getTriggerAtMs());
			// Request codes count up from 1 with each added notification. The two PendingIntents
			// therefore stay distinct and neither alarm replaces the other.
			assertEquals(i + 1, shadowOf(alarm.operation).getRequestCode());
		}
		Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
		// The alarm manager here never fires on its own, so the alarm's saved intent is delivered
		// to the receiver by hand.
		new AlarmReceiver().onReceive(activity, fired);
		Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("Army ready", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your troops are waiting", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(SanguoGo.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// clearNotification must cancel every scheduled alarm.
		SanguoGo.command("{\"func\":\"clearNotification\"}");
		assertTrue(alarms().isEmpty());
	}
}
