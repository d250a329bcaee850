/*
 * Builds the sale-area header: it inflates a shared layout into a given container and fills banner
 * images, a top tag, a description and a countdown from SpecialGoodsModel, recording exposure and
 * click statistics for banner pictures. Subclasses provide initViews and initData, called at the
 * end of inflateHeader, plus the onGoodsBound and onTabBound hooks. Callers take the
 * HeaderDataListener from getDataListener and push models through it; inflateHeader must have run
 * first, since binding writes to the inflated views. The showTimer flag chosen at construction
 * selects a managed FlashSaleTimerView countdown or the older EcoTimeTextView.
 */
package com.oblatia.ecomain.ui.special;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.FlashSaleTimerViewManager;
import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.EcoTimeTextView;
import com.oblatia.ecobase.view.FlashSaleTimerView;
import com.oblatia.ecobase.view.SynopsisExtendTextView;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.view.SpecialTabCategoryHeaderPicView;
import com.oblatia.sdk.core.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * 特卖馆头部视图抽象
 */
public abstract class SpecialHeaderBaseView {

    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    public final String logTag = getClass().getSimpleName();

    protected LinearLayout rootLayout;
    protected ViewGroup headerContainer;

    protected EcoBaseFragment fragment;
    protected Activity activity;

    /**
     * Updated from every bound goods model and sent with banner click statistics.
     */
    protected long brandAreaId;

    private LinearLayout headerImgLayout;
    private TextView topTagView;
    private View timerLayout;
    private TextView timerTipsView;
    private LinearLayout timerBottomLayout;

    private EcoTimeTextView oldStyleTimer;

    private SynopsisExtendTextView descriptionView;

    private FlashSaleTimerView flashTimerView;
    /**
     * Key and tag identify this header's timer in the shared FlashSaleTimerViewManager; both are
     * built once, with the first timer.
     */
    private String timerKey;
    private String timerTag;

    private HeaderDataListener dataListener;

    private boolean showTimer;
    private boolean isTimer;

    /**
     * The activity is read now, so the fragment should already be attached when the header is
     * constructed.
     */
    public SpecialHeaderBaseView(@NonNull EcoBaseFragment fragment, boolean showTimer) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        this.showTimer = showTimer;
    }

    public View inflateHeader(@NonNull ViewGroup container, ViewGroup.LayoutParams params) {
        // With attachToRoot true, Android's inflate returns the container itself, so rootLayout is
        // the passed container (which must be a LinearLayout) and headerContainer is its first
        // child.
        rootLayout = (LinearLayout) ViewUtil.getLayoutInflater(activity).inflate(R.layout.header_special_common,
                container, true);
        headerContainer = (ViewGroup) rootLayout.getChildAt(0);
        headerImgLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_special_tab_header_img);
        topTagView = (TextView) rootLayout.findViewById(R.id.tv_header_top_tag);
        descriptionView = (SynopsisExtendTextView) rootLayout.findViewById(R.id.header_special_tab_description);
        timerLayout = rootLayout.findViewById(R.id.layout_special_tab_timer);
        timerTipsView = (TextView) rootLayout.findViewById(R.id.tv_header_timer_tips);
        timerBottomLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_header_timer_bottom);
        oldStyleTimer = (EcoTimeTextView) rootLayout.findViewById(R.id.timer_view_old_style);
        // Runs after every view lookup so subclasses can use these fields.
        initViews();
        initData();

        return rootLayout;
    }

    protected abstract void initViews();

    protected abstract void onGoodsBound(SpecialGoodsModel model);

    protected abstract void onTabBound(SpecialTabModel model);

    protected abstract void initData();

    private void initFlashTimer() {
        // The first call creates the timer view and adds it to timerBottomLayout at top gravity;
        // later calls update the existing view through the same key and tag.
        if (flashTimerView == null) {
            FlashSaleTimerViewManager timerViewManager = FlashSaleTimerViewManager.getInstance();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            timerKey = timerViewManager.buildKey(activity, "");
            timerTag = timerViewManager.buildTag(activity, "special_tab_header_timer");
            flashTimerView = timerViewManager.addTimerView(activity, timerKey,
                    FlashSaleTimerView.TimerStyle.TIMER_WITH_WORD_SEPARATOR,
                    timerBottomLayout, params, timerTag
            );
        } else {
            FlashSaleTimerViewManager.getInstance().updateTimerView(timerKey, timerTag, false, true);
        }
    }

    private void startTimer(final long time) {
        // Only the managed timer path; with showTimer false nothing starts here.
        if (showTimer) {
            initFlashTimer();
            FlashSaleTimerViewManager.getInstance().startTimerView(timerKey, timerTag, time, 100);
        }
    }

    public HeaderDataListener getDataListener() {
        // Created once and reused, so every caller gets the same listener instance.
        if (dataListener == null) {
            dataListener = new HeaderDataListener() {
                @Override
                public void onGoodsChanged(SpecialGoodsModel model) {
                    bindGoodsModel(model);
                }

                @Override
                public void onTabChanged(SpecialTabModel model) {
                    bindTabModel(model);
                }
            };
        }
        return dataListener;
    }

    private void bindGoodsModel(SpecialGoodsModel model) {
        // A null model skips all view updates, but onGoodsBound below still receives it.
        if (model != null) {
            brandAreaId = model.brand_area_id;
            updateHeaderImages(model.multiple_banner_list);

            if (!TextUtils.isEmpty(model.top_tag)) {
                topTagView.setText(model.top_tag);
                topTagView.setVisibility(View.VISIBLE);
                rootLayout.findViewById(R.id.view_separator_top_tag).setVisibility(View.VISIBLE);
            } else {
                topTagView.setVisibility(View.GONE);
                rootLayout.findViewById(R.id.view_separator_top_tag).setVisibility(View.GONE);
            }

            String description = !TextUtils.isEmpty(model.brand_area_description) ? model.brand_area_description : "";
            if (!TextUtils.isEmpty(description)) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setArrowText(description);
                rootLayout.findViewById(R.id.view_separator_top_description).setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
                rootLayout.findViewById(R.id.view_separator_top_description).setVisibility(View.GONE);
            }

            isTimer = model.is_timer;
            if (isTimer) {
                // The difference of end and now times is scaled by 1000 for the managed timer,
                // while the old-style view receives it unscaled. Example: end 1000 and now 400
                // give 600, so startTimer gets 600000 and setDownTime gets 600.
                long downTimer = model.brand_area_end_time - model.now_time;
                if (showTimer) {
                    timerLayout.setVisibility(View.VISIBLE);
                    oldStyleTimer.setVisibility(View.GONE);
                    startTimer(downTimer * 1000);
                } else {
                    timerLayout.setVisibility(View.GONE);
                    oldStyleTimer.setVisibility(View.VISIBLE);
                    oldStyleTimer.setTimerType(2);
                    oldStyleTimer.setDownTime(downTimer);
                }
                // The timer separator is shown for either timer style and hidden with both.
                rootLayout.findViewById(R.id.view_separator_top_timer).setVisibility(View.VISIBLE);
            } else {
                timerLayout.setVisibility(View.GONE);
                oldStyleTimer.setVisibility(View.GONE);
                rootLayout.findViewById(R.id.view_separator_top_timer).setVisibility(View.GONE);
            }
        }
        onGoodsBound(model);
    }

    private void bindTabModel(SpecialTabModel model) {
        onTabBound(model);
    }

    /**
     * 更新顶部图片
     *
     * @param headerPicList
     */
    public void updateHeaderImages(List<List<HeadPicModel>> headerPicList) {
        // A null list is ignored; an empty list keeps the images already shown.
        if (headerPicList != null) {
            if (headerPicList.size() > 0) {
                LogUtils.log(logTag, " updateHeaderImages begin");
                // Old pictures are removed first so rebinding does not stack a second set.
                SpecialHeaderBaseView.this.headerImgLayout.removeAllViews();

                SpecialTabCategoryHeaderPicView.addHeaderPics(activity, headerPicList, headerImgLayout, imageClickListener);
                recordHeaderExposure(headerPicList);
            }
            LogUtils.log(logTag, " updateHeaderImages end");
        }
    }

    /**
     * Rows that are empty and pictures lacking an image or a redirect url are skipped, so only
     * pictures that can be clicked are recorded.
     */
    private void recordHeaderExposure(List<List<HeadPicModel>> headerPicList) {
        for (int i = 0; i < headerPicList.size(); i++) {
            List<HeadPicModel> headPicModels = headerPicList.get(i);
            if (headPicModels == null || headPicModels.size() == 0) {
                continue;
            }
            for (int k = 0; k < headPicModels.size(); k++) {
                HeadPicModel model = headPicModels.get(k);
                if (model == null || TextUtils.isEmpty(model.picture)
                        || TextUtils.isEmpty(model.redirect_url)) {
                    continue;
                }
                // Each row spans ten positions: row 1, item 2 gives 13, padded to "013" and
                // recorded at position 10013; row 0, item 0 gives "001" at 10001. Rows longer than
                // ten items would collide with the next row, and values from 100 up stay unpadded.
                int position = 1 + k + i * 10;
                String topIdPosition = String.valueOf(position);
                if (topIdPosition.length() == 1) {
                    topIdPosition = "00" + topIdPosition;
                }
                if (topIdPosition.length() == 2) {
                    topIdPosition = "0" + topIdPosition;
                }
                ExposureRecordDo erd = ExposureRecordDo.getDo("special_header", topIdPosition);
                erd.top_pic_id = String.valueOf(model.id);
                recordExposure(position + 10000, erd);
            }
        }
    }

    /**
     * Passes the record to the owning fragment's exposure handling.
     */
    public void recordExposure(int position, ExposureRecordDo erd) {
        fragment.onExposureRecord(position, erd);
    }

    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set on each picture by SpecialTabCategoryHeaderPicView; clicks with no
            // tag or an empty url are ignored.
            SpecialTabCategoryHeaderPicView.ViewClickTagModel tag = (SpecialTabCategoryHeaderPicView.ViewClickTagModel) v.getTag(SpecialTabCategoryHeaderPicView.CLICK_TAG_KEY);
            if (tag != null && !TextUtils.isEmpty(tag.redirectUrl)) {
                LogUtils.log(logTag, "header image redirect to url: " + tag.redirectUrl);

                EcoStatisticsManager.getInstance().ensureDefaultModel();
                Map<String, Object> params = EcoStatisticsManager.getInstance().createEmptyParams();
                params.put("brand_area_id", brandAreaId);
                params.put("top_pic_id", tag.picId);
                params.put("top_pic_position", tag.picPosition);
                // tag.position is one-based and is converted to the zero-based index sent with the
                // statistics.
                int position = tag.position - 1;
                // Statistics are queued before navigation so the click is counted even if the
                // redirect leaves the page.
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("001000", position, params);

                EcoUriHelper.handleUri(activity, tag.redirectUrl);
            }
        }
    };

    /**
     * Lets the owning fragment push new models into the header without knowing its concrete
     * subclass.
     */
    public interface HeaderDataListener {
        void onGoodsChanged(SpecialGoodsModel model);

        void onTabChanged(SpecialTabModel model);
    }

}
