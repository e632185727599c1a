/*
 * Implements the AIR extension entry point: createContext builds a MyContext, stores it in the
 * shared AS3_CONTEXT and returns it, while initialize and dispose do nothing.
 */
package com.ixranex.volume;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MyExtension implements FREExtension
{
	/**
	 * Static so AirCommand can dispatch events; each createContext replaces it.
	 */
	public static FREContext AS3_CONTEXT;

	@Override
	public FREContext createContext(String contextType)
	{
		AS3_CONTEXT = new MyContext();
		return AS3_CONTEXT;
	}

	@Override
	public void dispose()
	{

	}

	@Override
	public void initialize()
	{

	}

}
