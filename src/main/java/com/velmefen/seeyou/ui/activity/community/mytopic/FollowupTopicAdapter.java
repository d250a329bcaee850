/*
 * Binds followed-topic models to list rows, each a LeftScrollerView with a check column on the
 * left and the topic row on the right. getView reuses rows through ViewHolder, styles the check
 * and backgrounds from editMode and model.isSelected, then calls applyEditMode, bindContent and
 * bindListeners in that order. Clicks on the row or on the check report the position to the
 * fragment's listener. The swipe action unfollows the topic through
 * TopicDetailController.followTopic with false, first asking for confirmation when the topic has
 * an update. editMode, rightWidth, activity, applyEditMode and onItemSwipeOpened come from
 * BatchEditBaseAdapter.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.MyFollowupTopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailController;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowupTopicAdapter extends BatchEditBaseAdapter {

    private static final String TAG = "FollowupTopicAdapter";
    private List<MyFollowupTopicModel> models;
    /**
     * Side of each square thumbnail: screen width less 20 dp and 12 dp, divided by three. At 1080
     * px and density 3 that is (1080 - 60 - 36) / 3 = 328 px.
     */
    private int imageSize;
    /**
     * Width of the check column, 50 dp.
     */
    private int leftWidth;
    /**
     * May be null, in which case row and check clicks do nothing.
     */
    private BatchEditBaseFragment.OnItemClickListener itemClickListener;

    public FollowupTopicAdapter(Activity activity, List<MyFollowupTopicModel> models,
                                BatchEditBaseFragment.OnItemClickListener itemClickListener) {
        super(activity, models);
        this.models = models;
        this.leftWidth = DeviceUtils.dp2px(this.activity, 50f);
        this.imageSize = (DeviceUtils.getScreenWidth(this.activity.getApplicationContext())
                - DeviceUtils.dp2px(this.activity, 20f) - DeviceUtils.dp2px(this.activity, 12f)) / 3;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup group) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is built only when no recycled view is given. Its two widths are read from
            // the adapter each time they are asked for, so rightWidth can be changed in the base
            // class.
            convertView = new LeftScrollerView(activity) {

                @Override
                public View getLeftView() {
                    return ViewFactory.from(FollowupTopicAdapter.this.activity).getLayoutInflater()
                            .inflate(R.layout.layout_community_check_item, null, false);
                }

                @Override
                public View getRightView() {
                    return ViewFactory.from(FollowupTopicAdapter.this.activity).getLayoutInflater()
                            .inflate(R.layout.layout_my_followup_topic_list_item, null, false);
                }

                @Override
                public int getLeftWidth() {
                    return FollowupTopicAdapter.this.leftWidth;
                }

                @Override
                public int getRightWidth() {
                    return FollowupTopicAdapter.this.rightWidth;
                }
            };
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyFollowupTopicModel model = models.get(position);

        // Reset on every bind so a recycled row does not keep a swipe that was open at its
        // previous position.
        holder.swipeView.resetState();
        // In edit mode the content background is cleared so the row background can show selection:
        // a red filled check for selected models, and a hollow circle on white for the others.
        // Outside edit mode the content gets the pressable white selector.
        if (this.editMode) {
            holder.contentView.setBackgroundResource(0);
            if (model.isSelected) {
                SkinManager.getInstance().setImageDrawable(holder.checkView, R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setBackground((View) holder.checkView, R.drawable.apk_press_red_circular);
                convertView.setBackgroundResource(R.drawable.layer_list_community_selected_bg);
            } else {
                holder.checkView.setImageResource(android.R.color.transparent);
                SkinManager.getInstance().setBackground((View) holder.checkView, R.drawable.apk_white_hollow_circular);
                SkinManager.getInstance().setBackground(convertView, R.drawable.apk_all_white);
            }
        } else {
            SkinManager.getInstance().setBackground(holder.contentView, R.drawable.apk_all_white_selector);
        }
        // Runs after the styling above and before content and listeners are bound.
        applyEditMode((LeftScrollerView) convertView);
        bindContent(position, model, holder);
        bindListeners(position, model, holder, group);
        return convertView;
    }

    private void bindListeners(final int position, final MyFollowupTopicModel model,
                               final ViewHolder holder, final ViewGroup group) {
        // Opening a swipe reports the list, the position and the swipe view id to the base class.
        // group is cast to ListView, so the adapter must back a ListView.
        holder.swipeView.setOnStateChangedListener(new OverWidthSwipeView.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOpen) {
                if (isOpen) {
                    onItemSwipeOpened((ListView) group, position, R.id.swipeView);
                }
            }
        });
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        holder.swipeView.setContentViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        holder.swipeView.setActionViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before the unfollow, including when the dialog is
                // later cancelled.
                YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(),
                        "xx-qxzt",
                        -334, null);
                // Topics flagged is_new need confirmation, and only onOk unfollows; other topics
                // are unfollowed at once.
                if (model.is_new) {
                    XiuAlertDialog xiuAlertDialog = new XiuAlertDialog(activity, "提示", activity.getResources()
                            .getString(R.string.has_update_followup_dialog_tips));
                    xiuAlertDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                        @Override
                        public void onOk() {
                            TopicDetailController.getInstance().followTopic(activity, model.topic_id, false);
                        }

                        @Override
                        public void onCancle() {
                        }
                    });
                    xiuAlertDialog.show();
                } else {
                    TopicDetailController.getInstance().followTopic(activity, model.topic_id, false);
                }
            }
        });
        // In edit mode, move events are consumed so rows cannot be swiped; all other events pass
        // through.
        holder.swipeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return editMode;
                }
                return false;
            }
        });
    }

    private void bindContent(int position, MyFollowupTopicModel model, ViewHolder holder) {
        holder.userNameView.setText(model.user_screen_name);
        holder.commentIconView.setImageResource(R.drawable.tata_icon_commentthick);
        // The leading space separates the count from the comment icon.
        holder.commentCountView.setText(" " + model.total_review);
        // The time view is hidden when published_date is empty.
        if (!StringUtils.isEmpty(model.published_date)) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(CalendarUtil.formatDate(model.published_date));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        // Thumbnails are square at imageSize, with 6 passed as the limit argument, and they are
        // tagged with the activity's hash code.
        if (model.images != null && model.images.size() != 0) {
            holder.multiImageView.setVisibility(View.VISIBLE);
            ImageLoadParams imageLoaderParam = new ImageLoadParams();
            imageLoaderParam.height = imageSize;
            imageLoaderParam.width = imageSize;
            imageLoaderParam.placeholder = R.color.black_f;
            imageLoaderParam.tag = activity.hashCode();
            holder.multiImageView.setImages(toDisplayImages(model), imageSize, imageSize, 6, imageLoaderParam);
        } else {
            holder.multiImageView.setVisibility(View.GONE);
        }
        // For updated topics, a leading space is prepended and covered by an IconTextSpan over
        // index 0 to 1, so an update tag is drawn before the title.
        if (model.is_new) {
            StringBuilder builder = new StringBuilder();
            builder.append(" ").append(model.title);
            SpannableString spannableString = new SpannableString(builder);
            IconTextSpan span = new IconTextSpan(activity.getApplicationContext(),
                    R.color.tag_update, "更新");
            span.setPadding(5);
            spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(spannableString);
        } else {
            holder.titleView.setText(model.title);
        }
        // The divider is made INVISIBLE rather than GONE on the last row, so the row keeps its
        // height.
        if (position == getCount() - 1) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps each image URL, in order, to a clickable display model. bindContent calls it only when
     * the list is non-null and non-empty.
     */
    private List<MultiImageView.DisplayImageModel> toDisplayImages(MyFollowupTopicModel model) {
        List<MultiImageView.DisplayImageModel> list = new ArrayList<>();
        for (String source : model.images) {
            MultiImageView.DisplayImageModel image = new MultiImageView.DisplayImageModel();
            image.url = source;
            image.clickable = true;
            list.add(image);
        }
        return list;
    }

    /**
     * Views are looked up once per new row and stored as the row's tag for reuse.
     */
    private static class ViewHolder {
        OverWidthSwipeView swipeView;
        View contentView; // 内容视图
        TextView titleView; // 标题
        TextView userNameView; // 用户名
        TextView commentCountView; // 评论数
        TextView timeView; // 时间
        MultiImageView multiImageView; // 图片
        View lineView; // 底线
        ImageView checkView;
        ImageView commentIconView;

        public void bindViews(View convertView) {
            swipeView = (OverWidthSwipeView) convertView.findViewById(R.id.swipeView);
            // Taken from the swipe view rather than by id; getView sets its background according
            // to edit mode.
            contentView = swipeView.getContentView();
            titleView = (TextView) convertView.findViewById(R.id.tv_topic_title);
            userNameView = (TextView) convertView.findViewById(R.id.tv_user_name);
            commentCountView = (TextView) convertView.findViewById(R.id.tv_comment_count);
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            multiImageView = (MultiImageView) convertView.findViewById(R.id.iv_multi_image);
            lineView = convertView.findViewById(R.id.topic_list_line);
            checkView = (ImageView) convertView.findViewById(R.id.ivCheck);
            commentIconView = (ImageView) convertView.findViewById(R.id.iv_comment_icon);
        }
    }
}
