// Stand-in for the WeChat SDK (WeChat is another app): an image.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject {
	public final byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		imageData = WXMediaMessage.compress(bitmap);
	}
}
