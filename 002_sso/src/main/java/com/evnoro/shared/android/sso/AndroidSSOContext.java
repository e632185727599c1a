/*
 * Maps authorize and isInstalled to their function objects, building a new map and new instances
 * on every getFunctions call; dispose does nothing.
 */
package com.evnoro.shared.android.sso;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class AndroidSSOContext extends FREContext {

	@Override
	public void dispose() {

	}

	// The names that the ActionScript side calls.
	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("authorize", new AndroidSSOAuthorizeFunction());
		functionMap.put("isInstalled", new AndroidSSOIsInstalledFunction());
		return functionMap;
	}

}
