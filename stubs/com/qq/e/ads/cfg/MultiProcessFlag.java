package com.qq.e.ads.cfg;

/**
 * Stand-in for the ad SDK's multi-process switch (the SDK can't be had here): it only keeps the flag.
 */
public class MultiProcessFlag {
	static boolean sMultiProcess = false;

	public static void setMultiProcess(boolean multiProcess) {
		sMultiProcess = multiProcess;
	}
}
