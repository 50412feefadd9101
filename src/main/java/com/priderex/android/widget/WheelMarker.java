/*
 * Declares an interface with no members, usable only as a type tag.
 */
package com.priderex.android.widget;

public interface WheelMarker {
}
