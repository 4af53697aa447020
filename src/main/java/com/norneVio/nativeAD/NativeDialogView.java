/*
 * Relays every NativeBannerView callback to a DialogADListener, with itself in place of the banner
 * as the source, and ties the dialog's lifetime to the banner's. mListener is set only in
 * loadInProcess, and every relay uses it without a null check, so loadInProcess must come before
 * any banner callback. After that, showAD and cancleAD drive the banner and the dialog.
 */
package com.norneVio.nativeAD;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Shows one native ad as an interstitial: a NativeBannerView in a dialog over the activity.
 */
public class NativeDialogView implements NativeBannerView.BannerADListener, DialogInterface.OnDismissListener {
	static public interface DialogADListener {
		void onADLoaded(NativeDialogView dialog);

		void onADError(NativeDialogView dialog, int error, String msg);

		void onADPresent(NativeDialogView dialog);

		void onADClosed(NativeDialogView dialog);

		void onADClicked(NativeDialogView dialog);
	}

	DialogADListener mListener = null;
	NativeBannerView mBannerView;
	Dialog mDialog;

	public NativeDialogView(Activity activity, String appid, String code) {
		// The banner becomes the dialog's whole content view, and both are built on the given
		// activity.
		mBannerView = new NativeBannerView(activity, appid, code);
		mDialog = new Dialog(activity);
		mDialog.setContentView(mBannerView);
		// The back key and cancleAD both end here.
		mDialog.setOnDismissListener(this);
	}

	public void loadInProcess(DialogADListener adListener) {
		mListener = adListener;
		mBannerView.loadInProcess(this);
	}

	/**
	 * Does nothing until an ad has loaded; the dialog opens in onADPresent.
	 */
	public void showAD() {
		mBannerView.showAD();
		// An interstitial keeps the ad it opened with.
		mBannerView.mHandler.removeCallbacks(mBannerView);
	}

	public void cancleAD() {
		mDialog.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		mBannerView.cancleAD();
	}

	@Override
	public void onADLoaded(NativeBannerView banner) {
		mListener.onADLoaded(this);
	}

	@Override
	public void onADError(NativeBannerView banner, int error, String msg) {
		mListener.onADError(this, error, msg);
	}

	@Override
	public void onADPresent(NativeBannerView banner) {
		// The dialog is shown before the listener hears of it, so the listener finds it already on
		// screen.
		mDialog.show();
		mListener.onADPresent(this);
	}

	@Override
	public void onADClosed(NativeBannerView banner) {
		mListener.onADClosed(this);
	}

	@Override
	public void onADClicked(NativeBannerView banner) {
		mListener.onADClicked(this);
	}
}
