/*
 * Creates an AndroidSSOContext on each createContext call and keeps the latest one in a static
 * field that the other classes use to send status events.
 */
package com.evnoro.shared.android.sso;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AndroidSSOExtension implements FREExtension {
	public static FREContext context;
	
    @Override
    public FREContext createContext(String contextType) {
        context = new AndroidSSOContext();
        return context;
    }

    @Override
    public void dispose() {

    }

    @Override
    public void initialize() {

    }

}
