package com.ixranex.volume;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class MyContext extends FREContext
{
	/**
	 * Rebuilt by getFunctions and dropped on dispose.
	 */
	protected HashMap<String, FREFunction> functionMap;

	@Override
	public void dispose()
	{

		functionMap = null;

	}

	// collects all the function names and instances of FREFunction that the
	// extension.as3 can call later on
	public Map<String, FREFunction> getFunctions()
	{
		// Only "command" is exposed; AirCommand picks the action from its first argument.
		functionMap = new HashMap<String, FREFunction>();
		// functions call with command
	
		functionMap.put("command", new AirCommand());
		
		return functionMap;
	}

}
