/*
 * Shows the user's diary records in a list, and otherwise shows a button that opens today's entry.
 * Every onResume asks AllRecordController to reload the list. The result arrives as a
 * DiaryListEvent, which replaces the contents of records. The adapter holds that same list, so it
 * is refreshed and the empty state updated. Tapping a row or the empty-state button opens
 * MooddiaryActivity for the chosen date.
 */
package com.oblatia.pregnancy.ui.my.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.AllRecordController;
import com.oblatia.pregnancy.data.AllRecordDO;
import com.oblatia.pregnancy.event.DiaryListEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class MyRecordsActivity extends PregnancyActivity {
    @BindView(R.id.record_layout) LinearLayout mTextView_records;
    @BindView(R.id.goallrecords_id) Button mButton_records;
    @BindView(R.id.line_id) TextView mImageView_line;
    @BindView(R.id.record_tv_days_bogus) TextView record_tv_days_bogus;
    @BindView(R.id.ps_listview) ListView mListView;
    @Inject
    AllRecordController allRecordController;
    private MyRecordsAdapter adapter;
    /**
     * The adapter is given this exact list, so it must be changed in place (clear/addAll) and
     * never reassigned.
     */
    private final List<AllRecordDO> records = new ArrayList<AllRecordDO>();
    private boolean firstLoad = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context such as the
     * application context.
     */
    public static void enterActivity(Context mContext){
        Intent intent = new Intent();
        intent.setClass(mContext, MyRecordsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.records);
        firstLoad = true;
        setupViews();
    }

    private void setupViews() {
        titleBarCommon.setTitle(R.string.my_diary);
        record_tv_days_bogus.setVisibility(View.GONE);
        // The adapter starts empty and fills only after the first DiaryListEvent.
        adapter = new MyRecordsAdapter(this, records);
        mListView.setAdapter(adapter);
        setupItemClickListener();
    }

    private void setupItemClickListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // Header views take list positions, so with one header a tap reported as
                    // position 1 maps to records index 0.
                    if (mListView.getHeaderViewsCount() > 0) {// 如果有listview的headerview,重新计算position
                        position -= 1;
                    }
                    // An out-of-range index, for example a tap on the header itself, throws and is
                    // only printed by the catch below.
                    MooddiaryActivity.enterActivity(getApplicationContext(), MoodType.TYPE_ONE, records.get(position).date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(firstLoad) {
            firstLoad = false;
        }
        // Reloading on every resume makes entries saved in MooddiaryActivity appear when the user
        // comes back.
        allRecordController.loadDiaryList();
    }

    /**
     * A null event or null record list leaves the current list and views unchanged.
     */
    public void onEventMainThread(DiaryListEvent event) {
        if (event != null) {
            if (event.records != null) {
                List<AllRecordDO> result = event.records;
                records.clear();
                records.addAll(result);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        }
    }

    private void updateEmptyState() {
        // records is final and initialised, so only the size check can apply.
        if (records == null || records.size() == 0) {
            mImageView_line.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.GONE);//列表隐藏
            mTextView_records.setVisibility(View.VISIBLE);//显示记录按钮
            // The listener is set again on each empty result; the later assignment simply replaces
            // the earlier one.
            mButton_records.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button always opens the entry for the current date, formatted by
                    // DateUtils.formatDate.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    MooddiaryActivity.enterActivity(getApplicationContext(), MoodType.TYPE_ONE, DateUtils.formatDate(calendar));
                }
            });
        } else {
            mListView.setVisibility(View.VISIBLE);//列表显示
            mImageView_line.setVisibility(View.GONE);
            mTextView_records.setVisibility(View.GONE);
        }
    }
}
