/*
 * Lets the user pick how a relative is related to them from a grid of identity labels, and saves
 * the choice through RelativeManageController. onCreate reads the RelativeDO from the launch
 * intent. It then builds the grid from two parallel resource arrays, one of strings and one of
 * ints, preselecting the entry whose value matches the relative's identity id. Taps on ordinary
 * entries toggle the selection, and those choices are saved from the title bar's right text. The
 * last entry opens a dialog for a custom label, and confirming it saves at once. The activity
 * closes when a RelativeEvent of type 4 arrives.
 */
package com.velmefen.baby.ui.main.relative.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.velmefen.baby.event.RelativeEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.RelativeManageController;
import com.velmefen.baby.ui.main.timeaxis.model.RelativeDO;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.widget.InputDataDialog;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RelativeSelectActivity extends BabyActivity {

    private GridView gridView;
    private TextView tipsView;
    private TextView rightTextView;

    private RelativesAdapter adapter;
    private RelativeDO relativeDO;
    private InputDataDialog inputDialog;

    @Inject
    RelativeManageController relativeCtrl;

    /**
     * The RelativeDO travels as a Serializable extra under the key that loadIntentData reads back.
     * The new-task flag lets a non-activity Context start the screen.
     */
    public static void start(Context context, RelativeDO relativeDO) {
        Intent intent = new Intent(context, RelativeSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("relativeDO", relativeDO);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relative_select);

        // Intent data must load first, since bindData reads relativeDO for the tips text and the
        // preselection.
        loadIntentData();
        initViews();
    }

    private void loadIntentData() {
        if (getIntent() != null) {
            relativeDO = (RelativeDO) getIntent().getSerializableExtra("relativeDO");
        }
    }

    private void initViews() {
        titleBarCommon.setTitle(R.string.relative_select_title);
        rightTextView = titleBarCommon.getTvRight();
        gridView = (GridView) findViewById(R.id.gvRelatives);
        tipsView = (TextView) findViewById(R.id.tvSelectTips);

        bindData();
        setListeners();
    }

    private void bindData() {
        rightTextView.setText(R.string.relative_select_title_right);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        // The tips fall back to a fixed label when there is no relative or its screen name is
        // empty.
        tipsView.setText(getString(R.string.relative_select_tips, relativeDO!= null && !StringUtils.isEmpty(relativeDO.getScreen_name()) ? relativeDO.getScreen_name() : "亲友"));
        adapter = new RelativesAdapter(this);
        gridView.setAdapter(adapter);

        // 根据relativeDO的identity值，默认选中某一个
        int selectedIdentityId = relativeDO.getIdentity_id();
        List<RelativesAdapter.SelectDO> items = new ArrayList<RelativesAdapter.SelectDO>();
        String[] names = getResources().getStringArray(R.array.invite_relative_name);
        // The two arrays are read by the same index, so values needs at least as many entries as
        // names; for example, names[2] pairs with values[2].
        int[] values = getResources().getIntArray(R.array.identity_value);
        int selectedPosition = -1;
        for (int i = 0; i < names.length; i++) {
            items.add(new RelativesAdapter.SelectDO(names[i], values[i]));

            // With duplicate values the last matching index wins, because the loop keeps
            // overwriting selectedPosition.
            if (selectedIdentityId == values[i]) {
                selectedPosition = i;
            }
        }

        // 如果是自定义的，那么identity=15,并且光有identity值是不够的，还要把identity_name加上去
        if (selectedIdentityId == 15) {
            // The custom label goes in just before the last entry, so the last entry stays the one
            // that opens the input dialog. With five resource entries it lands at index 4, and the
            // dialog entry moves to 5.
            items.add(items.size() - 1, new RelativesAdapter.SelectDO(relativeDO.getIdentity_name(), relativeDO.getIdentity_id()));
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        if (selectedPosition >= 0) {
            // Selection happens after setItems because select indexes into the adapter's list.
            adapter.select(selectedPosition);
        }
        updateRightButton();
    }


    private void setListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Only the last grid entry asks for free text. The dialog is built once and
                // reused, with its text cleared on later opens.
                if (position == adapter.getCount() - 1) {
                    if (inputDialog == null) {
                        // 最后一项，输入自定义的称呼
                        inputDialog = new InputDataDialog(RelativeSelectActivity.this).setTitle(getString(R.string.invite_relative_others_title))
                                .setMaxLength(8).setInputHint(getString(R.string.relative_input_hint));
                        inputDialog.setOnDialogClickListener(new InputDataDialog.onDialogClickListener() {
                            @Override
                            public void onConfirm(String content) {
                                if (StringUtils.isEmpty(content)) {
                                    ToastUtils.showToast(context, R.string.relative_name_empty_tips);
                                } else {
                                    adapter.updateCustomName(content);
                                    // select toggles off a position that is already selected, so
                                    // the call is skipped here to keep the custom entry selected.
                                    if (adapter.getSelectedPosition() != position) {
                                        adapter.select(position);
                                    }
                                    adapter.notifyDataSetChanged();
                                    updateRightButton();
                                    saveRelative();
                                }
                            }

                            @Override
                            public void onCancel3() {

                            }
                        });
                    } else {
                        inputDialog.setInputText("");
                    }
                    inputDialog.show();
                } else {
                    adapter.select(position);
                    adapter.notifyDataSetChanged();
                    updateRightButton();
                }

            }
        });
    }

    private void updateRightButton() {
        // An analytics event is sent on every call, including the first one from bindData.
        TongJi.onEvent(relativeCtrl.getAnalysisParam("qygx-xzgx", false));
        if (rightTextView != null) {
            // With no selection the right text gets no click listener and is dimmed to 30%
            // opacity, so it cannot trigger a save.
            if (adapter == null || adapter.getSelectedPosition() == -1) {
                rightTextView.setOnClickListener(null);
                rightTextView.setAlpha(0.3f);
            } else {
                rightTextView.setOnClickListener(rightClickListener);
                rightTextView.setAlpha(1f);
            }

        }
    }

    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveRelative();
        }
    };


    private void saveRelative() {
        // Without a network connection nothing is changed and the user sees a toast instead.
        if (!NetWorkStatusUtils.isConnected(context)) {
            ToastUtils.showToast(context, R.string.network_broken);
            return;
        }
        if (adapter != null && adapter.getSelectedPosition() != -1) {
            RelativesAdapter.SelectDO item = adapter.getSelectDO(adapter.getSelectedPosition());
            // The chosen entry's id and label overwrite the passed-in RelativeDO before it is
            // handed to the controller's updateIdentityName.
            relativeDO.setIdentity_id(item.identityId);
            relativeDO.setIdentity_name(item.name);
            // 修改identity
            relativeCtrl.updateIdentityName(relativeDO,false);
        }
    }


    public void onEventMainThread(RelativeEvent event) {
        if (event != null) {
            switch (event.type) {
                // Only type 4 has an effect; any other type leaves the screen open.
                case 4:
                    finish();
            }
        }
    }

}
