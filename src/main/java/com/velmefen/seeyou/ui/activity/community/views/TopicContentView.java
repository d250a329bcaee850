/*
 * Vertical view that turns a post body into a stack of child views. It splits the string on <a
 * ...>...</a> and <img .../> tags, then adds a link card, an image block or a rich text view for
 * each piece, in source order. Image URLs are collected in imageUrls as images are added, and a
 * click on any image opens a preview of that whole list at its own index. addTopic separately
 * prefixes a clickable #topic# to the first text view, creating that view if needed. setBlockId
 * must come before setContent, because text views copy blockId when they are built.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.ui.helper.RichDrawableHelper;
import com.velmefen.seeyou.ui.activity.community.util.ImageLoaderUtils;
import com.oblatia.app.common.util.URLEncoderUtils;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.event.MyURLSpanClickEvent;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.NoUnderlineClickableSpan;
import com.oblatia.framework.ui.views.OnClickableSpanTouchListener;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.period.base.activity.PreviewImageWithDragCloseActivity;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 多种内容显示控件（内容/链接/图片)
 * 通过解析带（链接/图片）自定义标签的字符串，将内容显示成对应控件
 * <p/>
 * 如：<font color="red">链接类型</font>，字符串标记为 <a href="" image="">标题</a>
 * <p/>
 * <font color="red">图片类型></font>，字符串标记为<img desc="描述"  src="http://XXXX.png"/>
 */
public class TopicContentView extends LinearLayout {

    /**
     * Lazy quantifiers keep each match to a single tag instead of running from the first opening
     * tag to the last closing one.
     */
    private static String LINK_PATTERN = "<a .*?>.*?</a>";
    private static String IMAGE_PATTERN= "<img .*?/>";
    private Context context;
    /**
     * Cleared on every setContent; its order follows the order of images in the view.
     */
    private List<String> imageUrls = new ArrayList<>();
    private int blockId;
    /**
     * Vertical gap, in dp, between stacked children.
     */
    private static final int itemSpacing = 7;

    public TopicContentView(Context context) {
        super(context);
        init(context);
    }

    public TopicContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setContent(String content, boolean parseUrls, boolean parseImages) {
        // 17sp is the default text size.
        setContentWithTextSize(content, parseUrls, parseImages, 17);

    }

    public void setContentWithTextSize(String content, boolean parseUrls, boolean parseImages, int textSizeSp) {
        // Starts from an empty view, so each call replaces the previous content.
        removeAllViews();
        imageUrls.clear();
        if (content == null) {
            content = "";
        }

        // Empty when both flags are false, and then the whole content stays one text piece.
        String regexPattern = buildPattern(parseUrls, parseImages);

        List<String> contentList = splitByPattern(content, regexPattern);
        Pattern urlPattern = Pattern.compile(LINK_PATTERN);
        Pattern imagePattern = Pattern.compile(IMAGE_PATTERN);
        // Any exception while building views discards the partial output and falls back to one
        // text view holding the whole content.
        try {
            for (int i = 0; i < contentList.size(); i++) {
                final String text = contentList.get(i);
                // Each piece is either a whole tag or the text between tags, so find is enough to
                // tell them apart; links are checked first.
                if (parseUrls && matches(text, urlPattern)) {
                    addUrlView(text);
                } else if (parseImages && matches(text, imagePattern)) {
                    addImageView(text);
                } else {
                    addTextView(text, textSizeSp);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            removeAllViews();
            imageUrls.clear();
            addTextView(content, textSizeSp);
        }
    }

    public void addTopic(String text, final String url, int textSizeSp) {
        // Null or empty text adds nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        View firstView = getChildAt(0);
        TextView textView;
        // The first child is reused only when it is a TextView; otherwise a new text view is
        // placed at index 0.
        if(!(firstView instanceof TextView)){
            textView = new TextView(getContext());
            textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()), 1);
            insertView(textView , 0);
        }else{
            textView = (TextView) firstView;
        }
        // setTextSize without a unit uses sp.
        textView.setTextSize(textSizeSp);
        // Set on every call, including when the text view is reused.
        textView.setOnTouchListener(new OnClickableSpanTouchListener());
        // The topic is wrapped in #…#; e.g. "run" becomes "#run#", five characters, all clickable
        // and coloured.
        SpannableString spannableString = new SpannableString("#"+text+"#");
        spannableString.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
            	AnalysisClickAgent.onEvent(getContext().getApplicationContext(),"htxq-ryht");
            	QuavolixDilutions.getInstance().handleUrl(url);
            }
        }, 0, spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.colour_a)) , 0 , spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The current text is set again as editable so the topic can be inserted in front of the
        // existing content while its spans are kept.
        textView.setText(textView.getText(), TextView.BufferType.EDITABLE);
        Editable editable = (Editable) textView.getText();
        // Each call inserts at 0, so repeated calls stack topics with the newest first.
        editable.insert(0 , spannableString);
    }

    private boolean matches(String text, Pattern pattern) {
        Matcher matcher = pattern.matcher(text);
        // find rather than matches: the tag may sit anywhere in the piece.
        return matcher.find();
    }

    private String buildPattern(boolean parseUrls, boolean parseImages) {

        StringBuilder regexBuilder = new StringBuilder();

        if (parseUrls) {
            // Each pattern is wrapped in a group and the groups are joined with |; both flags give
            // (LINK)|(IMAGE).
            regexBuilder.append("(").append(LINK_PATTERN).append(")");
        }

        if (parseImages) {
            if (regexBuilder.length() > 0) {
                regexBuilder.append("|");
            }
            regexBuilder.append("(").append(IMAGE_PATTERN).append(")");
        }

        return regexBuilder.toString();
    }

    private List<String> splitByPattern(String string, String regexPattern) {
        List<String> textList = new ArrayList<>();

        if (TextUtils.isEmpty(regexPattern)) {
            textList.add(string);
        } else {
            Pattern pattern = Pattern.compile(regexPattern);
            Matcher matcher = pattern.matcher(string);

            int currentEnd = 0;
            // Walks the matches left to right, adding the text before each match when it is
            // non-empty and then the tag itself, so the list keeps source order; e.g. a<img
            // src="x"/>b gives ["a", tag, "b"].
            while (matcher.find()) {
                int start = matcher.start();
                String normalContent = string.substring(currentEnd, start);

                if (!TextUtils.isEmpty(normalContent)) {
                    textList.add(normalContent);
                }

                String urlTag = matcher.group();
                textList.add(urlTag);

                currentEnd = matcher.end();
            }

            // Adds any text after the last tag; content without tags becomes one piece, and empty
            // content with patterns on gives an empty list and no children.
            if (currentEnd != string.length()) {
                textList.add(string.substring(currentEnd, string.length()));
            }
        }
        return textList;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    private void addUrlView(final String html) {
        View urlView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_topic_content_view_url, this, false);
        // With the markup removed, the link title remains as the card text.
        String text = stripTags(html);
        TextView descTextView = (TextView) urlView.findViewById(R.id.tv_url);
        descTextView.setText(text);

        LoaderImageView imageView = (LoaderImageView) urlView.findViewById(R.id.iv_url);
        // Empty when the tag has no image attribute; the card then shows the default link
        // drawable.
        String imageUrl = extractAttribute(html, "image");
        if(TextUtils.isEmpty(imageUrl)){
            imageView.setBackgroundResource(R.drawable.tata_img_link);
        }else{
            ImageLoadParams params = new ImageLoadParams();
            // The thumbnail is requested as a 48dp square.
            params.height = DeviceUtils.dp2px(getContext() , 48);
            params.width = DeviceUtils.dp2px(getContext() , 48);
            params.placeholder = R.drawable.tata_img_link;
            params.tag = getContext().hashCode();
            ImageLoader.getInstance().displayImage(getContext() , imageView , imageUrl , params , null);
        }
        urlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // href is read from the original tag at click time and posted with the current
                // blockId on the default EventBus; opening it is left to the subscriber.
                String url = extractAttribute(html, "href");
                EventBus.getDefault().post(new MyURLSpanClickEvent(url, blockId));
            }
        });
        appendView(urlView);
    }

    private void addTextView(String text, int textSizeSp) {
        if (text == null) {
            text = "";
        }
        CustomUrlTextView textView = new CustomUrlTextView(context);
        textView.setTextSize(textSizeSp);
        // 5dp of extra line spacing, with multiplier 1.
        textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()), 1);
        textView.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
        // Takes the blockId in effect when the view is created.
        textView.setBlockId(blockId);
        textView.setHtmlText(text);
        appendView(textView);
    }

    private void appendView(View v) {
        insertView(v , -1);
    }

    private void insertView(View v , int index){
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The margin depends on the child count at insertion, not on the final position: a view
        // inserted at index 0 into a non-empty view gets the margin, while the former first child
        // keeps none.
        if (getChildCount() != 0) {
            layoutParams.topMargin = DeviceUtils.dp2px(context, itemSpacing);
        }
        // Index -1 appends.
        addView(v , index, layoutParams);
    }

    private void addImageView(final String html){

		String src = extractAttribute( html , "src");
        // Images without src are dropped entirely, so they neither appear nor enter imageUrls.
        if(TextUtils.isEmpty(src)){
            return;
        }
        // Recorded as the image is added, so list order matches on-screen image order for the
        // preview index.
        imageUrls.add(src);
        View imageView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_topic_content_view_image, this, false);
        TextView descTextView = (TextView) imageView.findViewById(R.id.tv_desc);
        String desc = extractAttribute(html , "desc");
        if(!TextUtils.isEmpty(desc)){
            descTextView.setText(desc);
            descTextView.setVisibility(View.VISIBLE);
        }else{
            descTextView.setVisibility(View.GONE);
        }
        LoaderImageView image = (LoaderImageView) imageView.findViewById(R.id.iv_image);

        // The height is scaled from the container's current width by ImageLoaderUtils.
        final int imageWidth = getWidth();
        final int imageHeight = ImageLoaderUtils.getScaledHeight(src, imageWidth);
        // Long images get an extra icon drawable on the image view.
        if (BitmapUtil.isLongImage(ImageLoaderUtils.getImageSize(src))) {
            image.setRichDrawable(RichDrawableHelper.createIconDrawable(R.drawable.apk_longpic));
        }
        ViewUtils.setHeight(image , imageHeight);
        ImageLoadParams params = new ImageLoadParams();
        params.width = imageWidth;
        params.height = imageHeight;
        params.failureHolder = R.drawable.apk_remind_noimage;
        params.placeholder = R.color.black_f;
        params.tag = getContext().hashCode();
        params.scaleToFit = true;
        // src is URL-encoded as UTF-8 for loading, while imageUrls and the preview keep the raw
        // value.
        ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), image, URLEncoderUtils.encode(src, "UTF-8"), params , null);

        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    List<PreviewImageModel> previews = new ArrayList<>();
                    int position = 0;
                    // imageUrls is read at click time; the position is the last index whose URL
                    // equals src, so with duplicate URLs the preview opens at the last copy.
                    for (int i = 0; i < imageUrls.size(); i++) {
                        PreviewImageModel model = new PreviewImageModel();
                        model.url = imageUrls.get(i);
                        if (model.url.equals(src)) {
                            position = i;
                        }
                        previews.add(model);
                    }
                    PreviewUiConfig config = new PreviewUiConfig(1, previews, position, null);
                    config.showIndicator = true;
                    config.showSave = true;
                    PreviewImageWithDragCloseActivity.enterActivity(getContext(), config);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        appendView(imageView);
    }

    private String extractAttribute(String text , String attribute){
		// Matches attribute="..." lazily up to the next quote; e.g. src="a.png" gives a.png, and a
		// missing attribute gives an empty string.
		String pattern = attribute+"=\".*?\"";
        Matcher matcher = Pattern.compile(pattern).matcher(text);
		String url = "";
		if (matcher.find()) {
			// Removes the name and the opening quote; the substring then drops the closing quote.
			url = matcher.group().replace(attribute+"=\"", "");
			url = url.substring(0, url.length() - 1);
		}
		return url;
    }

    private String stripTags(String text) {
        // Removes every <...> run, so <a href="x">Title</a> becomes Title.
        return text.replaceAll("<.*?>", "").replaceAll("</.*?>","");
    }
}
