/*
 * Carries one ad slot's id, code and status. The status starts at 0, which matches no ADItemStaus
 * constant, and changes only through the four setters. The three notify methods hand this object
 * to the listener given at construction.
 */
package com.norneVio;

/**
 * One ad request of the host: the agent sets its status and tells the host through its listener.
 */
public class ADParam {
	
	/**
	 * The values run 1 to 4 after the initial 0, so a status can index Example's five-entry STATUS
	 * array directly.
	 */
	public static final int ADItemStaus_LoadSuccess = 1;
	public static final int ADItemStaus_LoadFail = 2;
	public static final int ADItemStaus_Opened = 3;
	public static final int ADItemStaus_Closed = 4;
	
	public static interface ADParamListener {
		void openSuccess(ADParam adParam);
		
		void openFail(ADParam adParam);
		
		void onClicked(ADParam adParam);
	}
	
	private int mId;
	private String mCode;
	private int mStatus = 0;
	private ADParamListener mListener;
	
	public ADParam(int id, String code, ADParamListener listener){
		mId = id;
		mCode = code;
		mListener = listener;
	}
	
	public int getId(){
		return mId;
	}
	
	public String getCode(){
		return mCode;
	}
	
	public int getStatus(){
		return mStatus;
	}
	
	public void setStatusLoadSuccess(){
		mStatus = ADItemStaus_LoadSuccess;
	}
	
	public void setStatusLoadFail(){
		mStatus = ADItemStaus_LoadFail;
	}
	
	public void setStatusOpened(){
		mStatus = ADItemStaus_Opened;
	}
	
	public void setStatusClosed(){
		mStatus = ADItemStaus_Closed;
	}
	
	/**
	 * The listener is not checked for null, so with a null listener these three calls throw
	 * NullPointerException.
	 */
	public void openSuccess(){
		mListener.openSuccess(this);
	}
	
	public void openFail(){
		mListener.openFail(this);
	}
	
	public void onClicked(){
		mListener.onClicked(this);
	}
}
