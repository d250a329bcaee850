/*
 * RecyclerView adapter that shows a fixed number of tab labels, each inflated from the same layout
 * and labelled through the shared HomeFragmentController. The label depends on the controller's
 * role mode: mode 1 gives formatted week/day text, mode 3 gives age text with a dark shadow, and
 * any other mode gives today's date. A tap on a label goes to the optional click listener along
 * with the bound position.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CircleRVAdapter extends RecyclerView.Adapter<HomeViewHold> {
    /**
     * Fixed item count set in the constructor; besides sizing the list it is also passed to
     * formatWeekDay as the total in mode 1.
     */
    private int count;

    private Activity activity;

    private CircleRVAdapterClickListener clickListener;

    private HomeFragmentController homeFragmentController;

    public interface CircleRVAdapterClickListener {
        void onItemClick(View view, int i);
    }

    public CircleRVAdapter(Activity activity, int i, HomeFragmentController homeFragmentController, CircleRVAdapterClickListener circleRVAdapterClickListener) {
        this.count = i;
        this.activity = activity;
        this.clickListener = circleRVAdapterClickListener;
        this.homeFragmentController = homeFragmentController;
    }

    @Override
    public HomeViewHold onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HomeViewHold(ViewFactory.from(this.activity).getLayoutInflater().inflate(R.layout.cp_home_lv_header_scroll_tab, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(HomeViewHold homeViewHold, final int i) {
        // The position is stored on the row's view under R.id.tag_position, so it can be read back
        // from the view alone.
        homeViewHold.itemView.setTag(R.id.tag_position, Integer.valueOf(i));
        setTabText(homeViewHold.tabText, i);
        // A fresh listener is set on every bind, replacing the one from the view's earlier
        // position, so the captured i always matches what the view now shows. A null clickListener
        // makes taps do nothing.
        homeViewHold.tabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CircleRVAdapter.this.clickListener != null) {
                    CircleRVAdapter.this.clickListener.onItemClick(view, i);
                }
            }
        });
    }

    private void setTabText(TextView textView, int i) {
        String strFormatWeekDay;
        // Clears any shadow first, because a recycled view may still carry the mode-3 shadow from
        // an earlier bind.
        textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        if (this.homeFragmentController.getRoleMode3() == 1) {
            strFormatWeekDay = this.homeFragmentController.formatWeekDay(i, this.count);
        } else if (this.homeFragmentController.getRoleMode3() == 3) {
            textView.setShadowLayer(2.0f, 0.0f, 1.0f, this.activity.getResources().getColor(R.color.black_40));
            strFormatWeekDay = this.homeFragmentController.getAgeText(this.activity, i);
        } else {
            // any other mode shows today's date
            strFormatWeekDay = new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(Calendar.getInstance().getTime());
        }
        textView.setText(strFormatWeekDay);
    }

    @Override
    public int getItemCount() {
        return this.count;
    }
}
