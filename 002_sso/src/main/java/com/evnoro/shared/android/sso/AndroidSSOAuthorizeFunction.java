/*
 * Sets up the shared Facebook session from AIR and either reports it as already authorized or
 * starts AndroidSSOActivity to get one. It expects the app id in args[0] and doNativeCheck in
 * args[1]. The activity reads the static fields filled here, so this call must run first. It
 * returns null, and the outcome arrives only as a status event.
 */
package com.evnoro.shared.android.sso;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.facebook.android.Facebook;

public class AndroidSSOAuthorizeFunction implements FREFunction {

	public static Facebook facebook;
	public static boolean doNativeCheck;

	public static SharedPreferences mPrefs;
	public FREObject call(FREContext context, FREObject[] args) {
		// The exceptions are only printed, so after a bad argument app_id keeps its initial value,
		// doNativeCheck keeps its earlier value, and the call goes on.
		String app_id = "";
		
		try {
			app_id = args[0].getAsString();
			doNativeCheck = args[1].getAsBool();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		
		mPrefs = context.getActivity().getSharedPreferences("facebook-session",Context.MODE_PRIVATE);
		facebook = new Facebook(app_id);
		
		// Restore a previously saved session, if any
		String access_token = mPrefs.getString("access_token", null);
    	// 0 is the default when nothing is stored, so the expiry is set only when one was saved.
    	long expires = mPrefs.getLong("access_expires", 0);
    	if(access_token != null) {
    		facebook.setAccessToken(access_token);
    	}
    	if(expires != 0) {
    		facebook.setAccessExpires(expires);
    	}
    	
		// When the restored token and expiry fail this check, the activity is launched and the
		// result comes later from its listener.
		if(!facebook.isSessionValid()) {
			Intent startActivityIntent = new Intent(context.getActivity(), AndroidSSOActivity.class);
			context.getActivity().startActivity(startActivityIntent);
		} else {
			String msg = "token:" + facebook.getAccessToken();
		    msg += "expiration:" + facebook.getAccessExpires();
		    
		    // This static context is the last one made by AndroidSSOExtension.createContext, not
		    // necessarily the context passed in.
		    AndroidSSOExtension.context.dispatchStatusEventAsync("authorized", msg);
		}
        
		return null;
	}
}
