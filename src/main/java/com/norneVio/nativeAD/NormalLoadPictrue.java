/*
 * Each call starts a new thread that opens the URL, decodes the stream with BitmapFactory and
 * posts the listener call to the main looper, but only for a non-null bitmap. Nothing is cached,
 * so the same URL is fetched again on every call.
 */
package com.norneVio.nativeAD;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a picture on a thread of its own and hands the bitmap to the main thread.
 */
public class NormalLoadPictrue {
	static public interface PicLoadListener {
		void onLoaded(Bitmap bitmap);
	}

	private static final String TAG = "NormalLoadPictrue";
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * A picture that can't be read or decoded calls nothing.
	 */
	public void getPicture(final String url, final PicLoadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onLoaded(bitmap);
							}
						});
					}
				} catch (Exception e) {
					// A null or malformed url, a failed connection and an HTTP error status all
					// end here alike and are only logged.
					Log.i(TAG, "getPicture fail: " + url + " " + e);
				}
			}
		}).start();
	}
}
