/*
 * Serializable record holding a timestamp and four strings, with plain getters and setters. label
 * starts as the empty string, while title, subtitle and fallback start as null. getFallback
 * substitutes "0" when no fallback was set.
 */
package com.quaberix.flexcoder2.items.device;

import java.io.Serializable;

public class DeviceRecord implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored records readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1427439182177340781L;
	
	private long 			timestamp;
	public		String 		label		 	= "";
	private		String 		title;		
	private		String		subtitle;
	private		String		fallback;
	public	void setLabel(String v){
		label = v;
	}

	public	void setTimestamp(long v){
		timestamp = v;
	}

	public	void setTitle(String v){
		title= v;
	}

	public	void setSubtitle(String v){
		subtitle = v;
	}

	public	void setFallback(String v){
		fallback = v;
	}
	public	String getLabel(){
		return label;
	}

	public	long getTimestamp(){
		return timestamp;
	}

	public	String getTitle(){
		return title;
	}

	public	String getSubtitle(){
		return subtitle;
	}

	public	String getFallback(){
		// A missing fallback reads as "0" rather than null, so callers always get a string from
		// this getter.
		if(fallback == null){
			return  "0";
		}
		return fallback;
	}

	
	

}
