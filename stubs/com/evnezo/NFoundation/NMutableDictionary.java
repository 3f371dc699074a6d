// Stand-in for the chart library's native NMutableDictionary (only named in signatures).
package com.evnezo.NFoundation;

public class NMutableDictionary extends NDictionary {
}
