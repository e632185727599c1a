// Stand-in for the Adobe AIR runtime's Java API (a host program that can't be had here).
package com.adobe.fre;

/**
 * An ActionScript Array of values.
 */
public class FREArray extends FREObject
{
	private final FREObject[] elements;

	public FREArray(FREObject... elements)
	{
		super(elements);
		this.elements = elements;
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException
	{
		return elements.length;
	}

	public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException
	{
		return elements[(int) index];
	}
}
