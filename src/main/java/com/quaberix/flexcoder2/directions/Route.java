package com.quaberix.flexcoder2.directions;

/**
 * A route between two points. MapItem only declares a field of this type.
 */
public class Route {
}
