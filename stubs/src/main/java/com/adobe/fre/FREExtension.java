// Stand-in for the Adobe AIR runtime's Java API (a host program that can't be had here).
package com.adobe.fre;

/**
 * What AIR loads first: it calls initialize, then createContext, and dispose when it unloads.
 */
public interface FREExtension
{
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
