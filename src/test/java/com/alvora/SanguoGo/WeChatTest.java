/*
 * Tests WeChat sharing. A link share is built from command JSON and its answer comes back through
 * WXEntryActivity; an image share is built from a file. WXAPIFactory.last is the API created most
 * recently. Its sendReq records the request and posts the start of the answer activity to the main
 * looper, carrying the errCode set beforehand.
 */
package com.alvora.SanguoGo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alvora.SanguoGo.uc.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Script;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
	private SanguoGo activity;

	@Before
	public void launch() {
		Script.replies.clear();
		activity = Robolectric.buildActivity(SanguoGo.class).setup().get();
	}

	@Test
	public void linkShareIsAnsweredOnce() throws Exception {
		// Must be set before the share, because sendReq copies errCode into the answer intent at
		// the moment it is called.
		WXAPIFactory.last.errCode = -2;
		// scene 1 with an empty thumbImage: the request must still get the timeline scene and
		// non-empty thumbData.
		String json = "{\"func\":\"wxSendLink\",\"title\":\"Join me\",\"description\":\"A new campaign\",\"thumbImage\":\"\",\"url\":\"https://example.com/s1\",\"scene\":1}";
		SanguoGo.command(json);
		// The answer activity start is posted, so it is found among the started activities only
		// after idle.
		shadowOf(Looper.getMainLooper()).idle();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.last.sent;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("Join me", req.message.title);
		assertEquals("A new campaign", req.message.description);
		assertEquals("https://example.com/s1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertTrue(req.message.thumbData.length > 0);

		Intent answer = shadowOf(activity.getApplication()).getNextStartedActivity();
		// The same answer is delivered twice, each time through a new WXEntryActivity, yet only
		// one reply may reach the script.
		Robolectric.buildActivity(WXEntryActivity.class, answer).create();
		Robolectric.buildActivity(WXEntryActivity.class, answer).create();
		assertEquals(1, Script.replies.size());
		JSONObject reply = new JSONObject(Script.replies.get(0));
		// The reply carries data "1" and echoes both the WeChat code and the shared url.
		assertEquals("1", reply.getString("data"));
		assertEquals(-2, reply.getInt("code"));
		assertEquals("https://example.com/s1", reply.getString("url"));
	}

	@Test
	public void imageShareGoesToAChat() throws Exception {
		// A 4×4 PNG written to the files dir gives sendToWeixin a real image file to read.
		File image = new File(activity.getFilesDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Here a last argument of 1 leads to WXSceneSession, whereas wxSendLink's scene 1 gave the
		// timeline.
		SanguoGo.sendToWeixin("", image.getPath(), 1);
		// Read without idling, since sendReq records the request synchronously.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.last.sent;
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
	}
}
