package shiva.nm.primitives;

/*
 * IntLimits
 * A wrapper class for integer min, max values
 */
public class IntLimits implements Cloneable {
  public int low;
  public int high;

  public IntLimits(int lowLim, int highLim) {
    low = lowLim;
    high = highLim;
  }

  /**
  * @param val - int value to check for range
  * @return true if the range is valid
  */
  public boolean isValid(int val) {
      // Inclusive at both ends.
      return (val >= low && val <= high);
  }

  public String toString() {
      return String.valueOf(low) + ".." +
             String.valueOf(high);
  }

  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      // Returns null when Object.clone throws CloneNotSupportedException.
      return null;
    }
  }

  /*
   * Returns true if the current range overlapped
   * the source range, narrowing the current range to the overlap.
   * false value implies the current object remaining unchanged.
   * @param srcLimRange - the constraining range to overlap
   */
  public boolean subset(IntLimits srcLimRange) {
    // Touching endpoints count as overlap. Example: 1..10 narrowed by 5..20 becomes 5..10, while
    // 1..3 against 5..9 returns false and stays unchanged.
    if ((srcLimRange.low > high) || (srcLimRange.high < low)) {
      return false;
    }
    if (srcLimRange.low > low) low = srcLimRange.low;
    if (srcLimRange.high < high) high = srcLimRange.high;
    return true;
  }
}
