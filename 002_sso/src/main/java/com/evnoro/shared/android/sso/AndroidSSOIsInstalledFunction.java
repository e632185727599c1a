/*
 * Reports whether the Facebook app package is installed, as "1" or "0". The answer goes out both
 * as a "facebookInstalledCheckComplete" status event and as the returned string.
 */
package com.evnoro.shared.android.sso;

import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class AndroidSSOIsInstalledFunction implements FREFunction {

	public FREObject call(FREContext context, FREObject[] args) {
		String result = "0";
		try {
            // Throws if the Facebook app package is not installed
            context.getActivity().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            result = "1";
        } catch (PackageManager.NameNotFoundException e) {
            result = "0";
        }
		
		context.dispatchStatusEventAsync("facebookInstalledCheckComplete", result);
		
        // If newObject throws, null is returned, although the status event has already been sent.
        FREObject retobj = null;
		try {
			retobj = FREObject.newObject(result);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		
		return retobj;
	}

}
