package com.oblatia.pregnancy.tools.ui.tools.taidong;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.TaiDongController;
import com.oblatia.pregnancy.tools.event.TaiDongEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 胎动记录：按天列出全部记录（每天末尾为统计与预计），长按一条可删除
 */
public class TaiDongHistoryActivity extends PregnancyToolBaseActivity {

    @Inject
    TaiDongController controller;

    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private final List<TaiDongDO> records = new ArrayList<TaiDongDO>();
    private TaiDongAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taidong_history);
        titleBarCommon.setTitle(R.string.taidong_history_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TaiDongAdapter(this, records, new TaiDongAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position, int itemType) {
                confirmDelete(position);
            }
        });
        recyclerView.setAdapter(adapter);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.loadTaiDongList();
    }

    @Override
    protected void initInject() {
        PregnancyToolApp.inject(this);
    }

    /**
     * 删除一条记录（统计行不可删）
     */
    private void confirmDelete(final int position) {
        if (position < 0 || position >= records.size()) {
            return;
        }
        final TaiDongDO record = records.get(position);
        if (record.getCalendar() == 0L || record.getbTongji()) {
            return;
        }
        XiuAlertDialog dialog = new XiuAlertDialog(this, getString(R.string.prompt), getString(R.string.taidong_delete_record));
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                controller.deleteTaiDong(record);
                controller.loadTaiDongList();
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }

    public void onEventMainThread(TaiDongEvent event) {
        if (event.type != TaiDongEvent.TYPE_SECOND) {
            return;
        }
        records.clear();
        if (event.taiDongList != null) {
            records.addAll(event.taiDongList);
        }
        adapter.notifyDataSetChanged();
        if (records.isEmpty()) {
            loadingView.setContent(LoadingView.STATUS_NODATA, R.string.no_tai_dong_data);
            recyclerView.setVisibility(View.GONE);
        } else {
            loadingView.setStatus(0);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
