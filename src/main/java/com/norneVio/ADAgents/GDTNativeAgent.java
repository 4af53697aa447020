/*
 * Connects native ads to the BaseADAgent lifecycle for interstitial and banner slots, while the
 * splash, video and offer-wall calls do nothing. Each interstitial loads into its own
 * NativeDialogView, which is kept in a map keyed by ADParam id from a successful load until it
 * reports closed. Banners share one full-screen RelativeLayout that loadBanner adds to the
 * activity. openBanner builds a fresh NativeBannerView and stores it in showingNativeBannerView,
 * but the view is only attached once its load callback fires. loadAdSource must run first, since
 * every view is built with the current mAppid.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.norneVio.nativeAD.NativeBannerView;
import com.norneVio.nativeAD.NativeDialogView;
import com.qq.e.ads.cfg.MultiProcessFlag;

import java.util.HashMap;

public class GDTNativeAgent extends BaseADAgent {
	
	public static final String AGENTNAME = "gdtNative";
	private static final String TAG = "GDTNativeAgent";
	
	/**
	 * Empty until loadAdSource copies it from the source params; each view takes the value current
	 * when it is built.
	 */
	String mAppid = "";
	
	/**
	 * Built at most once, by the first loadBanner, and reused for every banner; openNativeBanner
	 * adds the banner here at bottom centre.
	 */
	private RelativeLayout mBannerAdContainer = null;
	
	/**
	 * An entry is added only on a successful load and removed on the dialog's close callback; a
	 * second load with the same id replaces the earlier dialog.
	 */
	private HashMap<Integer, NativeDialogView> mIntersitialAdMap = new HashMap<Integer, NativeDialogView>();
	/**
	 * Replaced on every openBanner, even before the new banner loads; closeBanner and onDestroy
	 * act on whichever view is stored here.
	 */
	private NativeBannerView showingNativeBannerView;
	
	public String getAgentName() {
		return AGENTNAME;
	}
	
	public boolean init(Activity activity){
		// Only the base init does any work; onInitFinish follows at once and the result is always
		// true.
		super.init(activity);
		onInitFinish();
		return true;
	}
	
	public void loadAdSource(ADSourceParam sourceParams) {
		mAppid = sourceParams.getAppId();
		// Sets the SDK's multi-process flag before any view creates its NativeAD.
		MultiProcessFlag.setMultiProcess(true);
	}
	public void loadSplash(final ADParam adParam) {
	}
	public void openSplash(ADParam adParam) {
	}
	
	public void loadIntersitial(final ADParam adParam){
		// A new dialog is built for each load, and it becomes openable only once onADLoaded stores
		// it under the param's id.
		final NativeDialogView nativeDialog = new NativeDialogView(mActivity, mAppid, adParam.getCode());
		nativeDialog.loadInProcess(new NativeDialogView.DialogADListener(){

			@Override
			public void onADLoaded(NativeDialogView dialog) {
				Log.i(TAG, "NativeIntersitial:onADLoaded");
				adParam.setStatusLoadSuccess();
				mIntersitialAdMap.put(adParam.getId(), nativeDialog);
			}

			@Override
			public void onADError(NativeDialogView dialog, int code, String msg) {
				Log.i(TAG, String.format("NativeIntersitial onADError, error code: %d, error msg: %s", code, msg));
				adParam.setStatusLoadFail();
			}

			@Override
			public void onADPresent(NativeDialogView dialog) {
				//打开成功
				Log.i(TAG, "NativeIntersitial:onADPresent");
				adParam.setStatusOpened();
				adParam.openSuccess();
			}

			@Override
			public void onADClosed(NativeDialogView dialog) {
				Log.i(TAG, "NativeIntersitial:onADClosed");
				adParam.setStatusClosed();
				// After this, openIntersitial fails for this id until another load succeeds.
				mIntersitialAdMap.remove(adParam.getId());
			}

			@Override
			public void onADClicked(NativeDialogView dialog) {
				Log.i(TAG, "NativeIntersitial:onADClicked");
				adParam.onClicked();
			}
		});
	}
	public void openIntersitial(ADParam adParam) {
		NativeDialogView showingNativeDialogView = mIntersitialAdMap.get(adParam.getId());
		if(showingNativeDialogView!=null){
			showingNativeDialogView.showAD();
			// Marked opened right after showAD; onADPresent may mark it again if the dialog
			// reports presenting.
			adParam.setStatusOpened();
			adParam.openSuccess();
		}else{
			adParam.openFail();
		}
	}
	public void closeIntersitial(ADParam adParam) {
		NativeDialogView showingNativeDialogView = mIntersitialAdMap.get(adParam.getId());
		if(showingNativeDialogView!=null){
			// The map entry stays until the dialog's onADClosed removes it.
			showingNativeDialogView.cancleAD();
		}
	}
	
	public void loadBanner(final ADParam adParam) {
		if(mBannerAdContainer == null)
		{
			mBannerAdContainer = new RelativeLayout(mActivity);
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			mActivity.addContentView(mBannerAdContainer, layout);
		}
		// Reported as loaded at once, because the real ad request is made by openBanner.
		adParam.setStatusLoadSuccess();
	}
	public void openBanner(final ADParam adParam) {
		// A banner opened again takes the place of the one that shows; taken off, it stops reloading.
		if(mBannerAdContainer != null)
		{
			mBannerAdContainer.removeAllViews();
		}
		final NativeBannerView bannerAdView = new NativeBannerView(mActivity, mAppid, adParam.getCode());
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerAdView.setLayoutParams(layout);
		bannerAdView.loadInProcess(new NativeBannerView.BannerADListener(){

			@Override
			public void onADLoaded(NativeBannerView banner) {
				Log.i(TAG, "NativeBanner:onADLoaded");
				// A banner closed before its load returns is not attached. Each timed reload also
				// lands here, so a still-open banner is re-attached and shown again every cycle.
				if(adParam.getStatus() != ADParam.ADItemStaus_Closed){
					openNativeBanner(adParam);
				}
			}

			@Override
			public void onADError(NativeBannerView banner, int code, String msg) {
				Log.i(TAG, String.format("NativeBanner onADError, error code: %d, error msg: %s", code, msg));
				adParam.setStatusLoadFail();
			}

			@Override
			public void onADPresent(NativeBannerView banner) {
				Log.i(TAG, "NativeBanner:onADPresent");
				adParam.setStatusOpened();
				adParam.openSuccess();
			}

			@Override
			public void onADClosed(NativeBannerView banner) {
				Log.i(TAG, "NativeBanner:onADClosed");
				adParam.setStatusClosed();
			}

			@Override
			public void onADClicked(NativeBannerView banner) {
				Log.i(TAG, "NativeBanner:onADClicked");
				adParam.onClicked();
			}
		});
		// Stored before the load returns, because openNativeBanner reads this field rather than
		// the callback argument.
		showingNativeBannerView = bannerAdView;
	}
	private void openNativeBanner(ADParam adParam) {
		if(mBannerAdContainer != null && showingNativeBannerView != null)
		{
			// On a reload the view is already inside the container, so it is detached first;
			// Android's addView throws if the child already has a parent.
			if(showingNativeBannerView.getParent() != null)
			{
				ViewGroup group = (ViewGroup) showingNativeBannerView.getParent();
				group.removeView(showingNativeBannerView);
			}
			mBannerAdContainer.addView(showingNativeBannerView);
			showingNativeBannerView.showAD();
		}else{
			adParam.openFail();
		}
	}
	public void closeBanner(ADParam adParam) {
		// cancleAD fires onADClosed, which sets the Closed status, and drops the pending reload;
		// removeAllViews then takes the banner off screen.
		showingNativeBannerView.cancleAD();
		showingNativeBannerView.destroyDrawingCache();
		mBannerAdContainer.removeAllViews();
		adParam.setStatusClosed();
	}
	
	public void loadVideo(ADParam adParam) {
		
	}
	
	public void openVideo(ADParam adParam) {
		
	}
	public void closeVideo(ADParam adParam) {
		
	}
	
	public void loadOfferWall(ADParam adParam) {
		
	}
	
	public void openOfferWall(ADParam adParam) {
		
	}
	
	public void onDestroy(Activity activity){
		// Stops the banner's timed reload, which holds the activity.
		if(showingNativeBannerView != null){
			showingNativeBannerView.cancleAD();
		}
		super.onDestroy(activity);
	}
}
