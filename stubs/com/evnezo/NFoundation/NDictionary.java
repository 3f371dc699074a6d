// Stand-in for the chart library's native NDictionary (only named in signatures).
package com.evnezo.NFoundation;

public class NDictionary extends NObject {
}
