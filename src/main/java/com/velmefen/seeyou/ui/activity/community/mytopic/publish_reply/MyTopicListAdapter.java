/*
 * Binds a list of topic records into rows that each pair a left check pane with a swipe view whose
 * hidden action button offers deletion. The activity switches edit mode through setEditMode and
 * can set rangeStart and rangeEnd first, which pick the positions whose check pane animates when
 * the mode changes. In edit mode, tapping a row toggles that model's isSelected flag and updates
 * the shared select-all icon; outside edit mode it opens the topic's uri. Delete confirmations
 * hand the model to CommunityController, choosing the topic, record or reply call by topicType and
 * the deletable flag.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply;

import android.app.Activity;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.community.views.EmptySpaceSpan;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every row view is a LeftScrollerView holding a check item on the left and the topic item on the
 * right, with a ViewHolder in its tag.
 */
public class MyTopicListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The list is kept as passed in, not copied, so edits made through this field or by the caller
     * show up at the next getCount and getView.
     */
    public List<MyTopicModel> topicList;
    /**
     * Queried only for TYPE_PUBLISH rows; for TYPE_REPLY it stays false and is never read.
     */
    private boolean deletable;// 记录是否可删除
    private TopicType topicType;
    private int leftWidth;
    private boolean editMode;// 先标记是不是编辑模式
    private ListView listView;

    /**
     * May be null; updateSelectAllState checks this before touching it.
     */
    private ImageView selectAllView;

    /**
     * Rows whose position lies in [rangeStart, rangeEnd], both ends inclusive, get openLeft(1000)
     * or closeLeft(1000) on a mode change; all other rows get 0. With both left at 0, only
     * position 0 falls inside the range.
     */
    private int rangeStart = 0;// 开始动画位置
    private int rangeEnd = 0;// 结束动画位置

    private int imageSize;
    private int screenWidth;

    public MyTopicListAdapter(Activity activity, List<MyTopicModel> list, TopicType topicType, ListView listView, ImageView selectAllView) {
        this.activity = activity;
        this.topicList = list;
        this.topicType = topicType;
        if (this.topicType == TopicType.TYPE_PUBLISH) {
            deletable = CommunityExtraGetter.getInstance().isDeleteTopicEnabled(activity);
        }
        this.listView = listView;
        this.selectAllView = selectAllView;

        this.screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        // 图片宽度,屏幕的1/3
        this.imageSize = (this.screenWidth - DeviceUtils.dip2px(this.activity, 20.0F) - DeviceUtils.dip2px(this.activity, 12.0F)) / 3;

        // getDimension returns pixels as a float, and the cast truncates it to whole pixels for
        // the left pane width.
        leftWidth = (int) this.activity.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);
    }

    public void setRangeEnd(int rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public void setRangeStart(int rangeStart) {
        this.rangeStart = rangeStart;
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int i) {
        return topicList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the topic ids, not list positions.
        return topicList.get(i).topic_id;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        View contentView = null;
        if (view == null) {
            holder = new ViewHolder();

            // The scroller takes its two child layouts and their widths from these overrides; the
            // right pane is given the full screen width.
            contentView = new LeftScrollerView(activity.getApplicationContext()) {
                @Override
                public View getRightView() {
                    return ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_my_topic_list_item, null, false);
                }

                @Override
                public View getLeftView() {
                    return ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_community_check_item, null, false);
                }

                @Override
                public int getRightWidth() {
                    return screenWidth;
                }

                @Override
                public int getLeftWidth() {
                    return leftWidth;
                }
            };
            // Views are looked up once per new row and reused through the tag on later binds.
            holder.bindViews(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            contentView = view;
        }

        final MyTopicModel model = topicList.get(position);

        // Only the last row hides its divider line, so a recycled view must reset it to VISIBLE
        // for every other position.
        if (position == getCount() - 1) {
            holder.publishLine.setVisibility(View.INVISIBLE);
        } else {
            holder.publishLine.setVisibility(View.VISIBLE);
        }

        if (model.images != null && model.images.size() > 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            // This trims the model's own images list to its first three entries, so it stays
            // trimmed on later binds and for any other reader of the model.
            if (model.images.size() > 3) {
                model.images = model.images.subList(0, 3);
            }

            ImageLoadParams loadParams = new ImageLoadParams();
            loadParams.height = imageSize;
            loadParams.width = imageSize;
            loadParams.placeholder = R.color.black_f;
            // Tagging the load with the activity's hash groups all of this adapter's image
            // requests under one tag.
            loadParams.tag = activity.hashCode();

            holder.imageView.setImages(buildDisplayImages(model), imageSize, imageSize, 6, loadParams);

        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        bindTitle(holder, model);

        if (StringUtils.isEmpty(model.forum_name)) {
            holder.userLayout.setVisibility(View.GONE);
        } else {
            holder.userLayout.setVisibility(View.VISIBLE);

            holder.circleNameView.setText(model.forum_name);
        }

        String dateTime = CalendarUtil.getDisplayTime(model.published_date);
        holder.timeView.setText(dateTime);


        holder.commentIconView.setImageResource(R.drawable.apk_tata_comment_gray);
        // The leading space keeps the count apart from the comment icon.
        holder.commentCountView.setText(" " + model.total_review);

        holder.deleteText.setText("删除");

        final LeftScrollerView scrollerView = ((LeftScrollerView) contentView);

        // The holder's animated flag records whether this row's check pane is already open, so
        // openLeft and closeLeft run only when the row's state differs from editMode. Without that
        // guard, each rebind would replay the animation.
        if (this.editMode) {
            holder.contentContainer.setBackgroundResource(0);

            if (model.isSelected) {
                SkinManager.getInstance().setDrawable(holder.checkView, R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setDrawableBackground((View) holder.checkView, R.drawable.apk_press_red_circular);
                int backgroundColor = SkinManager.getInstance().getColor(R.color.red_b);
                // Selected rows get the red colour at 0.2 alpha as their whole background.
                backgroundColor = ColorUtils.getAlphaColor(backgroundColor, 0.2f);
                holder.rootView.setBackgroundColor(backgroundColor);
            } else {
                SkinManager.getInstance().setDrawable(holder.checkView, R.drawable.apk_white_hollow_circular);
                holder.checkView.setBackgroundResource(0);
                SkinManager.getInstance().setDrawableBackground(holder.rootView, R.drawable.apk_all_white);
            }

            if (!holder.animated) {
                holder.animated = true;
                // 限定一个范围的话，就可以实现局部动画。
                if (position <= rangeEnd && position >= rangeStart) {
                    scrollerView.openLeft(1000);
                } else {
                    scrollerView.openLeft(0);
                }
            }
        } else {
            SkinManager.getInstance().setDrawableBackground(holder.contentContainer, R.drawable.apk_all_white_selector);

            if (holder.animated) {
                holder.animated = false;
                // 限定一个范围的话，就可以实现局部动画。
                if (position <= rangeEnd && position >= rangeStart) {
                    scrollerView.closeLeft(1000);
                    final ViewHolder animatedHolder = holder;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!animatedHolder.animated) {
                                animatedHolder.rootView.setBackgroundResource(0);
                            }
                        }
                    }, 500);
                } else {
                    scrollerView.closeLeft(0);
                    holder.rootView.setBackgroundResource(0);
                }
            }
        }

        // Tapping the check icon does the same as tapping the content: in edit mode it toggles
        // selection, otherwise it opens the topic.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topicType == TopicType.TYPE_PUBLISH) {
                    // 打开帖子详情
                    openPublishTopic(model);
                } else if (topicType == TopicType.TYPE_REPLY) {
                    // 打开帖子详情
                    openReplyTopic(model);
                }
            }
        });

        // A recycled view may still have its swipe open from an earlier position, so each bind
        // starts it closed.
        holder.swipeView.close();

        holder.swipeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_MOVE consumes the drag, so rows cannot be swiped open
                // in edit mode; outside edit mode the swipe view handles the move itself.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (editMode) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });


        holder.swipeView.setContentViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicType == TopicType.TYPE_PUBLISH) {
                    // 打开帖子详情
                    openPublishTopic(model);
                } else if (topicType == TopicType.TYPE_REPLY) {
                    // 打开帖子详情
                    openReplyTopic(model);
                }
            }
        });

        // The action button deletes the topic itself only for published topics when deletable is
        // set. Published topics without that flag delete the record instead, and replies go
        // through the reply-record call.
        holder.swipeView.setActionViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicType == TopicType.TYPE_PUBLISH) {
                    if (deletable) {
                        // 删除话题
                        showDeleteTopicDialog(model);
                    } else {
                        // 删除记录
                        showDeleteRecordDialog(model);
                    }
                } else if (topicType == TopicType.TYPE_REPLY) {
                    // 删除记录
                    showDeleteReplyDialog(model);
                }
            }
        });

        // Only one row stays swiped open: when this row opens, every other visible child with an
        // open swipe view is closed.
        holder.swipeView.setOnStateChangedListener(new OverWidthSwipeView.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean opened) {
                if (opened) {
                    // Children are indexed from the first visible position. With first visible 5,
                    // last 9 and this row at 7, i runs 0 to 4 and skips i = 2.
                    for (int i = 0; i <= listView.getLastVisiblePosition() - listView.getFirstVisiblePosition(); i++) {
                        if (i != position - listView.getFirstVisiblePosition()) {
                            View childView = listView.getChildAt(i);
                            // Children without a swipeView yield null and are skipped.
                            OverWidthSwipeView swipeView = (OverWidthSwipeView) childView.findViewById(R.id.swipeView);
                            if (swipeView != null && swipeView.isOpen()) {
                                swipeView.close();
                            }
                        }
                    }
                }
            }
        });

        return contentView;
    }


    /**
     * Caches the row's child views and tracks whether its check pane is open.
     */
    private static class ViewHolder {
        private View rootView;
        private ImageView checkView;
        private TextView deleteText;
        private TextView circleNameView;
        private TextView titleView;
        private TextView timeView;
        private TextView commentCountView;
        private ImageView commentIconView;
        private LinearLayout contentContainer;   // 规定的移动的内容区
        private RelativeLayout userLayout;
        private MultiImageView imageView;
        private View publishLine;
        private OverWidthSwipeView swipeView;

        /**
         * Tested against editMode in getView, so that opening or closing happens only once per
         * mode change.
         */
        private boolean animated = false;// true 表示左侧勾选区已滑出

        public void bindViews(View view) {
            rootView = view;
            swipeView = (OverWidthSwipeView) view.findViewById(R.id.swipeView);
            deleteText = (TextView) view.findViewById(R.id.tv_delete);
            publishLine = view.findViewById(R.id.publish_line);

            contentContainer = (LinearLayout) view.findViewById(R.id.llContainer);
            checkView = (ImageView) view.findViewById(R.id.ivCheck);
            imageView = (MultiImageView) view.findViewById(R.id.iv_multi_image);
            circleNameView = (TextView) view.findViewById(R.id.tvCircleName);
            titleView = (TextView) view.findViewById(R.id.tvTopicTitle);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            commentCountView = (TextView) view.findViewById(R.id.tvCommentCount);
            commentIconView = (ImageView) view.findViewById(R.id.iv_comment_icon);
            userLayout = (RelativeLayout) view.findViewById(R.id.llTataUser);
        }
    }

    private void showDeleteTopicDialog(MyTopicModel model) {
        // When the daily delete count is above zero, a sentence stating it is appended to the base
        // tip before the final confirmation question.
        int times = CommunityExtraGetter.getInstance().getDeleteTopicTimes(activity);
        String msg = activity.getResources().getString(
                R.string.del_news_or_topic_tips);
        if (times > 0) {
            msg += "每天可以删除" + times + "篇内容，";
        }
        msg += "请确定是否删除？";
        XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", msg);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                // The topic is identified to the controller as "type:topic_id", for example type 1
                // and id 42 give "1:42".
                String gid = model.type + ":" + model.topic_id;
                CommunityController.getInstance().deleteTopic(activity, gid);
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.setButtonCancleText("取消").setButtonOkText("删除");
        dialog.show();
    }

    /**
     * 删除发帖记录
     */
    private void showDeleteRecordDialog(MyTopicModel model) {
        // A null model shows no dialog at all.
        if (model != null) {
            XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", activity.getResources().getString(R.string.delete_topic_records_tips));
            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

                @Override
                public void onOk() {
                    // 删除记录
                    CommunityController.getInstance().deleteTopicRecords(activity, model.generateDeleteString());
                }

                @Override
                public void onCancle() {
                }
            });
            dialog.setButtonCancleText("取消").setButtonOkText("删除");
            dialog.show();
        }
    }

    /**
     * 删除回复话题
     */
    private void showDeleteReplyDialog(MyTopicModel model) {
        XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", activity.getResources().getString(R.string.is_delete_topic));
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                // The reply delete call takes a list, so the one model is wrapped in a new
                // single-element list.
                List<MyTopicModel> list = new ArrayList<MyTopicModel>();
                list.add(model);
                CommunityController.getInstance().deleteReplyRecords(activity, list);
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.setButtonOkText("删除");
        dialog.setButtonCancleText("取消");
        dialog.show();
    }

    /**
     * Shares its edit-mode branch with openPublishTopic: it flips isSelected, rebinds all rows so
     * the check icons redraw, then syncs the select-all icon. Outside edit mode it logs the user
     * identity, whether getUserId is above zero, and a fixed source label as event attributes
     * before opening the uri.
     */
    private void openReplyTopic(MyTopicModel model) {
        if (editMode) {
            model.isSelected = !model.isSelected;
            notifyDataSetChanged();
            updateSelectAllState(topicList);
            return;
        }

        // 打开我回复的话题
        Map<String, String> find = new HashMap<String, String>();
        find.put("身份", "" + BeanManager.getInstance().getUserIdentify(activity.getApplicationContext()));
        final boolean logined = BeanManager.getInstance().getUserId(activity.getApplicationContext()) > 0;
        find.put("登录", logined ? "是" : "否");
        find.put("来源", "我回复的话题");
        AnalysisClickAgent.onEventWithAttributes(activity, "ckzt", find);
        AnalysisClickAgent.onEvent(activity, "wdht-ckhf");
        QuavolixDilutions.getInstance().handleUri(model.uri);
    }

    private void openPublishTopic(MyTopicModel model) {
        if (editMode) {
            model.isSelected = !model.isSelected;
            notifyDataSetChanged();

            updateSelectAllState(topicList);

            return;
        }

        // 打开我发表的话题
        QuavolixDilutions.getInstance().handleUri(model.uri);
    }

    /**
     * Each badge takes one placeholder space at the front of the title and one span over that
     * space. For an elite, feeds-only topic, index ends at 3: spaces 0 and 1 carry the two badges
     * and space 2 carries the 3-wide gap, followed by the title. With no badges, index stays 0, so
     * no gap is added and no span is set. The array holds up to 20 spans, and at most 4 are used
     * here.
     */
    private void bindTitle(ViewHolder holder, MyTopicModel model) {
        // 处理 "代表 这里是标题"
        try {
            StringBuilder titleText = new StringBuilder();

            CharacterStyle[] cs = new CharacterStyle[20];
            int index = 0;
            if (model.is_elite) {
                index++;
                // 精
                titleText.append(" ");
                cs[index - 1] = new IconTextSpan(activity.getApplicationContext(), R.color.tag_elite, "精");
            }
            if (model.is_recommended) {
                index++;
                // 荐
                titleText.append(" ");
                cs[index - 1] = new IconTextSpan(activity.getApplicationContext(), R.color.tag_recommend, "荐");
            }
            if (model.is_feeds) {
                index++;
                // 首
                titleText.append(" ");
                cs[index - 1] = new IconTextSpan(activity.getApplicationContext(), R.color.tag_shou, "首");
            }

            if (index > 0) {
                index++;
                // 左间隔
                titleText.append(" ");
                cs[index - 1] = new EmptySpaceSpan(activity.getApplicationContext(), 3);
            }

            titleText.append(model.title);

            SpannableString ss = new SpannableString(titleText);
            // Span i covers exactly character i, matching the order in which the spaces were
            // appended.
            for (int i = 0; i <= index - 1; i++) {
                ss.setSpan(cs[i], i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.titleView.setText(ss);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Shows the checked icon only when every model is selected; otherwise it shows the hollow icon
     * and clears the background.
     */
    private void updateSelectAllState(List<MyTopicModel> modelList) {
        if (selectAllView != null) {
            if (isAllSelected(modelList)) {
                SkinManager.getInstance().setDrawable(selectAllView, R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setDrawableBackground((View) selectAllView, R.drawable.apk_press_red_circular);
            } else {
                SkinManager.getInstance().setDrawable(selectAllView, R.drawable.apk_white_hollow_circular);
                selectAllView.setBackgroundResource(0);
            }
        }
    }

    private boolean isAllSelected(List<MyTopicModel> modelList) {
        // An empty or null list counts as not all selected, so select-all never shows checked with
        // nothing listed.
        if (modelList == null || modelList.size() == 0) {
            return false;
        }
        for (MyTopicModel model : modelList) {
            if (!model.isSelected) {
                return false;
            }
        }
        return true;
    }

    private List<MultiImageView.DisplayImageModel> buildDisplayImages(MyTopicModel item) {
        List<MultiImageView.DisplayImageModel> images = new ArrayList<MultiImageView.DisplayImageModel>();
        // Every entry gets the model's single is_video flag, center crop and auto load. By the
        // time getView calls this, the list has at most three images.
        for (String image : item.images) {
            MultiImageView.DisplayImageModel iamge = new MultiImageView.DisplayImageModel();
            iamge.url = image;
            iamge.isVideo = item.is_video;
            iamge.centerCrop = true;
            iamge.autoLoad = true;
            images.add(iamge);
        }
        return images;
    }

    /**
     * Rebinding every row lets each holder see that its animated flag differs from the new mode
     * and open or close its check pane. Set the animation range before calling this so it applies
     * to the change.
     */
    void setEditMode(boolean editModel) {
        editMode = editModel;
        notifyDataSetChanged();
    }

    /**
     * Chooses the click and delete behaviour: TYPE_PUBLISH for published topics, TYPE_REPLY for
     * reply records.
     */
    enum TopicType {
        TYPE_PUBLISH, TYPE_REPLY
    }

}
