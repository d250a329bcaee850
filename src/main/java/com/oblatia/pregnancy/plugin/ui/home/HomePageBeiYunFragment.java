/*
 * Home page variant whose header holds a progress bar and a status sentence, and whose body is a
 * RecyclerView filled from the home fragment manager's list. bindHeaderView sets up the recycler
 * and writes the sentence. requestData asks the controller to load the list for this page's
 * position. bindPagerEvent posts a progress update computed from today's date and the controller's
 * base date. Fields such as recyclerView, adapter, requestParam and position are inherited.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.StatusModel;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.widget.RProgressBar;
import com.oblatia.pregnancy.plugin.utils.PregnancyUtil;

import java.util.Calendar;

public class HomePageBeiYunFragment extends BaseHomePageFragment
{
    protected RProgressBar progressBar;


    @Override
    View createHeaderView()
    {
        View headerView = LayoutInflater.from(context).inflate(R.layout.cp_home_lv_beiyun_header, null);
        return headerView;
    }


    @Override
    void bindHeaderView(View headerView)
    {
        // The recycler gets a vertical linear layout and a fixed size, so adapter changes do not
        // resize the view itself.
        adapter = new HomeRecyclerViewAdapter(getActivity(), mHomeFragmentController.getHomeFragmentManager().getHomeList(false, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        progressBar = (RProgressBar) headerView.findViewById(R.id.rp);
        progressBar.setVisibility(View.VISIBLE);
        TextView tvBabyTips = (TextView) headerView.findViewById(R.id.tv_baby_tips);
        // The status text and the status model are both computed from today's date against the
        // controller's base year, month and day.
        String days = PregnancyUtil.getInstance().getStatusText(Calendar.getInstance(), mHomeFragmentController.getBaseYear(), mHomeFragmentController.getBaseMonth(), mHomeFragmentController.getBaseDay());
        String[] txt = null;
        StatusModel model = PregnancyUtil.getInstance().getStatusModel(Calendar.getInstance(), mHomeFragmentController.getBaseYear(), mHomeFragmentController.getBaseMonth(), mHomeFragmentController.getBaseDay());
        // Statuses 1 to 4 each select a string array. Any other status leaves txt null, so the
        // sentence ends with an empty part.
        switch (model.status)
        {
            case 1:
                String aryStatus1[] = context.getResources().getStringArray(R.array.beiyunwenan_tlasq);
                txt = aryStatus1;
                break;
            case 2:
                String aryStatus2[] = context.getResources().getStringArray(R.array.beiyunwenan_jhrzq);
                txt = aryStatus2;
                break;
            case 3:
                String aryStatus3[] = context.getResources().getStringArray(R.array.beiyunwenan_plfxq);
                txt = aryStatus3;
                break;
            case 4:
                String aryStatus4[] = context.getResources().getStringArray(R.array.beiyunwenan_jfshq);
                txt = aryStatus4;
                break;
        }
        String str = "";
        // The index is range-checked, so index 5 with a three-entry array falls back to an empty
        // string.
        if (txt != null && model.index >= 0 && model.index < txt.length)
        {
            str = txt[model.index];
        }
        // The sentence is the days text, a full-width comma, then the chosen line.
        tvBabyTips.setText(StringToolUtils.buildString(days, "，", str));
    }


    @Override
    void requestData(boolean isFirst)
    {
        // Returns early until the progress bar, the recycler and hotGoodsList all exist, so calls
        // made before binding do nothing.
        if (progressBar == null || recyclerView == null || hotGoodsList == null)
        {
            return;
        }
        recyclerView.z();
        // The request carries tag -1, the controller's status key and this page's position, and
        // isFirst is passed through to loadHomeList.
        requestParam.setTag(-1);
        requestParam.setInfo(mHomeFragmentController.getStatusKey());
        requestParam.setPosition(position);
        mHomeFragmentController.loadHomeList(getActivity(), requestParam, 3, isFirst);
    }


    @Override
    void bindPagerEvent(HomeFragmentController.HomePagerAdapterEvent event)
    {
        // A Handler on the calling thread's looper posts the update, so it runs after the current
        // work finishes, not inside this call.
        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                // Progress is recomputed from today's date against the controller's base date each
                // time the runnable runs.
                int progress = PregnancyUtil.getInstance().getStatusProgress(Calendar.getInstance(), mHomeFragmentController.getBaseYear(), mHomeFragmentController.getBaseMonth(), mHomeFragmentController.getBaseDay());
                progressBar.setProgress(progress);
            }
        });
    }
}
