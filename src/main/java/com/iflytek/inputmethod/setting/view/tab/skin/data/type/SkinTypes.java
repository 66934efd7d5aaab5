/*
 * Splits a packed skin type int into three bit fields: category bits 0xF00, a kind nibble 0xF0
 * whose 0x10 bit is the flag tested, and a type code in the low byte. Each accessor throws
 * InvalidParameterException when its field is zero. So every predicate but isLayoutCategory throws
 * on a type with no 0xF0 bits, and isLayoutCategory throws on one with no 0xF00 bits.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.type;

import java.security.InvalidParameterException;

public final class SkinTypes
{
  public static int getCategoryBits(int type)
  {
    type &= 3840;
    requireNonZero(type);
    return type;
  }

  /**
   * The code keeps the kind nibble, e.g. type 0x115 gives 0x15 = 21, the value isAssetZip
   * compares; its category 0x100 also makes it a layout.
   */
  public static int getTypeCode(int type) {
    type &= 255;
    requireNonZero(type);
    return type;
  }

  public static boolean isLayoutCategory(int type) {
    return (getCategoryBits(type) & 0xf00) == 256;
  }

  public static boolean hasKindFlag(int type) {
    type &= 240;
    requireNonZero(type);
    return (type & 0x10) == 16;
  }

  /**
   * Once hasKindFlag has passed, the low byte is nonzero, so getTypeCode here cannot throw.
   */
  public static boolean isAssetArchive(int type) {
    boolean i = false;

    if (hasKindFlag(type)) {
      type = getTypeCode(type);
      if ((type == 21) || (type == 22))
        i = true;
    } else {
      i = false;
    }
    return i;
  }

  public static boolean isAssetZip(int type) {
    return (hasKindFlag(type)) && (getTypeCode(type) == 21);
  }

  public static boolean isFileType(int type) {
    return (hasKindFlag(type)) && (getTypeCode(type) == 23);
  }

  public static boolean isSdcardPackage(int type) {
    return (hasKindFlag(type)) && (getTypeCode(type) == 24);
  }

  public static boolean isUserDefined(int type) {
    return (hasKindFlag(type)) && (getTypeCode(type) == 19);
  }

  public static boolean isLegacyType(int type) {
    boolean i = false;
    if (hasKindFlag(type)) {
      type = getTypeCode(type);
      if ((type != 18) && (type != 17))
        i = false;
      else
        i = true;
    } else {
      i = false;
    }
    return i;
  }

  public static boolean isZipPackage(int type) {
    return (hasKindFlag(type)) && (getTypeCode(type) == 20);
  }

  private static void requireNonZero(int value) {
    if (value == 0)
      throw new InvalidParameterException();
  }
}
