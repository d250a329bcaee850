/*
 * Shows a horizontal row of tag labels and opens a search result page for the tapped tag. setTags
 * clears the row and inflates one TextView per tag keyword. All the tag views share one click
 * listener, which reads the label text back and navigates with it.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯标签Layout
 */
public class NewsTagLayout extends LinearLayout {
    /**
     * This one LayoutParams instance, with 5dp left and right margins, is passed to addView for
     * every tag view.
     */
    private LayoutParams tagParams;//标签的LayoutParams

    public NewsTagLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DeviceUtils.dip2px(context, 10.0f);
        setPadding(padding, 0, padding, 0);

        tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagParams.leftMargin = DeviceUtils.dip2px(context, 5.0f);
        tagParams.rightMargin = DeviceUtils.dip2px(context, 5.0f);
    }

    /**
     * 设置标签
     */
    public void setTags(List<NewsDetailReviewListModel.Tag> tags) {
        removeAllViews();

        // Null or empty input hides the whole layout; the removeAllViews above ensures that no old
        // tags stay behind.
        if (tags == null || tags.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        for (NewsDetailReviewListModel.Tag tag : tags) {
            addTagView(tag.keyword);
        }
    }

    /**
     * 添加标签View
     *
     * @param tag 标签
     */
    private void addTagView(String tag) {
        // Inflating with this layout as parent but without attaching resolves the layout's own
        // params; addView then applies tagParams.
        TextView textView = (TextView) ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.textview_news_tag, this, false);
        textView.setText(tag);
        textView.setOnClickListener(tagClickListener);
        addView(textView, tagParams);
    }

    /**
     * 标签点击事件
     */
    private OnClickListener tagClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The keyword is taken from the label text, so the text on screen is exactly what
                // gets searched.
                String tag = ((TextView) view).getText().toString();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("keyword", tag);
                QuavolixDilutions.getInstance().navigate("oblatia", "/circles/searchresult", jsonObject);
            } catch (JSONException e) {
                // A failure building the JSON is only printed, and no navigation happens.
                e.printStackTrace();
            }
        }
    };
}
