/*
 * Shows one checklist of packages, for the mother or the baby as chosen by the "state" argument,
 * with a footer that counts prepared items and sums their prices. initView reads the argument and
 * calls loadData, which shows the loading view, hides the content and asks
 * ExpectantPackageController to load. The result arrives as an ExpectantPackageEvent in
 * onEventMainThread, which fills expectantPackageList, the list the adapter shares, and refreshes
 * the totals. Add events and adapter clicks also edit that list or recompute the totals from it.
 * Only events whose index or type equals state are applied.
 */
package com.oblatia.pregnancy.ui.tools;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.controller.tools.ExpectantPackageAddController;
import com.oblatia.pregnancy.controller.tools.ExpectantPackageController;
import com.oblatia.pregnancy.data.ExpectantPackageDO;
import com.oblatia.pregnancy.ui.PregnancyFragment;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class ExpectantPackageFragment extends PregnancyFragment implements ExpectantPackageFragmentAdapter.ExpectantPackageClickListener{
    /**
     * 待产包类型
     */
    public static final int TYPE_MOTHER = 1; //孕妈
    /**
     * These values are compared with state, event.index and a package's getType, so the same
     * number identifies a list in all three places.
     */
    public static final int TYPE_BABY = 2;//孕宝
    static final String ARG_STATE = "state";
    @Inject
    ExpectantPackageController expectantPackageController;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.lv_loading_view)
    LoadingView loadingView;
    @Bind(R.id.tv_statics_num)
    TextView tvStaticsNum;
    @Bind(R.id.tv_statics_price)
    TextView tvStaticsPrice;
    @Bind(R.id.main_content_view)
    LinearLayout mainContentView;
    ExpectantPackageFragmentAdapter adapter;
    /**
     * Holds 1 until readArguments replaces it with the ARG_STATE argument; results for any other
     * value are ignored.
     */
    int state = 1;
    /**
     * The adapter gets this same list instance, so the list is changed in place, never reassigned,
     * and the adapter is notified after each change.
     */
    List<ExpectantPackageDO> expectantPackageList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_expectant_package;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        adapter = new ExpectantPackageFragmentAdapter(getActivity(), expectantPackageList, this);
        recyclerView.setAdapter(adapter);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
                    loadData();
                }
            }
        });
        // readArguments must run before loadData, so the first request uses the argument's state
        // rather than the default.
        readArguments();
        bindRetryListener();
        loadData();
    }

    private void bindRetryListener() {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * Only starts the request; the screen leaves the loading state when a matching
     * ExpectantPackageEvent arrives.
     */
    final void loadData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        mainContentView.setVisibility(View.GONE);
        expectantPackageController.loadPackages(state);
    }

    public void readArguments() {
        // Bundle.getInt returns 0 when the key is absent, and 0 matches neither TYPE_MOTHER nor
        // TYPE_BABY.
        state = getArguments().getInt(ARG_STATE);
    }

    public void onEventMainThread(ExpectantPackageController.ExpectantPackageEvent event) {
        // Each event carries the index it was loaded for, so results for the other package type
        // leave this screen untouched.
        if (event.index == state) {
            // The list is cleared even when the result is empty, so a reload that returns nothing
            // also drops earlier items from the backing list.
            expectantPackageList.clear();
            if (event.packages == null || event.packages.size() <= 0) {
                // An empty result is split by current connectivity: with a network it shows as no
                // data, and without one as no network.
                if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
                    loadingView.setStatus(LoadingView.STATUS_NODATA);
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            } else {
                expectantPackageList.addAll(event.packages);
                adapter.notifyDataSetChanged();
                loadingView.setStatus(0);
                mainContentView.setVisibility(View.VISIBLE);

                updateStatistics();
            }
        }
    }

    public void onEventMainThread(ExpectantPackageAddController.ExpectantPackageAddNewEvent event) {
        if (null != event.newPackage
                && event.newPackage.getType() == state) {
            // Inserted at index 0 so the newest package comes first; the footer totals are not
            // recomputed here.
            expectantPackageList.add(0, event.newPackage);
            adapter.notifyDataSetChanged();
            loadingView.setStatus(0);
            mainContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pattern accepts zero or more digits, so an empty string matches, and updateStatistics
     * rules that out first with TextUtils.isEmpty. Signs and decimal points never match.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public void updateStatistics() {
        int price = 0;
        //统计已准备的
        int preparedCount = 0;
        // Only prepared items add to the count and the price. For example, prepared prices "120",
        // "abc" and "" plus an unprepared "50" give count 3 and price 120.
        for (ExpectantPackageDO epdo : expectantPackageList) {
            if (epdo.isHasprep()) {
                preparedCount++;
                if (!TextUtils.isEmpty(epdo.getPrice()) && isNumeric(epdo.getPrice()))
                    price += Integer.valueOf(epdo.getPrice());
            }
        }

        showStatistics(preparedCount, price);
    }

    /**
     * 统计列表底部显示
     */
    private void showStatistics(int count, int price) {
        // The first format argument is the Chinese word for mother when state is TYPE_MOTHER and
        // the word for baby otherwise, followed by the prepared count.
        String str1 = getString(R.string.expectant_package_statistics_num, state == TYPE_MOTHER ? "妈妈" : "宝宝", count);
        SpannableString str1_span = new SpannableString(str1);
        // Styles the text from the fifth character up to, but not including, the last one. The
        // price span below starts at the fourth character instead, so each offset is tied to the
        // wording of its string resource.
        str1_span.setSpan(new TextAppearanceSpan(getActivity(), R.style.SpannableStringBuilderTextType),
                4, str1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String str2 = getString(R.string.expectant_package_statistics_price, price);
        SpannableString str2_span = new SpannableString(str2);
        str2_span.setSpan(new TextAppearanceSpan(getActivity(), R.style.SpannableStringBuilderTextType),
                3, str2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvStaticsNum.setText(str1_span);
        tvStaticsPrice.setText(str2_span);
    }

    @Override
    public void onPrepClick(View v, ExpectantPackageDO model) {
        updateStatistics();

        expectantPackageController.updatePackageState(model.getId(), model.isHasprep());
    }

    @Override
    public void onDeleteClick(View v, ExpectantPackageDO model) {
        // Totals are recomputed from expectantPackageList before the controller is told of the
        // delete by package id.
        updateStatistics();
        expectantPackageController.sendPackageAction(model.getId());
    }


}
