/*
 * Turns bracketed emoji codes in text into images and builds the paged grid of a picker, all on
 * one lazily created shared instance. loadEmojis fills a code-to-file-name map and a list of
 * models whose drawables exist; buildPages splits that list into fixed-size pages, and
 * toExpressionPages tags each cell. convertSpannable finds codes with EMOJI_REGEX, looks them up
 * in the map and sets up to MAX_EMOJI_SPANS image spans, with bitmaps from getCachedBitmap, which
 * decodes resources and keeps them softly cached. The count, remove and limit methods use the same
 * regex and map, and all of them find nothing until init has run.
 */
package com.oblatia.framework.ui.widgets.expression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.expression.model.EmojiModel;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionModel;
import com.oblatia.framework.util.BitmapUtil;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换工具类，将表情字符转换为图标
 *
 */
public class EmojiConversionUtil {
    /**
     * Emoji cells per picker page. buildPages and buildPagesCapped overwrite it with 17 when a
     * delete cell is added, or 18 otherwise; 18 is ROW_COUNT × COLUMN_COUNT.
     */
    private int emojisPerPage = 18;
    private static EmojiConversionUtil instance;
    public static final int ROW_COUNT = 6;
    public static final int COLUMN_COUNT = 3;
    /**
     * Upper bound on the image spans one conversion creates and on the emojis limitEmojis keeps.
     */
    public static final int MAX_EMOJI_SPANS = 10;

    /**
     * Spans made by the current conversion; convertSpannable resets it, and applySpans increments
     * it across its recursive calls.
     */
    private int emojiSpanCount = 0;
    /**
     * Matches a '[' followed by one or more non-']' characters and a ']', e.g. "[abc]" in
     * "hi[abc]!"; only matches found in codeToFileMap are treated as emojis.
     */
    private static final String EMOJI_REGEX = "\\[[^\\]]+\\]";
    /**
     * Holds every code from the resources, including codes whose drawable is not found;
     * emojiModels holds only the resolved ones.
     */
    private HashMap<String, String> codeToFileMap = new HashMap<>();
    /**
     * Bitmaps are keyed by resource id alone and held softly, so the collector may drop them. This
     * cache holds unscaled decodes and the next one scaled decodes; getCachedBitmap picks between
     * them by the requested size.
     */
    private SparseArray<SoftReference<Bitmap>> drawableCache = new SparseArray<>();
    private SparseArray<SoftReference<Bitmap>> scaledDrawableCache = new SparseArray<>();
    private List<EmojiModel> emojiModels = new ArrayList<>();
    /**
     * Both page builders clear and refill this same list and return it, so a list returned earlier
     * changes too.
     */
    private List<List<EmojiModel>> emojiPages = new ArrayList<>();

    private EmojiConversionUtil() {
    }

    /**
     * Created on the first call and shared afterwards. Call init before paging or converting,
     * since with an empty map no code is recognised.
     */
    public static EmojiConversionUtil getInstance() {
        if (instance == null) {
            instance = new EmojiConversionUtil();
        }
        return instance;
    }


    public int getEmojisPerPage() {
        return emojisPerPage;
    }

    /** Reads the emojis of the app (once). */
    public void init(Context context) {
        loadEmojis(context);
    }

    public void loadEmojis(Context context) {
        // Loading runs only while the map is empty, so repeated init calls do not add duplicate
        // models.
        if (codeToFileMap == null || codeToFileMap.size() <= 0) {

            try {
                String[] codes = context.getResources().getStringArray(R.array.emoji_code);
                String[] names = context.getResources().getStringArray(R.array.emoji_file);
                // The two arrays are parallel, code i pairing with file name i; if their lengths
                // differ or either is empty, nothing is loaded.
                if (codes != null && codes.length > 0 && names != null && names.length > 0 && codes.length == names.length) {
                    for (int i = 0; i < codes.length; i++) {

                        String key = codes[i];
                        String value = names[i];
                        codeToFileMap.put(key, value);
                        // getIdentifier returns 0 when no drawable has that name; such codes stay
                        // in the map but get no picker model.
                        int id = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
                        if (id != 0) {
                            EmojiModel emojiModel = new EmojiModel();
                            emojiModel.setId(id);
                            emojiModel.setCharacter(key);
                            emojiModel.setEmojiName(value);
                            emojiModels.add(emojiModel);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public List<List<EmojiModel>> buildPages(boolean needExtraDel) {
        try {
            emojisPerPage = needExtraDel ? 17 : 18;
            // An even split uses the quotient; otherwise integer division plus 0.1 is rounded up,
            // giving quotient + 1. Example: 40 emojis at 17 per page gives 40 % 17 = 6 and 40 / 17
            // = 2, so ceil(2.1) = 3 pages; no emojis gives 0 pages.
            int pageCount = emojiModels.size() % emojisPerPage == 0 ? emojiModels.size() / emojisPerPage : (int) Math.ceil(emojiModels.size() / emojisPerPage + 0.1);
            emojiPages.clear();
            for (int i = 0; i < pageCount; i++) {
                List<EmojiModel> page = new ArrayList<>();
                int startPos = i * emojisPerPage;
                int endCount = startPos + emojisPerPage;
                if (endCount > emojiModels.size()) endCount = emojiModels.size();
                page.addAll(emojiModels.subList(startPos, endCount));
                // The last page is padded with models whose id is 0, so every page has exactly
                // emojisPerPage cells; in the example, page 3 holds items 34–39 plus 11 pads.
                if (page.size() < emojisPerPage) {
                    for (int j = page.size(); j < emojisPerPage; j++) {
                        EmojiModel empty = new EmojiModel();
                        page.add(empty);
                    }
                }
                // After padding every page is full, so with needExtraDel each page ends in a
                // delete cell, bringing it to 18 cells.
                if (page.size() == emojisPerPage && needExtraDel) {
                    EmojiModel model = new EmojiModel();
                    model.setId(R.drawable.btn_emoji_del_selector);
                    page.add(model);
                }
                emojiPages.add(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emojiPages;
    }


    @Deprecated
    public List<List<EmojiModel>> buildPagesCapped(boolean needExtraDel) {
        try {
            emojisPerPage = needExtraDel ? 17 : 18;

            // Only the first 58 emojis are paged. With 17 per page, 58 % 17 = 7 and 58 / 17 = 3,
            // so there are 4 pages; the last holds items 51–57, 10 pads and the delete cell.
            int size = emojiModels.size() > 58 ? 58 : emojiModels.size();
            int pageCount = size % emojisPerPage == 0 ? size / emojisPerPage : (int) Math.ceil(size / emojisPerPage + 0.1);
            emojiPages.clear();
            for (int i = 0; i < pageCount; i++) {
                List<EmojiModel> page = new ArrayList<>();
                int startPos = i * emojisPerPage;
                int endCount = startPos + emojisPerPage;
                if (endCount > size) endCount = size;
                page.addAll(emojiModels.subList(startPos, endCount));
                if (page.size() < emojisPerPage) {
                    for (int j = page.size(); j < emojisPerPage; j++) {
                        EmojiModel empty = new EmojiModel();
                        page.add(empty);
                    }
                }
                if (page.size() == emojisPerPage && needExtraDel) {
                    EmojiModel model = new EmojiModel();
                    model.setId(R.drawable.btn_emoji_del_selector);
                    page.add(model);
                }
                emojiPages.add(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emojiPages;
    }


    /**
     * Maps each model to a cell type by id: 0 (a pad) gives 4, the delete drawable gives 3, and
     * any other id gives 1. Page order and sizes are kept.
     */
    public List<List<ExpressionModel>> toExpressionPages(List<List<EmojiModel>> emojiPages) {
        List<List<ExpressionModel>> expressionPages = new ArrayList<>();
        try {
            for (List<EmojiModel> emojiPage : emojiPages) {
                List<ExpressionModel> page = new ArrayList<>();
                for (EmojiModel model : emojiPage) {
                    ExpressionModel expressionModel = new ExpressionModel();
                    if (model.getId() == 0) {
                        expressionModel.type = 4;
                    } else if (model.getId() == R.drawable.btn_emoji_del_selector) {
                        expressionModel.type = 3;
                    } else {
                        expressionModel.type = 1;
                    }
                    expressionModel.emojiModel = model;
                    page.add(expressionModel);
                }
                expressionPages.add(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expressionPages;
    }


    /**
     * 将表情字符转换成对应的图片（最多MAX_EMOJI_SPANS个）
     *
     * @param context
     * @param text     带转换的字符
     * @param width    emoji图片宽度
     * @param height   emoji图片高度
     * @return 转换后的SpannableString
     */
    public SpannableString convertText(Context context, String text, int width, int height) {
        SpannableString spanText = new SpannableString(text);
        return convertSpannable(context, spanText, width, height);
    }


    /**
     * 将表情字符转换成对应的图片（最多MAX_EMOJI_SPANS个）
     *
     * @param context
     * @param spanText SpannableString
     * @param width    emoji图片宽度
     * @param height   emoji图片高度
     * @return
     */
    public SpannableString convertSpannable(Context context, SpannableString spanText, int width, int height) {
        Pattern p = Pattern.compile(EMOJI_REGEX, Pattern.CASE_INSENSITIVE);
        // Reset before each conversion because applySpans counts against this shared field.
        emojiSpanCount = 0;
        try {
            // Any exception stops conversion silently; spans set before it stay on the returned
            // text.
            applySpans(context, spanText, p, 0, width, height);
        } catch (Exception ex) {
        }
        return spanText;
    }

    /**
     * 创建一个带表情dwawble的字符
     *
     * @param context
     * @param id
     * @param text
     */
    public SpannableString createEmojiSpannable(Context context, int id, String text) {
        // Null or empty text yields null rather than an empty spannable.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString spanText = new SpannableString(text);
        try {
            // The size comes from a dimension resource, and one plain ImageSpan covers the whole
            // text, unlike convertSpannable, which sets a CustomImageSpan per code.
            int size = (int) context.getResources().getDimension(R.dimen.list_icon_height_22);
            Bitmap bit = getCachedBitmap(context, id, size, size);

            // Without a usable bitmap, the text is returned with no span.
            if (bit == null || bit.isRecycled()) {
                return spanText;
            }
            ImageSpan span = new ImageSpan(context, bit);
            spanText.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanText;
    }


    /**
     * @param context      上下文
     * @param spanText     待转换的SpannableString
     * @param p            正则表达式
     * @param start        起始位置
     * @param width        emoji图片宽度
     * @param height       emoji图片高度
     * @throws Exception 异常信息
     */
    private void applySpans(
            Context context,
            SpannableString spanText,
            Pattern p,
            int start,
            int width,
            int height) throws Exception {
        // Each call scans from the start of the text but sets at most one span. Matches before
        // start, unknown codes and unresolved drawables are skipped; after one span is set, the
        // next is left to a recursive call from its end. Example: in "[a]x[b]" with both codes
        // known, the first call spans 0–3 and recurses with start 3, which skips "[a]" and spans
        // 4–7; 7 is the length, so recursion ends.
        Matcher m = p.matcher(spanText);
        while (m.find()) {
            String key = m.group();
            if (m.start() < start) {
                continue;
            }
            String fileName = codeToFileMap.get(key);
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            // Checked only after the code is found in the map, so unknown tokens never use up the
            // cap; recursion depth is bounded by MAX_EMOJI_SPANS.
            if (emojiSpanCount >= MAX_EMOJI_SPANS) {
                break;
            }

            int resImgId = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
            if (resImgId == 0) {
                continue;
            }
            Bitmap bitmap = getCachedBitmap(context, resImgId, width, height);
            CustomImageSpan imageSpan = new CustomImageSpan(context, bitmap);

            // The match start plus the key length equals the match end.
            int end = m.start() + key.length();
            spanText.setSpan(imageSpan, m.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            emojiSpanCount++;
            if (end < spanText.length()) { // 递归调用，下一次匹配
                applySpans(context, spanText, p, end, width, height);
            }
            break;
        }
    }

    /**
     * 判断s是否为表情字符
     *
     * @param s
     * @return
     */
    public boolean containsEmoji(String s) {
        // Compares for exact equality with the codes of loaded models only, so a code whose
        // drawable was not found does not count; a null s yields false.
        try {

            for (EmojiModel emojiModel : emojiModels) {
                if (s.equals(emojiModel.getCharacter())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 计算s中表情个数
     *
     * @param s
     * @return
     */
    public int countEmojis(String s) {
        // Counts every known code occurrence, including repeats and codes without a drawable, with
        // no cap, unlike convertSpannable.
        int count = 0;
        Pattern p = Pattern.compile(EMOJI_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(s);
        try {
            while (m.find()) {
                String key = m.group();
                String fileName = codeToFileMap.get(key);
                if (!TextUtils.isEmpty(fileName)) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 去掉 s中的表情字段
     *
     * @param s
     * @return
     */
    public String removeEmojis(String s) {
        List<String> needRemove = new ArrayList<>();
        Pattern p = Pattern.compile(EMOJI_REGEX, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(s);
        try {
            while (m.find()) {
                String key = m.group();
                String fileName = codeToFileMap.get(key);
                if (!TextUtils.isEmpty(fileName)) {
                    needRemove.add(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (String str : needRemove) {
            // The leading backslash makes the opening bracket literal, so the code is not read as
            // a character class. replaceAll removes every occurrence, so later entries for a
            // repeated code find nothing left. Example: "hi[abc][abc]" becomes "hi".
            s = s.replaceAll("\\" + str, "");
        }
        return s;
    }


    /** Same as {@link #convertText(Context, String, int, int)}. */
    public SpannableString convertToSpannable(Context context, String text, int width, int height) {
        return convertText(context, text, width, height);
    }

    /** Same as {@link #removeEmojis(String)}: the text without its emoji codes. */
    public String clearEmoji(String s) {
        return removeEmojis(s);
    }

    /** Same as {@link #removeEmojis(String)}: the text without its emoji codes. */
    public String convertEmoji(String s) {
        return removeEmojis(s);
    }

    /**
     * 控制显示的表情个数（去掉多余的）
     *
     * @param s
     * @return
     */
    public String limitEmojis(String s) {
        // Only codes in the map are counted, and unknown tokens before the tenth known one stay.
        // Any exception, including one from a null s, yields an empty string.
        try {
            int count = 0;
            String temp = s;
            String end = "";
            Pattern p = Pattern.compile(EMOJI_REGEX, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(s);
            while (m.find()) {
                String key = m.group();
                String fileName = codeToFileMap.get(key);
                if (TextUtils.isEmpty(fileName)) {
                    continue;
                }
                count++;
                // The tenth known emoji and everything before it are kept unchanged. Every bracket
                // token after it is removed, known or not. With fewer than ten emojis temp stays
                // the whole text, which is returned unchanged.
                if (count >= MAX_EMOJI_SPANS) {
                    temp = s.substring(0, m.end());
                    if (s.length() > m.end()) {
                        end = s.substring(m.end());
                    } else {
                        end = "";
                    }
                    break;
                }
            }
            // Example: with twelve known codes, temp ends right after the tenth, and the last two
            // are stripped from end.
            return temp + p.matcher(end).replaceAll("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获得缓存图片
     *
     * @param context
     * @param id
     * @param width
     * @param height
     * @return
     */
    public Bitmap getCachedBitmap(Context context, int id, int width, int height) {
        // A non-positive width or height selects the unscaled cache. Each cache is keyed by id
        // only, so a bitmap scaled for one size is returned for any later size while its soft
        // reference holds.
        Bitmap bitmap = null;
        try {
            if (width > 0 && height > 0) {
                bitmap = scaledDrawableCache.get(id) != null ? scaledDrawableCache.get(id).get() : null;
                // Create and cache the bitmap scaled to the given size
                if (bitmap == null) {
                    bitmap = decodeBitmap(context, id, width, height);
                    // A null decode is stored too; its reference yields null, so the next call
                    // decodes again.
                    scaledDrawableCache.put(id, new SoftReference<>(bitmap));
                }
             } else {
                bitmap = this.drawableCache.get(id) != null ? this.drawableCache.get(id).get() : null;
                if (bitmap == null) {
                    bitmap = decodeBitmap(context, id, width, height);
                    this.drawableCache.put(id, new SoftReference<>(bitmap));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Returns null for id 0 or when decoding throws; otherwise it decodes the full image and, for
     * positive sizes, passes it to BitmapUtil.scaleBitmap.
     */
    public Bitmap decodeBitmap(Context context, int id, int width, int height) {
        Bitmap bitmap = null;
        if (id != 0) {
            try {
                InputStream is = context.getResources().openRawResource(id);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // false means the pixels are decoded, not only the dimensions.
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(is, null, options);
                if (width > 0 && height > 0) {
                    bitmap = BitmapUtil.scaleBitmap(bitmap, width, height);
                }
        } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
