/*
 * Shows one editable card per TimeAxisModel in the event-publishing list and keeps the models in
 * step with the user's edits. The constructor works out tag resources and pixel sizes from the
 * screen width and the TimeAxisPublishController. bindItem then fills each card and attaches a
 * per-position text watcher that writes the title back into models. It also attaches a focus
 * listener that runs animateEditState to grow the description box and reveal the settings panel.
 * Most taps go to the single MOnClickListener with the position and whether the panel is
 * collapsed, while video taps open preview or crop screens directly.
 */
package com.velmefen.baby.ui.main.timeaxis.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velmefen.baby.event.GetFocusEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.crop.VideoCropActivity;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.model.VideoChooseModel;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventVideoPreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.views.EventDetailTableView;
import com.velmefen.baby.ui.views.EventTagView;
import com.velmefen.baby.ui.views.TimeAxisTableLView;
import com.velmefen.baby.ui.views.TimeAxisTableView;
import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.CustomEditText;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class EventRecyclerAdapter extends RecyclerView.Adapter {

    public static String TAG = "EventRecyclerAdapter";

    /**
     * Tag artwork and colours, read once from resource arrays; images are indexed by mark id minus
     * one, and both colour arrays by groups of eight ids.
     */
    int[] tagImageRes;
    int[] tagBgColors;
    int[] tagTextColors;

    /**
     * Replaced by the list given to the constructor, which the text watchers, removeTimeline and
     * addTimelines then edit in place, so the caller's list reflects every change.
     */
    List<TimeAxisModel> models = new ArrayList<>();
    String pubId;
    /**
     * Role mode from the controller; the value 1 selects the pregnancy hint for the description
     * box.
     */
    int mode;
    /**
     * True when the active baby is the user's own; controls the visibility row and the height of
     * the settings panel.
     */
    boolean canEdit;
    private Activity activity;
    MOnClickListener listener;//监听器

    /**
     * Pixel sizes worked out once in the constructor and reused on every bind.
     */
    int thumbWidth;
    int thumbHeight;
    int videoHeight;
    int editMinHeight;

    /**
     * Height the settings panel animates to when a card expands.
     */
    int infoHeight;

    int screenWidth;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EventViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleItem((EventViewHolder) holder);
    }

    public EventRecyclerAdapter(Activity activity, List<TimeAxisModel> models, TimeAxisPublishController controller) {
        this.activity = activity;
        this.models = models;
        this.pubId = controller.getActiveBabyIdString();
        this.canEdit = controller.isOwnActiveBaby();
        this.mode = controller.getRoleMode2();
        // Each TypedArray is copied into a plain int array and recycled straight away; an entry
        // without a resource or colour yields 0.
        TypedArray images = activity.getResources().obtainTypedArray(R.array.bit_event_tag_images);
        tagImageRes = new int[images.length()];
        for (int i = 0; i < tagImageRes.length; i++) {
            tagImageRes[i] = images.getResourceId(i, 0);
        }
        images.recycle();
        TypedArray bg_colors = activity.getResources().obtainTypedArray(R.array.bit_event_tag_color);
        tagBgColors = new int[bg_colors.length()];
        for (int i = 0; i < tagBgColors.length; i++) {
            tagBgColors[i] = bg_colors.getColor(i, 0);
        }
        bg_colors.recycle();
        TypedArray txt_colors = activity.getResources().obtainTypedArray(R.array.bit_event_txt_color);
        tagTextColors = new int[txt_colors.length()];
        for (int i = 0; i < tagTextColors.length; i++) {
            tagTextColors[i] = txt_colors.getColor(i, 0);
        }
        txt_colors.recycle();

        // Example: on a 1080 px wide screen at density 3, 33 dp is 99 px, so each thumbnail is
        // (1080 - 99) / 4 = 245 px square and the video frame is 1080 * 3 / 4 = 810 px high.
        int screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        int itemWidth = screenWidth - DeviceUtils.dip2px(activity.getApplicationContext(), 33);
        thumbWidth = itemWidth / 4;
        thumbHeight = thumbWidth;
        editMinHeight = DeviceUtils.dip2px(activity, 145);
        infoHeight = DeviceUtils.dip2px(activity, 150);
        // Users without edit rights get a shorter panel, since bindItem hides the visibility row
        // for them.
        if (!canEdit) infoHeight = DeviceUtils.dip2px(activity, 110);

        this.screenWidth = screenWidth;
        this.videoHeight = screenWidth * 3 / 4;
    }

    public EventViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = ViewFactory.getInstance(activity).getLayoutInflater().inflate(R.layout.layout_event_item, parent, false);
        // The item count is passed as the holder's viewType, so a list of exactly one item gets an
        // EventDetailTableView and longer lists get a TimeAxisTableLView; a holder keeps that
        // choice even if the count changes later.
        return new EventViewHolder(view, getItemCount());
    }

    /**
     * Caps one card's description at 160 GB2312 bytes and copies every change into the model at
     * the position stored when the watcher was made.
     */
    class MTextWatch implements TextWatcher {
        CustomEditText editText;
        TextView countView;
        int position;

        public MTextWatch(CustomEditText editText, TextView countView, int position) {
            this.editText = editText;
            this.countView = countView;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = editText.getText().toString();
            if (!StringUtils.isNull(str)) {
                try {
                    // GB2312 stores ASCII in one byte and Chinese characters in two, so 160 bytes
                    // is 160 Latin letters or 80 Chinese characters.
                    int len = str.getBytes("GB2312").length;

                    if (len > 160) {
                        // 超出长度时截断到限制以内
                        while (len > 160) {
                            // Drops one trailing character at a time and measures again, so a
                            // paste that reaches 170 ASCII bytes loses its last 10 characters.
                            str = str.substring(0, str.length() - 1);
                            len = str.getBytes("GB2312").length;
                        }
                        // setText re-enters onTextChanged with the shortened text, which is within
                        // the limit, so the nested call only stores the title and refreshes the
                        // counter.
                        editText.setText(str);

                        if (editText.isFocused()) {// --是否有焦点
                            // Puts the cursor back at the end after the whole text was replaced.
                            editText.setSelection(str.length());
                        }

                        ToastUtils.showToast(activity, activity.getString(R.string.input_tip));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Reads the view again rather than s, so the stored title is the truncated text
            // whenever trimming happened.
            models.get(position).setTitle(editText.getText().toString());
            updateWordCount(countView, str);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Binds one card, replacing every listener on the recycled holder so that callbacks report
     * this position and this model.
     */
    public void bindItem(final EventViewHolder holder, final int position) {

        final int realPostion = position;
        final TimeAxisModel item = models.get(realPostion);

        String titleTime = BabyTimeUtil.formatSmartDate(item.getDay());
        holder.normalTimeText.setText(titleTime);
        holder.pubTimeText.setText(titleTime);

        // A rule of 1 gets the my_own_visible text; any other rule value gets the relative_visible
        // text.
        holder.ruleText.setText(item.getRule() == 1 ? activity.getString(R.string.my_own_visible) : activity.getString(R.string.relative_visible));
        holder.visibleText.setText(item.getRule() == 1 ? activity.getString(R.string.my_own_visible) : activity.getString(R.string.relative_visible));

        holder.closeTag.setImageSize(DeviceUtils.dip2px(activity, 24), DeviceUtils.dip2px(activity, 24));
        holder.openTag.setImageSize(DeviceUtils.dip2px(activity, 24), DeviceUtils.dip2px(activity, 24));
        //大事记标签
        if (StringUtils.isEmpty(item.getMark_name())) {
            holder.eventTagText.setVisibility(View.VISIBLE);
            holder.eventTagRealText.setVisibility(View.VISIBLE);
            holder.closeTag.setVisibility(View.GONE);
            holder.openTag.setVisibility(View.GONE);
            holder.eventTagText.setText(activity.getString(R.string.big_event_first));
            holder.eventTagRealText.setText(activity.getString(R.string.big_event_first));
        } else {
            holder.eventTagText.setVisibility(View.GONE);
            holder.eventTagRealText.setVisibility(View.GONE);
            holder.closeTag.setVisibility(View.VISIBLE);
            holder.openTag.setVisibility(View.VISIBLE);

            int mark_id = item.getMark_id();
            // mark_id is 1-based: id 10 takes image 9 and colour group (10 - 1) / 8 = 1; ids
            // outside 1..image count fall back to the default icon and colours.
            if (mark_id > 0 && mark_id <= tagImageRes.length) {
                holder.closeTag.setImgDrawRes(tagImageRes[mark_id - 1]);
                holder.openTag.setImgDrawRes(tagImageRes[mark_id - 1]);
                holder.closeTag.setBgColor(tagBgColors[(mark_id - 1) / 8]);
                holder.openTag.setBgColor(tagBgColors[(mark_id - 1) / 8]);
                holder.closeTag.setTextColor(tagTextColors[(mark_id - 1) / 8]);
                holder.openTag.setTextColor(tagTextColors[(mark_id - 1) / 8]);
            } else {
                holder.closeTag.setImgDrawRes(R.drawable.photo_icon_record_things_default);
                holder.openTag.setImgDrawRes(R.drawable.photo_icon_record_things_default);
                holder.closeTag.setBgColor(activity.getResources().getColor(R.color.red_ff74b9_p10));
                holder.openTag.setBgColor(activity.getResources().getColor(R.color.red_ff74b9_p10));
                holder.closeTag.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
                holder.openTag.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
            }
            holder.closeTag.setTextContent(activity.getResources().getString(R.string.big_event_first) + item.getMark_name());
            holder.openTag.setTextContent(activity.getResources().getString(R.string.big_event_first) + item.getMark_name());
        }

        holder.visibleText.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        holder.diverView.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        holder.visibleSetLayout.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        holder.visibleView.setVisibility(canEdit ? View.VISIBLE : View.GONE);

        holder.describeEdit.setHint(mode == 1 ? R.string.time_axis_pregnancy_no_story : R.string.time_axis_tab_no_story);
        holder.describeEdit.setFocusable(true);
        // The position is kept under a key so it does not clash with the unkeyed tag that holds
        // the text watcher.
        holder.describeEdit.setTag(R.id.tag_event_pub_edt, position);
        holder.describeEdit.setFocusableInTouchMode(true);
        holder.describeEdit.setHintTextColor(SkinManager.getInstance().getColor(R.color.black_d));
        // Focus drives the card state: gaining it shows the counter, posts a GetFocusEvent
        // carrying the position as text and expands the card, and losing it hides the counter and
        // collapses the card.
        holder.describeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.describeEdit.getText().toString();

                if (hasFocus) {
                    holder.countText.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new GetFocusEvent(GetFocusEvent.PUBLISH_ACTIVITY, position + ""));
                } else {
                    holder.countText.setVisibility(View.GONE);
                }
                animateEditState(holder, hasFocus);
            }
        });
        // The old watcher is detached before setText, so loading this title neither writes into
        // the previously bound model nor runs the length check.
        if (holder.describeEdit.getTag() instanceof MTextWatch) {
            holder.describeEdit.removeTextChangedListener((MTextWatch) holder.describeEdit.getTag());
        }
        holder.describeEdit.setText(item.getTitle());
        MTextWatch textwatch = new MTextWatch(holder.describeEdit, holder.countText, position);
        holder.describeEdit.addTextChangedListener(textwatch);
        holder.describeEdit.setTag(textwatch);
        // While a finger is down the list may not take over the gesture, so the box can scroll its
        // own text; returning false leaves normal edit handling in place.
        holder.describeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    // 手指离开后恢复
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // Sets the initial counter from the stored title, because setText ran with no watcher
        // attached.
        updateWordCount(holder.countText, item.getTitle());

        // Type 0 cards show a photo table; every other type shows the first timeline as a video
        // cover.
        if (item.getType() == 0) {
            holder.imageTable.setVisibility(View.VISIBLE);
            holder.timeTable.setData(position, item, thumbWidth, thumbWidth);
            holder.timeTable.setTableViewClickListener(new TimeAxisTableView.TableViewClickListener() {
                @Override
                public void onPhotoClick(String tag, TimeLineModel thumb, int position) {
                    if (listener != null)
                        listener.onTableItemClick(tag, thumb, position);
                }

                @Override
                public void onMoreClick(String tag, int index, TimeLineModel thumb) {
                    if (listener != null)
                        listener.onTableTimelineClick(tag, index, thumb);
                }

                @Override
                public void onAddClick(String tag, int index, long time) {
                    // Reports the card's own position rather than the index supplied by the table.
                    if (listener != null)
                        listener.onTableTimeClick(tag, realPostion, time);
                }

                @Override
                public void onRemoveClick(String tag, int index, long time) {

                }
            });
            holder.videoLayout.setVisibility(View.GONE);
        } else {
            holder.imageTable.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            final List<TimeLineModel> timelines = item.getTimelines();
            ImageLoadParams params = new ImageLoadParams();
            params.scaleType = ImageView.ScaleType.CENTER_CROP;
            params.width = screenWidth;
            params.height = videoHeight;
            String imgPath = null;
            // With no timelines, the path stays null and the duration below is 0.
            if (timelines != null && timelines.size() > 0) {
                imgPath = timelines.get(0).getPicture_url();
            }
            ImageLoader.getInstance().displayImage(activity, holder.videoImage, imgPath, params, null);
            holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //启动视频预览Activity
                    EventVideoPreviewActivity.enterActivity(activity, timelines.get(0));
                }
            });
            holder.videoCropText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens cropping only when VideoChooseController finds a selected video with
                    // the same picture url.
                    VideoChooseModel chooseModel = (VideoChooseModel) VideoChooseController.getInstance().findSelectedByUrl(timelines.get(0).getPicture_url());
                    if (chooseModel != null) {
                        VideoCropActivity.enterActivity(activity, chooseModel);
                    }
                }
            });
            // Example: a span of 200000 is shown through formatDuration(200) and, being above
            // 180000, in colour_e; an empty timeline list gives 0.
            long duration = (timelines != null && timelines.size() > 0) ? timelines.get(0).getEndTime() - timelines.get(0).getStartTime() : 0L;
            holder.videoCropTimeText.setText(BabyTimeUtil.formatDuration(duration / 1000));
            holder.videoCropTimeText.setTextColor(duration > 180000L ? activity.getResources().getColor(R.color.colour_e) : activity.getResources().getColor(R.color.white_an));
        }

        holder.visibleSetLayout.setTag(position);
        holder.visibleSetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    final int position = (Integer) v.getTag();
                    // A height of 0 means the settings panel is collapsed, so this and the later
                    // click handlers pass expanded = true when a tap should open it.
                    final boolean expanded = holder.infoSetLayout.getHeight() == 0;
                    listener.onExpandClick(position, expanded);
                }
            }
        });

        holder.eventTagLayout.setTag(position);
        holder.eventTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    final int position = (Integer) v.getTag();
                    final boolean expanded = holder.infoSetLayout.getHeight() == 0;
                    listener.onCollapseClick(position, expanded);
                }
            }
        });

        holder.takeTimeLayout.setTag(position);
        holder.takeTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    final int position = (Integer) v.getTag();
                    final boolean expanded = holder.infoSetLayout.getHeight() == 0;
                    listener.onItemClick(position, expanded);
                }
            }
        });

        holder.pubTimeText.setTag(position);
        holder.pubTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focusing the box runs the focus listener's expand animation, but only if the box
                // was not already focused.
                holder.describeEdit.requestFocus();
                if (listener != null) {
                    final int position = (Integer) v.getTag();
                    final boolean expanded = holder.infoSetLayout.getHeight() == 0;
                    listener.onItemClick(position, expanded);
                }
            }
        });

        holder.visibleText.setTag(position);
        holder.visibleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.describeEdit.requestFocus();
                final boolean expanded = holder.infoSetLayout.getHeight() == 0;
                if (listener != null) {
                    final int position = (Integer) v.getTag();
                    listener.onExpandClick(position, expanded);
                }
            }
        });

        holder.eventTagText.setTag(position);
        holder.eventTagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.describeEdit.requestFocus();
                final boolean expanded = holder.infoSetLayout.getHeight() == 0;
                if (listener != null) {
                    final int position = (Integer) v.getTag();
                    listener.onCollapseClick(position, expanded);
                }
            }
        });
        holder.closeTag.setTag(position);
        holder.closeTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.describeEdit.requestFocus();
                final boolean expanded = holder.infoSetLayout.getHeight() == 0;
                if (listener != null) {
                    final int position = (Integer) v.getTag();
                    listener.onCollapseClick(position, expanded);
                }
            }
        });

        // Only the last card shows the bottom spacer and hides its divider line.
        holder.placeView.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
        holder.lineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        // The first card's visibility label goes to the listener each time position 0 is bound.
        if (position == 0 && listener != null)
            listener.onFirstItemBound(holder.visibleText);
    }

    /**
     * No per-holder cleanup happens here; listeners and the watcher are replaced on the next bind.
     */
    public void recycleItem(EventViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Removes from each model the first timeline whose taken time and picture url both match, then
     * sets timeline_count to the new list size.
     */
    public void removeTimeline(long timeTaken, String picture_url) {
        int removePostion = -1;
        for (int i = 0; i < models.size(); i++) {
            List<TimeLineModel> timelines = models.get(i).getTimelines();
            for (TimeLineModel item : timelines) {
                if (item.getTaken_at() == timeTaken && item.getPicture_url().equals(picture_url)) {
                    models.get(i).getTimelines().remove(item);
                    models.get(i).setTimeline_count(models.get(i).getTimelines().size());
                    if (models.get(i).getTimeline_count() == 0)
                        removePostion = i;
                    // Leaving the loop right after remove keeps the for-each iterator from being
                    // used on the changed list.
                    break;
                }
            }
        }
        // Only the last model emptied during the scan is dropped, and only after the scan, so the
        // indexes stay valid while looping.
        if (removePostion != -1) {
            models.remove(removePostion);
        }
    }

    /**
     * Appends to the first model whose day equals timeTaken exactly; when no model matches, the
     * data is dropped.
     */
    public void addTimelines(long timeTaken, List<TimeLineModel> data) {
        for (TimeAxisModel item : models) {
            if (item.getDay() == timeTaken) {
                item.getTimelines().addAll(data);
                item.setTimeline_count(item.getTimelines().size());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Looks up all card views once; viewType here is the item count at creation time, not a layout
     * type.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {

        TextView normalTimeText;
        TextView ruleText;
        TextView countText;
        CustomEditText describeEdit;
        TableLayout imageTable;
        RelativeLayout videoLayout;
        FrescoImageView videoImage;
        View lineView;
        View placeView;

        RelativeLayout takeTimeLayout;
        RelativeLayout visibleSetLayout;
        LinearLayout eventTagLayout;

        LinearLayout pubInfoLayout;
        LinearLayout infoSetLayout;
        TextView pubTimeText;
        TextView visibleText;
        TextView eventTagText;
        TextView eventTagRealText;
        TextView videoCropText;
        TextView videoCropTimeText;

        View diverView;
        View visibleView;

        EventTagView closeTag;
        EventTagView openTag;

        TimeAxisTableView timeTable;

        public EventViewHolder(View itemView, int viewType) {
            super(itemView);
            normalTimeText = (TextView) itemView.findViewById(R.id.photo_normaltime_tv);
            countText = (TextView) itemView.findViewById(R.id.count_tv);
            ruleText = (TextView) itemView.findViewById(R.id.set_rule_txt);
            describeEdit = (CustomEditText) itemView.findViewById(R.id.describe_edt);
            imageTable = (TableLayout) itemView.findViewById(R.id.image_table);
            videoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video);
            videoImage = (FrescoImageView) itemView.findViewById(R.id.img_video);
            placeView = itemView.findViewById(R.id.v_place);
            lineView = itemView.findViewById(R.id.view_line);
            takeTimeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_take_time);
            visibleSetLayout = (RelativeLayout) itemView.findViewById(R.id.rl_visible_set);
            eventTagLayout = (LinearLayout) itemView.findViewById(R.id.rl_event_tag);
            pubInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_pub_info);
            infoSetLayout = (LinearLayout) itemView.findViewById(R.id.ll_info_set);
            pubTimeText = (TextView) itemView.findViewById(R.id.txt_pub_time);
            visibleText = (TextView) itemView.findViewById(R.id.txt_visible);
            eventTagText = (TextView) itemView.findViewById(R.id.txt_event_tag);
            eventTagRealText = (TextView) itemView.findViewById(R.id.txt_event_tag_real);
            videoCropText = (TextView) itemView.findViewById(R.id.txt_video_crop);
            videoCropTimeText = (TextView) itemView.findViewById(R.id.txt_video_crop_time);
            diverView = itemView.findViewById(R.id.view_diver);
            visibleView = itemView.findViewById(R.id.view_visible);
            closeTag = (EventTagView) itemView.findViewById(R.id.tag_close);
            openTag = (EventTagView) itemView.findViewById(R.id.tag_open);
            if (viewType == 1) {
                this.timeTable = new EventDetailTableView(activity, imageTable, EventsPublishActivity.ACTION);
            } else {
                this.timeTable = new TimeAxisTableLView(activity, imageTable, EventsPublishActivity.ACTION);
            }
            this.timeTable.setEditMode(true);

        }
    }

    /**
     * Moves one card between its collapsed and expanded looks over 260 ms. It animates the
     * description box height and the settings panel height, and crossfades the settings panel with
     * the publish info row.
     */
    private void animateEditState(final EventViewHolder holder, final boolean expanded) {
        // Estimates the text height. Example: 50 px lines, 2 lines and 20 px padding give 120, so
        // expanding grows the box from 120 to editMinHeight and collapsing shrinks it back. Text
        // taller than editMinHeight keeps the box at editMinHeight both ways.
        final int maxHeight = holder.describeEdit.getLineHeight() * holder.describeEdit.getLineCount() + holder.describeEdit.getPaddingBottom();
        ValueAnimator animator = expanded ? ValueAnimator.ofInt(Math.min(maxHeight, editMinHeight), editMinHeight)
                : ValueAnimator.ofInt(editMinHeight, Math.min(maxHeight, editMinHeight));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                holder.describeEdit.getLayoutParams().height = currentValue;
                holder.describeEdit.requestLayout();
            }
        });
        ValueAnimator animator2 = expanded ? ValueAnimator.ofInt(0, infoHeight) : ValueAnimator.ofInt(infoHeight, 0);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                holder.infoSetLayout.getLayoutParams().height = currentValue;
                holder.infoSetLayout.requestLayout();
            }
        });
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(holder.infoSetLayout, "alpha", expanded ? 0.0F : 1.0F, expanded ? 1.0F : 0.0F);
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(holder.pubInfoLayout, "alpha", expanded ? 1.0F : 0.0F, expanded ? 0.0F : 1.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, animator2, alphaAnimator, alphaAnimator2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(260L);
        animatorSet.start();
        // Added after start, but the set ends on a later frame, so this still runs; it leaves the
        // info row clickable only while the card is collapsed.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                holder.pubInfoLayout.setClickable(!expanded);
            }
        });
    }

    /**
     * Shows how many of 80 units are left, counting each started pair of GB2312 bytes as one unit.
     */
    public void updateWordCount(TextView countView, String str) {
        try {
            if (!StringUtils.isNull(str)) {
                // 按GB2312字节数计算剩余字数，上限80
                int countLen = str.getBytes("GB2312").length;
                // Examples: 3 bytes (odd) give 80 - 1 - 1 = 78, 4 bytes give 80 - 2 = 78, and 170
                // bytes give -5, which keeps the previous colour and shows the tip.
                int weChatCountLen = (countLen > 0 && countLen % 2 != 0) ? 80 - countLen / 2 - 1 : 80 - countLen / 2;
                countView.setText("" + weChatCountLen);

                if (weChatCountLen >= 0) {
                    countView.setTextColor(activity.getResources().getColor(R.color.black_d));
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.input_tip));
                }
            } else {
                // When StringUtils.isNull holds, the full 80 is shown.
                countView.setText("80");
                countView.setTextColor(activity.getResources().getColor(R.color.black_d));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one listener is held and a later call replaces it; null silences all callbacks, since
     * every use checks for null.
     */
    public void setListener(EventRecyclerAdapter.MOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks carry the adapter position; expanded is true when the tapped card's settings panel
     * had height 0.
     */
    public interface MOnClickListener {
        public void onItemClick(int position, boolean expanded);

        public void onFirstItemBound(View itemView);

        /**
         * Receives the card position rather than the table's index; the other table callbacks pass
         * the table's own arguments through unchanged.
         */
        public void onTableTimeClick(String tag, int position, final long time);

        public void onTableTimelineClick(String tag, int index, TimeLineModel timeline);

        public void onTableItemClick(String tag, TimeLineModel thumb, int position);

        public void onExpandClick(int position, boolean expanded);

        public void onCollapseClick(int position, boolean expanded);
    }
}
