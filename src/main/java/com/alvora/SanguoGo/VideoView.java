/*
 * Plays one asset video on a SurfaceView. setVideo sets the player's data source from an asset
 * descriptor, then prepares and starts it at once. The surface reaches the player only when it is
 * created, through surfaceCreated. When playback completes, the player is released first and the
 * listener is told afterwards.
 */
package com.alvora.SanguoGo;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video with MediaPlayer on its own surface and tells the listener when it ends.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {
	public interface OnFinishListener {
		void onVideoFinish();
	}

	private MediaPlayer player = new MediaPlayer();
	private OnFinishListener listener;

	public VideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
		player.setOnCompletionListener(this);
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public void setVideo(AssetFileDescriptor fd) throws IOException {
		player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		// setDataSource leaves closing the descriptor to the caller, and the player needs it no
		// longer once that call returns.
		fd.close();
		// prepare blocks until the player is ready. start may run before the surface exists, since
		// setDisplay is called only from surfaceCreated.
		player.prepare();
		player.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Released before the listener runs, so neither the listener nor a later setVideo can use
		// this player.
		mp.release();
		if (listener != null) {
			listener.onVideoFinish();
		}
	}
}
