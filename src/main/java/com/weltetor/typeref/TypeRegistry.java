/*
 * Looks up a typed table by its integer type id.
 */
package com.weltetor.typeref;

public interface TypeRegistry {

	TypedTable getType(int typeId);

}
