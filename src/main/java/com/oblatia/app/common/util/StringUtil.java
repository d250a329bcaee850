/*
 * Gathers static helpers that convert, check and format strings and numbers, read values from
 * org.json objects, and build styled text for Android text views. Many methods catch every
 * exception, print it and return a fixed fallback such as 0, -1, false, "" or null instead of
 * throwing, so callers must expect those values. The weighted-length group counts characters in
 * U+4E00 to U+9FA5 twice, and limitEditTextLength builds on isBeyondLimit and trimToLimit.
 * replaceEmojiTags finds its images through a reflective drawable lookup. The only shared state is
 * static constants, among them the salt the sign-code methods hash with.
 */
package com.oblatia.app.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.app.common.R;
import com.oblatia.app.common.protocol.ICommonSummerProtocol;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.MD5Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URI;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method and field of this class is static, so callers never create an instance; MyURLSpan
 * is its only nested type.
 */
public class StringUtil
{
    private static final int BUFFER_SIZE = 10240;
    /**
     * Log tag that replaceEmojiTags and getFileNameFromUrl pass to LogUtils.
     */
    private static String TAG = "StringUtil";

    /**
     * Entry n is the largest value that has n + 1 digits, and getDigitCount reads the entries in
     * order.
     */
    static final int DIGIT_THRESHOLDS[];
    static
    {
        DIGIT_THRESHOLDS = new int[] {9, 99, 999, 9999, 99999, 999999, 9999999,
                99999999, 999999999, Integer.MAX_VALUE };
    }
    /**
     * Put before the input ahead of hashing in getShortSignCode and buildSignCode, and hashed on
     * its own when buildSignCode has no ids, so changing it changes every code produced.
     */
    private static String SIGN_SALT = "YOUR_SIGN_SALT";

    /**
     * Maps the platform app id from BeanManager to a fixed circle-name string. Ids "0" and "1"
     * share one name, and "2", "4" and "5" each have their own. Any other id, such as "3", falls
     * back to the same name as "0". A null id throws on equals rather than falling back.
     */
    public static String getPlatformCircleName()
    {
        String mAppId = BeanManager.getInstance().getPlatFormAppId();

        if (mAppId.equals("0") || mAppId.equals("1"))
        {
            return "她她圈";
        }
        else if (mAppId.equals("2"))
        {
            return "孕妈圈";
        }
        else if (mAppId.equals("4"))
        {
            return "瘦身圈";
        }
        else if (mAppId.equals("5"))
        {
            return "宝妈圈";
        }
        return "她她圈";
    }

    /**
     * 解析
     */
    public static int[] parseVersionCode(String version)
    {
        // Takes the last two underscore-separated parts as a code and a length, and cuts the
        // length at its first dot. For "app_12_345.apk" the parts are "app", "12" and "345.apk",
        // which gives {12, 345}. A null input, fewer than three parts, or a part that is not an
        // int returns null. A dot at index 0 is not cut, so that part fails to parse and also
        // gives null.
        try
        {
            if (version != null)
            {
                String[] codeArr = version.split("_");
                if (codeArr != null && codeArr.length >= 3)
                {
                    String serverCodeStr = codeArr[codeArr.length - 2];
                    String serverLenStr = codeArr[codeArr.length - 1];
                    int indexDigib = serverLenStr.indexOf(".");
                    if (indexDigib > 0)
                    {
                        serverLenStr = serverLenStr.substring(0, indexDigib);
                    }

                    return new int[] { Integer.parseInt(serverCodeStr), Integer.parseInt(serverLenStr) };
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断一串数字是否含有小数点，如果是，保留两位小数，
     * 如果否，则输出整数
     */
    public static String formatDecimal(String originDecimal)
    {
        // A whole value loses its fraction and any other value gets exactly two decimals, so "3.0"
        // gives "3" and "3.14159" gives "3.14". Empty, whitespace-only, "null" and "[]" input
        // gives "0" through isEmptyOrNull. Text that Double.valueOf cannot parse comes back
        // unchanged, because result still holds the input when the parse throws.
        String result = originDecimal;
        if (isEmptyOrNull(result))
        {
            result = "0";
        }
        else
        {
            try
            {
                double dbl = Double.valueOf(result);
                double tag = dbl % 1.0;
                if (tag == 0)
                {
                    // The long cast prints "3" where string concatenation of the double would
                    // print "3.0".
                    result = (long) (dbl) + "";
                }
                else
                {
                    DecimalFormat df = new DecimalFormat("0.00");// 保留两位小数
                    result = String.valueOf(df.format(dbl));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取某种大小的字符高度
     */
    public static int getTextHeight(float afloat)
    {
        // Measures a throwaway Paint at the given size from the font's top to its descent, so the
        // height includes the room above the ascent. The value is rounded up and 2 pixels are
        // added.
        Paint p = new Paint();
        p.setTextSize(afloat);
        Paint.FontMetrics fm = p.getFontMetrics();// 得到系统基于该Paint对象的一些标准字体规格
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * 判断字符串是否为数字且是否为Id
     */
    public static boolean isNumericId(String strId)
    {
        boolean bflag = false;
        try
        {
            if (null != strId && !strId.equals(""))
            {
                // The pattern accepts only 5 to 20 digits with a first digit other than 0, so
                // "10000" matches while "01234" and "1234" do not. matches() requires the whole
                // input to fit. Null or empty input skips the check and returns false.
                String regular = "[1-9]{1}+[0-9]{4,19}";
                Pattern p = Pattern.compile(regular);
                Matcher m = p.matcher(strId);
                bflag = m.matches();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bflag;
    }

    /**
     * 检测某包名的应用是否成功安装
     */
    public static boolean isPackageInstalled(Context context,
                                             String packageName)
    {
        // A missing package raises NameNotFoundException, which the inner catch handles, so info
        // stays null and the result is false. Any other failure, such as a null context, reaches
        // the outer catch and also gives false.
        boolean bFlag = false;
        PackageInfo info = null;
        try
        {
            try
            {
                info = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_META_DATA);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            if (info != null)
            {
                bFlag = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bFlag;
    }

    /**
     * 有序获取key1,key2,将两个key进行由小到大排序
     * 如果key1是my_1,key2是3的话，由于my_1不是数字，将从my_1截取数字与另一个key返回值比较
     */
    public static String joinInOrder(String key1, String key2)
    {
        String results = "";
        int key1_int = 0;

        // Builds a pair key in ascending numeric order, so swapping the arguments gives the same
        // string unless both parse to the same number. A key that contains "my_" has its first
        // three characters dropped before parsing, so "my_7" compares as 7. For "my_7" and "3" the
        // result is "3_my_7". Equal numbers keep key1 first, and keys that do not parse count as 0
        // through parseIntSafe.
        if (key1 != null && key1.contains("my_"))
        {
            String substr_key1 = key1.subSequence(3, key1.length()).toString();
            key1_int = parseIntSafe(substr_key1);
        }
        else
        {
            key1_int = parseIntSafe(key1);
        }

        int key2_int = 0;
        if (key2 != null && key2.contains("my_"))
        {
            String substr_key2 = key2.subSequence(3, key2.length()).toString();
            key2_int = parseIntSafe(substr_key2);
        }
        else
        {
            key2_int = parseIntSafe(key2);
        }

        if (key1_int > key2_int)
        {
            // The full strings, prefix included, go into the result; the parsed numbers only
            // decide the order. A null key appears as the text "null".
            results = key2 + "_" + key1;
        }
        else
        {
            results = key1 + "_" + key2;
        }
        return results;
    }

    /**
     * 将位数超过5位的数字转化成以w（万）为单位的格式
     */
    public static String formatCountWan(int count)
    {
        String formatCount = "";
        // Only counts with six or more digits are shortened, so 99999 stays "99999" and 123456
        // becomes "12w". Integer division drops the remainder instead of rounding. A negative
        // count has a digit count of 1 and is printed as it is.
        int length = getDigitCount(count);
        if (length > 5)
        {
            formatCount = count / 10000 + "w";
        }
        else
        {
            formatCount = count + "";
        }
        return formatCount;
    }

    /**
     * 获取系统当前时区名称
     */
    public static String getTimeZoneName()
    {
        String name = "";
        try
        {
            // Asks the default zone for its short standard-time name in the default locale; the
            // false argument leaves daylight time out. Any exception leaves "".
            TimeZone tz = TimeZone.getDefault();
            name = tz.getDisplayName(false, TimeZone.SHORT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return name;
    }

    /**
     * 判断字符串是否为 email
     */
    public static boolean isEmail(String email)
    {
        boolean bflag = false;
        try
        {
            if (null != email && !email.equals(""))
            {
                // The local part is letters, digits, '_', '-' or '.'. The domain is either one or
                // more labels each ending in a dot, or a bracketed start of an IP with three
                // numeric groups. It ends in a suffix of 2 to 4 letters or 1 to 3 digits,
                // optionally followed by ']'. Null or empty input gives false without matching.
                String regular = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
                Pattern p = Pattern.compile(regular);
                Matcher m = p.matcher(email);
                bflag = m.matches();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bflag;
    }

    /**
     * 修复android WebView数据库丢失问题
     */
    public static boolean fixWebViewDatabase(Context mContext)
    {
        final String DATABASE_NAME = "webview.db";
        // Only API levels 14 and 15 are acted on. Opening and closing webview.db in the app's
        // database directory checks that it opens. If that throws, the file is deleted and created
        // again, and a failure in that retry is caught by the outer try. The method returns true
        // in every case.
        try
        {
            // fix for android 4.0
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            {
                try
                {
                    mContext.openOrCreateDatabase(DATABASE_NAME, 0, null).close();
                }
                catch (Exception e)
                {
                    mContext.deleteDatabase(DATABASE_NAME);
                    mContext.openOrCreateDatabase(DATABASE_NAME, 0, null).close();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 判断是否为电话号码
     */
    public static boolean isPhoneNumber(String phoneNumber)
    {
        // The two checks are joined with OR. The mobile pattern needs a '1' and nine more digits
        // found anywhere in the input, and the input must also be exactly 11 characters long. The
        // fixed-line pattern is found anywhere: a '0', two or three digits, a '-', then seven or
        // eight digits.
        try
        {
            // 1.手机号码
            String mobileRegex = "[1]{1}[0-9]{1}[0-9]{8}";
            Pattern p = Pattern.compile(mobileRegex);
            Matcher m = p.matcher(phoneNumber);
            boolean isMobile = m.find();
            if (isMobile && phoneNumber.length() != 11)
            {
                isMobile = false;
            }

            // 2.固定电话
            String regex = "0\\d{2,3}-\\d{7,8}";
            p = Pattern.compile(regex);
            m = p.matcher(phoneNumber);
            boolean isFixedLine = m.find();

            return isMobile || isFixedLine;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception, such as the one the matcher raises on null input, makes the result
            // true.
            return true;
        }
    }

    /**
     * 全角转换为半角
     */
    public static String toHalfWidth(String input)
    {
        // Turns the ideographic space U+3000 into an ASCII space. Each full-width form from U+FF01
        // to U+FF5E becomes its ASCII counterpart by subtracting 65248 (0xFEE0), so U+FF21 becomes
        // 'A' (U+0041). U+FF00, U+FF5F and every other character stay as they are. Null input
        // throws.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++)
        {
            if (c[i] == '\u3000')
            {
                c[i] = ' ';
            }
            else if (c[i] > '\uFF00' && c[i] < '\uFF5F')
            {
                c[i] = (char) (c[i] - 65248);

            }
        }
        return new String(c);
    }

    /**
     * 自定义按钮图片样式
     */
    public static void setCompoundDrawablesWithBounds(TextView textView,
                                                      Drawable left, Drawable top, Drawable right, Drawable bottom)
    {
        try
        {
            // setCompoundDrawables draws each drawable with the bounds it already has, so each
            // non-null drawable gets its intrinsic size before it is attached. The padding is
            // reset to 0 and the old drawables are cleared first. A null drawable leaves its side
            // empty. Any exception, such as a null textView, is printed and ignored.
            textView.setCompoundDrawablePadding(0);
            textView.setCompoundDrawables(null, null, null, null);
            if (left != null)
            {
                left.setBounds(0, 0, left.getIntrinsicWidth(),
                        left.getIntrinsicHeight());
            }
            if (top != null)
            {
                top.setBounds(0, 0, top.getIntrinsicWidth(),
                        top.getIntrinsicHeight());
            }
            if (right != null)
            {
                right.setBounds(0, 0, right.getIntrinsicWidth(),
                        right.getIntrinsicHeight());
            }
            if (bottom != null)
            {
                bottom.setBounds(0, 0, bottom.getIntrinsicWidth(),
                        bottom.getIntrinsicHeight());
            }
            textView.setCompoundDrawables(left, top, right, bottom);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * null或长度为0
     */
    public static boolean isEmpty(String value)
    {
        // Unlike isEmptyOrNull, a string of spaces or the text "null" counts as non-empty here.
        return TextUtils.isEmpty(value);
    }

    /**
     * 两个字符串相等，null与""视为相等
     */
    public static boolean isEqual(String str1, String str2)
    {
        // null and "" compare as equal, and so do two nulls. The comparison is case-sensitive.
        return equalsNullSafe(str1, str2);
    }

    /***
     * 判断两个字符串相等(无null)
     */
    public static boolean equalsNullSafe(String str1, String str2)
    {
        boolean result = false;
        try
        {
            // Turning null into "" lets equals run without a null check, so (null, "") gives true
            // while (null, " ") gives false.
            str1 = str1 == null ? "" : str1;
            str2 = str2 == null ? "" : str2;
            result = str1.equals(str2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 读取输入流为字符串
     */
    public static String readStreamToString(InputStream inputSt)
    {
        String result = "";
        try
        {
            // Reads until the end of the stream. The stream is not closed here, so the caller
            // keeps ownership of it. On a read error or a null stream, the bytes read so far are
            // dropped and "" is returned.
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            byte[] buf = new byte[1024 * 4];
            int readCnt = 0;
            while ((readCnt = inputSt.read(buf)) != -1)
            {
                // All bytes are gathered first and decoded once in the default charset, so a
                // multi-byte char split across reads stays whole.
                sb.write(buf, 0, readCnt);
            }
            result = new String(sb.toByteArray());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检测字符串中是否含有非ASCII字节或位于(65,122)范围内的字节
     */
    public static boolean hasNonAsciiByte(String value)
    {
        // Encodes with the platform default charset and returns true at the first byte that is
        // negative, which in UTF-8 covers every byte of a multi-byte character, or that lies
        // strictly between 65 and 122. So "123" gives false and "a1" gives true at 'a' (97), while
        // "A" (65) or "z" (122) alone give false. Each byte checked is logged. A null value
        // throws.
        byte btes[] = value.getBytes();
        if (btes != null)
        {
            for (byte bt : btes)
            {
                LogUtils.log("info", "byte>>>>>>" + bt);
                if (bt < 0 || (bt > 65 && bt < 122))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 拼接三段文字，中间一段标红显示
     */
    public static SpannableString createHighlightedText(String head,
                                                        String box, String tail)
    {
        // The red span covers exactly the middle piece: for head "ab" and box "cd" it runs from 2
        // to 4 of "abcd...". EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
        // uncolored. A null head or box throws on length(), while a null tail appears as the text
        // "null".
        String fullText = head + box + tail;
        int start = head.length();
        int end = box.length() + start;
        SpannableString spannableString = new SpannableString(fullText);
        spannableString.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0, 0)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /****
     * 空值，null,"",[],"null"
     */
    public static boolean isEmptyOrNull(String value)
    {
        // Starts as true so that null counts as empty. A non-null value counts as empty when it is
        // exactly "", "null" or "[]", or when trimming leaves "" or "null". So "  null " is empty,
        // but " [] " and "NULL" are not.
        boolean bflag = true;
        try
        {
            if (value != null)
            {
                bflag = false;
                if (value != null
                        && (value.equals("") || value.equals("null")
                        || value.equals("[]") || value.trim().equals("") || value
                        .trim().equals("null")))
                {
                    bflag = true;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bflag;
    }

    /**
     * 以UTF-8重新编码字符串
     */
    public static String reencodeUtf8(String src)
    {
        // Encodes and decodes with UTF-8, which every Java platform must support, so
        // UnsupportedEncodingException does not occur. A null src returns null.
        if (src != null)
        {
            byte[] bs = null;
            try
            {
                bs = src.getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            try
            {
                return new String(bs, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 创建给予固定对象与消息码的类
     */
    public static Message createMessage(int resId, Object obj)
    {
        // Sets only what and obj, so the Message has no target until a Handler sends it or one is
        // set.
        Message msg = new Message();
        msg.what = resId;
        msg.obj = obj;
        return msg;
    }

    /***
     * 返回EditText里文字的权重长度（中文=2,英文=1）
     */
    public static int getEditTextWeightedLength(EditText mEtText)
    {
        // Counts each character from U+4E00 to U+9FA5 twice and every other char once. "ab中" has
        // one such character and two others, so it weighs 2 + 2 = 4. A character outside the BMP
        // counts as two chars, because length() counts UTF-16 units.
        int length = 0;
        String text = mEtText.getText().toString();

        int Hanzi = countChineseChars(text);
        int YingWen = text.length() - Hanzi;
        length = Hanzi * 2 + YingWen;
        return length;
    }

    /**
     * 返回字符串的权重长度（中文=2,英文=1）
     */
    public static int getStringWeightedLength(String str)
    {
        // Uses the same weighting as getEditTextWeightedLength on a plain string. A null str
        // throws in the matcher.
        int length = 0;
        String text = str;

        int Hanzi = countChineseChars(text);
        int YingWen = text.length() - Hanzi;
        length = Hanzi * 2 + YingWen;
        return length;
    }

    /**
     * 限制编辑框内输入的字数
     */
    public static void limitEditTextLength(EditText mEtText, int limit)
    {
        // Rewrites the field only when isBeyondLimit reports it too long, then moves the cursor to
        // the end of the trimmed text. If this runs inside a TextWatcher, setText fires the
        // watcher again, and that nested call finds the text within the limit and stops.
        String text = mEtText.getText().toString();
        if (isBeyondLimit(text, limit))
        {
            mEtText.setText(trimToLimit(text, limit));
            moveCursorToEnd(mEtText);
        }
    }

    /**
     * EditText光标移到最后
     */
    public static void moveCursorToEnd(EditText mEtText)
    {
        // length() is the length of the field's text, so the selection becomes a caret after the
        // last character.
        mEtText.setSelection(mEtText.length());
    }

    /**
     * Drops one trailing char per recursive call until isBeyondLimit returns false, so the
     * recursion depth equals the number of chars removed. With limit 2, "中文ab" weighs 6 > 4 and
     * "中文a" weighs 5 > 4. "中文" weighs 4 with 2 Chinese characters, which is not over, so it is
     * returned. A limit of 0 or less returns str unchanged.
     */
    public static String trimToLimit(String str, int limit)
    {
        if (isBeyondLimit(str, limit))
        {
            return trimToLimit(str.substring(0, str.length() - 1), limit);
        }
        return str;
    }

    /**
     * Treats limit as a count of Chinese characters. The text is over when it holds more than
     * limit such characters, or when its weighted length exceeds 2 × limit. Limit 3 therefore
     * allows three Chinese characters or six other chars. A limit of 0 or less turns the check
     * off. Each call logs the three counts.
     */
    public static boolean isBeyondLimit(String str, int limit)
    {
        if (limit > 0)
        {
            int Hanzi = countChineseChars(str);
            int YingWen = str.length() - Hanzi;
            int length = Hanzi * 2 + YingWen;
            LogUtils.log("isBeyondLimite------------hanZi---->>" + Hanzi);
            LogUtils.log("isBeyondLimite------------yinwen---->>" + YingWen);
            LogUtils.log("isBeyondLimite------------total---->>" + length);
            if (Hanzi > limit || length > limit * 2)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts chars from U+4E00 to U+9FA5 one match at a time, compiling the pattern on every call.
     * Null text throws.
     */
    private static int countChineseChars(String text)
    {
        String reg = "[\\u4e00-\\u9fa5]";
        Pattern pat = Pattern.compile(reg);
        int count = 0;
        Matcher mc = pat.matcher(text);
        while (mc.find())
        {
            count++;
        }
        return count;
    }

    /**
     * 计算中英文总长度（中文算2个数量）
     */
    public static int countCjkPlusLength(String value)
    {
        // The range here runs to U+9FBB, wider than the U+9FA5 that countChineseChars uses, so a
        // few characters count twice here but not in the weighted-length methods. The result is
        // the length plus one for each char in range, so "ab中" gives 3 + 1 = 4.
        int chineseNum = 0;
        int vlen = value.length();
        for (int i = 0; i < vlen; i++)
        {
            if ('\u4E00' <= value.charAt(i) && '\u9fbb' >= value.charAt(i))
            {
                chineseNum++;
            }
        }
        return chineseNum + value.length();
    }

    /**
     * 计算字符串长度（码点0-255算1，其余算2）
     */
    public static int getByteLength(String value)
    {
        // For example, "a中" gives 1 + 2 = 3, and "é" (U+00E9) counts 1 because its code point is
        // at most 0xFF.
        int len = 0;
        for (int i = 0; i < value.length(); i++)
        {
            // Steps by code point, so a surrogate pair is counted once, as 2.
            int code = Character.codePointAt(value, i);
            i += Character.charCount(code) - 1;
            if (code >= 0 && code <= 0xFF)
            {
                ++len;
            }
            else
            {
                len += 2;
            }
        }
        return len;
    }

    /**
     * 添加Message
     */
    public static Message createMessageFromArray(int resId, Object[] obj)
    {
        // Works like createMessage but stores the array itself in obj, so a handler must cast obj
        // back to Object[].
        Message msg = new Message();
        msg.what = resId;
        msg.obj = obj;
        return msg;
    }

    /**
     * 安全解析JSONObject的key的布尔值 true ： 代表true false ：
     * 代表false，key不存在，jsonObject不存在，解析出错（抛出异常时）
     */
    public static boolean getBooleanOrFalse(JSONObject json, String key)
    {
        // org.json's getBoolean accepts a Boolean or the strings "true" and "false" in any case.
        // Any other value throws and leaves false, as a missing key or a null argument does.
        Boolean result = false;
        try
        {
            if (json != null && null != key)
            {
                if (json.has(key))
                {
                    result = json.getBoolean(key);
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean getBooleanOrTrue(JSONObject json, String key)
    {
        // The mirror of getBooleanOrFalse with true as the fallback. A null json, a null key, a
        // missing key or a value that is not boolean all return true, so only an explicit false
        // gives false.
        Boolean result = true;
        try
        {
            if (json != null && null != key)
            {
                if (json.has(key))
                {
                    result = json.getBoolean(key);
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 安全解析json值
     */
    public static int getIntSafe(JSONObject json, String key)
    {
        // Handles two stored shapes. A String goes through Integer.valueOf, so "12" gives 12,
        // while "1.5" or " 12" throws and leaves 0. Anything else is cast to Integer, so a Double,
        // a Long or JSONObject.NULL makes the cast throw and also leaves 0. A missing key or a
        // null argument gives 0 as well, so a stored 0 looks the same as an absent key.
        int result = 0;
        try
        {
            if (json != null && null != key)
            {
                if (json.has(key))
                {
                    Object obj = json.get(key);
                    if (obj instanceof String)
                    {
                        String sresult = (String) obj;
                        result = Integer.valueOf(sresult);
                    }
                    else
                    {
                        Integer keyObj = (Integer) obj;
                        result = Integer.valueOf(keyObj);
                    }
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 安全获取double
     */
    public static double getDoubleSafe(JSONObject json, String key)
    {
        // getDouble accepts numbers and numeric strings. A missing key, a null argument or a value
        // it cannot convert gives 0.0.
        double result = 0.00;
        try
        {
            if (json != null && null != key)
            {
                if (json.has(key))
                {
                    result = json.getDouble(key);
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 安全解析json值，返回-1
     */
    public static int getIntOrMinusOne(JSONObject json, String key)
    {
        // getInt accepts numbers and numeric strings and truncates a double, so 2.9 gives 2. -1
        // marks a missing key, a null argument or a failed conversion, so a stored -1 reads the
        // same as a missing one.
        int result = -1;
        try
        {
            if (json != null && null != key)
            {
                if (json.has(key))
                {
                    result = json.getInt(key);
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 安全解析json值，若不存在返回系统默认值
     *
     * @param dValue 系统默认值
     */
    public static int getIntOrDefault(JSONObject json, String key, int dValue)
    {
        // Converts the way getIntOrMinusOne does, but returns dValue whenever the key is absent,
        // an argument is null or getInt throws.
        int result = dValue;
        try
        {
            if (json != null && null != key && json.has(key))
            {
                result = json.getInt(key);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 安全 long
     */
    public static long getLongSafe(JSONObject json, String key)
    {
        // -1 is returned when json or key is null or the key is absent. A numeric string such as
        // "5" is a String, not a Number, so the cast throws and -1 is kept.
        long result = -1;
        try
        {
            if (json != null && null != key)
            {
                if (json.has(key))
                {
                    // Any numeric JSON value is read as a long. A non-numeric value throws and
                    // leaves -1.
                    result = ((Number) json.get(key)).longValue();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 安全解析String类型为int类型，可解析null=0,""=0
     */
    public static int parseIntSafe(String string)
    {
        int result = 0;
        try
        {
            // null, "" and "null" return 0 without raising. Any other text goes through
            // Integer.valueOf, so "42" gives 42, while " 42", "4.2" or a value above
            // Integer.MAX_VALUE throws, prints a stack trace and also gives 0.
            if (string != null && !string.equals("") && !string.equals("null"))
            {
                result = Integer.valueOf(string);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 安全解析String 到 long
     */
    public static long parseLongSafe(String str)
    {
        // Long.valueOf throws on null and on any text that is not a decimal long, so every failure
        // gives 0.
        long value = 0l;
        try
        {
            value = Long.valueOf(str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * 安全解析String 到 Boolean
     */
    public static Boolean parseBooleanSafe(String str)
    {
        // Boolean.valueOf does not throw. Only "true" in any case gives true; null or any other
        // text gives false.
        Boolean value = false;
        try
        {
            value = Boolean.valueOf(str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 安全解析String 到 float
     */
    public static float parseFloatSafe(String str)
    {
        // Float.valueOf accepts forms such as "1.5", "1e3" and "NaN". Null or text it cannot parse
        // leaves 0.0f.
        float value = 0.0f;
        try
        {
            value = Float.valueOf(str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 安全解析int 到String
     */
    public static String intToString(int value)
    {
        // String.valueOf on an int cannot fail, so the result is always the decimal text, such as
        // "-12".
        String result = "";
        try
        {
            result = String.valueOf(value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 安全解析FLOAT 到String
     */
    public static String floatToString(float value)
    {
        // Uses Float.toString formatting, so 1f gives "1.0" and very large or small values use
        // exponent form, such as "1.0E10".
        String result = "";
        try
        {
            result = String.valueOf(value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取绝对路径中的文件名如：/sdcard/images/ic_drawable.png，
     * 取出的是“ic_drawable.png”文件名
     */
    public static String getFileNameFromPath(String path)
    {
        try
        {
            // Returns the last part after splitting on '/', so "/sdcard/images/a.png" gives
            // "a.png" and a path with no '/' comes back whole. split drops trailing empty parts,
            // so "/a/b/" gives "b". A path of only "/" splits into no parts, the index throws, and
            // "" is returned. Null or empty input gives "" directly.
            if (TextUtils.isEmpty(path))
            {
                return "";
            }
            String[] temStr = path.split("/");
            if (temStr != null)
            {
                String name = temStr[temStr.length - 1];
                LogUtils.log("获取文件名为：" + name);
                return name;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 安全解析JSONobject中的String
     *
     * @return null=“”,解析异常返回“”
     */
    public static String getStringSafe(JSONObject jsonObject, String key)
    {
        // Any value type is turned into text with toString, so the number 5 gives "5" and a nested
        // object gives its JSON text. JSONObject.NULL prints as "null" and is then mapped to "",
        // as is a stored string "null". A missing key, a null argument or an exception gives "".
        String strInfo = "";
        try
        {
            if (jsonObject != null && null != key)
            {
                if (jsonObject.has(key))
                {
                    strInfo = jsonObject.get(key).toString();
                }
                strInfo = "null".equals(strInfo) ? "" : strInfo;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return strInfo;
    }

    /**
     * 安全地获取一个JSONObject
     *
     * @return null异常
     */
    public static JSONObject getJSONObjectSafe(JSONObject jsonObject, String key)
    {
        // Returns null for a null argument, a missing key, or a value that is not an object, such
        // as a string. In that last case getJSONObject throws, and the empty catch drops the
        // exception without printing it.
        JSONObject jsonInfo = null;
        try
        {
            if (jsonObject != null && null != key)
            {
                if (jsonObject.has(key))
                {
                    JSONObject tmp = jsonObject.getJSONObject(key);
                    if (tmp != null)
                    {
                        jsonInfo = tmp;
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        return jsonInfo;
    }

    /**
     * 安全地获取一个JSONArray
     *
     * @return 默认为空数组，jsonObject或key为null时返回null
     */
    public static JSONArray getJSONArraySafe(JSONObject jsonObject, String key)
    {
        // There are two fallbacks. A null json or key gives null, while a missing key or a value
        // that is not an array keeps the new empty array, so callers must handle both null and an
        // empty array.
        JSONArray jsonArray = new JSONArray();
        try
        {
            if (jsonObject != null && null != key)
            {
                if (jsonObject.has(key))
                {
                    JSONArray tmp = jsonObject.getJSONArray(key);
                    if (tmp != null)
                    {
                        jsonArray = tmp;
                    }
                }
            }
            else
            {
                jsonArray = null;
            }
        }
        catch (Exception e)
        {
        }
        return jsonArray;
    }
    /**
     * 解析后台返回的错误码
     */
    public static int parseIntOrZero(String errorNo)
    {
        int result = 0;
        try
        {
            // Integer.valueOf rejects null, blank text and anything that is not an integer, and
            // each of these gives 0, the same value as a parsed "0".
            result = Integer.valueOf(errorNo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据返回的对象 检测是否有error
     */
    public static boolean isResponseSuccess(Activity context,
                                            JSONObject jsonObject)
    {
        boolean bResult = false;
        try
        {
            // Success means a non-null object with no "error_code" key. The key's value is never
            // read, so even an error_code of 0 counts as a failure.
            if (jsonObject == null || jsonObject.has("error_code"))
            {
                bResult = false;
            }
            else
            {
                bResult = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return bResult;
    }

    /**
     * 根据时间进行升序或降序
     *
     * @param flag = 0 ---升序  1---降序
     */
    public static List<Calendar> sortCalendars(List<Calendar> list, int flag)
    {
        // Sorts the given list in place and returns that same list. Flag 0 puts the earliest
        // getTime() first and flag 1 the latest; any other flag leaves the list as it is.
        // Collections.sort is stable, so equal times keep their order. A null element throws from
        // the comparator.
        if (flag == 0)
        {
            Collections.sort(list, new Comparator()
            {
                @Override
                public int compare(Object object1, Object object2)
                {
                    return ((Calendar) object1).getTime().compareTo(
                            ((Calendar) object2).getTime());
                }
            });
        }
        else if (flag == 1)
        {
            Collections.sort(list, new Comparator()
            {
                @Override
                public int compare(Object object1, Object object2)
                {
                    // The arguments are swapped relative to the ascending comparator, which
                    // reverses the order.
                    return ((Calendar) object2).getTime().compareTo(
                            ((Calendar) object1).getTime());
                }
            });
        }
        return list;
    }


    /**
     * 复制文本到剪贴板
     */
    public static boolean copyToClipboard(Context context, String text)
    {
        boolean bFlag = false;
        try
        {
            // Empty or null text returns false before the clipboard is touched. Uses the older
            // android.text.ClipboardManager, whose setText puts plain text on the clipboard. A
            // failure, such as a null context, returns false.
            if (TextUtils.isEmpty(text))
            {
                return bFlag;
            }
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
            bFlag = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            bFlag = false;
        }
        return bFlag;
    }

    /**
     * 将文字中的表情标记替换为表情图片
     */
    public static CharSequence replaceEmojiTags(String msg, Activity act)
    {

        // The EditText is created only for its Editable, which can hold plain text and image spans
        // together.
        EditText introText = new EditText(act);
        Editable introContent = introText.getEditableText();
        // Works in two passes. The first scans the original chars for a backslash whose fifth
        // following char is ']'. The three chars starting two after the backslash become a name,
        // and the first "[name]" in msg is replaced by the marker "|+a=0|". For "hi\[abc]!" the
        // name is "abc" and msg becomes "hi\|+a=0|!". The second pass splits on '|' and puts
        // buildEmojiSpan's result for the next name at each marker, so names and markers pair up
        // in order.
        char[] tempCh = msg.toCharArray();
        int ch_len = tempCh.length;
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < ch_len; i++)
        {
            if ('\\' == tempCh[i] && (i + 5) < ch_len && ']' == tempCh[i + 5])
            {
                String tempStr = new String(tempCh, i + 2, 3);
                LogUtils.log(TAG, "获取表情名称：" + tempStr);
                list.add(tempStr);
                msg = msg.replaceFirst("\\[" + Pattern.quote(tempStr) + "\\]", "|" + "+a=0" + "|");
                // 跳过已处理的表情标记
                i += 5;
            }
        }
        // Splitting on '|' also removes any '|' that msg already held, and the empty pieces
        // between adjacent markers are skipped.
        String[] tempMsgStatusList = msg.split("\\|");
        int index = 0;
        for (String message : tempMsgStatusList)
        {
            if (message == null || message.length() <= 0)
            {
                continue;
            }
            if ("+a=0".equals(message))
            {
                introContent.append(buildEmojiSpan(list.get(index), act.getResources()));
                index++;
                continue;
            }
            introContent.append(message);
        }
        // subSequence copies the text and its image spans into a new sequence that is separate
        // from the temporary EditText.
        return introContent.subSequence(0, introContent.length());
    }


    /**
     * Falls back to the tag text "[name]" when no drawable has that name, so an unknown name still
     * shows as text.
     */
    private static SpannableString buildEmojiSpan(String stringKey, Resources resources)
    {
        int resId = getDrawableResId(stringKey);
        if (resId == 0)
        {
            return new SpannableString("[" + stringKey + "]");
        }
        SpannableString extraContent = createImageSpan(resId, stringKey, resources);
        return extraContent;
    }

    /**
     * Uses reflection to find a static field named stringKey in the generated R.drawable class and
     * reads its int id through toString and parseInt. Only fields of this module's R class are
     * found. A name with no such field gives 0, which buildEmojiSpan treats as no image.
     */
    private static int getDrawableResId(String stringKey)
    {
        Field field;
        int resId = 0;
        try
        {
            field = R.drawable.class.getDeclaredField(stringKey);

            String tempId = field.get(null).toString();
            resId = Integer.parseInt(tempId);

        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return resId;
    }

    /**
     * GZIP压缩
     */
    public static byte[] gzipCompress(byte[] data)
    {
        // finish() writes the gzip trailer before bos is read, so the output is complete. A null
        // input or a write failure returns null.
        byte[] b = null;
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * GZIP解压
     */
    public static byte[] gzipDecompress(byte[] data)
    {
        // Reads the decompressed data 1 KB at a time into baos, and the finally closes the gzip
        // stream even when reading fails. Data that is not gzip or is cut short throws and returns
        // null rather than a partial result.
        byte[] b = null;
        try
        {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            GZIPInputStream gzip = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int num = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try
            {
                while ((num = gzip.read(buf, 0, buf.length)) != -1)
                {
                    baos.write(buf, 0, num);
                }
            }
            finally
            {
                gzip.close();
            }
            b = baos.toByteArray();
            baos.flush();
            baos.close();
            bis.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return b;
    }


    /**
     * The image covers the text "[key]", so copying the span gives the tag back as text. ImageSpan
     * draws within the bounds the drawable already has, so they are set to its intrinsic size
     * first. ALIGN_BASELINE sets the image on the text baseline.
     */
    private static SpannableString createImageSpan(int drawableId, String key, Resources resources)
    {
        Drawable drawable = resources.getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        key = "[" + key + "]";
        final SpannableString extraContent = new SpannableString(key);
        extraContent.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, key.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return extraContent;
    }

    /**
     * 为字符串中www.开头的字母创建链接
     */
    public static SpannableString createLinkSpan(Context context, String content)
    {
        SpannableString linkContent = null;
        try
        {
            int urlIndex = content.indexOf("www");
            int domainIndex = content.indexOf(".com");
            int httpIndex = content.indexOf("http");
            linkContent = new SpannableString(content);
            // linkColor is used as a color resource id and resolved through
            // getResources().getColor.
            int linkColor = ProtocolInterpreter.getDefault().create(ICommonSummerProtocol.class).getConvertStringAutoLinkColor();

            if (httpIndex != -1)
            {
                String urlString = content.substring(httpIndex,
                        domainIndex + ".com".length());
                linkContent.setSpan(new URLSpan(urlString), httpIndex,
                        domainIndex + ".com".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                linkContent.setSpan(new ForegroundColorSpan(context.getResources()
                                .getColor(linkColor)), httpIndex,
                        domainIndex + ".com".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                linkContent.setSpan(new UnderlineSpan(), httpIndex,
                        domainIndex + ".com".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else
            {
                String urlString = content.substring(urlIndex,
                        domainIndex + ".com".length());
                linkContent.setSpan(new URLSpan("http://" + urlString),
                        urlIndex, domainIndex + ".com".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                linkContent.setSpan(new ForegroundColorSpan(context.getResources()
                                .getColor(linkColor)), urlIndex,
                        domainIndex + ".com".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                linkContent.setSpan(new UnderlineSpan(), urlIndex,
                        domainIndex + ".com".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            linkContent = null;
        }

        return linkContent;
    }

    /**
     * 将TextView中的URLSpan替换为MyURLSpan
     */
    public static void replaceUrlSpans(TextView textView, Context ctx)
    {
        // Acts only when the text is Spannable and leaves other text alone. The copy keeps the
        // characters, but clearSpans removes every span, styling included. Each URLSpan is then
        // added back as a MyURLSpan over the same range, so clicks go through MyURLSpan.onClick.
        CharSequence text = textView.getText();
        if (text instanceof Spannable)
        {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            final URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder sp2 = new SpannableStringBuilder(text);
            sp2.clearSpans();
            for (URLSpan urlSpan : urlSpans)
            {
                sp2.setSpan(new MyURLSpan(urlSpan.getURL(), ctx),
                        sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(sp2);
        }
    }

    /**
     * 获取url地址中的文件名称
     */
    public static String getFileNameFromUrl(String url)
    {
        try
        {
            // Splits on '/' only, so a query or fragment stays in the name: ".../a.png?x=1" gives
            // "a.png?x=1". A null url throws and gives "".
            String[] temStr = url.split("/");
            if (temStr != null)
            {
                String name = temStr[temStr.length - 1];
                LogUtils.log(TAG, "获取文件名为：" + name);
                return name;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Clickable span that opens its url with an ACTION_VIEW intent through the context it holds.
     */
    public static class MyURLSpan extends ClickableSpan
    {

        private String url;
        private Context context;

        /**
         * Package-private, so only code in this package, such as replaceUrlSpans, can create one.
         */
        MyURLSpan(String url, Context ctx)
        {
            this.url = url;
            this.context = ctx;
        }

        /**
         * Sets the widget's background to transparent at once and again 500 ms later, through a
         * Handler on the current thread's looper. The intent starts on the stored context. A
         * failure, such as no activity to handle the URI, is caught and printed.
         */
        @Override
        public void onClick(final View widget)
        {
            widget.setBackgroundColor(Color.parseColor("#00000000"));
            new Handler().postDelayed(new Runnable()
            {
                @Override
                @SuppressLint("ResourceAsColor")
                public void run()
                {
                    widget.setBackgroundColor(Color.parseColor("#00000000"));
                    widget.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                }
            }, 500);
            try
            {
                Uri uriUrl = Uri.parse(url);
                Intent viewIntent = new Intent("android.intent.action.VIEW", uriUrl);
                context.startActivity(viewIntent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将传过来的列表形式转化成String数组形式
     */
    public static String[] listToArray(List<String> list)
    {
        // Copies the elements in list order. A null list gives null and an empty list gives an
        // empty array.
        String[] path = null;
        try
        {
            if (list != null)
            {
                path = new String[list.size()];
                for (int i = 0; i < list.size(); i++)
                {
                    path[i] = list.get(i);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            path = null;
        }

        return path;
    }

    /**
     * @param value 要转换的int
     * @return 将int转为高字节在前，低字节在后的byte数组
     */
    public static byte[] intToBytes(int value)
    {
        // Big-endian, with the highest byte first: 0x01020304 gives {1, 2, 3, 4} and -1 gives four
        // bytes of -1. Each cast keeps only the low 8 bits of the shifted value.
        byte[] byteNum = null;
        try
        {
            byteNum = new byte[4];
            byteNum[0] = (byte) (value >> 24);
            byteNum[1] = (byte) (value >> 16);
            byteNum[2] = (byte) (value >> 8);
            byteNum[3] = (byte) value;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            byteNum = null;
        }
        return byteNum;
    }

    /**
     * 将高字节在前的4字节数组转成int（整数）
     */
    public static int bytesToInt(byte[] byteNum)
    {
        int ret = 0;
        try
        {
            // Masking with 0xff stops sign extension, so byte -1 becomes 255 before the shift. {1,
            // 2, 3, 4} gives 0x01020304 = 16909060. A null array or one shorter than 4 throws and
            // gives 0, and bytes after the fourth are ignored.
            int ret1 = (byteNum[0] & 0xff) << 24;
            int ret2 = (byteNum[1] & 0xff) << 16;
            int ret3 = (byteNum[2] & 0xff) << 8;
            int ret4 = (byteNum[3] & 0xff);
            ret = ret1 | ret2 | ret3 | ret4;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 字节数组转16进制字符串
     */
    public static String bytesToHex(byte[] bArray)
    {
        StringBuilder sb = new StringBuilder("");
        String result = null;
        try
        {
            // Writes two lowercase digits per byte, with a leading 0 when needed: {0x0A, 0xFF}
            // gives "0aff". A null or empty array gives null, not "".
            if (bArray != null && bArray.length > 0)
            {
                for (int i = 0; i < bArray.length; i++)
                {
                    String sTemp = Integer.toHexString(0xFF & bArray[i]);
                    if (sTemp.length() < 2)
                    {
                        sb.append(0);
                        sb.append(sTemp);
                    }
                    else
                    {
                        sb.append(sTemp);
                    }
                }
                result = sb.toString();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 把16进制字符串转换成字节数组
     */
    public static byte[] hexToBytes(String hexString)
    {
        // Reads two hex digits per byte, high digit first, so "0aff" gives {10, -1}. An odd length
        // drops the last digit. A non-hex digit throws NumberFormatException to the caller, and an
        // empty string gives null.
        if (hexString.length() < 1)
        {
            return null;
        }
        byte[] byteArray = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++)
        {
            byteArray[i] = (byte) (Integer.parseInt(
                    hexString.substring(i * 2, i * 2 + 1), 16) * 0x10 + Integer
                    .parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16));
        }
        return byteArray;
    }

    /**
     * 将字符串 进行md5 & + 进行16进制转换
     */
    public static String md5Hex(String msg)
    {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        String result = null;
        try
        {
            // Hashes the platform-default bytes of msg and returns 32 uppercase hex digits. For
            // each byte, >>> works on the sign-extended int and & 0xf keeps the high nibble. Byte
            // 0xAB is -85, and -85 >>> 4 has low four bits 1010, which gives 'A'; then 0xAB & 0xf
            // gives 'B'.
            byte[] btInput = msg.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++)
            {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            result = new String(str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取一组随机字符集
     */
    public static String randomString()
    {
        // nextInt(126) returns 0 to 125, and values below 33 are drawn again, so each of the 6
        // bytes is a printable ASCII char from '!' (33) to '}' (125).
        Random random = new Random();
        byte b[] = new byte[6];
        for (int i = 0; i < b.length; )
        {
            int n = random.nextInt(126);
            if (n < 33)
                continue;
            b[i] = (byte) n;
            i++;
        }
        return new String(b);
    }

    /**
     * Maps bytes to hex as bytesToHex does, but in uppercase and with no null check. {0x0A, 0xFF}
     * gives "0AFF", an empty array gives "", and null throws.
     */
    @SuppressLint("DefaultLocale")
    public static String bytesToHexUpper(byte[] b)
    {

        StringBuffer result = new StringBuffer();
        String hex = null;
        for (int n = 0; n < b.length; n++)
        {

            hex = Integer.toHexString(b[n] & 0XFF);

            if (hex.length() == 1)
            {
                hex = '0' + hex;

            }
            result.append(hex.toUpperCase());

        }
        return result.toString();
    }

    /**
     * Parses as hexToBytes does: two digits per byte, an odd last digit dropped, "" giving null,
     * and a bad digit throwing.
     */
    public static byte[] parseHexBytes(String hexString)
    {
        if (hexString.length() < 1)
        {
            return null;
        }
        byte[] byteArray = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++)
        {
            byteArray[i] = (byte) (Integer.parseInt(
                    hexString.substring(i * 2, i * 2 + 1), 16) * 0x10 + Integer
                    .parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16));
        }
        return byteArray;
    }

    /**
     * 判断指定字符串是否是纯数字的字符串
     */
    public static boolean isDigitsOnly(String str)
    {
        // Needs at least one char and only ASCII 0 to 9, so "" and full-width digits give false.
        // Null throws.
        return str.matches("[0-9]{1,}");
    }

    /**
     * 保留小数点3位
     */
    public static String formatDouble(double d)
    {
        // The '#' digits drop trailing zeros, so 2.0 gives "2", 1.5 gives "1.5" and 1.23456 gives
        // "1.235". DecimalFormat rounds half-even by default and uses the default locale's
        // symbols.
        DecimalFormat decimalFormat = new DecimalFormat("#.###");
        return decimalFormat.format(d);
    }

    /**
     * 安全解析String 到 Double
     */
    public static Double parseDoubleSafe(String str)
    {
        // Double.valueOf throws on null or text it cannot parse, which gives 0.0; whitespace
        // around the number is allowed.
        Double value = 0.0;
        try
        {
            value = Double.valueOf(str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns one more than the number of thresholds the value exceeds. 1000 exceeds 9, 99 and 999
     * and stops at 9999, which gives 4. No int can exceed the last entry, Integer.MAX_VALUE, so
     * the loop stops by index 9 and the largest result is 10. Zero and every negative number give
     * 1.
     */
    public static int getDigitCount(int num)
    {
        int count = 0;
        while (num > DIGIT_THRESHOLDS[count])
        {
            count++;
        }
        return ++count;

    }

    /**
     * 生成随机数密钥
     */
    public static String generateRandomKey(Context mContext, String deviceId,
                                           int personId)
    {
        String afterEncode = "";
        try
        {
            // Hashes the device id, the person id and the current time in milliseconds, so calls
            // in different milliseconds differ. A 16-char hash is kept whole, a 32-char one is cut
            // to its middle 16 chars (indexes 8 to 23), and any other result is returned as
            // MD5Utils gave it. Any exception gives "".
            String md5Encode = MD5Utils.md5(deviceId + personId
                    + System.currentTimeMillis());
            afterEncode = md5Encode;
            if (!isEmptyOrNull(md5Encode) && md5Encode.length() == 16)
            {
                afterEncode = md5Encode.substring(0, 16);
            }
            else if (!isEmptyOrNull(md5Encode) && md5Encode.length() == 32)
            {
                afterEncode = md5Encode.substring(8, 24);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            afterEncode = "";
        }
        return afterEncode;
    }

    /**
     * 获取短验证码
     */
    @SuppressLint("DefaultLocale")
    public static String getShortSignCode(String url)
    {
        String shortUrlCode = "";
        try
        {
            // The code is the first six chars of the hash of SIGN_SALT followed by url, in
            // uppercase; a shorter non-empty hash is used whole. A null hash goes to the else
            // branch, throws there, and leaves "".
            String md5Encode = MD5Utils.md5(SIGN_SALT + url);
            if (!isEmptyOrNull(md5Encode) && md5Encode.length() >= 6)
            {
                shortUrlCode = md5Encode.substring(0, 6).toUpperCase();
            }
            else
            {
                shortUrlCode = md5Encode.toUpperCase();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return shortUrlCode;
    }

    /**
     * 生成短签名
     */
    @SuppressLint("DefaultLocale")
    public static String buildSignCode(String serverId, String deviceId)
    {
        String signCode = "";
        try
        {
            // Chooses what to hash in order: serverId if isEmptyOrNull says it has a value,
            // otherwise deviceId, otherwise SIGN_SALT alone. A hash longer than five chars is cut
            // to its first six and put in uppercase, while a shorter one is returned as it is. An
            // exception gives "".
            if (!isEmptyOrNull(serverId))
            {
                signCode = MD5Utils.md5(SIGN_SALT + serverId);
            }
            else if (!isEmptyOrNull(deviceId))
            {
                signCode = MD5Utils.md5(SIGN_SALT +
                                deviceId);
            }
            else
            {
                String mSignCodecode = SIGN_SALT;
                signCode = MD5Utils.md5(mSignCodecode);
            }
            if (signCode != null && signCode.length() > 5)
            {
                signCode = signCode.substring(0, 6).toUpperCase();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            signCode = "";
        }
        return signCode;
    }

    /***
     * 判断应用的活动是否位于顶部
     */
    protected static boolean isAppOnTop(Activity context)
    {
        // Reads only the top task and returns true when its top activity belongs to one fixed
        // package name. An empty task list gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.size() > 0)
        {
            if ("com.velmefen.seeyou".equals(taskInfo.get(0).topActivity
                    .getPackageName()))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Counts of 10000 and up are shown in thousands with the remainder dropped, so 12345 gives
     * "12k". Smaller counts, negatives included, are printed in full, so 9999 stays "9999".
     */
    public static String formatThousandCount(int ctn)
    {
        String formatCount = "";
        if (ctn >= 10000)
        {
            formatCount = ctn / 1000 + "k";
        }
        else
        {
            formatCount = intToString(ctn);
        }
        return formatCount;
    }

    /**
     * 获取多颜色字符串
     */
    public static SpannableStringBuilder colorizeText(Context mContext,
                                                      String allContent, String subContent, int colorId)
    {
        // Colors only the first occurrence of subContent, with a color SkinManager looks up by id.
        // For "total 5" and "5" the span covers 6 to 7. SPAN_EXCLUSIVE_INCLUSIVE gives the color
        // to text later inserted right after the span. An empty subContent matches at 0 and adds a
        // zero-length span, and no match leaves the text plain.
        SpannableStringBuilder builder = new SpannableStringBuilder(allContent);
        int mIndex = allContent.indexOf(subContent);
        if (mIndex != -1)
        {
            int mCmentColor = SkinManager.getInstance().getColor(colorId);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(mCmentColor);
            builder.setSpan(redSpan, mIndex,
                    mIndex + subContent.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * 获取多颜色字符串，字号增大
     */
    public static SpannableStringBuilder colorizeTextWithSize(Context mContext,
                                                              String allContent, String subContent, int colorId)
    {
        // Colors the first match as colorizeText does and adds a TextAppearanceSpan over the same
        // range. That span takes its size in pixels, so 20 dp is converted first.
        SpannableStringBuilder builder = new SpannableStringBuilder(allContent);
        int mIndex = allContent.indexOf(subContent);
        if (mIndex != -1)
        {
            int mCmentColor = SkinManager.getInstance().getColor(colorId);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(mCmentColor);
            builder.setSpan(redSpan, mIndex,
                    mIndex + subContent.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(
                    new android.text.style.TextAppearanceSpan(null, 0,
                            DeviceUtils.dp2px(mContext, 20.0F), null,
                            null), mIndex,
                    mIndex + subContent.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * 设置子串之后文字的字号
     */
    public static SpannableStringBuilder applySmallSizeSuffix(Context mContext,
                                                              String allContent, String subContent)
    {
        // The 20 dp size runs from just after the first subContent to the end of the text, so the
        // match itself keeps its size. For "12.50 each" and "12" the span covers 2 to 10. No match
        // leaves the text unstyled.
        SpannableStringBuilder builder = new SpannableStringBuilder(allContent);
        int mIndex = allContent.indexOf(subContent);
        if (mIndex != -1)
        {
            builder.setSpan(
                    new android.text.style.TextAppearanceSpan(null, 0,
                            DeviceUtils.dp2px(mContext, 20.0F), null,
                            null), mIndex + subContent.length(),
                    allContent.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * 加减法精度计算
     */
    public static double calcAddSubtract(double d1, double d2, double d3)
    {
        // Each double becomes its shortest decimal text before the BigDecimal arithmetic, so 0.1 +
        // 0.2 - 0 gives 0.3 instead of 0.30000000000000004. Double.toString and d + "" give the
        // same text. NaN or an infinite input makes the BigDecimal constructor throw, and that
        // exception reaches the caller.
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(d2 + "");
        BigDecimal b3 = new BigDecimal(d3 + "");
        return b1.add(b2).subtract(b3).doubleValue();
    }

    /**
     * Converts through decimal text as calcAddSubtract does, so calcAdd(0.1, 0.2) returns 0.3.
     */
    public static double calcAdd(double d1, double d2)
    {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(d2 + "");
        return b1.add(b2).doubleValue();
    }

    /**
     * calcSubtract(0.3, 0.1) returns 0.2 rather than the 0.19999999999999998 that plain double
     * subtraction gives.
     */
    public static double calcSubtract(double d1, double d3)
    {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b3 = new BigDecimal(d3 + "");
        return b1.subtract(b3).doubleValue();
    }

    /**
     * 获取链接上的参数
     * 这里只获取第一次匹配的值
     *
     * @return 找不到时返回空串
     */
    public static String getQueryParam(String url, String paramName)
    {
        try
        {
            // URLEncodedUtils splits the query and decodes it as UTF-8. The first pair named
            // paramName wins, so for "?a=1&b=2&a=3" and "a" the result is "1"; names are compared
            // case-sensitively. A string URI.create rejects, or a name that is not present, gives
            // "".
            URI uri = URI.create(url);
            for (NameValuePair param : URLEncodedUtils.parse(uri, "UTF-8"))
            {
                if (param.getName().equals(paramName))
                {
                    return param.getValue();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 截取指定字节长度的字符串
     *
     * @param src       源字符串
     * @param keepBytes 保留字节长度
     */
    public static String truncateUnicodeBytes(String src, int keepBytes)
    {
        int count = 0;
        int offset = 0;
        byte[] source = null;

        int keep = keepBytes * 2;//单个汉字占用两个字节

        try
        {
            // The "Unicode" charset writes UTF-16 with a two-byte byte-order mark first, which
            // starting at offset 2 skips.
            source = src.getBytes("Unicode");
            offset = 2;

            // Each low byte counts 1, and each high byte counts 1 only when it is non-zero, so an
            // ASCII char costs 1 and a Chinese char costs 2 against a budget of twice keepBytes.
            // With keepBytes 1, "中文" keeps "中" and "abcd" keeps "ab".
            while (offset < source.length && count < keep)
            {
                if (offset % 2 == 1)
                {
                    ++count;
                }
                else
                {
                    count = (source[offset] != 0) ? count + 1 : count;
                }
                ++offset;
            }

            // When the loop stops after a high byte, its low byte is added so no char is split.
            // The result can then go one past the budget: "a中" with keepBytes 1 stays "a中". On any
            // exception, such as a null src, the input comes back unchanged.
            if (offset % 2 == 1)
            {
                ++offset;
            }
            src = new String(source, 0, offset, "Unicode");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return src;
    }

    public static String truncateByWidth(String label, int keepWidth)
    {
        StringBuilder buff;
        int width;
        int i;
        char c;

        // A string of at most keepWidth chars is returned whole, and null becomes "". Otherwise a
        // char of 0x100 or above counts 2, a lower one counts 1, and chars are copied until the
        // total would pass twice keepWidth. For "abcdefgh" and keepWidth 3, six chars fit and
        // "abcdef" is returned; for "中文字典", three fit.
        if (label == null || label.length() <= keepWidth)
        {
            return label == null ? "" : label;
        }

        buff = new StringBuilder(keepWidth);
        for (i = 0, width = 0; i < label.length(); i++)
        {
            c = label.charAt(i);
            if ((c & 0xff00) != 0)
            {
                width += 2;
            }
            else
            {
                ++width;
            }
            if (width > keepWidth * 2)
            {
                break;
            }
            buff.append(c);
        }

        return buff.toString();
    }

    public static boolean isKeyboardShown(View rootView, Activity context)
    {
        try
        {
            // Takes the on-screen bottom of rootView and subtracts the top of the window's visible
            // frame and a 44 dp bar height; any positive remainder returns true. With a frame top
            // of 60 px, 44 dp at 132 px, and a view at y 200 with height 0, the remainder is 8, so
            // the result is true. rootView must be measured first or its height reads 0. An
            // exception gives false.
            Rect r = new Rect();
            Window window = context.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(r);
            // 当前可视区域顶部
            int statusBarHeight = r.top; // 状态栏的高度
            int titleBarHeight = DeviceUtils.dp2px(context.getApplicationContext(), 44.0F); // 标题栏高度

            int[] pos = new int[2];
            rootView.getLocationOnScreen(pos);
            // 视图底部
            int view_y = pos[1];
            int viewHeight = rootView.getMeasuredHeight();
            int inputViewBottom = view_y + viewHeight;

            int dec = (inputViewBottom - titleBarHeight - statusBarHeight);
            if (dec > 0)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 由一组绝对路径生成该组文件名的数组
     */
    public static JSONArray buildFileNameArray(List<String> imagePathList)
            throws Exception
    {
        // A null or empty list gives null, not an empty array. Empty paths are skipped, and the
        // rest keep their order, each cut by getFileNameFromPath to its part after the last '/'.
        JSONArray jsonArray = null;
        if (imagePathList != null && imagePathList.size() != 0)
        {
            jsonArray = new JSONArray();
            for (int i = 0; i < imagePathList.size(); i++)
            {
                String imagePath = imagePathList.get(i);
                if (!TextUtils.isEmpty(imagePath))
                {
                    jsonArray.put(getFileNameFromPath(imagePath));
                }
            }
        }
        return jsonArray;
    }

    /**
     * 将大于9999的转为万表示,并带中文
     */
    public static String formatWanCountCn(int count)
    {
        String formatCount = "";
        // Unlike formatCountWan, which waits for six digits, this shortens from 10000 up. 15000
        // gives "1" plus the ten-thousand character and 99999 gives "9", because integer division
        // drops the remainder.
        if (count > 9999)
        {
            formatCount = count / 10000 + "万";
        }
        else
        {
            formatCount = count + "";
        }
        return formatCount;
    }

    // The JSON getters, empty checks and price formats under the names their callers use.

    public static int getJsonInt(JSONObject json, String key)
    {
        // Falls back to 0, as getIntSafe does.
        return getIntSafe(json, key);
    }

    /**
     * Returns "" rather than null for an absent or null value, as getStringSafe does.
     */
    public static String getJsonString(JSONObject json, String key)
    {
        return getStringSafe(json, key);
    }

    /**
     * Can return null or an empty array, following the two fallbacks of getJSONArraySafe.
     */
    public static JSONArray getJsonArray(JSONObject json, String key)
    {
        return getJSONArraySafe(json, key);
    }

    /**
     * True not only for null but also for "", "[]", whitespace and "null".
     */
    public static boolean isNull(String value)
    {
        return isEmptyOrNull(value);
    }

    /**
     * Through formatDecimal, gives two decimals unless the value is whole, and "0" for empty
     * input, so "9.9" gives "9.90".
     */
    public static String formatPrice(String price)
    {
        return formatDecimal(price);
    }

    /**
     * Formats exactly as formatPrice does, so "5.00" gives "5".
     */
    public static String formatNumber(String number)
    {
        return formatDecimal(number);
    }
}
