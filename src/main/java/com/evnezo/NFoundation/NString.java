/*
 * String type held by the native layer on top of NObject; every operation is native and each
 * derived string is returned as a new NString from a method call. Searches, comparisons and
 * replacements take an int options mask built from the N*Search flags plus an optional NRange
 * limit, while conversions to and from bytes take one of the encoding ids. The only Java
 * constructor takes NObjectNonExistent, so usable instances come from the static native factories
 * such as stringWithJString.
 */
package com.evnezo.NFoundation;

public class NString extends NObject {
	/**
	 * Each search flag is a single bit (1, 2, 4, 8, 64), so several can be OR-ed into the options
	 * int taken by compare, rangeOfString and stringByReplacingOccurrencesOfString.
	 */
	public static final int NCaseInsensitiveSearch = 1;
	public static final int NLiteralSearch = 2;
	public static final int NBackwardsSearch = 4;
	public static final int NAnchoredSearch = 8;
	public static final int NNumericSearch = 64;
	
	//String encodings
	public static final int NASCIIStringEncoding = 1;		/* 0..127 only */
	public static final int NNEXTSTEPStringEncoding = 2;
	public static final int NJapaneseEUCStringEncoding = 3;
	public static final int NUTF8StringEncoding = 4;
	public static final int NISOLatin1StringEncoding = 5;		/* ISO 8859-1 */
	public static final int NSymbolStringEncoding = 6;
	public static final int NNonLossyASCIIStringEncoding = 7;
	public static final int NShiftJISStringEncoding = 8;
	public static final int NISOLatin2StringEncoding = 9;		/* ISO 8859-2 */
	public static final int NUTF16StringEncoding = 10;
	public static final int NWindowsCP1251StringEncoding = 11;
	public static final int NWindowsCP1252StringEncoding = 12;
	public static final int NWindowsCP1253StringEncoding = 13;
	public static final int NWindowsCP1254StringEncoding = 14;
	public static final int NWindowsCP1250StringEncoding = 15;
	public static final int NISO2022JPStringEncoding = 21;
	public static final int NMacOSRomanStringEncoding = 30;
	public static final int NProprietaryStringEncoding = 65536;
	/**
	 * These ids are negative ints, so code that checks an encoding by range or sign instead of by
	 * constant would misclassify them.
	 */
	public static final int NUTF16BigEndianStringEncoding = -1879047936;
	public static final int NUTF16LittleEndianStringEncoding = -1811939072;
	public static final int NUTF32StringEncoding = -1946156800;
	public static final int NUTF32BigEndianStringEncoding = -1744830208;
	public static final int NUTF32LittleEndianStringEncoding = -1677721344;
	
	/**
	 * Only passes NObjectNonExistent up to NObject, leaving the handle at zero.
	 */
	public NString(NObjectNonExistent me) {
		super(me);
	}
	
	/**
	 * The factories are static and native.
	 */
	public static native NString string();

	public static native NString stringWithJString(String aString);
	public static native NString stringWithData(NData aData, int encoding);
	public static native NString stringWithContentsOfFile(NString aPath, int encoding);

	public native String jString();
	
	public native NData dataUsingEncoding(int encoding);
	
	public native boolean hasPrefix(NString aPrefix);
	public native boolean hasSuffix(NString aSuffix);
	
	public native NString decomposedStringWithCanonicalMapping();
	public native NString decomposedStringWithCompatibilityMapping();
	public native NString precomposedStringWithCanonicalMapping();
	public native NString precomposedStringWithCompatibilityMapping();

	/**
	 * Three compare overloads differ only in whether options and a search range are given.
	 */
	public native int compare(NString aString);
	public native int compare(NString aString, int compareOptions);
	
	public native NString stringByAppendingString(NString aString);
	
	public native NString stringByReplacingOccurrencesOfString(NString target, NString replacement);
	public native NString stringByReplacingOccurrencesOfString(NString target, NString replacement, int options, NRange searchRange);
	public native NString stringByReplacingCharactersInRangeWithString(NRange aRange, NString aReplacement);
	
	public native NString uppercaseString();
	public native NString lowercaseString();
	
	public native NString stringByTrimmingWhitespaces();
	
	public native int compare(NString other, int aOptions, NRange searchRange);
	
	public native int length();
	public native char charAtIndex(int index);

	public native int intValue();
	public native long longLongValue();
	public native double doubleValue();
	public native int integerValue();
	
	public native NArray pathComponents();
	public native NArray componentsSeparatedByString(NString aSeparator);
	public native  NString lastPathComponent();
	public native  NString pathExtension();
	public native  NString stringByAppendingPathComponent(NString component);
	public native  NString stringByDeletingLastPathComponent();
	public native  NString stringByDeletingPathExtension();
	
	/**
	 * rangeOfString follows the same overload pattern: options and range can be added, and each
	 * form returns an NRange.
	 */
	public native NRange rangeOfString(NString aString);
	public native NRange rangeOfString(NString aString, int searchOptions);
	public native NRange rangeOfString(NString aString, int searchOptions, NRange searchRange);
	
	@Override
	public native NString description();
	@Override
	public native int hash();
	
	public native NString stringByAddingPercentEscapesUsingEncoding(int encoding);
	
	public native NString stringByReplacingPercentEscapesUsingEncoding(int encoding);

	public native NString substringToIndex(int anIndex);
	public native NString substringFromIndex(int anIndex);
	public native NString substringWithRange(NRange aRange);
}
