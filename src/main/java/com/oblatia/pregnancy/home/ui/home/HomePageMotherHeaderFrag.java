/*
 * Builds the home-page header for one day of a baby's life: a warm tip, a phase text, height and
 * weight, and either a photo-upload prompt or a tap-through to the timeline. beforeInitView reads
 * the day (in seconds) and babyDay from the arguments. initView then works out the baby's age
 * through updateDayInfo and fills the tip and phase from a CSV table in assets, which is loaded
 * once on a background thread. It takes height and weight from albumCtrl and finally queries that
 * day's photo state. Later, applyHeaderData overwrites the texts with pager event data, and a
 * DayPhotoWordEvent for the same day picks the upload prompt or the timeline click. albumCtrl must
 * be injected before initView runs.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.csvreader.CsvReader;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.data.HomeBabyDataDO;
import com.oblatia.pregnancy.data.HomeDataHeadMotherWenAnDO;
import com.oblatia.pregnancy.data.HomeMotherHeadBabyDataDO;
import com.oblatia.pregnancy.data.PhotoWordDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.HomeMotherAlbumCtrl;
import com.oblatia.pregnancy.home.event.DayPhotoWordEvent;
import com.oblatia.pregnancy.home.event.HomePagerAdapterEvent;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.home.widget.RoundBgSpan;
import com.oblatia.pregnancy.middleware.event.AlbumModelChangeEvent;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageMotherHeaderFrag extends PregnancyHomeBaseFragment {
    /**
     * Maps an age key built by formatDate from CSV columns 1–3 to the whole six-column row; index
     * 4 holds the tip and index 5 the phase text. An empty map means the table is not loaded yet,
     * and the map object is also the lock used while loading.
     */
    private Map<String, String[]> weightTable = new HashMap<String, String[]>();
    /**
     * This is set by updateDayInfo from the due date and the target day; index 0 at 3 or more
     * hides height and weight and switches to the fixed tip.
     */
    private int[] gestationParts;// 宝宝年龄：依次是年、月、日
    /**
     * A non-zero value means albumCtrl treats the target day as special; it drives the upload
     * prompt, the timeline click and the "special" analytics flag.
     */
    private int specialDay;

    @Inject
    HomeMotherAlbumCtrl albumCtrl;
    /**
     * The day in seconds, because updateDayInfo multiplies it by 1000; it is also the key for
     * matching pager and photo events to this fragment.
     */
    private long dateTime;
    /**
     * This value is passed to albumCtrl.getBabyData to look up that day's height and weight.
     */
    private int babyDay;

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_page_mother_header;
    }

    @Override
    protected void beforeInitView(View layout) {
        super.beforeInitView(layout);
        // The arguments are read before the views are set up, so the updateDayInfo call in
        // initView sees the right dateTime.
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // If there are no arguments or the key is missing, dateTime stays 0, which is the
            // epoch.
            dateTime = args.getLong("date_time", 0);
            babyDay = args.getInt("baby_day");
        }
    }

    @Override
    protected void initView(View layout) {
        super.initView(layout);
        titleBarCommon.setCustomTitleBar(-1);
        setLabels(layout);
        // This must run before the age check below and before refreshBabyInfo, because both index
        // gestationParts, which is null until then.
        updateDayInfo();
        //宝宝满三岁后不显示身高体重
        if (gestationParts[0] >= 3) {
            layout.findViewById(R.id.babyweight_ll).setVisibility(View.GONE);
            layout.findViewById(R.id.babyheight_ll).setVisibility(View.GONE);
        } else {
            layout.findViewById(R.id.babyweight_ll).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.babyheight_ll).setVisibility(View.VISIBLE);
        }

        // The upload prompt starts hidden; only the DayPhotoWordEvent handler can show it.
        layout.findViewById(R.id.view_photo_upload).setVisibility(View.GONE);
        refreshBabyInfo(layout);
        // isClick is false because this first query is not caused by a tap.
        updateAlbumState(false);
    }

    public String formatDate(int year, int month, int day) {
        // Builds the table key, for example formatDate(1, 2, 3) gives "1年2月3日".
        return StringUtils.concat(year, "年", month, "月", day, "日");
    }

    /**
     * 刷新宝宝的信息
     */
    private void refreshBabyInfo(final View layout) {
        //宝宝满三岁后不查询宝宝每日的数据
        if (gestationParts[0] >= 3) {
            //显示固定的温暖提示语
            String tip = getActivity().getResources().getString(R.string.baby_age_3);
            // At three years or older, setBabyTips shows only the fixed resource tip, and the CSV
            // table and height and weight are skipped.
            setBabyTips(layout, tip);
        } else {
            //刷新温暖提醒
            synchronized (weightTable) {
                // If the table is already loaded, the tip is shown at once; otherwise loading
                // starts in the background and this method does not wait for it.
                if (weightTable.size() > 0) {
                    showTodayTips(layout);
                } else {
                    // doInBackground fills the outer field off the main thread, and onPostExecute
                    // shows the tip on the main thread. Both read the outer weightTable, not the
                    // task's parameter.
                    new AsyncTask<String, Void, Map<String, String[]>>() {

                        @Override
                        protected Map<String, String[]> doInBackground(String... params) {
                            return loadWeightData(params);
                        }

                        @Override
                        protected void onPostExecute(Map<String, String[]> weightTable) {
                            applyWeightTable(weightTable);
                        }

                        protected Map<String, String[]> loadWeightData(String... params) {
                            // A task cancelled before it starts skips loading and hands back the
                            // map as it is.
                            if (isCancelled()) return weightTable;
                            loadWeightTable();
                            return weightTable;
                        }

                        protected void applyWeightTable(Map<String, String[]> weightTable) {
                            // This checks the fragment's own table, so an empty load (asset
                            // missing or no six-column rows) shows no tip.
                            if (HomePageMotherHeaderFrag.this.weightTable.size() > 0 && !isCancelled()) {
                                showTodayTips(layout);
                            }
                        }
                    }.execute();
                }
            }

            //刷新高度和体重数据
            HomeBabyDataDO holder = albumCtrl.getBabyData(babyDay);
            // If albumCtrl has no data for babyDay, the height and weight texts keep their current
            // values.
            if (holder != null) {
                int genderType = albumCtrl.getBabyGender();
                String heightContent = holder.getHeightContent(PregnancyHomeApp.getContext(), genderType);
                String weightContent = holder.getWeightContent(PregnancyHomeApp.getContext(), genderType);
                setHeightWeight(layout, heightContent, weightContent);
            }
        }
    }

    /**
     * 设置宝宝每日的数据
     */
    private void setHeightWeight(View layout, String heightHolder, String weightHolder) {
        if (layout != null) {
            TextView heightText = (TextView) layout.findViewById(R.id.tv_baby_height);
            TextView weightText = (TextView) layout.findViewById(R.id.tv_baby_weight);
            heightText.setText(heightHolder);
            weightText.setText(weightHolder);
        }
    }

    /**
     * 设置宝宝的温暖提示语
     */
    private void setBabyTips(View layout, String tip) {
        // Nothing happens while the fragment is detached, because the gender label and colours
        // need the activity's resources.
        if (getActivity() != null && layout != null) {
            int genderType = albumCtrl.getBabyGender();
            String gender = getActivity().getResources().getString(
                    genderType == 1 ? R.string.baby_boy_change : R.string.baby_girl_change);
            // The gender label comes first; both spans cover only its characters, for example 0 to
            // 3 for a three-character label, giving it 11dp text and a rounded background with a
            // 4dp radius.
            SpannableString spanString = new SpannableString(gender + tip);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(11, true);
            spanString.setSpan(span, 0, gender.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            RoundBgSpan spanRa = new RoundBgSpan(getActivity(), getActivity().getResources().getColor(R.color.white_an),
                    getActivity().getResources().getColor(R.color.red_b), DeviceUtils.dip2px(PregnancyHomeApp.getContext(), 4));
            spanString.setSpan(spanRa, 0, gender.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView babyTipsText = (TextView) layout.findViewById(R.id.tv_baby_tips);

            babyTipsText.setText(spanString);
        }
    }

    /**
     * 设置宝宝所属的阶段
     */
    private void setPhaseArticle(View layout, String article) {
        if (layout != null) {
            TextView viewArticle = (TextView) layout.findViewById(R.id.type);
            viewArticle.setText(article);
        }
    }

    /**
     * 显示温暖提醒
     */
    public void showTodayTips(View layout) {
        try {
            // The key is built from the current age, for example parts {0, 5, 12} give "0年5月12日".
            // Any exception, such as gestationParts holding fewer than three values, is printed
            // and ignored.
            String[] strs = weightTable.get(formatDate(gestationParts[0], gestationParts[1], gestationParts[2]));
            if (strs != null && strs.length == 6) {
                String tip4 = strs[4];
                // An empty cell leaves that text as it was instead of clearing it.
                if (!TextUtils.isEmpty(tip4)) {
                    setBabyTips(layout, tip4.trim());
                }
                String phaseTips = strs[5];
                if (!TextUtils.isEmpty(phaseTips)) {
                    setPhaseArticle(layout, phaseTips.trim());
                }
            }
        } catch (Exception eee) {
            eee.printStackTrace();
        }
    }

    private void loadWeightTable() {
        synchronized (weightTable) {
            // This checks again inside the lock, so two callers that both saw an empty table load
            // the file only once.
            if (weightTable.size() <= 0) {
                try {
                    InputStream is = getActivity().getAssets().open("bb.wa");
                    // The asset is read as GBK-encoded CSV, one record per day.
                    CsvReader reader = new CsvReader(is, Charset.forName("GBK"));
                    while (reader.readRecord()) {
                        String[] strs = reader.getValues();
                        // Rows without exactly six columns are skipped, so showTodayTips can
                        // safely read indexes 4 and 5.
                        if (strs == null || strs.length != 6) {
                            continue;
                        }
                        String date = formatDate(StringUtils.toInt(strs[1]), StringUtils.toInt(strs[2]),
                                StringUtils.toInt(strs[3]));
                        // A later row with the same age key replaces the earlier one.
                        weightTable.put(date, strs);
                    }
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void applyHeaderData(HomePagerAdapterEvent event, long dateTime) {
        // Events carrying another day's dateTime are ignored, because each fragment holds its own
        // day.
        if (this.dateTime == dateTime) {
            this.dateTime = dateTime;
            // The age is worked out again before the texts are refreshed.
            updateDayInfo();
            // Pager data is applied only while the view exists; empty fields keep the texts that
            // are already shown.
            if (event.motherWenAn != null && getView() != null) {
                HomeDataHeadMotherWenAnDO mHomeDataHeadMotherWenAnDO = event.motherWenAn;
                //宝宝的温暖提醒数据
                if (!TextUtils.isEmpty(mHomeDataHeadMotherWenAnDO.getParenting_word())) {
                    setBabyTips(getView(), mHomeDataHeadMotherWenAnDO.getParenting_word().trim());
                }
                //宝宝所属的阶段
                if (!TextUtils.isEmpty(mHomeDataHeadMotherWenAnDO.getBaby_phase_article())) {
                    setPhaseArticle(getView(), mHomeDataHeadMotherWenAnDO.getBaby_phase_article());
                }
                if (event.motherWenAn != null && event.motherWenAn.getHomeMotherHeadBabyDataDO() != null) {
                    //设置高和重的字面的数据
                    setLabels(getView());
                    HomeMotherHeadBabyDataDO homeMotherHeadBabyDataDO = event.motherWenAn.getHomeMotherHeadBabyDataDO();
                    int genderType = albumCtrl.getBabyGender();
                    String weightContent = homeMotherHeadBabyDataDO.getWeightContent(PregnancyHomeApp.getContext(), genderType);
                    String heightContent = homeMotherHeadBabyDataDO.getHeightContent(PregnancyHomeApp.getContext(), genderType);
                    setHeightWeight(getView(), heightContent, weightContent);
                }
                // The photo state is queried again after the header data changes.
                updateAlbumState(false);
            }
        }
    }

    private void updateDayInfo() {
        Calendar targetDate = Calendar.getInstance();
        // Seconds are turned into milliseconds. gestationParts then becomes the year, month and
        // day gap between the due date and this day.
        targetDate.setTimeInMillis(dateTime * 1000);
        gestationParts = PregnancyUtil.getYearMonthDayDiff(targetDate, albumCtrl.getDueDate());
        specialDay = albumCtrl.getSpecialDay(targetDate);
    }

    /**
     * 设置高和重的字面的数据
     */
    private void setLabels(View layout) {
        TextView heightText = (TextView) layout.findViewById(R.id.tv_lbl_baby_height);
        TextView weightText = (TextView) layout.findViewById(R.id.tv_lbl_baby_weight);

        // The height and weight label titles come from albumCtrl, not from fixed resources.
        heightText.setText(albumCtrl.getBabyHeightTitle(PregnancyHomeApp.getContext()));
        weightText.setText(albumCtrl.getBabyWeightTitle(PregnancyHomeApp.getContext()));
    }

    public void setWeightTable(Map<String, String[]> weightTable) {
        // This replaces the map that showTodayTips looks keys up in.
        this.weightTable = weightTable;
    }

    /**
     * 更新每日相册状态
     */
    private void updateAlbumState(boolean isClick) {
        // This forwards the day and whether a tap caused the refresh.
        albumCtrl.queryDayPhotoWord(dateTime, isClick);
    }

    public void onEventMainThread(AlbumModelChangeEvent event) {
        boolean setSelectFrag = false;
        // The "is_home_frag" extra is cast to boolean; if the extras or the key are missing, the
        // refresh counts as not caused by a tap.
        if (event.extras != null && event.extras.containsKey("is_home_frag")) {
            setSelectFrag = (boolean) event.extras.get("is_home_frag");
        }
        updateAlbumState(setSelectFrag);
    }

    public void onEventMainThread(final DayPhotoWordEvent event) {
        // Events for other days are ignored.
        if (dateTime == event.dateTime) {
            //相册状态
            if ((!HomePageMotherAlbumFrag.hasPhotos && !event.hasPhoto
                    || !event.specialDayHandled && specialDay != 0 && !event.specialPhotoUploaded) && getView() != null) {
                getView().findViewById(R.id.view_photo_upload).setVisibility(View.VISIBLE);

                // The prompt's exposure is reported to analytics under "/bi_yunqihome".
                Map<String, String> map = new HashMap<String, String>();
                map.put("code", "6");
                map.put("tab", "1");
                map.put("plant", "40");
                map.put("pregnancy_mode", "3");
                GaController.getInstance(getActivity()).reportEvent("/bi_yunqihome", map);
                LogUtils.log("HomePageMotherHeaderFrag", "bi 40");

                //上传按钮位置
                View uploadView = getView().findViewById(R.id.txt_upload);
                //上传按钮点击事件
                if (uploadView != null) {
                    // A tap on upload first goes through the storage permission check.
                    uploadView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            checkStoragePermission();
                        }
                    });
                }
                View textView = getView().findViewById(R.id.txt_word);
                //文字提醒
                PhotoWordDO photoWordDO = event.photoWord;
                // The photo word is shown only in a TextView and only when it is not empty. "%s"
                // is replaced with the age in years, for example "age %s" with gestationParts[0] =
                // 2 becomes "age 2". When gestationParts has one value or fewer, the text is left
                // unchanged.
                if (textView != null && textView instanceof TextView && photoWordDO != null && StringUtils.isNotEmpty(photoWordDO.getWord())) {
                    if (String.valueOf(photoWordDO.getWord()).contains("%s")) {
                        if (gestationParts.length > 1)
                            ((TextView) textView).setText(photoWordDO.getWord().replace("%s", String.valueOf(gestationParts[0])));
                    } else {
                        ((TextView) textView).setText(photoWordDO.getWord());
                    }
                }
            } else if (getView() != null) {
                getView().findViewById(R.id.view_photo_upload).setVisibility(View.GONE);
            }
            //跳转时光机
            if (event.hasPhoto && (event.specialDayHandled || specialDay == 0 || event.specialPhotoUploaded) && getView() != null) {

                getView().findViewById(R.id.rl_mother_header_info).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "sfjsy-xchzy");

                                Map<String, String> map = new HashMap<String, String>();
                                map.put("code", "3");
                                map.put("tab", "1");
                                map.put("plant", "41");
                                map.put("pregnancy_mode", "3");
                                GaController.getInstance(getActivity()).reportEvent("/bi_yunqihome", map);

                                PregnancyHome2PregnancyStub stub = ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class);

                                // The app switches to the user's own baby before it navigates to
                                // the timeline.
                                stub.switchToOwnBaby();
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("from", stub.getHomeTabKey());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Navigation happens even if putting "from" into the JSON failed.
                                QuavolixDilutions.getInstance().navigate("oblatia", "/timeline", json);
                            }

                        });
            } else if (getView() != null) {
                getView().findViewById(R.id.rl_mother_header_info).setOnClickListener(null);
            }
        }
    }

    private void checkStoragePermission() {
        // Permission requests need the VelmefenActivity helpers, so any other host makes the upload
        // tap do nothing.
        if (getActivity() == null || !(getActivity() instanceof VelmefenActivity)) {
            return;
        }
        final VelmefenActivity activity = (VelmefenActivity) getActivity();
        // If both storage permissions are already granted, photo selection opens at once without a
        // prompt.
        if (activity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                activity.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openPhotoSelect();
            return;
        }
        // Only onGranted does anything; a denial and both dialog buttons leave the screen as it
        // is.
        activity.requestPermissions("示例应用需要您开启您的手机存储权限",
                "用来选择相册照片上传宝宝照片和视频",
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, true,
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        openPhotoSelect();
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                }, new XiuAlertDialog.onDialogClickListener() {
                    @Override
                    public void onOk() {

                    }

                    @Override
                    public void onCancle() {
                    }
                });
    }

    private void openPhotoSelect() {
        Map<String, String> param = new HashMap<String, String>();
        // "special" is "true" only when specialDay is non-zero.
        param.put("special", String.valueOf(specialDay != 0));
        AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "sfjsy-sczp", param);

        PregnancyHome2PregnancyStub pregnancyStub = ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class);

        pregnancyStub.switchToOwnBaby();

        Map<String, String> map = new HashMap<String, String>();
        map.put("code", "5");
        map.put("tab", "1");
        map.put("plant", "40");
        map.put("pregnancy_mode", "3");
        GaController.getInstance(getActivity()).reportEvent("/bi_yunqihome", map);


        JSONObject json = new JSONObject();
        try {
            json.put("from", pregnancyStub.getHomeTabKey());
            // "day" carries dateTime in seconds, and "is_home_frag" is the same extras key that
            // the AlbumModelChangeEvent handler reads.
            json.put("day", dateTime);
            json.put("is_home_frag", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QuavolixDilutions.getInstance().navigate("oblatia", "/timeline/selectSource", json);
    }

}
