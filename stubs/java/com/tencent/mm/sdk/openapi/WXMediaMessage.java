// Stand-in for the WeChat SDK (WeChat is another app): what a message carries.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
	public String title, description;
	public Object mediaObject;
	public byte[] thumbData;

	public void setThumbImage(Bitmap bitmap) {
		thumbData = compress(bitmap);
	}

	static byte[] compress(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
