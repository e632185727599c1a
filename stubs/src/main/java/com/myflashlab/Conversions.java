// Small working replacement for the helper library com.myflashlab.Conversions, which no registry
// serves: it turns AIR's FREObjects into Java values and back.
package com.myflashlab;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;

import java.util.ArrayList;

/**
 * A value that can't be converted throws IllegalArgumentException, so callers catch nothing.
 */
public class Conversions
{
	private interface Conversion<T>
	{
		T run() throws Exception;
	}

	private static <T> T convert(Conversion<T> conversion)
	{
		try
		{
			return conversion.run();
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	public static String AirToJava_String(FREObject object)
	{
		return convert(object::getAsString);
	}

	public static double AirToJava_Double(FREObject object)
	{
		return convert(object::getAsDouble);
	}

	public static int AirToJava_Integer(FREObject object)
	{
		return convert(object::getAsInt);
	}

	public static ArrayList<Integer> AirToJava_Array_Type_Integer(FREObject object)
	{
		return convert(() -> {
			FREArray array = (FREArray) object;
			ArrayList<Integer> list = new ArrayList<Integer>();
			for (long i = 0; i < array.getLength(); i++)
			{
				list.add(array.getObjectAt(i).getAsInt());
			}
			return list;
		});
	}

	public static FREObject JavaToAir_Boolean(boolean value)
	{
		return convert(() -> FREObject.newObject(value));
	}

	public static FREObject JavaToAir_Double(double value)
	{
		return convert(() -> FREObject.newObject(value));
	}

	public static FREObject JavaToAir_Integer(int value)
	{
		return convert(() -> FREObject.newObject(value));
	}
}
