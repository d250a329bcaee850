/*
 * Shows one swipeable diary page per day record, each with a memo editor, the day's date in solar
 * and lunar form, a row of round event icons and a strip of thumbnail photos. setRecords fills the
 * record list, and the pager then asks instantiateItem to inflate and bind each page, which is
 * cached by position in pageViews. Edits in the memo, clearRecord and setRecordImages write
 * straight into the shared record list and redraw the cached page. Most of these paths end in
 * notifyDiaryChanged, which tells the listener whether the record at currentPosition holds any
 * diary content. currentPosition is set by setPrimaryItem as the user swipes.
 */
package com.oblatia.pregnancy.ui.my.diary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.LunarCalendar;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.CustomEditText;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.CalendarRecordDO;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PagerAdapter whose pages are plain Views, matched to themselves in isViewFromObject. It also
 * handles clicks on the event and picture buttons of every page.
 */
@SuppressLint("ResourceAsColor")
class MoodDiaryAdatper extends PagerAdapter implements View.OnClickListener {
    private final String tag = "MoodDiaryAdatper";
    private final Activity activity;
    /**
     * Backing list shared by all pages; writes from the memo watcher, clearRecord and
     * setRecordImages go here by index.
     */
    final List<CalendarRecordDO> records;
    /**
     * Position-to-page cache, used to reach a day's view without the pager.
     */
    private final HashMap<Integer, View> pageViews;
    /**
     * Last page the pager reported as primary, and its index; the index chooses which record
     * notifyDiaryChanged reports on.
     */
    private View currentView;
    private int currentPosition;
    /**
     * These hold the buttons of whichever page was bound or refreshed last, not necessarily the
     * visible one.
     */
    private TextView eventButton;
    private TextView pictureButton;
    private OnMoodEventLayoutListenr moodEventListener;
    private OnDiaryChangeListener diaryChangeListener;
    /**
     * Side length in pixels of each square photo thumbnail, computed once in the constructor.
     */
    private final int imageSize;
    private final ImageLoadParams imageParams;
    private final boolean enabled = false;

    @SuppressLint("UseSparseArrays")
    public MoodDiaryAdatper(Activity activity) {
        this.activity = activity;
        this.records = new ArrayList<CalendarRecordDO>();
        this.pageViews = new HashMap<Integer, View>();
        // Screen width minus 60 px, divided by 3.33 and truncated to an int; for a 1080 px wide
        // screen, (1080 - 60) / 3.33 = 306.3, giving 306 px.
        imageSize = (int) ((DeviceUtils.getScreenWidth(this.activity)-60)/3.33);
        // One shared set of load options for every thumbnail, sized to imageSize, with placeholder
        // and failure images.
        imageParams = new ImageLoadParams();
        imageParams.width = imageSize;
        imageParams.height = imageSize;
        imageParams.placeholder = R.drawable.apk_quavolix_two;
        imageParams.failureHolder = R.drawable.apk_remind_noimage;
        imageParams.backgroundColor = R.color.black_f;
    }


    /**
     * Replaces the whole list; a null list leaves the adapter empty. Because getItemPosition
     * returns POSITION_NONE, the resulting notifyDataSetChanged makes the pager rebuild every
     * page.
     */
    public void setRecords(List<CalendarRecordDO> records) {
        this.records.clear();
        this.appendRecords(records);
    }

    private void appendRecords(List<CalendarRecordDO> records) {
        if (records != null) {
            this.records.addAll(records);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 获取某一天的Record
     */
    public CalendarRecordDO getRecord(int position) {
        // Returns null for any index outside 0..getCount()-1 instead of throwing.
        return position >= 0 && position < getCount() ? records.get(position) : null;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is freshly inflated; there is no view recycling between positions.
        View pageView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.mooddiary_layout_new, null);
        bindPage(position, pageView);
        container.addView(pageView);
        // Pages are kept by position so later calls (clearRecord, setRecordImages,
        // updateEditLayout) can reach the view of a given day. The entry is removed in
        // destroyItem when it still holds the destroyed view.
        pageViews.put(position, pageView);
        return pageView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentView = (View) object;
        if (currentPosition != position) {
            currentPosition = position;
            this.notifyDiaryChanged();
        }
    }

    /**
     * POSITION_NONE tells the pager every existing page is stale, so notifyDataSetChanged destroys
     * and re-instantiates all pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public View getCurrentView() {
        return currentView;
    }

    /**
     * Switches the event button to its highlighted background when the record reports new events;
     * any failure, such as a missing view, is only printed.
     */
    public void updateEventButton(View v, CalendarRecordDO record) {
        try {
            TextView tvAddEvent = (TextView) v.findViewById(R.id.tvAddMoodEvent);
            if (record.hasEventNew()) {
                tvAddEvent.setBackgroundResource(R.drawable.diary_btn_list_hover);
            } else {
                tvAddEvent.setBackgroundResource(R.drawable.diary_btn_list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Uses the selected-state background when the record has at least one image; also repoints
     * pictureButton at this page's button.
     */
    private void updatePictureButton(View v, CalendarRecordDO record) {
        pictureButton = (TextView) v.findViewById(R.id.tvPicture);
        if((record.convertDiaryImg2Set()!=null&&record.convertDiaryImg2Set().size()>0)){
            pictureButton.setBackgroundResource(R.drawable.btn_diary_image_selector);
        }else {
            pictureButton.setBackgroundResource(R.drawable.diary_btn_photo);
        }
    }
    /**
     * Pixel sizes computed lazily on first use in updateEditLayout and then reused; a value of 0
     * or less means not yet computed.
     */
    private int normalBottomMargin;
    private int focusedBottomMargin;
    private int keyboardPadding;
    /**
     * Applies to every cached page: each gets the normal scroll bottom margin and 70dp bottom
     * padding under the editor. Only the page at position, and only while the keyboard is shown,
     * gets the larger 50dp margin and no padding. The cast requires the scroll view's parent to be
     * a LinearLayout.
     */
    public void updateEditLayout(int position, boolean isKeyBoardShow) {
        for (Map.Entry<Integer, View> entry : pageViews.entrySet()) {
            View scrollView = entry.getValue().findViewById(R.id.scrollview);
            View editView = entry.getValue().findViewById(R.id.edit_id);
            if (normalBottomMargin <= 0) {
                normalBottomMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 21.0F);
            }
            if (focusedBottomMargin <= 0) {
                focusedBottomMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 50.0F);
            }
            if (keyboardPadding <= 0) {
                keyboardPadding = DeviceUtils.dip2px(activity.getApplicationContext(), 70.0F);
            }
            editView.setPadding(0, 0, 0, keyboardPadding); // 记事本padding
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView
                    .getLayoutParams();
            layoutParams.bottomMargin = normalBottomMargin;
            if (entry.getKey() == position && isKeyBoardShow) {
                layoutParams.bottomMargin = focusedBottomMargin;
                editView.setPadding(0, 0, 0, 0);
            }
        }
    }


    /**
     * Number of photos stored on the record, or 0 when it has none; an index outside the list
     * throws.
     */
    public int getImageCount(int keyPosition) {
        CalendarRecordDO record = records.get(keyPosition);
        int num = 0;
        if ((record.convertDiaryImg2Set() != null)) {
            num = record
                    .convertDiaryImg2Set().size();
        }
        return num;
    }

    /**
     * Resets one day to empty: no memo, mood -1, no images and no events. If that page is cached
     * it is redrawn. Clearing the editor text also fires the memo TextWatcher, which writes the
     * empty memo again and notifies. An invalid index is caught and only printed.
     */
    public void clearRecord(int sepcificPostion) {
        try {
            CalendarRecordDO record = records.get(sepcificPostion);
            record.setMemo("");
            record.setMood(-1);
            record.setDiaryImgSet(null);
            record.clearEvent();
            this.records.set(sepcificPostion, record);
            View child = this.pageViews.get(sepcificPostion);
            if (child != null) {
                EditText edittext = (EditText) child.findViewById(R.id.edit_id);
                edittext.setText("");
                this.refreshEvents(child, sepcificPostion, record);
                this.refreshImages(child, sepcificPostion);
            }
            notifyDiaryChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds one thumbnail for imgStr to the page's photo strip, skipping null or empty entries.
     * index is the photo's place in the record's image list and becomes the start page of the
     * full-size preview.
     */
    private void addImageView(final View child, final int index, int position, String imgStr) {
        try {
            if (!StringUtils.isNull(imgStr)) {
                LoaderImageView loaderImageView = new LoaderImageView(activity);
                LinearLayout.LayoutParams loImageparams = new LinearLayout.LayoutParams(
                        imageSize, imageSize);
                loImageparams.setMargins(3, 0, 3, 0);
                loaderImageView.setLayoutParams(loImageparams);
                LinearLayout mImageContainer = (LinearLayout) child
                        .findViewById(R.id.mood_image_container);
                mImageContainer.addView(loaderImageView);
                // Software layer type for the thumbnail view, set before the image load starts.
                loaderImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ImageLoader.getInstance().displayImage(activity, loaderImageView,
                        resolveImagePath(imgStr), imageParams, null);
                // Snapshot of the record's image list at bind time; later changes to the record
                // are not seen by this click handler until the page's images are refreshed.
                final List<String> images = new ArrayList<String>();
                images.addAll(records.get(position)
                        .convertDiaryImg2Set());
                // 查看大图
                loaderImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            if (DeviceUtils.isKeyboardShowing(activity)) {
                                DeviceUtils.hideKeyboard(activity);
                            }
                            List<PreviewImageModel> previewImageModels = new ArrayList<PreviewImageModel>();
                            // Every image gets the same resolved location for both url and path,
                            // so the preview can open local files and remote URLs alike.
                            for (int i = 0; i < images.size(); i++) {
                                String tip = resolveImagePath(images.get(i));
                                PreviewImageModel previewImageModel = new PreviewImageModel();
                                previewImageModel.url = tip;
                                previewImageModel.path = tip;
                                previewImageModels.add(previewImageModel);
                            }
                            PreviewImageActivity.enterActivity(activity, true, true, 2, previewImageModels, index, new PreviewImageActivity.OnOperationListener() {
                                @Override
                                public void onDelete(int deletePositoin) {
                                    if (imgDeleteListener != null) {
                                        imgDeleteListener.onImageDelete(deletePositoin);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks where to load an image from. It uses the local copy if that file exists, otherwise the
     * origin file if that exists, otherwise the remote URL.
     */
    private String resolveImagePath(String imgStr) {
        String imgOriginPath = ImageUploaderUtil.getOriginPath(activity, imgStr);
        String imgLocalPath = ImageUploaderUtil.getLocalPath(activity, imgStr);
        String imgRemoteUath = ImageUploaderUtil.getRemoteUrl(imgStr);
        if (!(new File(imgLocalPath)).exists()) {
            if ((new File(imgOriginPath)).exists()) {
                imgLocalPath = imgOriginPath;
            } else {
                imgLocalPath = imgRemoteUath;
            }
        }
        return imgLocalPath;
    }

    public void setImgDeleteListener(
            OnDiaryImgDeleteListener imgDeleteListener) {
        this.imgDeleteListener = imgDeleteListener;
    }

    /**
     * Both buttons carry their page index as a tag, and this adapter is their click listener.
     * Events and images are drawn before the memo and date fields are bound.
     */
    private void bindPage(int position, View v) {
        eventButton = (TextView) v.findViewById(R.id.tvAddMoodEvent);
        eventButton.setTag(position);
        eventButton.setOnClickListener(this);
        pictureButton = (TextView) v.findViewById(R.id.tvPicture);
        pictureButton.setTag(position);
        pictureButton.setOnClickListener(this);
        CalendarRecordDO record = records.get(position);
        // 设置事件
        this.refreshEvents(v, position, record);
        this.refreshImages(v, position);
        this.bindRecordData(position, v, record);
    }

    /**
     * Fills the editor, the date, the weekday and the lunar date for one record. The text is set
     * before the TextWatcher is added, so the initial setText does not write back into the record.
     */
    private void bindRecordData(final int position, View v, CalendarRecordDO record) {
        try {
            ScrollView scrollView = (ScrollView) v.findViewById(R.id.scrollview);
            scrollView.scrollTo(0, 0);
            final CustomEditText et_text = (CustomEditText) v.findViewById(R.id.edit_id);// 记事本
            TextView text_date_id = (TextView) v.findViewById(R.id.text_date_id);// 日期
            TextView week_id = (TextView) v.findViewById(R.id.week_id);
            TextView nl_id = (TextView) v.findViewById(R.id.nl_id);
            et_text.setText(record.getMemo() == null ? "" : record.getMemo());// 内容
            // Places the cursor at the end of the existing memo.
            et_text.setSelection(et_text.getText().toString()
                    .length());
            // Stores the record's date string as a Calendar on the record. The date labels and the
            // lunar date are then all derived from that Calendar.
            record.setMCalendar(DateUtils
                    .toCalendar(record.date));// 记录的日期
            text_date_id.setText(Helper
                    .formatChineseMonthDay(record.getMCalendar()));
            week_id.setText(Helper.getWeekdayLong(record
                    .getMCalendar()));

            // Falls back to today when the record's date could not be turned into a Calendar.
            LunarCalendar mLunarCalendar = new LunarCalendar(
                    record.getMCalendar() == null ? Calendar
                            .getInstance() : record
                            .getMCalendar());// 农历日期
            nl_id.setText(mLunarCalendar.getLunarDateText());
            et_text.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int arg1,
                                              int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable s1) {
                    CalendarRecordDO record = records.get(position);
                    record.setMemo(s1.toString());
                    records.set(position, record);
                    notifyDiaryChanged();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a new image set for the day, then redraws that page's photo strip and picture button.
     * It relies on the page being cached in pageViews.
     */
    public void setRecordImages(int currentPosition, String diaryImageSet) {
        CalendarRecordDO record = records.get(currentPosition);
        record.setDiaryImgSet(diaryImageSet);
        this.records.set(currentPosition, record);
        View child = this.pageViews.get(currentPosition);
        this.refreshImages(child, currentPosition);
        this.updatePictureButton(child, record);
    }

    /**
     * Rebuilds the photo strip from scratch, one thumbnail per non-empty image entry. The strip is
     * hidden when no thumbnail was added, which includes a list whose entries are all empty.
     */
    private void refreshImages(final View child, final int position) {
        try {
            LinearLayout mImageContainer = (LinearLayout) child.findViewById(R.id.mood_image_container);
            mImageContainer.removeAllViews();
            LinearLayout hint = (LinearLayout) child.findViewById(R.id.hint_id);
            List<String> indexImgs = new ArrayList<String>();
            indexImgs = records.get(position)
                    .convertDiaryImg2Set();

            if ((indexImgs != null && indexImgs.size() > 0)) {
                for (int i = 0; i < indexImgs.size(); i++) {
                    addImageView(child, i, position, indexImgs.get(i));
                }
            }
            LogUtils.debug(tag, "位置：" + position + "  图片容器大小为："
                    + mImageContainer.getChildCount());
            if (mImageContainer.getChildCount() == 0) {
                mImageContainer.setVisibility(View.GONE);
            } else {
                mImageContainer.setVisibility(View.VISIBLE);
            }
            notifyDiaryChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        try {
            int i = v.getId();
            if (i == R.id.tvAddMoodEvent) {
                LogUtils.debug(tag, "----->bShowMoodEvent:" + false);
                AnalysisClickAgent.onEvent(activity, "rj-sx");
                if (moodEventListener != null) {
                    moodEventListener.onMoodEventClick();
                }
            } else if (i == R.id.tvPicture) {
                // The picture button sends a local broadcast with action diary_show_dialog; it is
                // handled by whatever receiver is registered for that action.
                Intent intent = new Intent("diary_show_dialog");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Icon size and gap are computed once, on the first icon added; -1 means not yet computed.
     */
    private int itemWidth = -1;// 记事本事件记录布局大小
    private int itemSpacing;// 记事本事件之间间隔
    private int itemHeight = -1;

    /**
     * Redraws the event icon row from the record's flags, adding one icon per flag that is set,
     * always in this fixed order. It hides the row when no flag is set. It then updates both
     * buttons and notifies the diary listener.
     */
    public void refreshEvents(View v, int position, CalendarRecordDO record) {
        try {
            LinearLayout linearEventContainer = (LinearLayout) v
                    .findViewById(R.id.linearEventContainer);
            linearEventContainer.removeAllViews();
            if (record.getWash()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_shower);
            }
            if (record.getXizao()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_bath);
            }
            if (record.getStayLate()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_latenight);
            }
            if (record.getContraception()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_condom);
            }
            if (record.getFAT()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_suan);
            }

            if (record.getCa()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_gai);
            }
            if (record.getSport()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_sport);
            }
            if (record.getMeifa()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_hair);
            }
            if (record.getTaidong()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_move);
            }
            if (record.getDating()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_sex);
            }

            if (record.getPrenatalDiagnosis()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_check);
            }
            if (record.getShopping()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_shopping);
            }
            if (record.getSkinCare()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_skincare);
            }
            if (record.getMakeup()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_makeup);
            }
            if (record.getMeijia()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_nail);
            }

            if (record.getTaijiao()) {
                this.addEventIcon(linearEventContainer, R.drawable.diary_btn_educate);
            }
            LogUtils.debug(tag, "位置：" + position + "  事件容器大小为："
                    + linearEventContainer.getChildCount());
            if (linearEventContainer.getChildCount() == 0) {
                linearEventContainer.setVisibility(View.GONE);
            } else {
                linearEventContainer.setVisibility(View.VISIBLE);
            }
            updateEventButton(v, record);
            this.updatePictureButton(v, record);
            notifyDiaryChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addEventIcon(LinearLayout linearEventContainer, int id) {
        // Width leaves 25dp on each side and room for ten gaps, then splits the rest into eleven
        // equal squares. If dip2px gives 75 px and 15 px on a 1080 px screen, (1080 - (150 + 150))
        // / 11 = 70 px per icon.
        if (itemWidth <= -1) {
            int screenW = DeviceUtils.getScreenWidth(activity
                    .getApplicationContext());
            itemSpacing = DeviceUtils.dip2px(activity
                    .getApplicationContext(), 5.0F);
            int padding = DeviceUtils.dip2px(activity
                    .getApplicationContext(), 25.0F);
            itemHeight = itemWidth = (screenW - (padding * 2 + itemSpacing * 10)) / 11;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        LoaderImageView loaderImageView = new LoaderImageView(activity);
        ImageLoadParams loadParams = new ImageLoadParams();
        // A corner radius of half the height, plus isRound, renders each icon as a circle with a 1
        // px border.
        loadParams.cornerRadius = itemHeight/2;
        loadParams.borderColor = SkinManager.getInstance().getColor(R.color.white_an);
        loadParams.borderWidth = 1;
        loadParams.isRound = true;
        ImageLoader.getInstance().displayImage(activity.getApplicationContext(),
                loaderImageView, id, loadParams, null);
        // Only icons after the first get a left gap, so the row starts flush with its container.
        if (linearEventContainer.getChildCount() != 0) {
            layoutParams.leftMargin = itemSpacing;
        }
        linearEventContainer.addView(loaderImageView, layoutParams);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
        if (pageViews.get(position) == object) {
            pageViews.remove(position);
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public interface OnMoodEventLayoutListenr {
        void onMoodEventClick();

        void onMoodEventDismiss();
    }

    public interface OnDiaryChangeListener {
        void onDiaryChanged(boolean hasDiary);
    }

    public interface OnDiaryImgDeleteListener {
        public void onImageDelete(int position);
    }

    private OnDiaryImgDeleteListener imgDeleteListener;

    public void setMoodEventListener(OnMoodEventLayoutListenr listener) {
        this.moodEventListener = listener;
    }

    public void setDiaryChangeListener(OnDiaryChangeListener listener) {
        this.diaryChangeListener = listener;
    }

    /**
     * Always reports the editor as unlocked.
     */
    public boolean isEditLocked() {
        return false;
    }


    /**
     * Reports whether the current day holds content, counting either a diary or a baby mood diary.
     */
    private void notifyDiaryChanged() {
        if (this.diaryChangeListener != null) {
            CalendarRecordDO record = getRecord(currentPosition);
            boolean hasDiary = record.hasDiary() || record.hasBabyMoodDiary();
            this.diaryChangeListener.onDiaryChanged(hasDiary);
        }
    }

}
