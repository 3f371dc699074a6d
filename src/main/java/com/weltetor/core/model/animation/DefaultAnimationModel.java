/*
 * A property holder with no fields of its own; ModelFactory creates it for DATAITEM.
 */
package com.weltetor.core.model.animation;

import com.weltetor.core.AbstractPropertyHolder;

public class DefaultAnimationModel extends AbstractPropertyHolder {
}
