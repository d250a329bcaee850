/*
 * Screen for picking a purchase channel or a brand, chosen by the "type" extra, from a list the
 * controller loads. onCreate reads the extras, finds the views, sets up the search field and
 * adapter, attaches listeners and then asks the controller for data. The data comes back through
 * onEventMainThread, which fills the full list and the filtered list. The adapter keeps references
 * to the filtered lists, so searching changes those lists in place and then calls
 * notifyDataSetChanged. A tapped row or a typed name is posted as an
 * ExpectantPackageDetailCallBackEvent, and the activity finishes.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.ExpectantPackageChannelAndBrandController;
import com.oblatia.pregnancy.tools.event.ExpectantPackageChannelAndBrandEvent;
import com.oblatia.pregnancy.tools.event.ExpectantPackageDetailCallBackEvent;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageChannelAndBrandActivity extends PregnancyToolBaseActivity {
    /**
     * These values go in the "type" extra and to the adapter; only TYPE_BRAND is tested, and any
     * other value runs the channel path.
     */
    public static final int TYPE_CHANNEL = 0;
    public static final int TYPE_BRAND = 1;

    LinearLayout rootView;
    LoadingView loadingView;
    EditText searchEdit;
    ImageView clearButton;
    TextView cancelView;
    ListView listView;
    RelativeLayout addLayout;
    TextView addText;

    ExpectantPackageChannelAndBrandAdapter adapter;

    int type = TYPE_CHANNEL;
    int packageId; //父组件ID(只有品牌需要)
    /**
     * The all lists hold the loaded data and the filtered lists hold what the adapter shows; the
     * adapter holds these same list objects, so they are cleared and refilled, never reassigned.
     */
    List<ExpectantPackageBrandDO> allBrands = new ArrayList<ExpectantPackageBrandDO>();
    List<ExpectantPackageBrandDO> filteredBrands = new ArrayList<ExpectantPackageBrandDO>();

    List<ExpectantPackageChannelDO> allChannels = new ArrayList<ExpectantPackageChannelDO>();
    List<ExpectantPackageChannelDO> filteredChannels = new ArrayList<ExpectantPackageChannelDO>();
    @Inject ExpectantPackageChannelAndBrandController controller;

    /**
     * Channel mode needs no package id; packageId stays 0.
     */
    public static void startChannelActicity(Context context) {
        Intent intent = new Intent(context, ExpectantPackageChannelAndBrandActivity.class);
        intent.putExtra("type", TYPE_CHANNEL);
        context.startActivity(intent);
    }

    /**
     * Brand mode carries the package id that loadData later passes to requestBrands.
     */
    public static void startBrandActivity(Context context, int packageId) {
        Intent intent = new Intent(context, ExpectantPackageChannelAndBrandActivity.class);
        intent.putExtra("type", TYPE_BRAND);
        intent.putExtra("package_id", packageId);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expectant_package_channel_and_brand);
        // getIntents runs first because the hint and the adapter depend on type; loadData runs
        // last because the result handler calls adapter.notifyDataSetChanged, so the adapter must
        // already exist.
        getIntents();
        initViews();
        setupSearch();
        bindListeners();
        loadData();
    }
    private void initViews() {
        rootView = (LinearLayout)findViewById(R.id.llRootView);
        loadingView = (LoadingView)findViewById(R.id.lv_loading_view);
        searchEdit = (EditText) findViewById(R.id.editSearch);
        clearButton = (ImageView)findViewById(R.id.ivClearnWord);
        cancelView = (TextView)findViewById(R.id.tvCancle);
        listView = (ListView)findViewById(R.id.listview);
        addLayout = (RelativeLayout) findViewById(R.id.rlAdd);
        addText = (TextView)findViewById(R.id.tvAdd);
    }


    public void getIntents() {
        // Falls back to channel mode when no type extra is present.
        type = getIntent().getIntExtra("type", TYPE_CHANNEL);
        if(getIntent().hasExtra("package_id")) {
            packageId = getIntent().getIntExtra("package_id", 0);
        }

    }
    private void setupSearch() {
        titleBarCommon.setCustomTitleBar(-1);

        if(type == TYPE_BRAND) {
            searchEdit.setHint(R.string.expectant_package_input_brand);
        }else {
            searchEdit.setHint(R.string.expectant_package_input_channel);
        }
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits; other editor actions return false and get default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DeviceUtils.hideKeyboard(ExpectantPackageChannelAndBrandActivity.this);
                    submitInput();
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Shows a toast when the controller's length check with a limit of 20 returns true
                // for the field.
                if (!TextUtils.isEmpty(s) && controller.limitTextLength(searchEdit,20) ){
                    ToastUtils.showToastById(getApplicationContext(), R.string.expectant_package_no_beyond_20);
                }

                // Clearing the text hides the add row and the clear button and restores the full
                // list.
                if (TextUtils.isEmpty(s)) {
                    addLayout.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    resetFilter();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.VISIBLE);
                    final String keyword = searchEdit.getText().toString();
                    // The add row shows the add-click prompt followed by the typed text, e.g. the
                    // prompt plus "abc" when the field holds "abc".
                    addText.setText(StringUtils.concat(new Object[]{getString(R.string.expectant_package_add_click_add), keyword}));
                    filterByKeyword(keyword);
                }

                // Runs on both branches because either branch has changed the filtered list in
                // place.
                adapter.notifyDataSetChanged();
                rootView.requestLayout();
            }

            public void afterTextChanged(Editable s) {

            }
        });

        // The adapter gets type once here, and it renders the same list objects that resetFilter
        // and filterByKeyword change.
        adapter = new ExpectantPackageChannelAndBrandAdapter(this, type, filteredBrands, filteredChannels);
        listView.setAdapter(adapter);
    }

    private void resetFilter() {
        if(type == TYPE_BRAND) {
            filteredBrands.clear();
            filteredBrands.addAll(allBrands);
        }else {
            filteredChannels.clear();
            filteredChannels.addAll(allChannels);
        }
    }

    /**
     * Matching is a case-sensitive substring check. Each hit gets power 1, or 2 for an exact
     * match, and the filtered list is then sorted with Collections.sort, so the ordering comes from
     * the items' own compareTo. Entries with a null name never match.
     */
    private void filterByKeyword(String keyword) {
        if(type == TYPE_BRAND) {
            filteredBrands.clear();
            for(ExpectantPackageBrandDO brand : allBrands) {
                if(brand.getBrand_name() != null && brand.getBrand_name().contains(keyword)) {
                    // Power is written on the shared objects from the full list; each match is set
                    // again on every pass, so old values don't decide the order. For keyword "ab",
                    // "ab" gets 2 and "abc" and "xab" get 1.
                    brand.setPower(1);
                    if(brand.getBrand_name().equals(keyword)){
                        brand.setPower(2);
                    }
                    filteredBrands.add(brand);
                }
            }
            // An empty or one-item result needs no sorting.
            if(filteredBrands.size() > 1){
                Collections.sort(filteredBrands);
            }
        }else {
            filteredChannels.clear();
            for(ExpectantPackageChannelDO channel : allChannels) {
                if(channel.getBuyfrom_name() != null && channel.getBuyfrom_name().contains(keyword)) {
                    channel.setPower(1);
                    if (channel.getBuyfrom_name().equals(keyword)) {
                        channel.setPower(2);
                    }
                    filteredChannels.add(channel);
                }
            }
            // In channel mode this block sorts filteredChannels by power.
            if(filteredChannels.size() > 1){
                Collections.sort(filteredChannels, new Comparator<ExpectantPackageChannelDO>() {
                    @Override
                    public int compare(ExpectantPackageChannelDO a, ExpectantPackageChannelDO b) {
                        // Higher power sorts first, so an exact match leads; the sort is stable,
                        // so ties keep their loaded order. Powers are only 1 or 2, so the
                        // subtraction can't overflow.
                        return b.getPower() - a.getPower();
                    }
                });
            }
        }
    }

    private void bindListeners() {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading view reloads the data, e.g. after a no-network status.
                loadData();
            }
        });

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInput();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the filtered list, which is the list the adapter shows, so the
                // posted object is the row the user saw.
                if(type == TYPE_BRAND){
                    EventBus.getDefault().post(new ExpectantPackageDetailCallBackEvent(type,filteredBrands.get(position)));
                } else {
                    EventBus.getDefault().post(new ExpectantPackageDetailCallBackEvent(type,filteredChannels.get(position)));
                }
                finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires onTextChanged, which resets the filter; hiding the
                // add row and clear button here repeats what that callback does.
                searchEdit.setText("");
                addLayout.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                DeviceUtils.hideKeyboard(ExpectantPackageChannelAndBrandActivity.this);
            }
        });
    }

    /**
     * 添加自定义品牌或渠道回调
     */
    private void submitInput() {
        // Reuses an existing entry with the same name when the controller finds one in the
        // filtered list. Otherwise it posts a new object that holds only the typed name. An
        // empty keyword, as from the Done key on an empty field, posts nothing.
        if(searchEdit != null) {
            String keyword = searchEdit.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            if(type == TYPE_BRAND){
                // The lookup searches only the filtered list, which holds the entries that contain
                // the current keyword.
                ExpectantPackageBrandDO data = controller.findBrandByName(keyword, filteredBrands);
                if (data == null){
                    data = new ExpectantPackageBrandDO();
                    data.setBrand_name(keyword);
                }
                EventBus.getDefault().post(new ExpectantPackageDetailCallBackEvent(type,data));
            } else {
                ExpectantPackageChannelDO channelDO = controller.findChannelByName(keyword,filteredChannels);
                if (channelDO == null){
                    channelDO = new ExpectantPackageChannelDO();
                    channelDO.setBuyfrom_name(keyword);
                }
                EventBus.getDefault().post(new ExpectantPackageDetailCallBackEvent(type,channelDO));
            }
            // Finishing after the post returns to the screen that gets the callback event.
            finish();
        }

    }

    private void loadData() {
        // The list stays hidden until an event with data arrives.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        listView.setVisibility(View.GONE);
        if(type == TYPE_BRAND){
            controller.requestBrands(packageId);
        }else {
            controller.requestChannels();
        }
    }

    public void onEventMainThread(ExpectantPackageChannelAndBrandEvent event) {
        // If both lists in the event are empty or null, the list stays hidden; the status is 0
        // when the network is available and no-network otherwise.
        if((event.brands == null || event.brands.size() == 0) && (event.channels == null || event.channels.size() == 0)) {
            if (NetWorkStatusUtils.isNetworkAvailable(this)) {
                this.loadingView.setStatus(0);
            } else {
                this.loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {
            this.loadingView.setStatus(0);
            this.listView.setVisibility(View.VISIBLE);
            if (event.type == TYPE_CHANNEL) {
                this.allChannels.clear();
                // The filtered list is reset to the full data, whatever text is already in the
                // search field.
                this.allChannels.addAll(event.channels);

                this.filteredChannels.clear();
                this.filteredChannels.addAll(event.channels);
            } else {
                this.allBrands.clear();
                this.allBrands.addAll(event.brands);

                this.filteredBrands.clear();
                this.filteredBrands.addAll(event.brands);
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
