package com.alvora.SanguoGo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import stubs.Script;

@RunWith(RobolectricTestRunner.class)
public class SanguoGoTest {
	private ActivityController<SanguoGo> controller;
	private SanguoGo activity;

	@Before
	public void launch() {
		Script.replies.clear();
		XGPushManager.registered = null;
		FlurryAgent.events.clear();
		controller = Robolectric.buildActivity(SanguoGo.class).setup();
		activity = controller.get();
	}

	private static void idle() {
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
		controller.pause().stop();
		assertFalse(FlurryAgent.sessionOpen);
	}
}
