/*
 * Builds the recommendation rows under a topic: goods rows, text-only topic rows and topic rows
 * with a thumbnail. Each row type comes from the model, so type 1 means goods and any other model
 * with images gets a picture row. Every call to getView builds a fresh row, fills in its texts and
 * image, and hides the divider on the last row. Taps open the model's redirect URL, record
 * analytics and report the click with the row position and the source given at construction.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.TopicRecommendModel;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.IEcoTaeStub;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 话题详情 底部item
 *
 */
public class TopicRecommendAdapter extends BaseAdapter {
    private static final String TAG = "TopicRecommendAdapter";
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_PICTURE = 1;
    private static final int TYPE_GOODS = 2;// 商品
    /**
     * getViewTypeCount returns this array's length, so each value must stay within 0 to length -
     * 1.
     */
    private static final int[] VIEW_TYPES = new int[]{TYPE_TEXT, TYPE_PICTURE, TYPE_GOODS};

    private List<TopicRecommendModel> items;
    private Context context;
    private View dividerView;
    /**
     * One third of the screen width after 32dp of margins, at a 3:2 ratio. Example: 1080px wide at
     * density 3 gives (1080 − 60 − 36) / 3 = 328, and 328 / 1.5 = 218.67 truncated to 218.
     */
    private final int itemImageWidth, itemImageHeight;
    /**
     * Passed through unchanged with every click report.
     */
    private int source;

    public TopicRecommendAdapter(Context context, List<TopicRecommendModel> items, int source) {
        this.context = context;
        this.items = items;
        itemImageWidth = (DeviceUtils.getScreenWidth(context.getApplicationContext()) - DeviceUtils.dip2px(context, 20) - DeviceUtils.dip2px(context, 12)) / 3;
        itemImageHeight = (int) (itemImageWidth / 1.5);
        this.source = source;
    }


    @Override
    public int getViewTypeCount() {
        return VIEW_TYPES.length;
    }

    @Override
    public int getItemViewType(int position) {
        TopicRecommendModel item = items.get(position);
        // Goods take priority, so a type 1 model with images still gets the goods row.
        if (item.type == 1) {
            return TYPE_GOODS;
        } else if (item.images == null || item.images.size() == 0) {
            return TYPE_TEXT;
        } else {
            return TYPE_PICTURE;
        }
    }


    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView expect a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TopicRecommendModel model = items.get(position);

        // The row is rebuilt on every call whatever convertView holds, so no state carries over
        // between rows.
        View view = convertView;
        int type = getItemViewType(position);
        if (type == TYPE_GOODS) {// 商品
            view = createGoodsView(model, position);
        } else if (type == TYPE_TEXT || type == TYPE_PICTURE) {// 图文
            view = createTopicView(model, type, position);
        }
        bindDivider(view, position);
        return view;
    }

    /**
     * 构建商品显示view
     * @param model 底部推荐model
     */
    private View createGoodsView(final TopicRecommendModel model, final int position) {
        View goodsView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_topic_bottom_goods, null);
        // 商品标题
        TextView goodsTitleTxt = (TextView) goodsView.findViewById(R.id.tv_goods_title);
        // The leading space is the character the icon span covers, so the tag is drawn in front of
        // the name.
        SpannableString spannableString = new SpannableString(" " + model.name);
        IconTextSpan mSpan = new IconTextSpan(context, R.color.tag_buy, "购");
        mSpan.setPadding(5);
        spannableString.setSpan(mSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        goodsTitleTxt.setText(spannableString);
        // 商品价格
        TextView goodsPriceTxt = (TextView) goodsView.findViewById(R.id.tv_goods_price);
        goodsPriceTxt.setText(model.vip_price);
        // 商品原价
        TextView oriPriceTxt = (TextView) goodsView.findViewById(R.id.tv_ori_price);
        // Replaces the paint flags with strike-through plus anti-aliasing, crossing out the
        // original price.
        oriPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        oriPriceTxt.setText(model.original_price);
        // 商品 人气
        TextView customerCountTxt = (TextView) goodsView.findViewById(R.id.tv_customer_count);
        customerCountTxt.setText(model.purchase_btn);
        // 商品 优惠
        TextView promotionTag = (TextView) goodsView.findViewById(R.id.tv_promotion_tag);
        // An empty promotion text hides the tag.
        if (StringUtils.isNull(model.promotion_text)) {
            promotionTag.setVisibility(View.GONE);
        } else {
            promotionTag.setVisibility(View.VISIBLE);
            promotionTag.setText(model.promotion_text);
        }
        // 商品图片
        LoaderImageView goodsImgView = (LoaderImageView) goodsView.findViewById(R.id.iv_goods_img);
        // The view and the image request use the same computed size, so the loader fetches at the
        // display size.
        ViewGroup.LayoutParams params = goodsImgView.getLayoutParams();
        params.height = itemImageHeight;
        params.width = itemImageWidth;
        goodsImgView.setLayoutParams(params);
        ImageLoadParams p = new ImageLoadParams();
        p.height = itemImageHeight;
        p.width = itemImageWidth;
        p.placeholder = R.color.black_f;
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), goodsImgView, model.picture, p, null);
        goodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL opens first, then the click is reported; the statistics call is wrapped
                // in a try so an exception there only prints its stack trace.
                QuavolixDilutions.getInstance().openUrl(model.redirect_url);
                openTopicDetail(model, position);
                try {
                    ProtocolInterpreter.getDefault().create(IEcoTaeStub.class).StatisticsGoodsStub("015", "008000", model.redirect_url, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return goodsView;
    }

    /**
     * 构建图文view
     */
    private View createTopicView(final TopicRecommendModel model, int type, int position) {
        View convertView = null;
        // getView only passes TYPE_TEXT or TYPE_PICTURE here.
        if (type == TYPE_TEXT) {
            // 纯文本显示
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_topic_bottom_text, null);
        } else if (type == TYPE_PICTURE) {
            // 显示带缩略图
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_topic_bottom_picture, null);
            LoaderImageView topicImgView = (LoaderImageView) convertView.findViewById(R.id.iv_topic_img);
            ViewGroup.LayoutParams params = topicImgView.getLayoutParams();
            params.width = itemImageWidth;
            params.height = itemImageHeight;
            convertView.requestLayout();
            ImageLoadParams p = new ImageLoadParams();
            p.width = itemImageWidth;
            p.height = itemImageHeight;
            p.placeholder = R.color.black_f;
            // Only the first image is used; the picture type guarantees the list is non-empty.
            ImageLoader.getInstance().displayImage(context.getApplicationContext(), topicImgView, model.images.get(0), p, null);
        }else{
            convertView = new View(context);
        }
        // 图文 标题
        TextView topicTitleTxt = (TextView) convertView.findViewById(R.id.tv_topic_title);
        if (model.is_hot) {
            // As in the goods row, the leading space carries the hot tag icon.
            SpannableString spannableString = new SpannableString(" " + model.title);
            IconTextSpan mSpan = new IconTextSpan(context.getApplicationContext(), R.color.tag_hot, "热");
            mSpan.setPadding(5);
            spannableString.setSpan(mSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            topicTitleTxt.setText(spannableString);
        } else {
            topicTitleTxt.setText(model.title);
        }
        // 图文 用户昵称
        TextView userNameTxt = (TextView) convertView.findViewById(R.id.tv_user_name);
        userNameTxt.setText(model.publisher.screen_name);
        // 图文 评论数
        TextView commentCountTxt = (TextView) convertView.findViewById(R.id.tv_comment_count);
        // Example: "25300" parses to 25300, and integer division gives "2万回复"; a count of 0 hides
        // the view; otherwise the raw string gets "回复" appended.
        if (StringUtils.parseInt(model.total_review) >= 10000) {
            commentCountTxt.setText(StringUtils.parseInt(model.total_review) / 10000 + "万回复");
        } else if (StringUtils.parseInt(model.total_review) == 0) {
            commentCountTxt.setVisibility(View.GONE);
        } else {
            commentCountTxt.setText(model.total_review + "回复");
        }
        // 话题发布/回复时间
        TextView timeTxt = (TextView) convertView.findViewById(R.id.tv_time);
        // The display time is shown only when a reviewed date is present.
        if (!StringUtils.isNull(model.reviewed_date)) {
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(CalendarUtil.formatDisplayTime(model.reviewed_date));
        } else {
            timeTxt.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟统计
                YouMentEventUtils.getInstance().onEvent(context.getApplicationContext(), "ckzt",
                        -323, "话题详情页");//点击话题
                YouMentEventUtils.getInstance().onEvent(context.getApplicationContext(), "htxq-tjtdj",
                        -334, null);//友盟点击话题详情 推荐的点击
                // The URL opens only when it is non-empty, but the click is reported either way.
                if (!StringUtils.isNull(model.redirect_url)) {
                    QuavolixDilutions.getInstance().openUrl(model.redirect_url);
                }
                openTopicDetail(model, position);
            }
        });
        return convertView;
    }

    /**
     * 跳转到话题详情页
     * @param model 推荐
     */
    private void openTopicDetail(TopicRecommendModel model, int position) {
        // Reports the click with the row position and the adapter's source; it does not open
        // anything itself.
        TopicDetailController.getInstance().reportRedirectClick(model.redirect_url, position, source);
    }

    /**
     * 底部最后一条分割线取消
     */
    private void bindDivider(View converView, int position) {
        // Every row layout must contain a view with this id, and the field keeps only the divider
        // of the row built last.
        dividerView = converView.findViewById(R.id.divider);
        if (position == items.size() - 1) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }
}
