package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the ad SDK's native ad loader (an ad service can't be had here). It serves, in order,
 * the ads that putAD has put in for a position id, calling back later on the main thread as the
 * network SDK does.
 */
public class NativeAD {
	public interface NativeAdListener {
		void onADLoaded(List<NativeADDataRef> list);

		void onNoAD(AdError error);

		void onADStatusChanged(NativeADDataRef ad);

		void onADError(NativeADDataRef ad, AdError error);
	}

	static HashMap<String, LinkedList<NativeADDataRef>> sAds = new HashMap<String, LinkedList<NativeADDataRef>>();

	public static void putAD(String posId, NativeADDataRef ad) {
		if (!sAds.containsKey(posId)) {
			sAds.put(posId, new LinkedList<NativeADDataRef>());
		}
		sAds.get(posId).add(ad);
	}

	private String mPosId;
	private NativeAdListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * The context and appId are ignored in this stub, while the SDK itself uses the appId to
	 * identify the app in its ad requests.
	 */
	public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
		mPosId = posId;
		mListener = listener;
	}

	public void loadAD(final int count) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				LinkedList<NativeADDataRef> ads = sAds.get(mPosId);
				List<NativeADDataRef> list = new ArrayList<NativeADDataRef>();
				while (ads != null && !ads.isEmpty() && list.size() < count) {
					NativeADDataRef ad = ads.poll();
					ad.mListener = mListener;
					list.add(ad);
				}
				if (list.isEmpty()) {
					mListener.onNoAD(new AdError(501, "no ad for " + mPosId));
				} else {
					mListener.onADLoaded(list);
				}
			}
		});
	}
}
