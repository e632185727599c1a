// Stand-in for the Adobe AIR runtime's Java API (a host program that can't be had here).
package com.adobe.fre;

/**
 * Holds one ActionScript value: a String, a Boolean or a Number. Reading it as another type
 * throws FRETypeMismatchException. The caller playing AIR makes its arguments with the constructor.
 */
public class FREObject
{
	private final Object value;

	public FREObject(Object value)
	{
		this.value = value;
	}

	/**
	 * Never throws here, unlike AIR, which throws FREWrongThreadException when this is called off
	 * the thread that called the extension.
	 */
	public static FREObject newObject(String value) throws FREWrongThreadException
	{
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException
	{
		return new FREObject(value);
	}

	public static FREObject newObject(double value) throws FREWrongThreadException
	{
		return new FREObject(value);
	}

	public static FREObject newObject(int value) throws FREWrongThreadException
	{
		return new FREObject(value);
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		return as(String.class);
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		return as(Boolean.class);
	}

	public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		return as(Number.class).doubleValue();
	}

	public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
	{
		return as(Number.class).intValue();
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	private <T> T as(Class<T> type) throws FRETypeMismatchException
	{
		if(!type.isInstance(value))
			throw new FRETypeMismatchException(value + " is not a " + type.getSimpleName());
		return type.cast(value);
	}
}
