/*
 * Binds reply rows for one news item into a list and routes taps back to the screen. Each row
 * shows the replier's avatar, name and time, the reply text with emoji spans, and a two-line quote
 * of the user's own comment. Unread rows get a tinted state background and a highlighted quote
 * box. Reply-button taps go to OnReplyNewsClickListener.onReplyClick with the row and its
 * position. The last row's more link, the row itself and the avatar open links or a profile page.
 * Sizes are computed once in the constructor and reused on every bind.
 */
package com.oblatia.message.ui.news;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.text.TextLineUtil;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;
import com.oblatia.message.R;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.message.util.GaHelper;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 回复我的消息详情adapter
 */
public class ReplyNewsDetailsAdapter extends BasePtrAdapter<ReplyNewsDetailsDo,ReplyNewsDetailsAdapter.ReplyMsgDetailsViewHold>{

    private Activity activity;
    private ImageLoadParams imageParams;
    /**
     * Set by the screen; every call checks it for null, so taps before it is set only skip the
     * callback.
     */
    private OnReplyNewsClickListener listener;
    /**
     * Pixel values fixed in the constructor from screen width and density.
     */
    private int paddingLeft,paddingTop,paddingRight,paddingBottom,contentWidth;

    public ReplyNewsDetailsAdapter(Activity activity) {
        this.activity = activity;
        imageParams = new ImageLoadParams();
        imageParams.defaultHolder = R.drawable.apk_mine_photo;
        imageParams.failHolder = R.drawable.apk_mine_photo;
        // Avatar requests ask for an 80x80 circle, with the same placeholder while loading and on
        // failure.
        imageParams.height = 80;
        imageParams.width = 80;
        imageParams.isCircle = true;
        // Screen width less 10dp on each side; for example, a 1080px screen where 10dp is 30px
        // leaves 1020px for the quote text.
        contentWidth = DeviceUtils.getScreenWidth(activity) - (DeviceUtils.dp2px(activity,10.0F) * 2);
        paddingLeft = paddingRight = paddingBottom = DeviceUtils.dp2px(activity,10.0F);
        // Top padding is twice the other three.
        paddingTop= DeviceUtils.dp2px(activity,20.0F);
    }

    public void setOnReplyNewsClickListener(OnReplyNewsClickListener listener){
        this.listener = listener;
    }

    /**
     * 通过subReviewId查找position
     * @param subReviewId
     * @return
     */
    public int findPositionBySubReviewId(int subReviewId){
        // Linear scan that returns the first row whose sub_review_id matches, or -1 when none
        // does.
        int _id;
        int size = getDataCount();
        for (int i = 0; i < size; i++) {
            _id = getItem(i).getSub_review_id();
            if (_id == subReviewId){
                return i;
            }
        }
        return -1;
    }

    @Override
    public void insertData(int position, ReplyNewsDetailsDo data) {
        // Pure delegation to the base class.
        super.insertData(position, data);
    }

    @Override
    public void insertDataList(int index, List<ReplyNewsDetailsDo> datas) {
        // A null list is ignored; an empty adapter takes the whole list and redraws everything.
        if (null != datas) {
            if (this.datas.size() == 0) {
                this.datas.addAll(datas);
                notifyDataSetChanged();
            } else {
                // An out-of-range index appends: with 5 rows, index 9 or -2 becomes 5, and only
                // the inserted range is announced.
                if (index < 0 || index > this.datas.size()) {
                    index = this.datas.size();
                }
                this.datas.addAll(index, datas);
                if (index >= 0 ) {
                    notifyItemRangeInserted(index, datas.size());
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onBindHolder(ReplyMsgDetailsViewHold hold, final ReplyNewsDetailsDo item, final int position) {
        // Only the last row shows the more link.
        if (position >= getDataCount() - 1) {
            hold.moreText.setVisibility(View.VISIBLE);
        } else {
            hold.moreText.setVisibility(View.GONE);
        }

        // Read rows use skin drawables. Unread rows get the tinted selector built fresh on each
        // bind and the highlighted quote box.
        if (item.isRead()) {
            SkinManager.getInstance().setDrawable(hold.rootView, R.drawable.apk_all_white_selector);
            SkinManager.getInstance().setDrawable((View) hold.replyText,R.drawable.apk_tata_floor2_bg);
        } else {
            hold.rootView.setBackgroundDrawable(createSelectorBackground());
            SkinManager.getInstance().setDrawable((View) hold.replyText,R.drawable.apk_tata_floor2_bg_new);
        }
        // Applied after the backgrounds, because setting a background drawable can replace a
        // view's padding with the drawable's own.
        hold.replyText.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);

        hold.nameText.setText(item.getNickname());
        hold.timeText.setText(TimeFormatUtil.formatTime(item.getUpdated_date()));

        //用户头像
        String headUrl;
        // Falls back to top_review_avatar when the row has no avatar of its own.
        if (TextUtils.isEmpty(item.getAvatar())) {
            headUrl = item.getTop_review_avatar();
        } else {
            headUrl = item.getAvatar();
        }
        ImageLoader.getInstance().displayImage(activity, hold.headImage, headUrl, imageParams, null);

        //回复的内容
        hold.contentText.setText(formatContent(item.getReview_content()));

        String inQuote = "回复我的评论：" + item.getReference_content();
        // The quote is fitted to contentWidth in at most two lines, with emoji sized by
        // list_icon_height_22.
        TextLineUtil.getInstance().setLimitText(hold.replyText, contentWidth, inQuote, 2,
                (int)activity.getResources().getDimension(R.dimen.list_icon_height_22),
                (int)activity.getResources().getDimension(R.dimen.list_icon_height_22));
        //回复点击事件
        hold.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are rebuilt on every bind, so they always see the item and position
                // last bound to this holder.
                if (listener != null) listener.onReplyClick(item,position);
            }
        });
        //跳转个人中心
        hold.headRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // nick_uid is held as a string. A value that is not an int throws
                    // NumberFormatException, which is caught, so the tap opens nothing.
                    ReplyNewsController.getInstance().openPersonPage(activity,
                            Integer.valueOf(item.getNick_uid()),-1,"消息详情");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        //点击更多
        hold.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is told, with isNew false, before the link check, so it hears of the
                // tap even when no link opens.
                if (listener != null) listener.onMoreClick(false);
                //跳转事件
                if (!TextUtils.isEmpty(item.getNews_uri().trim())) {
                    GaHelper.getInstance().postClick(getSnFromJson(item.getJsonStringBase64()), item.getNews_uri());
                    QuavolixDilutions.getInstance().handleUri(item.getNews_uri());
                }
            }
        });
    }

    @Override
    protected ReplyMsgDetailsViewHold onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View root = ViewFactory.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_reply_news_details_item, parent,false);
        ReplyMsgDetailsViewHold hold = new ReplyMsgDetailsViewHold(root, new BaseViewHold.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Indexes datas with the position the holder reports. A row with an empty uri
                // ignores the tap, and onMoreClick(false) follows only when a uri was opened.
                ReplyNewsDetailsDo rndd = datas.get(position);
                if (!StringUtils.isEmpty(rndd.getUri())) {
                    QuavolixDilutions.getInstance().handleUri(rndd.getUri());
                    if (listener != null) {
                        listener.onMoreClick(false);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        return hold;
    }

    /**
     * 创建未读状态的背景StateListDrawable
     * @return
     */
    private StateListDrawable createSelectorBackground() {
        // Turns the opaque skin colour into a faint tint. toHexString of an opaque colour starts
        // with "ff", which is replaced by "#1A"; for example 0xFFE0405A gives "ffe0405a", then
        // "#1Ae0405a", an alpha of 26 out of 255.
        int alphaColor = Color.parseColor(Integer.toHexString(SkinManager.getInstance().getColor(R.color.red_a))
                .replaceFirst("ff", "#1A"));
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches. The tint is listed with negated
        // states, so it shows only when the row is not focused, selected or pressed; focus or
        // press shows black_i instead.
        drawable.addState(new int[]{-android.R.attr.state_focused,
                -android.R.attr.state_selected, -android.R.attr.state_pressed},
                new ColorDrawable(alphaColor));
        drawable.addState(new int[]{android.R.attr.state_focused},
                SkinManager.getInstance().getDrawable(R.color.black_i));
        drawable.addState(new int[]{android.R.attr.state_pressed},
                SkinManager.getInstance().getDrawable(R.color.black_i));
        return drawable;
    }

    /**
     * 解析内容
     * @param content
     * @return
     */
    private SpannableString formatContent(String content){
        // Both emoji dimensions come from list_icon_height_22, so icons come out square and match
        // those in the quote box.
        return EmojiConversionUtil.getInstance().convertText(activity.getApplicationContext(),
                content, (int)activity.getResources().getDimension(R.dimen.list_icon_height_22),
                (int)activity.getResources().getDimension(R.dimen.list_icon_height_22));
    }

    /**
     * 获取sn
     * @param jsonStringBase64
     * @return
     */
    private String getSnFromJson(String jsonStringBase64) {
        // Builds a MessageDO from the row's stored message string only to read its sn.
        MessageDO msgDo = new MessageDO(jsonStringBase64);
        return msgDo.getSn();
    }

    /**
     * Looks up every child view once per holder, so binds avoid findViewById.
     */
    class ReplyMsgDetailsViewHold extends BasePtrViewHold {
        View rootView;
        RelativeLayout headRoot;
        LoaderImageView headImage;
        TextView nameText,timeText,contentText,replyText;
        Button replyButton;
        TextView moreText;
        public ReplyMsgDetailsViewHold(View convertView, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
            super(convertView, onRecyclerViewItemClickListener);
            rootView = convertView.findViewById(R.id.reply_news_details_item_rootV);
            headRoot = (RelativeLayout) convertView.findViewById(R.id.reply_news_details_item_head_root);
            headImage = (LoaderImageView) convertView.findViewById(R.id.reply_news_details_item_head_iv);
            nameText = (TextView) convertView.findViewById(R.id.reply_news_details_item_name_tv);
            timeText = (TextView) convertView.findViewById(R.id.reply_news_details_item_time_tv);
            contentText = (TextView) convertView.findViewById(R.id.reply_news_details_item_content_tv);
            replyText = (TextView) convertView.findViewById(R.id.reply_news_details_item_reply_tv);
            replyButton = (Button) convertView.findViewById(R.id.reply_news_details_item_reply_btn);
            moreText = (TextView) convertView.findViewById(R.id.reply_news_details_item_more_tv);
        }
    }

    /**
     * Implemented by the screen. onReplyClick gets the tapped row and its position; onMoreClick
     * carries an isNew flag, which every tap in this adapter passes as false.
     */
    public interface OnReplyNewsClickListener{
        void onReplyClick(ReplyNewsDetailsDo item, int position);
        void onMoreClick(boolean isNew);
    }
}
