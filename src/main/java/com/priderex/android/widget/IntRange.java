/*
 * Holds a closed range of ints given as a start and a length.
 */
package com.priderex.android.widget;

public final class IntRange {
  private int start;
  private int length;

  public IntRange() {
    this(0, 0);
  }

  public IntRange(int offset, int length) {
    this.start = offset;
    this.length = length;
  }

  public final int getStart() {
    return this.start;
  }

  public final boolean contains(int value) {
    return (value >= this.start) && (value <= getEnd());
  }

  public final int getEnd() {
    // Example: start 3, length 4 gives end 6, so contains accepts 3 to 6; length 0 gives end 2, so
    // nothing matches.
    return this.start + this.length - 1;
  }

  public final int getLength() {
    return this.length;
  }
}
