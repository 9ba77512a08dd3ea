package com.obreto.carsharefx.util;

import java.util.Date;

public final class EqualsUtil {

  /**
   * Dates up to 300 ms apart in either direction count as equal, ends included: 1000 and 1300
   * match, 1301 does not. This is not transitive, since 0~300 and 300~600 but not 0~600.
   */
  private static final long TIME_TOLERANCE_MILLISECONDS = 300;

  public static boolean areEqual(boolean aThis, boolean aThat) {
    return aThis == aThat;
  }

  public static boolean areEqual(char aThis, char aThat) {
    return aThis == aThat;
  }

  public static boolean areEqual(long aThis, long aThat) {
    /*
     * Implementation Note
     * Note that byte, short, and int are handled by this method, through
     * implicit conversion.
     */
    return aThis == aThat;
  }

  /**
   * Unlike the Java language '==' operator, this method considers two NaNs
   * to be equal.
   */
  public static boolean areEqual(float aThis, float aThat) {
    // Also tells 0.0f and -0.0f apart, because their bits differ.
    return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat);
  }

  /**
   * Unlike the Java language '==' operator, this method considers two NaNs
   * to be equal.
   */
  public static boolean areEqual(double aThis, double aThat) {
    return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat);
  }

  /**
   * Possibly-null object field.
   * <p>
   * Includes type-safe enumerations and collections, but does not include
   * arrays.
   */
  public static boolean areEqual(Object aThis, Object aThat) {
    return aThis == null ? aThat == null : aThis.equals(aThat);
  }

  public static boolean areEqual(Date aThis, Date aThat) {
    // Two null dates are equal.
    if(aThis == null) {
      return aThat == null;
    }

    if(aThat == null) {
      return false;
    }

    if(aThis.getTime() > aThat.getTime() + TIME_TOLERANCE_MILLISECONDS ||
        aThis.getTime() < aThat.getTime() - TIME_TOLERANCE_MILLISECONDS) {
      return false;
    }

    return true;
  }
}
