/*
 * Builds the screen for publishing a batch of photos, or videos when getMediaType returns 1, as
 * one timeline event with a caption, taken date, visibility rule and tag. onCreate loads the tag
 * resources, reads the intent, wires the views and then turns the controller's current media
 * selection into two parallel lists: publishModels, which is sent on publish, and timeAxisModels,
 * which drives the thumbnail table. Edits to the date, rule, tag and caption are written into the
 * first TimeAxisModel and, for dates, into every publish model. Photo additions and deletions
 * arrive as EventBus events and keep urlSet and both lists in step. A publish ends when
 * SaveListEvent arrives, which switches the main tab and closes the screen.
 */
package com.velmefen.baby.ui.main.timeaxis.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.event.AddPhotoDoneEvent;
import com.velmefen.baby.event.DelVideoEvent;
import com.velmefen.baby.event.SetEventTagEvent;
import com.velmefen.baby.event.SwitchMainActivityTabEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.SingleEventVisibleTipPopWin;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoPreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.event.EventTagActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisAddPhotoActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.utils.Transcoder;
import com.velmefen.baby.ui.utils.UploadLogicCheckUtil;
import com.velmefen.baby.ui.views.EventDetailTableView;
import com.velmefen.baby.ui.views.EventTagView;
import com.velmefen.baby.ui.views.TimeAxisTableView;
import com.velmefen.baby.ui.widget.BabyDateDialog;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.CustomEditText;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.inject.Inject;

/**
 * 大事记发布
 */
public class EventPublishActivity extends BabyActivity implements View.OnClickListener {
    /**
     * Tag used for the table view and passed to the controller when the baby list has to be
     * re-requested during a publish.
     */
    public static String ACTION = "EventPublishActivity";

    /**
     * 描述输入框
     */
    public CustomEditText describe_edt;

    public TextView set_rule_txt;  // 可见范围文本

    /**
     * 字数统计
     */
    public TextView count_tv;

    public TextView photo_normaltime_tv;  // 照片拍摄时间文本

    /**
     * 显示图片的table view
     */
    public TimeAxisTableView timeAxisTableView;

    /**
     * 缩略图宽高
     */
    int thumbSize;

    XiuAlertDialog cancelDialog; // 取消
    OneWheelDialog ruleDialog;   // 可见范围弹框
    /**
     * Index into visibleTag: 0 shows the relative-visible text and any other value shows the
     * own-visible text.
     */
    public int rule = 0;  // 选中的可见范围
    public String[] visibleTag; // 可见范围选项

    /**
     * Paths already shown, checked when more photos are added so that the same file is not listed
     * twice.
     */
    public Set<String> urlSet = new HashSet<String>();   // 照片Url集合
    /**
     * The records handed to saveAndPublishEvents; the date picker and removals edit them alongside
     * timeAxisModels.
     */
    public List<YuerPublishModel> publishModels = new ArrayList<>();  // 待发布Model
    /**
     * Display groups built from publishModels; the screen reads and edits only the element at
     * index 0.
     */
    public List<TimeAxisModel> timeAxisModels = new ArrayList<>();    // 展示相关Model
    @Inject
    public TimeAxisPublishController pubCtrl;

    public TextView txt_set_event_tag;
    public EventTagView tagView;


    /**
     * Image resources indexed by tag id minus one; the two color arrays below hold one entry per
     * block of eight tags.
     */
    public int[] tag_res;
    public int[] tag_color;
    public int[] tag_txt_color;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_publish);
        // Four thumbnails per row after a 33dp margin. For example, a 1080px screen with 33dp at
        // 99px gives (1080 - 99) / 4 = 245px by integer division.
        thumbSize = (DeviceUtils.getScreenWidth(context.getApplicationContext()) - DeviceUtils.dip2px(context
                .getApplicationContext(), 33)) / 4;
        visibleTag = new String[]{getString(R.string.relative_visible), getString(R.string.my_own_visible)};
        // In role mode 1 on the user's own active baby, the default rule becomes 1, the
        // own-visible option.
        if (pubCtrl.getPregnancyStub().getRoleMode() == 1 && pubCtrl.isOwnActiveBaby()) {
            rule = 1;
        }
        // The tag arrays must be loaded before initData, because refreshEventTag indexes into
        // them. Each TypedArray is recycled once its values have been copied out.
        TypedArray tagTypeArray = context.getResources().obtainTypedArray(R.array.bit_event_tag_images);
        int len = tagTypeArray.length();
        tag_res = new int[len];
        for (int i = 0; i < len; i++) {
            tag_res[i] = tagTypeArray.getResourceId(i, 0);
        }
        tagTypeArray.recycle();

        TypedArray ta = context.getResources().obtainTypedArray(R.array.bit_event_tag_color);
        len = ta.length();
        tag_color = new int[len];
        for (int i = 0; i < len; i++) {
            tag_color[i] = ta.getColor(i, 0);
        }
        ta.recycle();

        ta = context.getResources().obtainTypedArray(R.array.bit_event_txt_color);
        len = ta.length();
        tag_txt_color = new int[len];
        for (int i = 0; i < len; i++) {
            tag_txt_color[i] = ta.getColor(i, 0);
        }
        ta.recycle();

        // Order matters: the extras and views must exist before initData fills them, and the tip
        // listener needs set_rule_txt from initViews.
        readIntentExtras();
        initTitleBar();
        initViews();
        initData();
        showVisibleTipWhenLaidOut();

    }

    /**
     * 初始化titleBar
     */
    protected void initTitleBar() {
        titleBarCommon.setTitle(getString(R.string.events_publish));
        titleBarCommon.getRightTextView().setTextColor(getResources().getColor(R.color.red_bt));
        // The right-hand title text starts the publish check.
        titleBarCommon.setRightTextRes(R.string.events_upload).setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        titleBarCommon.setLeftTextRes(R.string.baby_str_cancel).setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * 单张+很多张
                 */
                TongJi.onEvent(pubCtrl.getAnalysisParam("sjfb-qx", true).append("type",
                        getMediaType() == 1 ? "video" : "photo"));
                // Cancel goes through onBackPressed, so it shows the same discard confirmation as
                // the hardware back key.
                onBackPressed();
            }
        });
        // The left icon is hidden, which leaves only the cancel text as the way out from the title
        // bar.
        titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
    }


    protected void initViews() {
        set_rule_txt = (TextView) this.findViewById(R.id.set_rule_txt);
        count_tv = (TextView) this.findViewById(R.id.count_tv);
        photo_normaltime_tv = (TextView) this.findViewById(R.id.photo_normaltime_tv);
        describe_edt = (CustomEditText) this.findViewById(R.id.describe_edt);
        // The remaining-character counter is shown only while the caption field has focus.
        describe_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    count_tv.setVisibility(View.VISIBLE);
                } else {
                    count_tv.setVisibility(View.GONE);
                }
            }
        });
        describe_edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TongJi.onEvent(pubCtrl.getAnalysisParam("sjfb-gsbj", true)
                            .append("type", getMediaType() == 1 ? "video" : "photo"));
                }
                // Stops the scrolling parent from taking over the gesture while the finger is on
                // the caption field, and gives control back on ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false lets the EditText still handle the touch itself, for the cursor
                // and the keyboard.
                return false;
            }
        });
        // The watcher limits the caption's length and copies the caption into the first group's
        // title.
        MTextWatch tw = new MTextWatch(this.describe_edt, count_tv);
        describe_edt.setHintTextColor(SkinManager.getInstance().getColor(R.color.black_d));
        describe_edt.addTextChangedListener(tw);

        // Edit mode makes the table show add controls and respond to them through the listener
        // below.
        timeAxisTableView = new EventDetailTableView(context, (TableLayout) this.findViewById(R
                .id.image_table), getAction());
        timeAxisTableView.setEditMode(true);
        timeAxisTableView.setTableViewClickListener(new TimeAxisTableView.TableViewClickListener() {
            @Override
            public void onPhotoClick(String url, TimeLineModel timeLineModel, int position) {
                EventPublishActivity.this.onTablePhotoClick(url, timeLineModel, position);
            }

            @Override
            public void onMoreClick(String day, int loc, TimeLineModel lastModel) {

                /**
                 *单张+很多张(点击更多的)
                 */
                TongJi.onEvent(pubCtrl.getAnalysisParam("sjfb-gdzp", true));
                // Opens the full list with the first group's timelines, but with the event id and
                // day of the group at loc.
                EventPhotoListActivity.enterActivity(EventPublishActivity.this,
                        timeAxisModels.get(0).getTimelines(), timeAxisModels.get(loc)
                                .getEvent_id(), timeAxisModels.get(loc).getDay());
            }

            @Override
            public void onAddClick(String day, int loc, long day_time_stamp) {
                /**
                 * 单张+很多张(添加照片)
                 */
                TongJi.onEvent(pubCtrl.getAnalysisParam("fbym-tjzp", false).append("type", "single"));
                // Adding photos opens the picker for the first group's day. The picks come back
                // later through AddPhotoDoneEvent.
                TimeAxisAddPhotoActivity.enterActivity(EventPublishActivity.this,
                        timeAxisModels.get(0).getDay());

            }

            @Override
            public void onRemoveClick(String day, int loc, long day_time_stamp) {

            }
        });
        txt_set_event_tag = (TextView) findView(R.id.txt_set_event_tag);
        tagView = (EventTagView) findView(R.id.event_tag_v);
        // Must run after the view lookups, because it only toggles row visibility.
        updateVisibleSetting();
        findViewById(R.id.rl_visible_set).setOnClickListener(this);
        findViewById(R.id.rl_take_time).setOnClickListener(this);
        findViewById(R.id.rl_event_tag).setOnClickListener(this);
    }

    protected void updateVisibleSetting() {
        // The visibility row and its divider are shown only for the user's own active baby.
        findViewById(R.id.rl_visible_set).setVisibility(pubCtrl.isOwnActiveBaby() ? View.VISIBLE : View.GONE);
        findViewById(R.id.line_visible).setVisibility(pubCtrl.isOwnActiveBaby() ? View.VISIBLE : View.GONE);
    }

    protected void readIntentExtras() {
        // Both extras are set by entryActivity. isSource is passed to the publish call and can be
        // replaced by AddPhotoDoneEvent.
        fromSource = getIntent().getStringExtra("from");
        isSource = getIntent().getBooleanExtra("is_src", false);
    }

    protected void initData() {
        // The pregnancy hint is used in mode 1, read from the role for the user's own baby or from
        // the baby info for someone else's.
        if ((pubCtrl.getRoleMode2() == 1 && pubCtrl.isOwnActiveBaby())
                || (!pubCtrl.isOwnActiveBaby() && pubCtrl.getActiveBabyInfoDO2().getMode() == 1)) {
            this.describe_edt.setHint(getString(R.string.time_axis_pregnancy_no_story));
        } else {
            this.describe_edt.setHint(getString(R.string.time_axis_tab_no_story));
        }
        refreshRuleText();
        List<PhotoModel> photoModels = getPhotoModels();
        // With no selected media, the method returns before the table, date and tag are filled,
        // and timeAxisModels stays empty.
        if (photoModels == null || photoModels.size() == 0) {
            return;
        }
        for (PhotoModel model : photoModels)
            urlSet.add(model.Url);    //获取初始化图片的url
        // The publish records are converted first; the display groups are then built from them, so
        // both lists describe the same files.
        publishModels = convertToPublishModels(photoModels);  //发布Model转换
        timeAxisModels = pubCtrl.groupToTimeAxisModels(publishModels, false);   //展示Model转换
        refreshDateText();
        refreshTableView();
        refreshEventTag();
    }

    protected void refreshTableView() {
        // Only the first group is drawn, with square thumbnails of thumbSize.
        timeAxisTableView.setData(0, timeAxisModels.get(0), thumbSize, thumbSize);
        // Copies the current rule onto the group so that the publish call receives it.
        timeAxisModels.get(0).setRule(rule);
    }


    protected List<PhotoModel> getPhotoModels() {
        // The flag picks the controller's video list when getMediaType returns 1 and its photo
        // list otherwise.
        return pubCtrl.getMediaList(getMediaType() == 1);
    }

    protected List<YuerPublishModel> convertToPublishModels(List<PhotoModel> photoModels) {
        return pubCtrl.buildPhotoPublishModels(photoModels, true);
    }

    protected void refreshRuleText() {
        // Any rule other than 0 shows the own-visible text.
        this.set_rule_txt.setText(rule == 0 ? R.string.relative_visible : R.string.my_own_visible);
    }

    protected void refreshEventTag() {
        // A blank tag name shows the prompt text. Otherwise the tag chip is shown with the tag's
        // image and colors.
        String tagName = timeAxisModels.get(0).getMark_name();
        if (StringUtils.isBlank(tagName)) {
            txt_set_event_tag.setVisibility(View.VISIBLE);
            tagView.setVisibility(View.GONE);
            txt_set_event_tag.setText(getString(R.string.big_event_first));
        } else {
            txt_set_event_tag.setVisibility(View.GONE);
            tagView.setVisibility(View.VISIBLE);
            tagView.setImageSize(DeviceUtils.dip2px(this, 24), DeviceUtils.dip2px(this, 24));

            int tag_id = timeAxisModels.get(0).getMark_id();
            // Tag ids are 1-based. For example, id 10 uses image index 9 and color index 9 / 8 =
            // 1. Ids outside 1 to tag_res.length fall back to the default look.
            if (tag_id > 0 && tag_id <= tag_res.length) {
                tagView.setImgDrawRes(tag_res[tag_id - 1]);
                tagView.setBgColor(tag_color[(tag_id - 1) / 8]);
                tagView.setTextColor(tag_txt_color[(tag_id - 1) / 8]);
            } else {
                // Fallback look for a named tag whose id has no image in the array.
                tagView.setImgDrawRes(R.drawable.photo_icon_record_things_default);
                tagView.setBgColor(getResources().getColor(R.color.red_ff74b9_p10));
                tagView.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
            }

            tagView.setTextContent(tagName);


        }
    }


    /**
     * 刷新日期文本显示
     */
    protected void refreshDateText() {
        // The group's day is stored in seconds, as showTakenTimeDialog shows by multiplying it by
        // 1000.
        String text = BabyTimeUtil.formatSmartDate(timeAxisModels.get(0).getDay());
        this.photo_normaltime_tv.setText(text);
    }

    // ------------- 监听 --------------

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The three setting rows share this handler and are told apart by view id.
        if (id == R.id.rl_visible_set) {

            /**
             * 单张+很多张(弹出可选的可见范围)
             */
            TongJi.onEvent(pubCtrl.getAnalysisParam("sjfb-yssz", true).append("type", "single"));
            showRuleDialog();

        } else if (id == R.id.rl_take_time) {

            /**
             * 单张+很多张(选择拍摄时间)
             */
            TongJi.onEvent(pubCtrl.getAnalysisParam("fb-psrq", true).append("type", "single"));
            showTakenTimeDialog();

        } else if (id == R.id.rl_event_tag) {
            /**
             * 单张+很多张(大事记标签)
             */
            TongJi.onEvent("zpfby-dsj");
            // The tag screen gets the current event id and tag name. Its choice comes back as
            // SetEventTagEvent.
            EventTagActivity.enterActivity(this, timeAxisModels.get(0).getEvent_id(), timeAxisModels.get(0).getMark_name());
        }
    }


    /**
     * 显示规则弹框
     */
    private void showRuleDialog() {
        // The keyboard is hidden so that it does not cover the wheel.
        DeviceUtils.hideSoftKeyboard(this);
        // 单项
        OneWheelModel model = new OneWheelModel();
        model.setVisibleCount(10);
        model.setValues(visibleTag);
        model.setSelectedIndex(rule);
        // A dialog that is already showing is dismissed and reused. Only a newly created dialog
        // receives this model and its selected index.
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
        } else {
            ruleDialog = new OneWheelDialog(this, model);
        }
        ruleDialog.setWheelTitle(getString(R.string.relative_visible_range));
        // Confirming applies the chosen rule to the field, the first group and the label, and
        // marks the screen as changed.
        ruleDialog.setOnConfirmListener(new WheelCallBackListener() {
            @Override
            public void onCallBack(Integer... values) {
                rule = values[0];
                timeAxisModels.get(0).setRule(rule);
                refreshRuleText();
                hasChange = true;
            }
        });

        ruleDialog.getWheelView().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        // Scrolling applies the rule at once in the same way, so the choice takes effect even if
        // the user never confirms.
        ruleDialog.setOnScrollListener(new WheelCallBackListener() {
            @Override
            public void onCallBack(Integer... values) {
                rule = values[0];
                timeAxisModels.get(0).setRule(rule);
                refreshRuleText();
                hasChange = true;
            }
        });
        ruleDialog.show();
    }

    /**
     * 显示拍摄时间的dialog
     */
    private void showTakenTimeDialog() {
        Calendar calendar = Calendar.getInstance();
        // Seconds are converted to milliseconds. Calendar months run from 0, hence the +1 for the
        // dialog.
        calendar.setTimeInMillis(timeAxisModels.get(0).getDay() * 1000l);
        int yearOld = calendar.get(Calendar.YEAR);
        int monthOld = calendar.get(Calendar.MONTH) + 1;
        int day_ofMonthOld = calendar.get(Calendar.DAY_OF_MONTH);

        // The year wheel starts at 1970.
        BabyDateDialog dialog = new BabyDateDialog(this, yearOld, monthOld, day_ofMonthOld, R.string
                .baby_taken_time, false, 1970) {
            @Override
            public void onDateSet(boolean is_absolute, int year, int month,
                                  int day_of_month) {
                // Only dates with is_absolute set are applied; any other result leaves the day
                // unchanged.
                if (is_absolute) {

                    Calendar cal = (Calendar) Calendar.getInstance().clone();
                    cal.set(year, month - 1, day_of_month);

                    // The chosen date is turned into seconds and passed through the formatted date
                    // string before applyDay stores it.
                    String mToTime = BabyTimeUtil.formatChineseDate(cal.getTimeInMillis() / 1000);
                    applyDay(BabyTimeUtil.parseChineseDate(mToTime));
                    hasChange = true;
                }
            }

        };
        dialog.getYearWheel().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        dialog.getMonthWheel().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        dialog.getDayWheel().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        if (!dialog.isShowing())
            dialog.show();
    }


    /**
     * 应用日期
     *
     * @param day
     */
    private void applyDay(long day) {
        TimeAxisModel timeAxisModel = timeAxisModels.get(0);
        // setDay must run before refreshDateText, because refreshDateText reads the day back from
        // the model.
        timeAxisModel.setDay(day);
        refreshDateText();
        // Every timeline in the group gets the new date string. Its taken_at is passed through
        // alignToDate with the new day, and its display time is formatted again from that.
        for (TimeLineModel timeLineModel : timeAxisModel.getTimelines()) {
            timeLineModel.setTaken_date(day + "");
            timeLineModel.setTaken_at(BabyTimeUtil.alignToDate(day, timeLineModel.getTaken_at()));
            timeLineModel.setBaby_taken_time(BabyTimeUtil.formatChineseDate(timeLineModel.getTaken_at()));
        }
        // The publish records get the same alignToDate treatment, so the records sent match what
        // the table shows.
        for (YuerPublishModel loopModel : publishModels) {
            // 刷新所有发布记录
            loopModel.setTime(BabyTimeUtil.alignToDate(day, loopModel.getTime()));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each new touch, the keyboard is hidden when the touch lands outside the focused
        // EditText.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                if (!BabyUIUtil.getViewRectOnScreen(v).contains(ev.getX(), ev.getY())) {
                    BabyUIUtil.hideKeyboard(getApplicationContext(), (EditText) v);
                    describe_edt.clearFocus();
                }
            } else {
                // Focus is not on an EditText, so the caption still loses focus, which also hides
                // its counter, and the keyboard is hidden.
                describe_edt.clearFocus();
                DeviceUtils.hideSoftKeyboard(this);
            }
        }
        // Passed on in every case, so the touch still reaches the views.
        return super.dispatchTouchEvent(ev);
    }


    // ------------- 输出结果 --------------
    /**
     * 是否修改了日期、亲友圈信息
     */
    public boolean hasChange;
    /**
     * Tab key supplied by the caller; SaveListEvent uses it to decide which main tab to show after
     * publishing.
     */
    String fromSource;   // 来源
    /**
     * Passed to saveAndPublishEvents.
     */
    boolean isSource;  // 原创


    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it asks for confirmation first.
        showCancelDialog();
    }

    private void showVisibleTipWhenLaidOut() {
        if (null != set_rule_txt) {
            if (pubCtrl.isOwnActiveBaby()) {
                // The tip waits for the first layout so that set_rule_txt has a position on screen
                // to anchor to.
                set_rule_txt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Role mode 1 shows the pregnancy tip and role mode 3 the mother tip, each
                        // only while the controller reports it as not yet seen.
                        if (pubCtrl.getRoleMode2() == 1 && !pubCtrl.hasSeenPregnancyPrivilegeTip()) {
                            showVisibleTip(true);
                        } else if (pubCtrl.getRoleMode2() == 3 && !pubCtrl.hasSeenMotherPrivilegeTip()) {
                            showVisibleTip(false);
                        }

                        // The listener removes itself after the first layout pass, so at most one
                        // tip is shown each time the screen opens.
                        set_rule_txt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        }
    }

    private void showVisibleTip(final boolean isPregnancy) {
        // The last argument is true only in role mode 1 for the user's own active baby.
        SingleEventVisibleTipPopWin popWin = new SingleEventVisibleTipPopWin(this, true,
                pubCtrl.getRoleMode2() == 1 && pubCtrl.isOwnActiveBaby());
        // The tip is marked as seen only when it is dismissed, not when it is shown.
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isPregnancy)
                    pubCtrl.markPregnancyPrivilegeTipShown();
                else
                    pubCtrl.markMotherPrivilegeTipShown();
            }
        });

        int[] location = new int[2];
        // The title bar's screen y position is passed on so the popup can place itself below it.
        titleBarCommon.getLocationOnScreen(location);
        popWin.showNearView(findViewById(android.R.id.content), set_rule_txt, location[1]);
    }

    @Override
    public void finish() {
        // Every way out goes through finish, which resets the publishing flag and clears the
        // controller's media selection for this media type.
        isPublishing = false;
        pubCtrl.clearSelection(getMediaType() == 1);
        super.finish();
    }

    protected void onTablePhotoClick(String photoUrl, TimeLineModel currentTableModel, int
            selectedPosition) {

        /**
         * 单张+很多张（查看大图）
         */
        TongJi.onEvent(pubCtrl.getAnalysisParam("sjfb-ckzp", true));
        // The preview shows the first group's timelines starting at the tapped position. Deletions
        // made there come back as DelEventPhoto.
        EventPhotoPreviewActivity.enterActivity(this, timeAxisModels.get(0).getTimelines(),
                selectedPosition, timeAxisModels.get(0).getDay(), true);
    }

    // -------------- 发布 --------------
    protected void upload() {
        /**
         * 单张+很多张 （发布）
         */
        TongJi.onEvent(pubCtrl.getAnalysisParam("sjfb-sc", true).append("type", getMediaType() == 1 ? "video" : "photo").append("num", "single"));
        // The check runs first and reports back through the callback. Its boolean is passed on to
        // handlePublishJob as allowCelluar.
        UploadLogicCheckUtil.getInstance().checkUploadLogic(this, pubCtrl,getPublishCount(), new UploadLogicCheckUtil.PublishLogicListener() {
            @Override
            public void onCheckResult(boolean allowed) {
                handlePublishJob(allowed);

            }
        }, pubCtrl.getActiveBabyId2());

    }

    protected int getPublishCount() {
        // Counts the records that would be sent; a null list counts as 0.
        return publishModels == null ? 0 : publishModels.size();
    }


    /**
     * 返回 1 表示视频，其余为照片
     */
    protected int getMediaType() {
        // Returning 1 switches the media list, the analytics type and the selection clearing to
        // video.
        return 0;
    }

    /**
     * 处理发布任务
     *
     * @param allowCelluar
     */
    public void handlePublishJob(boolean allowCelluar) {

        // A second tap while a publish is running shows a message instead of starting another.
        if (isPublishing) {
            ToastUtils.showMessage(this, R.string.in_publishing);
        } else if (getPublishCount() > 0) {
            // On Wi-Fi the flag is forced to false; otherwise the value from the upload check is
            // kept.
            allowCelluar = NetWorkStatusUtils.isWifi(BabyApplication.getContext()) ? false : allowCelluar;
            // Without a valid baby id, the baby list is requested again and a failure toast is
            // shown, and isPublishing stays false so the user can retry.
            if (pubCtrl.getActiveBabyId2() < 1) {
                pubCtrl.requestBabyListWithMessage(6, ACTION);
                ToastUtils.show(this, "上传失败，请重试。");
            } else {
                // The flag is set before the call so that repeated taps are refused until finish
                // resets it.
                isPublishing = true;
                // The progress dialog's cancel listener does nothing; the dialog is dismissed when
                // SaveListEvent arrives.
                PhoneProgressDialog.showDialog(this, getResources().getString(R.string.in_publishing), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

                // The timeline count of every group is reset to 0 before the groups are handed to
                // the controller.
                for (TimeAxisModel model : timeAxisModels)
                    model.setTimeline_count(0);

                // Sends both lists together. Completion arrives as SaveListEvent.
                pubCtrl.saveAndPublishEvents(allowCelluar, publishModels, timeAxisModels, isSource,
                        getMediaType() == 1);

            }
        } else {
            ToastUtils.show(this, "请先选择上传影像");
        }
    }


    /**
     * 是否正在发布
     */
    public boolean isPublishing = false;

    /**
     * 显示取消对话框
     */
    public void showCancelDialog() {

        // The dialog is built once and reused on later back presses.
        if (null == cancelDialog) {
            cancelDialog = new XiuAlertDialog(this, null, getString(R.string.events_give_up_edit_tip));
            cancelDialog.getContentTextView().setTextSize(18);
            cancelDialog.setContentPadding(10, 20, 10, 20);
            cancelDialog.setContentGravity(Gravity.CENTER);
            cancelDialog.setButtonOkText(R.string.events_give_up);
            cancelDialog.setButtonCancleText(R.string.baby_str_cancel);
            cancelDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    /**
                     * 如果退出编辑框编辑界面 - 退出
                     */
                    TongJi.onEvent(pubCtrl.getAnalysisParam("qxsjfbbj-tc", true).append("type", getMediaType() == 1 ? "video" : "photo"));
                    // The hook runs before finish so that an override can act while the screen is
                    // still open.
                    onCancelDialogOkClicked();
                    finish();
                }

                @Override
                public void onCancle() {
                    /**
                     * 如果退出编辑框编辑界面 - 取消
                     */
                    TongJi.onEvent(pubCtrl.getAnalysisParam("qxsjfbbj-qx", true).append("type", getMediaType() == 1 ? "video" : "photo"));
                    cancelDialog.dismiss();
                }
            });
        }
        // Dismissing before show keeps repeated back presses from stacking the dialog.
        cancelDialog.dismiss();
        cancelDialog.show();
    }

    /**
     * Empty hook called when the user confirms discarding the edit.
     */
    public void onCancelDialogOkClicked() {
    }

    /**
     * Empty hook that receives the caption after each change.
     */
    public void afterTitleChanged(String title) {
    }


    /**
     * Limits the caption to 160 bytes in GB2312, where a Chinese character takes two bytes and
     * ASCII one, which is 80 Chinese characters.
     */
    class MTextWatch implements TextWatcher {
        CustomEditText editText;
        TextView totalTV;

        public MTextWatch(CustomEditText editText, TextView totalTV) {
            this.editText = editText;
            this.totalTV = totalTV;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The text is read from the field, not from s, so it reflects what the field currently
            // holds.
            String text = editText.getText().toString();

            if (!StringUtils.isEmpty(text)) {
                try {
                    // GB2312 is a standard charset on Android, so the catch below is not reached
                    // in practice.
                    int len = text.getBytes("GB2312").length;

                    if (len > 160) {
                        // Characters are dropped from the end one at a time until the byte length
                        // is 160 or less.
                        while (len > 160) {
                            text = text.substring(0, text.length() - 1);
                            len = text.getBytes("GB2312").length;
                        }
                        // setText calls this watcher again; on that pass the text is within the
                        // limit, so no further cut happens.
                        editText.setText(text);
                        if (editText.isFocused()) {
                            editText.setSelection(text.length());
                        }
                        ToastUtils.show(context, context.getString(R.string.input_tip));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Keeps the first group's title equal to the field, and skips this step while the
            // lists are still empty.
            if ((null != timeAxisModels) && timeAxisModels.size() > 0)
                timeAxisModels.get(0).setTitle(editText.getText().toString());
            // The counter is given the text after any cut.
            setTextCount(totalTV, text);

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Passes the final caption to the hook after every edit.
            afterTitleChanged(s.toString());
        }
    }


    public void setTextCount(TextView tv, String text) {
        // Shows how many two-byte units remain out of 80. Odd byte counts round the used half up:
        // 3 bytes gives 80 - 1 - 1 = 78, and 4 bytes gives 80 - 2 = 78.
        try {
            if (!StringUtils.isEmpty(text)) {
                int len = text.getBytes("GB2312").length;
                int leftLen;
                if (len > 0 && len % 2 != 0) {
                    leftLen = 80 - len / 2 - 1;
                } else {
                    leftLen = 80 - len / 2;
                }
                tv.setText(leftLen + "");
                // A negative remainder keeps the current color and shows the input-limit toast.
                if (leftLen >= 0) {

                    tv.setTextColor(context.getResources().getColor(R.color.black_d));
                } else {
                    ToastUtils.show(context, context.getString(R.string.input_tip));
                }
            } else {
                // An empty caption resets the counter to the full 80.
                tv.setText(80 + "");
                tv.setTextColor(context.getResources().getColor(R.color.black_d));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // -------------------  事件 -----------------
    public void onEventMainThread(EventPhotoPreviewActivity.DelEventPhoto delEventPhoto) {
        // A photo deleted in the preview is removed here, and the screen closes if none is left.
        removePhoto(delEventPhoto.pictureUrl, true);
    }

    /**
     * 追加图片事件(单张+多张)
     *
     * @param event
     */
    public void onEventMainThread(AddPhotoDoneEvent event) {
        // Re-reads the controller's full selection. Paths already on screen are filtered out
        // below.
        List<PhotoModel> photoModels = getPhotoModels();
        if (photoModels == null || photoModels.size() == 0) {
            return;
        }

        // The flag from the add result replaces the one read from the intent.
        isSource = event.success;

        List<YuerPublishModel> addPublishModels = convertToPublishModels(photoModels);
        // i only advances when an item is kept, because a removal shifts the next item into slot
        // i. New paths are added to urlSet as they are seen, so repeats within the batch are also
        // dropped.
        for (int i = 0; i < addPublishModels.size(); ) {
            if (urlSet.contains(addPublishModels.get(i).getStrFilePathName())) {
                addPublishModels.remove(i);
            } else {
                urlSet.add(addPublishModels.get(i).getStrFilePathName());
                i++;
            }
        }

        List<TimeLineModel> timeLineModels = new ArrayList<>();
        // Negative base id for the new timelines, made from a random non-negative int. For
        // example, 5 gives ids -5, -4 and -3 for three photos.
        int logId = new Random().nextInt(Integer.MAX_VALUE) * (-1);
        for (int i = 0; i < addPublishModels.size(); i++) {
            addPublishModels.get(i).setEvent_id(timeAxisModels.get(0).getEvent_id());
            addPublishModels.get(i).setTime(BabyTimeUtil.alignToDate(event.babyId, addPublishModels.get(i).getTime()));
            // Each record joins the first group's event and is converted into a timeline that
            // carries the current identity.
            TimeLineModel model = pubCtrl.toTimeLineModel(
                    addPublishModels.get(i),
                    logId + i,
                    pubCtrl.getIdentityId(),
                    pubCtrl.getIdentityName());
            model.setEvent_id(addPublishModels.get(i).getEvent_id());
            timeLineModels.add(model);
        }

        // Both lists are extended together so that the record sent and the thumbnail shown stay
        // paired.
        publishModels.addAll(addPublishModels);
        timeAxisModels.get(0).getTimelines().addAll(timeLineModels);
        refreshTableView();
        // The selection is cleared so that the same picks are not offered again on the next add.
        pubCtrl.clearSelection(getMediaType() == 1);
    }

    public void onEventMainThread(DelVideoEvent delVideoEvent) {
        // Only a URL inside the transcoder cache directory has its file deleted and its entry
        // dropped from the video chooser.
        if (!StringUtil.isEmptyOrNull(delVideoEvent.url) && delVideoEvent.url.contains(Transcoder
                .CACHE_DIR)) {
            VideoChooseController.getInstance().deleteByPath(delVideoEvent.url);
            pubCtrl.deleteVideoFile(delVideoEvent.url);
        }
        // The entry is removed by path, which may differ from the deleted URL.
        removePhoto(delVideoEvent.path, true);
    }

    /**
     * 从列表中移除对应路径的照片
     *
     * @param filePathName
     */
    protected void removePhoto(String filePathName, boolean finishIfNone) {
        // The path is released so that it can be added again later.
        urlSet.remove(filePathName);
        if (publishModels != null) {
            // Removes only the first match. The break is required, because removing from the list
            // while the for-each loop continues throws ConcurrentModificationException.
            for (YuerPublishModel photoModel : publishModels) {
                if (photoModel.getStrFilePathName().equals(filePathName)) {
                    publishModels.remove(photoModel);
                    break;
                }
            }
        }

        // Records the index of a group whose last timeline was removed; if several groups empty,
        // the last one found is kept.
        int remove = -1;
        for (int i = 0; i < timeAxisModels.size(); i++) {
            for (TimeLineModel timeLineModel : timeAxisModels.get(i).getTimelines()) {
                if (!StringUtil.isEmptyOrNull(timeLineModel.getLocal_url()) && timeLineModel
                        .getLocal_url().equals(filePathName)) {
                    // Timelines are matched by local_url. The loop breaks right after the removal
                    // for the same reason as above.
                    timeAxisModels.get(i).getTimelines().remove(timeLineModel);
                    timeAxisModels.get(i).setTimeline_count(timeAxisModels.get(i).getTimelines()
                            .size());
                    if (timeAxisModels.get(i).getTimeline_count() == 0) {
                        remove = i;
                    }
                    break;
                }
            }
        }
        // The emptied group is removed after the loop so that the indices stay valid while
        // scanning.
        if (remove != -1) {
            timeAxisModels.remove(remove);
        }

        // When finishIfNone is set, the screen closes once no publish record is left; otherwise
        // the first group is redrawn.
        if (finishIfNone && (publishModels == null || publishModels.size() == 0)) {
            finish();
        } else if (timeAxisModels != null && timeAxisModels.size() > 0) {
            // Same thumbnail formula as in onCreate.
            int thumbSize = (DeviceUtils.getScreenWidth(context.getApplicationContext()) - DeviceUtils.dip2px(context
                    .getApplicationContext(), 33)) / 4;
            timeAxisTableView.setData(0, timeAxisModels.get(0), thumbSize, thumbSize);
        }
    }


    public String getAction() {
        return ACTION;
    }

    public void onEventMainThread(TimeAxisPublishController.SaveListEvent saveListEvent) {
        PhoneProgressDialog.dismissDialog(this);
        // A given source switches the main tab only when it equals the photo tab key or the home
        // tab key; with no source, the photo tab is shown.
        if (!StringUtil.isEmptyOrNull(fromSource)) {
            if (fromSource.equals(pubCtrl.getPregnancyStub().getPhotoTabKey()) || fromSource
                    .equals(pubCtrl.getPregnancyStub().getHomeTabKey())) {
                EventBus.getDefault().post(new SwitchMainActivityTabEvent(fromSource));
            }
        } else {
            EventBus.getDefault().post(new SwitchMainActivityTabEvent(pubCtrl.getPregnancyStub()
                    .getPhotoTabKey()));
        }
        // Closes the screen whether or not a tab switch was posted.
        finish();
    }

    public void onEventMainThread(com.velmefen.baby.event.SetEventTagEvent event) {
        if (StringUtils.isNull(event.tagName)) {
            // The tag name and id are written to the first group, then the chip is redrawn.
            timeAxisModels.get(0).setMark_name(event.tagName);
            timeAxisModels.get(0).setMark_id(event.tagType);
            refreshEventTag();
        } else {
            timeAxisModels.get(0).setMark_name(event.tagName);
            timeAxisModels.get(0).setMark_id(event.tagType);
            refreshEventTag();
        }

    }

    public static void entryActivity(Context context, String fromSource, boolean is_src) {
        Intent intent = new Intent(context, EventPublishActivity.class);
        // NEW_TASK lets this be started from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key names must match those read in readIntentExtras.
        intent.putExtra("from", fromSource);
        intent.putExtra("is_src", is_src);
        context.startActivity(intent);
    }
}
