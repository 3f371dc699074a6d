package com.quaberix.flexcoder2.map;

import java.util.LinkedHashMap;

/**
 * Holds marker items by string key in insertion order; putting an existing key replaces its item,
 * and a missing key reads as null.
 */
public class MarkerRegistry {
	LinkedHashMap<String, MarkerItem> entries = new LinkedHashMap<String, MarkerItem>();
	
	public MarkerRegistry(){
		entries = new LinkedHashMap<String, MarkerItem>();
	}
	
	public void putMarker(String key, MarkerItem source){
		entries.put(key, source);
	}
	
	public void removeMarker(String key){
		entries.remove(key);
	}
	
	public MarkerItem getMarker(String key){
		return entries.get(key);
	}
		
	public void clear(){
		entries.clear();
	}
}
