// Stand-in for the Adobe AIR runtime's Java API (a host program that can't be had here).
package com.adobe.fre;

/**
 * A function of an extension that ActionScript calls by name.
 */
public interface FREFunction
{
	FREObject call(FREContext context, FREObject[] args);
}
