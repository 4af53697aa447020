package com.qq.e.comm.util;

/**
 * Stand-in for the ad SDK's error (the SDK can't be had here): a code and a message.
 */
public class AdError {
	private int mCode;
	private String mMsg;

	public AdError(int code, String msg) {
		mCode = code;
		mMsg = msg;
	}

	public int getErrorCode() {
		return mCode;
	}

	public String getErrorMsg() {
		return mMsg;
	}
}
