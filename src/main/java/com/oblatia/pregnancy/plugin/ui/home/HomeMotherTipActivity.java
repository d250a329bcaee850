/*
 * Screen showing the weekly tips for a day count passed in through start. onCreate reads the
 * extras, finds the views, sets the title from the computed week, and asks HomeMotherTipController
 * for that week's tip. The reply arrives on the main thread as a MotherTipEvent, whose non-empty
 * sections become rows of tipList before the header and adapter are built. The loading view shows
 * the loading, no-data and no-network states, and tapping it repeats the request.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeMotherTipController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

public class HomeMotherTipActivity extends PregnancyActivity
{
    /**
     * Week sent to the controller and used in the header image address. initTitle leaves it one
     * above the week shown in the title.
     */
    private int weekNumber;
    private int extraDays;
    /**
     * Day count from the launching intent, compared against range to choose the week.
     */
    private int totalDays;
    private int range;
    /**
     * Caller-supplied text for the list header. It is null when the caller had no tip text.
     */
    private String introduction;
    private RelativeLayout rootLayout;
    private PullToRefreshListView tipsListView;
    private ListView listView;
    private LoadingView loadingView;
    private View headerView;
    /**
     * Rows shared with HomeMotherTipAdapter. Each map holds name, content and image keys, where
     * image is a drawable resource id written as text.
     */
    private List<Map<String, String>> tipList = new ArrayList();
    private HomeMotherTipAdapter adapter;
    @Inject
    HomeMotherTipController homeMotherTipController;

    public static void start(Context context, int totalDays, int range, String result)
    {
        Intent intent = new Intent(context, HomeMotherTipActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the activity be started from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("totalDays", totalDays);
        intent.putExtra("range", range);
        intent.putExtra("introduce", result);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home_mother_tips);
        getParentView().setBackgroundResource(0);

        // The intent must be read before initTitle, which derives the week from totalDays.
        // initViews must run before initListeners and loadTips touch the views.
        readIntent(getIntent());
        initViews();
        initTitle();
        initListeners();
        loadTips();

    }

    private void initViews()
    {
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        tipsListView = (PullToRefreshListView) findViewById(R.id.mother_tips_plv);
        loadingView = (LoadingView) findViewById(R.id.mother_tips_loadingView);
    }

    private void readIntent(Intent intent)
    {
        totalDays = intent.getExtras().getInt("totalDays");
        range = intent.getExtras().getInt("range");
        introduction = intent.getExtras().getString("introduce");
    }

    private void initTitle()
    {

        // A day count of range or more fixes the week at 42. Otherwise the week is (totalDays + 1)
        // / 7, so totalDays 62 gives 63 / 7 = 9.
        if (totalDays > range - 1)
        {
            weekNumber = 42;
        }
        else
        {
            weekNumber = (totalDays + 1) / 7;
            extraDays = (totalDays + 1) % 7;
        }

        // the title shows the current week, later requests use the following one
        titleBarCommon.setTitle(StringToolUtils.buildString(weekNumber++, getString(R.string.mother_change)));
    }

    private void initListeners()
    {
        // Pull-to-refresh is switched off, so the loading view's click is the only way to request
        // again.
        tipsListView.setPullToRefreshEnabled(false);
        loadingView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                loadTips();
            }

        });

    }


    final void loadTips()
    {
        // Only the loading state is set here. The result comes back through onEventMainThread, not
        // as a return value.
        loadingView.setStatus(LoadingView.STATUS_LOADING);

        homeMotherTipController.requestTip(weekNumber);
    }

    private void bindTips()
    {
        if (tipList != null)
        {

            // The header is inflated without a parent and added before setAdapter, so it sits
            // above the tip rows.
            headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_home_mother_tips_head, null);
            //头部
            TextView tv = (TextView) headerView.findViewById(R.id.describel);
            tv.setText(introduction);
            //头部图片
            LoaderImageView imgPlay = (LoaderImageView) headerView.findViewById(R.id.imagePlay);
            // The image address uses weekNumber, so it follows the requested week, not the week
            // shown in the title.
            String url = StringToolUtils.buildString("http://sc.media-host.example/pregnancy_video/mybellynew", weekNumber, ".png");
            ImageLoadParams params = new ImageLoadParams();
            // The same drawable is shown while loading and when loading fails.
            params.failedHolder = params.defaultHolder = R.drawable.mybelly1;
            ImageLoader.getInstance().displayImage(PregnancyHomeApp.getAppContext(), imgPlay, url, params, null);
            imgPlay.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "mmbh-ddz");
                }

            });

            listView = (ListView) tipsListView.getRefreshableView();
            listView.addHeaderView(headerView);
            adapter = new HomeMotherTipAdapter(this, tipList);
            listView.setAdapter(adapter);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.colour_i));
        }
    }

    /**
     * The event bus calls this on the main thread with the controller's reply. A null tip means
     * nothing was loaded, and the loading view then separates a missing network from missing data.
     */
    public void onEventMainThread(HomeMotherTipController.MotherTipEvent event)
    {
        // index puts each present section right after the previous one at the front of tipList, in
        // the order content, phy, sym, psy, prm.
        int index = 0;
        MotherTipsDO tip = event.motherTip;
        tipsListView.onRefreshComplete();

        if (tip == null)
        {
            if (NetWorkStatusUtil.isNetworkAvailable(this))
            {
                loadingView.setStatus(LoadingView.STATUS_NODATA);

            }
            else
            {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
            tipsListView.setVisibility(View.GONE);
        }
        else
        {
            try
            {
                // Sections with empty text are skipped, so a tip produces anywhere from zero to
                // five rows.
                if (!TextUtils.isEmpty(tip.getContent()))
                {
                    Map<String, String> descirbe = new TreeMap();
                    descirbe.put("name", getString(R.string.descirbe));
                    descirbe.put("content", tip.getContent());
                    // The drawable id is stored as text and parsed back with Integer.valueOf in
                    // the adapter.
                    descirbe.put("image", String.valueOf(R.drawable.apk_momchange_week));
                    tipList.add(index++, descirbe);
                }
                if (!TextUtils.isEmpty(tip.getPhy_change()))
                {
                    Map<String, String> phyChange = new HashMap();
                    phyChange.put("name", getString(R.string.phy_change));
                    phyChange.put("content", tip.getPhy_change());
                    phyChange.put("image", String.valueOf(R.drawable.apk_munchange_physiology));
                    tipList.add(index++, phyChange);
                }
                if (!TextUtils.isEmpty(tip.getSym_change()))
                {
                    Map<String, String> symptomChange = new HashMap();
                    symptomChange.put("name", getString(R.string.sym_change));
                    symptomChange.put("content", tip.getSym_change());
                    symptomChange.put("image", String.valueOf(R.drawable.apk_munchange_symptom));
                    tipList.add(index++, symptomChange);
                }
                if (!TextUtils.isEmpty(tip.getPsy_change()))
                {
                    Map<String, String> pysChange = new HashMap();
                    pysChange.put("name", getString(R.string.psy_change));
                    pysChange.put("content", tip.getPsy_change());
                    pysChange.put("image", String.valueOf(R.drawable.apk_munchange_psychology));
                    tipList.add(index++, pysChange);
                }
                if (!TextUtils.isEmpty(tip.getPrm_change()))
                {
                    Map<String, String> prmChange = new HashMap();
                    prmChange.put("name", getString(R.string.prm_change));
                    prmChange.put("content", tip.getPrm_change());
                    prmChange.put("image", String.valueOf(R.drawable.apk_munchange_sports));
                    tipList.add(index, prmChange);
                }
                // Only tips marked fromNetwork are saved under the requested week. Others are
                // shown without being saved again.
                if (event.fromNetwork)
                {
                    homeMotherTipController.saveTip(tip, weekNumber);

                }
                bindTips();
                tipsListView.setVisibility(View.VISIBLE);
                loadingView.setStatus(0);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

    }


}
