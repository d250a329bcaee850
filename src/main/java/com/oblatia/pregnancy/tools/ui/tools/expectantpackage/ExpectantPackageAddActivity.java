/*
 * Lets the user add items to their package, either by picking from a downloaded list of goods or
 * by creating a custom item by name. onCreate seeds customGoods from the controller, then
 * loadGoods shows the loading state and asks the controller to fetch the goods. The result arrives
 * as an ExpectantPackageRequestAddEvent handled in onEventMainThread, which fills allGoods and
 * displayGoods. Typing a name filters displayGoods through controller.searchGoods and shows an add
 * row. Tapping that row adds the matching items, or, when none match, asks for mother or baby and
 * adds a new custom item.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.ExpectantPackageAddController;
import com.oblatia.pregnancy.tools.event.ExpectantPackageRequestAddEvent;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ExpectantPackageAddActivity extends PregnancyToolBaseActivity implements ExpectantPackageAddAdapter.OnClickListener {

    RecyclerView recyclerView;
    LoadingView loadingView;
    EditText nameEdit;
    /**
     * Set by the InjectAdapter's injectMembers; it must be set before onCreate, which calls it
     * directly.
     */
    @Inject
    ExpectantPackageAddController controller;
    TextView addTextView;
    RelativeLayout addLayout;
    ImageView clearImage;

    ExpectantPackageAddAdapter adapter;

    List<ExpectantPackageGoodsDO> allGoods = new ArrayList<>();// 从服务下载的全部物品
    /**
     * This is the very list the adapter was given, so it is always cleared and refilled in place
     * and each change is followed by notifyDataSetChanged.
     */
    List<ExpectantPackageGoodsDO> displayGoods = new ArrayList<>();// 展示的物品
    List<ExpectantPackageGoodsDO> customGoods = new ArrayList<>();// 客户自定义物品

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expectant_package_add);
        initViews();
        initListeners();
        // customGoods is later passed to controller.searchGoods together with allGoods, so custom
        // items take part in name searches.
        customGoods.addAll(controller.getPackageGoods());
        loadGoods();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingView = (LoadingView) findViewById(R.id.lv_loading_view);
        nameEdit = (EditText) findViewById(R.id.et_name);
        addTextView = (TextView) findViewById(R.id.tv_add);
        addLayout = (RelativeLayout) findViewById(R.id.rl_add);
        clearImage = (ImageView) findViewById(R.id.iv_clearn_word);
        titleBarCommon.setTitle(R.string.expectant_package_add_title);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // The adapter keeps a reference to displayGoods, and this activity serves both as the host
        // for opening the detail screen and as the add listener.
        adapter = new ExpectantPackageAddAdapter(this, displayGoods, this);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the loading view retries the fetch, for instance after a no-data or
                // no-network state.
                loadGoods();
            }
        });
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text also fires onTextChanged, whose empty branch restores the
                // full list; the add row is hidden here as well.
                nameEdit.setText("");
                addLayout.setVisibility(View.GONE);
                DeviceUtils.hideKeyboard(ExpectantPackageAddActivity.this);
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field restores displayGoods to all downloaded goods and hides the add
                // row and the clear icon.
                if (TextUtils.isEmpty(charSequence)) {
                    addLayout.setVisibility(View.GONE);
                    clearImage.setVisibility(View.GONE);
                    displayGoods.clear();
                    displayGoods.addAll(allGoods);
                    adapter.notifyDataSetChanged();
                } else if (controller.limitNameLength(nameEdit)) {
                    ToastUtils.showToastRes(getApplicationContext(), R.string.expectant_package_add_name_too_long);
                } else {
                    clearImage.setVisibility(View.VISIBLE);
                    String name = charSequence.toString();
                    // The add row text is the click-add prefix followed by the typed name; the add
                    // click later deletes that prefix to get the name back.
                    addTextView.setText(StringUtils.concat(new Object[]{getString(R.string.expectant_package_add_click_add), name}));
                    addLayout.setVisibility(View.VISIBLE);
                    List<ExpectantPackageGoodsDO> result = controller.searchGoods(name, allGoods, customGoods);
                    displayGoods.clear();
                    displayGoods.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("添加", "自定义");
                AnalysisClickAgent.onEventWithParams(ExpectantPackageAddActivity.this, "tjwp-tj", map);
                // Recovers the typed name from the row text set in onTextChanged; a name made only
                // of spaces is rejected below.
                String name = addTextView.getText().toString().replace(getString(R.string.expectant_package_add_click_add), "");
                if (TextUtils.isEmpty(name.trim())) {
                    ToastUtils.showToastRes(ExpectantPackageAddActivity.this, R.string.expectant_package_name_empty);
                    return;
                }
                // Matches only within displayGoods, the current search results. Any match adds
                // those items; with no match, a custom item is created and its category is asked
                // for in the bottom dialog.
                List<ExpectantPackageGoodsDO> list = controller.findGoodsByName(name, displayGoods);
                if (list.size() == 0) {
                    ExpectantPackageGoodsDO epgdo = controller.createGoods(name);
                    showBottomConfirmDialog(epgdo);
                } else {
                    addExpectantPackage(list);
                }

            }
        });
    }


    /**
     * 点击空白隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks whether to drop focus and hide the keyboard; other actions go to
        // the window, falling back to onTouchEvent when the window does not consume them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                assert v != null;
                v.clearFocus();
                DeviceUtils.hideKeyboard(this);
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断是否需要隐藏键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside it;
        // the bounds test is strict, so a touch exactly on an edge counts as outside. For example,
        // a field at left 40, top 200, 600 wide and 100 high spans 40..640 by 200..300: a touch at
        // (100, 250) keeps the keyboard, while (100, 350) hides it.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * Hides the list and shows the loading state until onEventMainThread reports the result.
     */
    private void loadGoods() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);// 加载中
        recyclerView.setVisibility(View.GONE);
        controller.fetchPackageGoods();
    }


    /**
     * Both lists are cleared first, so an empty or null result leaves both empty. A non-empty
     * result shows the list with status 0; otherwise the list stays hidden and the status depends
     * on connectivity.
     */
    public void onEventMainThread(ExpectantPackageRequestAddEvent event) {
        allGoods.clear();
        displayGoods.clear();

        if (event.goods != null && event.goods.size() > 0) {
            allGoods.addAll(event.goods);
            displayGoods.addAll(event.goods);

            adapter.notifyDataSetChanged();
            loadingView.setStatus(0);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            if (NetWorkStatusUtils.isNetworkConnected(this))
                loadingView.setStatus(LoadingView.STATUS_NODATA);// 无数据
            else
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);// 无网络
        }
    }

    /**
     * Menu position 0 (mother items) becomes item type 1 and position 1 (baby items) becomes type
     * 2, the same types ExpectantPackageAddAdapter uses to pick its icons.
     */
    public void showBottomConfirmDialog(final ExpectantPackageGoodsDO goods) {
        List<BottomMenuModel> list = new ArrayList<>();
        BottomMenuModel model = new BottomMenuModel();
        model.text = "妈妈物品";
        list.add(model);

        model = new BottomMenuModel();
        model.text = "宝宝物品";
        list.add(model);


        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(this, list);
        bottomMenuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int position, String text) {
                // Position -1 returns without adding anything.
                if (position == -1)
                    return;
                // 1: 妈妈物品, 2: 宝宝物品
                if (position == 0) {
                    goods.setItem_type(1);
                } else if (position == 1) {
                    goods.setItem_type(2);
                }

                addCustomExpectantPackage(goods);
            }
        });
        bottomMenuDialog.setTitle("物品归类");
        bottomMenuDialog.getTitleView().setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        bottomMenuDialog.getRootLayout().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));
        bottomMenuDialog.show();
    }

    /**
     * Puts the new item first in displayGoods and records it in customGoods so later searches find
     * it, then uploads it as a one-item list. The parameter shadows the field, hence
     * this.customGoods.
     */
    public void addCustomExpectantPackage(final ExpectantPackageGoodsDO customGoods) {
        displayGoods.add(0, customGoods);
        this.customGoods.add(customGoods);

        adapter.notifyDataSetChanged();
        List<ExpectantPackageGoodsDO> list = new ArrayList<>();
        list.add(customGoods);
        controller.uploadNewGoods(this, list);
        ToastUtils.showToast(this, getString(R.string.add_success));
    }

    @Override
    public void addExpectantPackage(List<ExpectantPackageGoodsDO> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (ExpectantPackageGoodsDO epgdo : list) {
            epgdo.setAdd_time(System.currentTimeMillis());
            adapter.notifyDataSetChanged();
        }

        controller.syncGoodsList(this, list);
        ToastUtils.showToast(this, getString(R.string.add_success));
    }
}
