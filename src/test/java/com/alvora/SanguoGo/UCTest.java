/*
 * Exercises the UC sign-in, pay, role report and exit paths through SanguoGo.command and its
 * static helpers. The SDK side is UCGameSDK's one shared instance plus a GameServer started once
 * for the class. Each test points checkUrl at that server, clears replies and builds a new
 * activity. The SDK answers on the main looper, so each step idles 1 s of clock time before the
 * script replies are checked.
 */
package com.alvora.SanguoGo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import com.alvora.uc.UCSdkConfig;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.GameServer;
import stubs.Script;

@RunWith(RobolectricTestRunner.class)
public class UCTest {
	/**
	 * The showSdk reply with data "0", seen when no session is held: on the way into a login and
	 * again after logout.
	 */
	private static final String ZERO = "{\"func\":\"showSdk\",\"evt\":\"SGStartUpNode.shellShowSdkHandler\",\"data\":\"0\"}";
	private static String server;
	/**
	 * defaultSDK always returns the same instance, so flags such as paysNext, payment and
	 * floatButtonCreated persist across tests unless a test resets them.
	 */
	private final UCGameSDK sdk = UCGameSDK.defaultSDK();
	private SanguoGo activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = GameServer.start();
	}

	@Before
	public void launch() {
		UCSdkConfig.checkUrl = server + "/check";
		Script.replies.clear();
		activity = Robolectric.buildActivity(SanguoGo.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * The popup must be showing straight after the command, before the clock moves. The 1 s idle
	 * then lets the SDK answers and the server check come back.
	 */
	private void login(String serverUid) {
		SanguoGo.command("{\"func\":\"showSdk\",\"serverUid\":\"" + serverUid + "\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
		idle();
	}

	@Test
	public void loginAcceptedKeepsTheServerSession() throws Exception {
		login("s1");
		assertEquals(2, Script.replies.size());
		assertEquals(ZERO, Script.replies.get(0));
		JSONObject data = new JSONObject(Script.replies.get(1)).getJSONObject("data");
		assertEquals(sdk.getSid(), data.getString("sid"));
		assertEquals("s1", data.getString("serverUid"));
		// getSession returns the session from the server's answer to the check.
		assertEquals(data.getString("session"), SanguoGo.getSession());
		assertTrue(sdk.floatButtonShown);
		// With a session held, a second showSdk closes the popup and adds two more replies, making
		// 4.
		SanguoGo.showSdk();
		idle();
		assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals(4, Script.replies.size());

		// The SDK's logout notice makes the game send two replies, ZERO first. The session it then
		// holds differs from the one before.
		sdk.logout();
		idle();
		assertEquals(6, Script.replies.size());
		assertEquals(ZERO, Script.replies.get(4));
		assertNotEquals(data.getString("session"), SanguoGo.getSession());
	}

	@Test
	public void loginRejectedSendsNoSessionAndGetSessionLogsInAgain() {
		// An empty serverUid fails the server check, so a toast shows and only ZERO is sent.
		// getSession then returns "0" and starts a new login, whose answer is another ZERO after 1
		// s.
		login("");
		assertEquals("验证用户信息失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Script.replies.size());
		assertEquals("0", SanguoGo.getSession());
		idle();
		assertEquals(2, Script.replies.size());
		assertEquals(ZERO, Script.replies.get(1));
	}

	@Test
	public void paidPayAnswersTheRequest() throws Exception {
		// Set directly because no login runs in this test.
		SanguoGo.serverUid = "s1";
		sdk.paysNext = true;
		SanguoGo.command("{\"func\":\"showPay\",\"money\":\"6\",\"payUser\":\"1001\"}");
		idle();
		// money "6" becomes the integer amount 6. customInfo joins serverUid, payUser and
		// targetUserId with underscores, using 0 when there is no target: s1_1001_0.
		assertEquals(6, sdk.payment.amount);
		assertEquals("s1_1001_0", sdk.payment.customInfo);
		assertEquals(UCSdkConfig.payUrl, sdk.payment.notifyUrl);
		JSONObject reply = new JSONObject(Script.replies.get(0));
		// A paid order is answered with data "0" and the payUser echoed back.
		assertEquals("0", reply.getString("data"));
		assertEquals("1001", reply.getString("payUser"));
	}

	@Test
	public void unpaidOrFractionalPaySendsNothing() throws Exception {
		SanguoGo.command("{\"func\":\"showPay\",\"money\":\"6\",\"payUser\":\"1001\",\"targetUserId\":\"7\"}");
		idle();
		// Without paysNext the SDK answers -1. customInfo is still built with target 7, but
		// payJson ends up null and nothing is sent.
		assertTrue(sdk.payment.customInfo.endsWith("_1001_7"));
		// payJson is private, so reflection reads it from this activity.
		Field payJson = SanguoGo.class.getDeclaredField("payJson");
		payJson.setAccessible(true);
		assertNull(payJson.get(activity));

		sdk.payment = null;
		// "6.5" is not a whole amount, so no pay reaches the SDK and no reply is sent.
		SanguoGo.command("{\"func\":\"showPay\",\"money\":\"6.5\",\"payUser\":\"1001\"}");
		idle();
		assertNull(sdk.payment);
		assertTrue(Script.replies.isEmpty());
	}

	@Test
	public void reportDataSubmitsTheRole() throws Exception {
		SanguoGo.command("{\"func\":\"reportData\",\"roleId\":\"R1\",\"roleName\":\"Zhao Yun\",\"roleLevel\":\"12\",\"zoneId\":\"3\",\"zoneName\":\"Shu\"}");
		// reportData submits type "loginGameRole" with the five role fields, kept in the order
		// they arrived.
		assertEquals("loginGameRole", sdk.extendDataType);
		assertEquals("{\"roleId\":\"R1\",\"roleName\":\"Zhao Yun\",\"roleLevel\":\"12\",\"zoneId\":\"3\",\"zoneName\":\"Shu\"}",
				sdk.extendData.toString());
	}

	@Test
	public void exitEndsTheProcessOnlyWhenConfirmed() {
		// Set by hand because no login ran, so the test can see whether the exit paths destroy the
		// float button.
		sdk.floatButtonCreated = true;
		// All three paths (the command, exitSdk and back) must reach exitSDK. With staysNext set,
		// the SDK answers -703 and the game keeps running with its float button.
		for (Runnable exit : new Runnable[] { () -> SanguoGo.command("{\"func\":\"ucExitSDK\"}"), SanguoGo::exitSdk,
				activity::onBackPressed }) {
			sdk.staysNext = true;
			exit.run();
			idle();
			assertFalse(sdk.staysNext);
			assertTrue(sdk.floatButtonCreated);
		}
		// A SecurityManager whose checkExit throws turns System.exit into an exception the test
		// can catch. checkPermission is left empty so that installing the manager and every other
		// check still pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Without staysNext the SDK answers -702. The float button is destroyed and
			// System.exit(0) runs, which shows up as "exit 0".
			activity.onBackPressed();
			idle();
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally so later tests run without it.
			System.setSecurityManager(null);
		}
		assertFalse(sdk.floatButtonCreated);
	}
}
