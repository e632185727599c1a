/*
 * Runs the Facebook login in its own Android activity for the AIR extension and reports each
 * outcome to the ActionScript side as a status event. onCreate announces "noSession" and then,
 * only when doNativeCheck is set, asks the shared Facebook instance to authorize with email and
 * publish_stream permissions. Each of the four listener callbacks sends one status code and closes
 * the activity. Success also saves the token and expiry into the preferences that
 * AndroidSSOAuthorizeFunction reads on its next call. AndroidSSOAuthorizeFunction.call must set
 * facebook and mPrefs before this activity starts.
 */
package com.evnoro.shared.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class AndroidSSOActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The event is sent before the doNativeCheck test, so the caller hears "noSession" even
		// when the activity closes at once.
		AndroidSSOExtension.context.dispatchStatusEventAsync("noSession", "There is no valid Facebook session, authorization required.");
		
		// When doNativeCheck is false nothing after this runs and the activity closes.
		if(!AndroidSSOAuthorizeFunction.doNativeCheck) { finish(); return; }
		
		// When the login runs in another activity, its result comes back through onActivityResult,
		// which hands it to authorizeCallback so that this listener fires.
		AndroidSSOAuthorizeFunction.facebook.authorize(this, new String[]{"email", "publish_stream"}, new Facebook.DialogListener() {
		    public void onComplete(Bundle values) {
		    	// Persist the session so later calls can reuse it
		    	SharedPreferences.Editor editor = AndroidSSOAuthorizeFunction.mPrefs.edit();
		        // These keys must match the ones AndroidSSOAuthorizeFunction.call reads, or a
		        // saved session will not be restored.
		        editor.putString("access_token", AndroidSSOAuthorizeFunction.facebook.getAccessToken());
		        editor.putLong("access_expires", AndroidSSOAuthorizeFunction.facebook.getAccessExpires());
		        editor.commit();
		        
		        // The parts are joined with no separator: token "abc" and expiry 123 give
		        // "token:abcexpiration:123".
		        String msg = "token:" + AndroidSSOAuthorizeFunction.facebook.getAccessToken();
		        msg += "expiration:" + AndroidSSOAuthorizeFunction.facebook.getAccessExpires();
		        
		        AndroidSSOExtension.context.dispatchStatusEventAsync("authorized", msg);
		        finish();
		        
		    }

		    public void onFacebookError(FacebookError error) {
		    	Log.e("Facebook", "Facebook error: " + error.getMessage() + " : "+ error.getErrorCode() + " : " + error.toString());

		    	AndroidSSOExtension.context.dispatchStatusEventAsync("facebookError", error.getMessage());
		    	finish();
		    }

		    public void onError(DialogError e) {
		    	Log.e("Facebook", "Dialog error");

		    	AndroidSSOExtension.context.dispatchStatusEventAsync("dialogError", "Something is wrong in fb UI.");
		    	finish();
		    }

		    public void onCancel() {
		    	AndroidSSOExtension.context.dispatchStatusEventAsync("canceled", "User canceled.");
		    	finish();
		    }
		  });
	}
	  
	/**
	 * Passes the result to the SDK so the listener above fires, then closes this activity.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    AndroidSSOAuthorizeFunction.facebook.authorizeCallback(requestCode, resultCode, data);
	    finish();
	}
}
