/*
 * init stores the activity and always returns true, while readiness stays false until a subclass
 * calls onInitFinish.
 */
package com.norneVio;

import android.app.Activity;

/**
 * What every ad agent shares: the host's activity, and whether init has finished.
 */
public class BaseADAgent {
	
	protected Activity mActivity = null;
	private boolean mInitFinish = false;
	
	public boolean init(Activity activity){
		mActivity = activity;
		return true;
	}
	
	/**
	 * Marks the agent ready; the host reads it through isInitFinish.
	 */
	protected void onInitFinish(){
		mInitFinish = true;
	}
	
	public boolean isInitFinish(){
		return mInitFinish;
	}
	
	/**
	 * Clears the activity but not the init flag, so isInitFinish still returns true after destroy.
	 */
	public void onDestroy(Activity activity){
		mActivity = null;
	}
}
