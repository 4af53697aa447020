/*
 * A native ad banner view that inflates a layout found by name, requests one ad through NativeAD,
 * fills the layout from it and reloads on a timer. The constructor builds the layout hidden and
 * creates the NativeAD. loadInProcess stores the listener and starts a request.
 * AdListener.onADLoaded keeps the first item, starts the icon download and tells the listener,
 * which is expected to call showAD. showAD binds the text, makes the view visible and posts this
 * view as a Runnable, so run() starts the next load. adItem, holder and mListener are shared by
 * the SDK callbacks, the click handler and showAD.
 */
package com.norneVio.nativeAD;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeBannerView extends RelativeLayout implements Runnable {
	static public interface BannerADListener {
		void onADLoaded(NativeBannerView banner);

		void onADError(NativeBannerView banner, int error, String msg);

		void onADPresent(NativeBannerView banner);

		void onADClosed(NativeBannerView banner);

		void onADClicked(NativeBannerView banner);
	}

	/**
	 * Filled once in the constructor by looking up ids by name; showAD, freshStateButton and the
	 * icon callback write into these views.
	 */
	public static class ViewHolder {
		public TextView title;
		public TextView desc;
		public ImageView icon;
		public ImageView floadIcon;
		public TextView stateText;
		public RatingBar ratingBar;
		public ImageView state;
	}

	String mCode;
	BannerADListener mListener = null;
	ViewHolder holder = new ViewHolder();
	/**
	 * Created with the looper of the thread that builds the view; the delayed reload runs on that
	 * thread.
	 */
	Handler mHandler = new Handler();
	private Context mContext;
	private NativeAD nativeAD;
	/**
	 * Null until the first load and replaced by each later one, so clicks and showAD do nothing
	 * before an ad arrives.
	 */
	private NativeADDataRef adItem;

	public NativeBannerView(Context context, String appid, String code) {
		super(context);
		mContext = context;
		mCode = code;
		// 首先加载R.layout.gdt_resource_common_item 这个布局出来

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// The layout and every id below are resolved by name at runtime, so they must exist in the
		// host app's package.
		int id_layout = context.getResources().getIdentifier(
				"gdt_resource_common_item", "layout", context.getPackageName());
		View convertView = inflater.inflate(id_layout, null);
		this.addView(convertView);
		// Kept invisible until showAD has bound an ad.
		this.setVisibility(View.INVISIBLE);

		// 其次取得布局里面的每一个控件
		holder.title = (TextView) convertView.findViewById(context
				.getResources().getIdentifier("label_app_name", "id",
						context.getPackageName()));
		holder.desc = (TextView) convertView.findViewById(context
				.getResources().getIdentifier("app_category_size", "id",
						context.getPackageName()));
		holder.icon = (ImageView) convertView.findViewById(context
				.getResources().getIdentifier("resource_icon", "id",
						context.getPackageName()));

		holder.floadIcon = (ImageView) convertView.findViewById(context
				.getResources().getIdentifier("fload_id", "id",
						context.getPackageName()));

		holder.stateText = (TextView) convertView.findViewById(context
				.getResources().getIdentifier("tv_state_id", "id",
						context.getPackageName()));
		holder.ratingBar = (RatingBar) convertView.findViewById(context
				.getResources().getIdentifier("h_ratingbar", "id",
						context.getPackageName()));

		holder.state = (ImageView) convertView.findViewById(context
				.getResources().getIdentifier("img_state_id", "id",
						context.getPackageName()));

		// A click is ignored before an ad loads; otherwise the listener hears of it before the ad
		// item's onClicked is called.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (adItem != null) {
					if (mListener != null) {
						mListener.onADClicked(NativeBannerView.this);
					}
					adItem.onClicked(view);
				}
			}
		});

		if (this.nativeAD == null) {
			// Its callbacks go to the inner AdListener, which updates this view's fields.
			this.nativeAD = new NativeAD(context, appid, code, new AdListener());
		}
	}

	public void loadInProcess(BannerADListener adListener) {
		mListener = adListener;
		loadAD();
	}

	private void loadAD() {
		if (this.nativeAD != null) {
			// Asks for one ad, and onADLoaded reads only index 0.
			this.nativeAD.loadAD(1);
		}
	}

	/**
	 * Does nothing until an ad has loaded. Once shown, run() fires after 20 seconds and calls
	 * loadAD, and a successful reload reaches the listener's onADLoaded again, so the refresh
	 * repeats until cancleAD removes the callback or the view is taken off the screen.
	 */
	public void showAD() {
		if (adItem != null) {
			holder.icon.setImageResource(mContext.getResources().getIdentifier(
					"gdt_software_icon_bg", "drawable",
					mContext.getPackageName()));// 加载默认的icon背景图片
			holder.ratingBar.setRating(adItem.getAPPScore());
			holder.title.setText(adItem.getTitle());
			holder.desc.setText(adItem.getDesc());
			this.freshStateButton();

			this.setVisibility(View.VISIBLE);
			// Exposure is reported on every showAD, including each reload cycle.
			adItem.onExposured(this);
			if (mListener != null) {
				mListener.onADPresent(this);
			}
			// reload the ad after 20 seconds
			mHandler.postDelayed(this, 20000);
		}
	}

	/**
	 * The listener hears onADClosed even if nothing was shown, so the agent's status becomes
	 * Closed in either case.
	 */
	public void cancleAD() {
		if (mListener != null) {
			mListener.onADClosed(this);
		}
		mHandler.removeCallbacks(this);
	}

	/**
	 * Ads that are not apps get the same icon and label as the default branch. For apps, the
	 * status code picks the drawable and label; codes 0 and 16 share one look, and code 4 shows
	 * the progress number.
	 */
	private void freshStateButton() {
		if (adItem != null) {
			if (!adItem.isAPP()) {
				holder.state.setImageResource(mContext.getResources()
						.getIdentifier("gdt_installed_icon", "drawable",
								mContext.getPackageName()));
				holder.stateText.setText("查看");
				return;
			}
			switch (adItem.getAPPStatus()) {
			case 0:
			case 16:
				holder.state.setImageResource(mContext.getResources()
						.getIdentifier("gdt_free_download_icon", "drawable",
								mContext.getPackageName()));
				holder.stateText.setText("下载");
				break;
			case 8:
				holder.state.setImageResource(mContext.getResources()
						.getIdentifier("gdt_install_icon", "drawable",
								mContext.getPackageName()));
				holder.stateText.setText("安装");
				break;
			case 2:
				holder.state.setImageResource(mContext.getResources()
						.getIdentifier("gdt_update_icon", "drawable",
								mContext.getPackageName()));
				holder.stateText.setText("更新");
				break;
			case 1:
				holder.state.setImageResource(mContext.getResources()
						.getIdentifier("gdt_installed_icon", "drawable",
								mContext.getPackageName()));
				holder.stateText.setText("打开");
				break;
			case 4:
				holder.state.setImageResource(mContext.getResources()
						.getIdentifier("gdt_free_download_icon", "drawable",
								mContext.getPackageName()));
				// A progress of 35 becomes the label "35%".
				holder.stateText.setText(adItem.getProgress() + "%");// 显示文案该位置可替换为自定义的下载中文案
				break;
			default:
				holder.state.setImageResource(mContext.getResources()
						.getIdentifier("gdt_installed_icon", "drawable",
								mContext.getPackageName()));
				holder.stateText.setText("查看");
				break;
			}// end switch
		}
	}

	class AdListener implements NativeAD.NativeAdListener {

		@Override
		public void onADLoaded(List<NativeADDataRef> assemble) {
			// Only the first item is used, and it replaces any ad shown before.
			adItem = assemble.get(0);
			String url = adItem.getIconUrl();
			NormalLoadPictrue picLoader = new NormalLoadPictrue();
			// The icon downloads asynchronously and is set whenever the bitmap arrives, whether or
			// not showAD has run yet.
			picLoader.getPicture(url, new NormalLoadPictrue.PicLoadListener() {
				@Override
				public void onLoaded(Bitmap bitmap) {
					holder.icon.setImageBitmap(bitmap);
				}
			});
			if (mListener != null) {
				// The listener is told before the icon has finished downloading.
				mListener.onADLoaded(NativeBannerView.this);
			}
		}

		@Override
		public void onNoAD(AdError error) {
			if (mListener != null) {
				mListener.onADError(NativeBannerView.this, error.getErrorCode(), error.getErrorMsg());
			}
		}

		@Override
		public void onADStatusChanged(NativeADDataRef ad) {
			// Redraws the state icon and label from the current ad item when the ad's status
			// changes.
			freshStateButton();
		}

		@Override
		public void onADError(NativeADDataRef ad, AdError error) {
			if (mListener != null) {
				// Both failure paths report through the same listener method with the SDK's code
				// and message.
				mListener.onADError(NativeBannerView.this, error.getErrorCode(), error.getErrorMsg());
			}
		}
	}

	@Override
	public void run() {
		// Starts the next load; its success goes through the listener's onADLoaded and showAD,
		// which posts this Runnable again.
		loadAD();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A banner taken off the screen reloads no more.
		mHandler.removeCallbacks(this);
	}
}
