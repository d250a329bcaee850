/*
 * Shows tip detail pages in a pager with the sliding tabs turned off, and builds its tip list from
 * the launching intent. handleIntent runs in the base onCreate before the views are built and
 * again here afterwards. It leaves either a topic list cut down to the selected tip, or a single
 * tip built from a url that carries tips_id and entrance_id. The pager then asks createFragment
 * for one TipsDetailsFragment per tip and fillTabTitles for the page count. Titles that the web
 * views report through events are cached by tip id so that selecting a page can restore its title.
 */
package com.oblatia.pregnancy.tools.ui.tools.tips;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.event.TipsDetailEvent;
import com.oblatia.pregnancy.tools.utils.ProtocolUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TipsDetailsActivity extends TipsSelectBaseActivity {
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_CURRENTINDEX = "currentIndex";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TOPIC = "topic";
    /**
     * Title per tip id, filled from action 7 events while the default title is in use and read
     * back when a page is selected.
     */
    private Map<Long, String> tipsTitles = new HashMap<>();
    private List<TipsDetailDO> tipsList;
    /**
     * Index into tipsList of the shown page; handleIntent resets it to 0 whenever it cuts the list
     * down to one tip.
     */
    private int currentIndex;
    private String source;
    /**
     * Set only from a url's entrance_id parameter; when StringUtils.isNull holds for it,
     * buildGaExtra falls back to the controller's count for source.
     */
    private String entranceId;
    /**
     * Read by initViews and getDefaultTitle; handleIntent sets it to null on the url path.
     */
    private String url = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent runs here a second time, after the base onCreate has already called it
        // before initViews.
        handleIntent(getIntent());
        // Only the topic path can leave the list null, when the passed list is null; the user then
        // sees a failure toast and back handling runs.
        if (tipsList == null) {
            ToastUtils.show(this, getString(R.string.operation_fail));
            this.onBackPressed();
        }
    }

    @Override
    protected void initViews() {
        // Both flags must be set before super.initViews, which reads useSlidingTabs to hide the
        // tab strip and useDefaultTitle in updateTitle.
        useDefaultTitle = url == null;
        useSlidingTabs = false;
        super.initViews();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex in step with the pager, so the title event handler and later
                // lookups use the shown tip.
                currentIndex = position;
                TipsDetailDO tddo = tipsList.get(currentIndex);
                // A tip whose title has not arrived yet leaves the title text unchanged.
                String title = tipsTitles.get(tddo.getId());
                if (!StringUtils.isNull(title)) {
                    titleText.setText(title);
                }
                // Every page selection saves that tip through the controller and recomputes the
                // statistics extras.
                mTipsDetailController.saveTipsDetail(tddo);
                buildGaExtra();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A list cut to one tip has set currentIndex to 0, its only page.
        viewPager.setCurrentItem(currentIndex);
        // Setting the page already shown calls no onPageSelected, so the opening tip is saved here.
        if (!tipsList.isEmpty()) {
            mTipsDetailController.saveTipsDetail(tipsList.get(viewPager.getCurrentItem()));
        }
    }

    @Override
    protected String getDefaultTitle() {
        // With url null this returns null; the base class writes it into the title only when
        // useDefaultTitle is false.
        return url;
    }

    @Override
    protected Fragment createFragment(int position) {
        // The fragment gets the title bar and tip id through its constructor and the whole tip as
        // a serializable argument, which its onCreate reads back under ARG_TIPS_DETAIL.
        TipsDetailsFragment fragment = new TipsDetailsFragment(titleBar, tipsList.get(position).getId());
        Bundle args = new Bundle();
        args.putSerializable(TipsDetailsFragment.ARG_TIPS_DETAIL, tipsList.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void fillTabTitles(List<String> titles) {
        // One empty title per tip, so TabAdapter.getCount equals the size of tipsList at the time
        // the adapter is built.
        for (int i = 0; i < tipsList.size(); i++) {
            titles.add("");
        }
    }

    /**
     * 统计事件类型
     */
    @Override
    public HashMap<String, Object> buildGaExtra() {
        // Starts from the base extras and adds the first tip's id and data type "4"; entrance_id
        // comes from the url when one was parsed, otherwise from the controller's count for
        // source.
        HashMap<String, Object> extra = super.buildGaExtra();
        if (tipsList != null && tipsList.size() > 0) {
            // Uses index 0; in a list cut down to one tip this is the shown tip.
            extra.put("dataId", tipsList.get(0).getId());
            extra.put("dataType", "4");
            if (StringUtils.isNull(entranceId)) {
                extra.put("entrance_id", mTipsDetailController.getStatCount(source));
            } else {
                extra.put("entrance_id", entranceId);
            }
        }
        return extra;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Each extra is read only when present, so a missing one keeps the field's earlier value,
        // such as a null source or an index of 0 on first launch.
        if (intent.hasExtra(EXTRA_SOURCE)) {
            source = intent.getStringExtra(EXTRA_SOURCE);
        }
        if (intent.hasExtra(EXTRA_CURRENTINDEX)) {
            currentIndex = intent.getIntExtra(EXTRA_CURRENTINDEX, 0);
        }
        if (intent.hasExtra(EXTRA_TITLE)) {
        }
        if (intent.hasExtra(EXTRA_TOPIC)) {
            // The topic extra must be a SerializableList; a non-empty tag overrides the index
            // extra, and a tag that is not a number is logged and ignored.
            SerializableList object = (SerializableList) intent.getSerializableExtra(EXTRA_TOPIC);
            tipsList = object.getList();
            try {
                if (!TextUtils.isEmpty(object.getTag())) {
                    currentIndex = Integer.valueOf(object.getTag());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cuts the list down to the selected tip: with 5 tips and currentIndex 3, tipsList
            // becomes just tip 3 and currentIndex becomes 0. An index at or past the size keeps
            // the whole list and the index as given.
            if (tipsList != null && currentIndex < tipsList.size()) {
                TipsDetailDO tddo = tipsList.get(currentIndex);
                tipsList = new ArrayList<>();
                tipsList.add(tddo);
                currentIndex = 0;
            }
        } else {
            TipsDetailDO tddo = new TipsDetailDO();
            url = null;
            // The url comes from the url extra or, if that is empty, from params.url inside the
            // JSON string extra uri-call-param; a failure there is only logged and leaves
            // selectUrl as it was.
            String selectUrl = intent.getStringExtra("url");
            if (TextUtils.isEmpty(selectUrl)) {
                try {
                    JSONObject object = JSON.parseObject(intent.getExtras().getString("uri-call-param"));
                    JSONObject paramsObject = object.getJSONObject("params");
                    selectUrl = paramsObject.getString("url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Takes the first value of each parameter ProtocolUtils parses from the url; if
                // the map gives tips_id "12", the tip's id becomes 12. A missing tips_id throws
                // before entrance_id is read, and the failure is only logged.
                Map<String, List<String>> map = ProtocolUtils.parseUrlParams(selectUrl);
                tddo.setId(Integer.parseInt(map.get("tips_id").get(0)));
                entranceId = map.get("entrance_id").get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tip keeps the url even when no id could be parsed, so the fragment can still
            // load it.
            tddo.setUrl(selectUrl);
            tipsList = new ArrayList<>();
            tipsList.add(tddo);
        }
    }

    @Override
    public void onEventMainThread(TipsDetailEvent event) {
        if (event != null) {
            // Action 4 repeats the base class handling and shows the close button; action 7 caches
            // the title only while the default title is in use.
            switch (event.action) {
                case 4:
                    closeButton.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    if (useDefaultTitle) {
                        tipsTitles.put(event.tipsId, event.title);
                        try {
                            long id = tipsList.get(currentIndex).getId();
                            if (id == event.tipsId) {
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
