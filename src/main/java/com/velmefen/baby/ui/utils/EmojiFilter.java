/*
 * Limits text to an allowed character set and, separately, to characters a chosen font can draw.
 * NON_ALLOWED_PATTERN is a negated character class, so any match means some char lies outside the
 * allowed set. EMOJI_FILTER uses it to reject a whole input chunk, and removeEmoji uses it to drop
 * single chars. The font filters check each char against a bitmap file holding one bit per UTF-16
 * code unit. That file is copied from assets to external storage on first use and kept open in a
 * static RandomAccessFile, which is reopened whenever a different font is asked for; closeFontFile
 * releases it.
 */
package com.velmefen.baby.ui.utils;

import android.content.Context;
import android.os.Environment;
import android.text.InputFilter;
import android.text.Spanned;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

/**
 * 屏蔽emoji表情
 */
public class EmojiFilter {
    /**
     * 验证emoji字符串的正则
     */
    private static final Pattern NON_ALLOWED_PATTERN = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;\u2026~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/\u2640\u2642#\u00a5\u00a3\u00a2\u20ac\"^` \uff0c\u3002\uff1f\uff01\uff1a\uff1b\u2026\u2026\uff5e\u201c\u201d\u3001\u201c\uff08\uff09\u201d\u3001\uff08\u2014\u2014\uff09\u2018\u2019\uff20\u2018\u00b7\u2019\uff06\uff0a\uff03\u300a\u300b\uffe5\u300a\u3008\u3009\u300b\u3008\uff04\u3009\uff3b\uff3d\uffe1\uff3b\uff3d\uff5b\uff5d\uff5b\uff5d\uffe0\u3010\u3011\u3010\u3011\uff05\u3016\u3017\u3016\u3017\uff0f\u3014\u3015\u3014\u3015\uff3c\u300e\u300f\u300e\u300f\uff3e\u300c\u300d\u300c\u300d\uff5c\ufe41\ufe42\uff40\uff0e]");
    /**
     * 验证emoji字符串的过滤器
     */
    public static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Tests all of source rather than start..end. One char outside the set rejects the
            // whole change by returning "", while null keeps the input as typed.
            boolean f = NON_ALLOWED_PATTERN.matcher(source).find();
            return f ? "" : null;
        }
    };

    /**
     * 判断字符串是否支持Light字体
     */
    public static final InputFilter FONT_LIGHT_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Rejects the whole inserted chunk when filtering removed anything, that is, when any
            // char has no glyph in font type 1.
            String filterSouce = filterByFont(source.toString(), 1);
            return source.toString().equals(filterSouce) ? null : "";
        }
    };

    /**
     * 判断字符串是否支持Medium字体
     */
    public static final InputFilter FONT_MEDIUM_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Same as the light filter with font type 2; switching between the two filters reopens
            // the font file each time the requested name changes.
            String filterSouce = filterByFont(source.toString(), 2);
            return source.toString().equals(filterSouce) ? null : "";
        }
    };

    /**
     * 校验合法的XML字符
     *
     * @param ch
     * @return
     */
    private static boolean isValidXmlChar(char ch) {
        return ch == 0x9 ||
                ch == 0xA ||
                ch == 0xD ||
                (ch >= 0x20 && ch <= 0xD7FF) ||
                (ch >= 0xE000 && ch <= 0xFFFD) ||
                (ch >= 0x10000 && ch <= 0x10FFFF);
    }

    /**
     * 移除emoji字符串
     *
     * @param s
     * @return
     */
    public static String removeEmoji(String s) {
        // Each char is matched alone as a one-char string; matches are dropped and the rest kept
        // in order, and an empty string returns empty.
        char[] chars = s.toCharArray();
        StringBuilder sb = new StringBuilder(chars.length);
        for (char ch : chars) {
            if (NON_ALLOWED_PATTERN.matcher(ch + "").find()) {
                //是emoji 静默
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * 校验是否包含非法的XML字符
     *
     * @param str
     * @return
     */
    public static boolean containsInvalidChar(String str) {
        // Stops at the first char isValidXmlChar rejects; an empty string returns false.
        for (int i = 0; i < str.length(); i++) {
            if (!isValidXmlChar(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 过滤字符串里面不支持的字体
     *
     * @param source
     * @param fontType 1:Light字体 2:Medium字体
     * @return
     */
    public static String filterByFont(CharSequence source, int fontType) {
        String binName;
        // An unknown fontType returns the text unchanged without opening any font file.
        switch (fontType) {
            case 1:
                binName = "PingFang_SC_Light.bin";
                break;

            case 2:
                binName = "PINGFANG_MEDIUM.bin";
                break;

            default:
                return source.toString();
        }

        char[] input = source.toString().toCharArray();
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < input.length; i++) {
            if (hasGlyph(input[i], binName)) {
                output.append(input[i]);
            } else {
                //不支持显示的文字，静默处理
            }
        }
        return output.toString();
    }

    /**
     * The open bitmap file and the asset name it came from; hasGlyph compares fontFileName to
     * decide whether to reload.
     */
    private static RandomAccessFile fontFile;
    private static String fontFileName;

    /**
     * 加载字体文件
     *
     * @param binName
     */
    private static void loadFontFile(String binName) {
        // Closes any earlier handle first, so at most one font file is open. A missing file is
        // copied from assets in 2 KB chunks, and a partial copy is deleted so a later call
        // retries. Any IO failure is printed and leaves fontFile null.
        closeFontFile();
        try {
            String path = Environment.getExternalStorageDirectory().getPath() + "/" + binName;
            File file = new File(path);
            if (!file.exists()) {
                Context appContext = PregnancyBaseApp.getContext();
                InputStream in = appContext.getResources().getAssets().open(binName);
                OutputStream out = null;
                boolean copied = false;
                try {
                    out = new FileOutputStream(file);
                    byte buff[] = new byte[2048];
                    int len;
                    while ((len = in.read(buff)) > -1) {
                        out.write(buff, 0, len);
                    }
                    out.close();
                    copied = true;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!copied) {
                        file.delete();
                    }
                    in.close();
                }
            }
            fontFile = new RandomAccessFile(path, "r");
            fontFileName = binName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断字体文件中是否包含当前字符，字体文件无法加载时视为包含
     *
     * @param cha
     * @param binName
     * @return
     */
    private static boolean hasGlyph(char cha, String binName) {
        // 字库.bin中UniCode对应的二进制位上如果为1,才代表着该UniCode字符

        if (fontFile == null || !binName.equals(fontFileName)) {
            // Reloads when nothing is open or a different font was requested.
            loadFontFile(binName);
        }

        if (fontFile != null) {
            try {
                // 计算字符所在的位置
                int bpos = cha / 8;
                int b = cha % 8;  // b取值0到7
                // Example: char 0x4E2D (20013) gives byte 2501 and bit 5, so the mask below is
                // 0x04.
                fontFile.seek(bpos);

                byte bits = fontFile.readByte();
                //mask掩码,0x80=1000 0000,0x01=0000 0001
                int mask = 0x00;
                switch (b) {
                    case 0:
                        mask = 0x80;
                        break;

                    case 1:
                        mask = 0x40;
                        break;

                    case 2:
                        mask = 0x20;
                        break;

                    case 3:
                        mask = 0x10;
                        break;

                    case 4:
                        mask = 0x08;
                        break;

                    case 5:
                        mask = 0x04;
                        break;

                    case 6:
                        mask = 0x02;
                        break;

                    case 7:
                        mask = 0x01;
                        break;
                }

                // A char counts as supported only if its bit is set. A read past the end of the
                // file throws EOFException, which is an IOException and is treated as unsupported.
                if ((bits & mask) != mask) {
                    return false;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                return false;
            }
        }

        return true;

    }

    /**
     * 关闭字体文件
     */
    public static void closeFontFile() {
        // Does nothing when no file is open; after closing, the next hasGlyph call opens the file
        // again.
        if (fontFile != null) {
            try {
                fontFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            fontFile = null;
        }
    }
}
