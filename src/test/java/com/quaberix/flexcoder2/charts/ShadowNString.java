package com.quaberix.flexcoder2.charts;

import com.evnezo.NFoundation.NObjectNonExistent;
import com.evnezo.NFoundation.NString;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** The chart library's native string, whose natives can't be had: keeps its text in Java. */
@Implements(NString.class)
public class ShadowNString {
	private String text;

	@Implementation
	protected static NString stringWithJString(String text) {
		NString string = new NString((NObjectNonExistent) null);
		((ShadowNString) Shadow.extract(string)).text = text;
		return string;
	}

	@Implementation
	protected String jString() {
		return text;
	}
}
