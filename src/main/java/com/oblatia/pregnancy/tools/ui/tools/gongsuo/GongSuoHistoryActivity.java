/*
 * Screen that lists stored GongSuoDO records and lets the user delete one with a long press.
 * onCreate builds the RecyclerView over the shared records list and asks the controller for cached
 * records of TYPE_TWO. The data comes back later as a GongSuoEvent, and onEventMainThread fills
 * the list in place. A long press opens a one-entry bottom menu and then a confirmation dialog. On
 * confirm, the record is deleted through the controller and removed locally. After 200 ms the
 * remaining list is published as TYPE_TWO, and its filtered subset as TYPE_ONE.
 */
package com.oblatia.pregnancy.tools.ui.tools.gongsuo;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.GongSuoController;
import com.oblatia.pregnancy.tools.event.GongSuoEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GongSuoHistoryActivity extends PregnancyToolBaseActivity {

    LoadingView loadingView;
    RecyclerView recyclerView;
    private GongSuoHistoryAdapter adapter;
    /**
     * The adapter holds this same list object, so it is only ever changed in place (clear, addAll,
     * remove) and never reassigned.
     */
    private List<GongSuoDO> records = new ArrayList<>();
    @Inject
    GongSuoController controller;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gong_suo_history);
        initViews();
        // loadData runs after initViews because it uses loadingView, which initViews looks up.
        loadData();
    }

    private void initViews() {
        titleBarCommon.setTitle(R.string.all_record);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new GongSuoHistoryAdapter(this, records, new GongSuoHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int viewType) {
                showBottomDeleteDialog(position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // Nothing is returned here; the records arrive as a TYPE_TWO GongSuoEvent in
        // onEventMainThread.
        controller.loadGongSuoCache(GongSuoEvent.TYPE_TWO);
    }

    /**
     * 一级弹窗（删除）
     */
    public void showBottomDeleteDialog(final int position) {
        try {
            List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();  //这里是定义弹窗中包含多少一级条目
            BottomMenuModel model = new BottomMenuModel();
            model.text = "删除";
            list.add(model);
            final BottomMenuDialog dialog = new BottomMenuDialog(this, list);
            dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                @Override
                public void onMenuSelect(int data, String value) {
                    // Index 0 is the only menu entry, the delete item.
                    if (data == 0) {
                        deleteRecord(position);
                    }
                }

            });
            dialog.getRootLayout().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除
    private void deleteRecord(final int position) {
        // This second, confirming step is what actually deletes; closing the bottom menu alone
        // changes nothing.
        XiuAlertDialog dialog = new XiuAlertDialog(this, getString(R.string.shugongsuo_notic_head), getString(R.string.shugongsuo_delete_record));
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                try {
                    // position is the index captured when the menu opened; if it is out of range,
                    // get throws and the catch drops the whole delete.
                    GongSuoDO gsdo = records.get(position);
                    controller.deleteGongSuo(gsdo);
                    records.remove(gsdo);
                    adapter.notifyItemRemoved(position + 1);
                    // Publishing waits 200 ms on a Handler tied to the main thread. TYPE_TWO
                    // carries every remaining record, while TYPE_ONE carries only the records that
                    // filterValidRecords keeps.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //发通知
                            controller.publishGongSuoList(records, GongSuoEvent.TYPE_TWO);
                            controller.publishGongSuoList(controller.filterValidRecords(records), GongSuoEvent.TYPE_ONE);
                        }
                    }, 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancle() {

            }
        });
        dialog.show();
    }

    /**
     * Receives each GongSuoEvent on the main thread; only TYPE_TWO events change this screen.
     */
    public void onEventMainThread(GongSuoEvent event) {
        if (event.type == GongSuoEvent.TYPE_TWO) {
            List<GongSuoDO> items = event.items;
            // Null and empty lists are handled the same way: the no-data message is shown, the
            // list is hidden, and records is not cleared.
            if (items == null || items.size() == 0) {
                loadingView.setContent(LoadingView.STATUS_NODATA, R.string.shugongsuo_no_data);
                recyclerView.setVisibility(View.GONE);
            } else {
                records.clear();
                records.addAll(items);
                adapter.notifyDataSetChanged();
                loadingView.setStatus(0);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

    }

}
