package com.qq.e.ads.nativ;

import android.util.Log;
import android.view.View;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad SDK's native ad data (an ad service can't be had here): one ad that the example
 * or a test puts in. setAPPStatus and reportError play what the SDK does while an app downloads.
 */
public class NativeADDataRef {
	private static final String TAG = "NativeADDataRef";
	private String mTitle;
	private String mDesc;
	private String mIconUrl;
	private boolean mIsApp;
	private int mScore;
	private int mStatus = 0;
	private int mProgress = 0;
	NativeAD.NativeAdListener mListener;

	public NativeADDataRef(String title, String desc, String iconUrl, boolean isApp, int score) {
		mTitle = title;
		mDesc = desc;
		mIconUrl = iconUrl;
		mIsApp = isApp;
		mScore = score;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDesc() {
		return mDesc;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public boolean isAPP() {
		return mIsApp;
	}

	public int getAPPScore() {
		return mScore;
	}

	public int getAPPStatus() {
		return mStatus;
	}

	public int getProgress() {
		return mProgress;
	}

	public void setAPPStatus(int status, int progress) {
		mStatus = status;
		mProgress = progress;
		mListener.onADStatusChanged(this);
	}

	public void reportError(int code, String msg) {
		mListener.onADError(this, new AdError(code, msg));
	}

	/**
	 * Exposure and click are only logged in this stub, while the SDK reports them and, on a click,
	 * opens the ad's page or starts its download.
	 */
	public void onExposured(View view) {
		Log.i(TAG, "onExposured: " + mTitle);
	}

	public void onClicked(View view) {
		Log.i(TAG, "onClicked: " + mTitle);
	}
}
