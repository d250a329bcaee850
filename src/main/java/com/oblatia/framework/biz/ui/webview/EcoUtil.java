/*
 * Builds comma-joined base-62 ids from mutable static context: brand area, activity, product id
 * and path. It also offers small number-to-string helpers. getUnionId pads each field to a fixed
 * width with getNewStrForLength, joins them into decimal strings and encodes each with _10_to_62.
 * The static fields are shared global state read at call time, so callers set them before asking
 * for an id.
 */
package com.oblatia.framework.biz.ui.webview;

import com.oblatia.sdk.core.StringUtils;

import java.util.Stack;

public class EcoUtil
{
  /**
   * Digit alphabet: indexes 0-9 are digits, 10-35 upper case and 36-61 lower case. _10_to_62 and
   * convertBase62ToDecimal both depend on this order.
   */
  private static char[] charSet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
  public static String mCurrentBrandAreaId = "0";
  public static String mCurrentActivityId = "0";
  public static String mProductId = "0";
  public static String mCurrentPath = "000000000000000000";
  
  /**
   * Repeated division by 62 yields digits least significant first, and the stack reverses them.
   * Example: 125 pushes '1' then '2' and pops "21" (2*62+1). Zero returns an empty string.
   */
  public static String _10_to_62(long value)
  {
    Long remaining = Long.valueOf(value);
    Stack localStack = new Stack();
    StringBuilder localStringBuilder = new StringBuilder(0);
    while (remaining.longValue() != 0L)
    {
      int digit = new Long(remaining.longValue() - remaining.longValue() / 62L * 62L).intValue();
      localStack.add(Character.valueOf(charSet[digit]));
      remaining = Long.valueOf(remaining.longValue() / 62L);
    }
    while (!localStack.isEmpty()) {
      localStringBuilder.append(localStack.pop());
    }
    return localStringBuilder.toString();
  }
  
  /**
   * Scans from the last character, weighting each digit by 62 to the power of its position.
   * Characters outside the alphabet count as 0. The int sum is zero-padded to at least eight
   * digits, so "21" gives "00000125".
   */
  public static String convertBase62ToDecimal(String value)
  {
    byte[] bytes = value.getBytes();
    int power = 0;
    int result = 0;
    for (int index = bytes.length - 1; index >= 0; index--)
    {
      int digit;
      if ((bytes[index] > 48) && (bytes[index] <= 57))
      {
        digit = bytes[index] - 48;
      }
      else if ((bytes[index] >= 65) && (bytes[index] <= 90))
      {
        digit = bytes[index] - 65 + 10;
      }
      else if ((bytes[index] >= 97) && (bytes[index] <= 122))
      {
        digit = bytes[index] - 97 + 10 + 26;
      }
      else
      {
        digit = 0;
      }
      result += digit * (int)Math.pow(62.0D, power);
      power += 1;
    }
    return String.format("%08d", new Object[] { Integer.valueOf(result) });
  }
  
  /**
   * Left-pads with zeros up to length; a longer value is returned unchanged. Input that
   * StringUtils.isNull accepts is padded as "0". Example: ("7", 3) gives "007".
   */
  public static String getNewStrForLength(String value, int length)
  {
    String str = value;
    if (StringUtils.isNull(value)) {
      str = "0";
    }
    StringBuilder localStringBuilder = new StringBuilder();
    int i = 0;
    while (i <= length - str.length() - 1)
    {
      localStringBuilder.append("0");
      i += 1;
    }
    localStringBuilder.append(str);
    return localStringBuilder.toString();
  }
  
  /**
   * Returns three base-62 parts joined by commas. Each part is parsed with its leading zeros, so an
   * all-zero part converts to "". If parsing throws, the exception is only printed, leaving that part
   * and any later parts as the zero-stripped decimal strings.
   */
  public static String getUnionId(String value, int id)
  {
    // Example: id 5 and value 3 give "000000005" + "3" = "0000000053", which parses as 53 and
    // encodes as "r".
    String firstPart = getNewStrForLength(id + "", 9) + getNewStrForLength(value + "", 1);
    // Brand area takes 7 digits, product 7 and activity 2, for 16 digits in all. Longer inputs are
    // not cut, which widens the part.
    String secondPart = getNewStrForLength(mCurrentBrandAreaId, 7) + getNewStrForLength(mProductId, 7) + getNewStrForLength(mCurrentActivityId, 2);
    String path = mCurrentPath;
    String first = firstPart.replaceAll("^(0+)", "");
    String second = secondPart.replaceAll("^(0+)", "");
    String third = path.replaceAll("^(0+)", "");
    try
    {
      first = _10_to_62(Long.valueOf(firstPart).longValue());
      second = _10_to_62(Long.valueOf(secondPart).longValue());
      third = _10_to_62(Long.valueOf(path).longValue());
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return first + "," + second + "," + third;
  }
  
  /**
   * Trailing zeros, then a trailing dot, are removed only when a dot appears after the first
   * character. So "12.50" becomes "12.5" and "3.0" becomes "3".
   */
  public static String subZeroAndDot(String value)
  {
    String str = value;
    if (value.indexOf(".") > 0) {
      str = value.replaceAll("0+?$", "").replaceAll("[.]$", "");
    }
    return str;
  }
}
