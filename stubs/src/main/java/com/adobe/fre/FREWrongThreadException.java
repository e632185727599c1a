// Stand-in for the Adobe AIR runtime's Java API (a host program that can't be had here).
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
}
