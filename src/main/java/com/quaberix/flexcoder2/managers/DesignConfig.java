package com.quaberix.flexcoder2.managers;

/**
 * Design size of the application (DesignWidth/DesignHeight). 0 means unset, and GeneralUtils then
 * uses the phone or tablet default.
 */
public class DesignConfig
{
	public static int designWidth = 0;
	public static int designHeight = 0;
}
