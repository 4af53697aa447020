/*
 * Holds an app id, set once in the constructor, with no setter.
 */
package com.norneVio;

/**
 * The ad source that the host hands to loadAdSource.
 */
public class ADSourceParam {
	
	private String mAppId;
	
	public ADSourceParam(String appId){
		mAppId = appId;
	}
	
	public String getAppId(){
		return mAppId;
	}
}
