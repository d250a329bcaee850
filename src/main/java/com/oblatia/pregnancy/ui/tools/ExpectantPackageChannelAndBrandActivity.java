/*
 * Shows a list of either purchase channels or brands for the expectant package, chosen by an int
 * extra, and returns the user's pick through EventBus. onCreate reads the type, builds the adapter
 * over the activity's own brand and channel lists, wires the listeners, then asks the controller
 * for data. The controller's reply arrives as an event that refills one of those lists in place.
 * Typing in the search box offers the typed text as a new entry. Picking a row or tapping that
 * entry posts an ExpectantPackageDetailCallBackEvent carrying the type and a name, then closes the
 * activity.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.controller.tools.ExpectantPackageChannelAndBrandController;
import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.event.ExpectantPackageDetailCallBackEvent;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class ExpectantPackageChannelAndBrandActivity extends PregnancyActivity {
    public static final int TYPE_CHANNEL = 0;
    public static final int TYPE_BRAND = 1;

    @Inject
    ExpectantPackageChannelAndBrandController expectantPackageChannelAndBrandController;

    @Bind(R.id.llRootView)
    LinearLayout llRootView;
    @Bind(R.id.lv_loading_view)
    LoadingView lvLoadingView;
    @Bind(R.id.editSearch)
    EditText editSearch;
    @Bind(R.id.ivClearnWord)
    ImageView ivClearnWord;
    @Bind(R.id.tvCancle)
    TextView tvCancle;
    @Bind(com.quavolix.eco.R.id.listview)
    ListView listView;
    @Bind(R.id.rlAdd)
    RelativeLayout rlAdd;
    @Bind(R.id.tvAdd)
    TextView tvAdd;

    /**
     * Defaults to TYPE_CHANNEL, is set from the intent in onExtraAction, and then stays fixed for
     * the activity's life because the adapter copies it once.
     */
    int type = TYPE_CHANNEL;
    ExpectantPackageChannelAndBrandAdapter adapter;
    /**
     * These lists are shared with the adapter by reference, so they are only cleared and refilled,
     * never reassigned.
     */
    List<ExpectantPackageBrandDO> brands = new ArrayList<ExpectantPackageBrandDO>();
    List<ExpectantPackageChannelDO> channels = new ArrayList<ExpectantPackageChannelDO>();

    /**
     * @param type     {@link #TYPE_CHANNEL},{@link #TYPE_BRAND}
     */
    public static void launch(Context activity, int type) {
        Intent intent = new Intent(activity, ExpectantPackageChannelAndBrandActivity.class);
        // Read back under the same key in onExtraAction.
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_expectant_package_channel_and_brand);
        // onExtraAction has to run before initViews, which passes type to the adapter, and
        // loadData runs last because the reply it triggers uses the adapter.
        onExtraAction();
        initViews();
        bindListeners();
        loadData();
    }

    public void onExtraAction() {
        // A missing extra yields 0, which is TYPE_CHANNEL.
        type = getIntent().getIntExtra("type", 0);
    }

    private void bindListeners() {
        lvLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tvAdd holds the add prefix string followed by the typed text, so removing the
                // prefix gives the text back; for example, typing Foo shows the prefix plus Foo
                // and posts Foo.
                EventBus.getDefault().post(new ExpectantPackageDetailCallBackEvent(type, tvAdd.getText().toString().replace(getString(R.string.expectant_package_add_click_add), "")));
                finish();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i matches the list the adapter draws from, because both pick brands for
                // TYPE_BRAND and channels otherwise.
                String name = type == TYPE_BRAND ? brands.get(i).getBrand_name() : channels.get(i).getBuyfrom_name();
                EventBus.getDefault().post(new ExpectantPackageDetailCallBackEvent(type, name));
                finish();
            }
        });
        ivClearnWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // setText triggers the TextWatcher with an empty string, which also hides these
                // views.
                editSearch.setText("");
                rlAdd.setVisibility(View.GONE);
                ivClearnWord.setVisibility(View.GONE);
            }
        });

    }

    final void loadData() {
        // The list stays hidden until the controller's event arrives; tapping the loading view
        // reruns this method, which serves as a retry after an error.
        lvLoadingView.setStatus(LoadingView.STATUS_LOADING);
        listView.setVisibility(View.GONE);
        if (type == TYPE_BRAND) {
            expectantPackageChannelAndBrandController.requestBrands();
        } else {
            expectantPackageChannelAndBrandController.requestChannels();
        }
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        editSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
                // Empty text hides the clear icon and the add row; otherwise the add row shows the
                // prefix followed by the typed key.
                if (TextUtils.isEmpty(charSequence)) {
                    rlAdd.setVisibility(View.GONE);
                    ivClearnWord.setVisibility(View.GONE);
                } else {
                    ivClearnWord.setVisibility(View.VISIBLE);
                    String key = charSequence.toString();
                    tvAdd.setText(StringToolUtils.concat(getString(R.string.expectant_package_add_click_add), key));
                    rlAdd.setVisibility(View.VISIBLE);
                    llRootView.requestLayout();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        adapter = new ExpectantPackageChannelAndBrandAdapter(this, type, brands, channels);
        listView.setAdapter(adapter);
    }


    public void onEventMainThread(ExpectantPackageChannelAndBrandController.ExpectantPackageChannelAndBrandEvent event) {
        // Both lists being null means the request produced nothing, and the network check then
        // decides whether the loading view shows no data or no network.
        if (event.brands == null && event.channels == null) {
            // 问题处理
            if (NetWorkStatusUtil.isNetworkAvailable(this)) {
                lvLoadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                lvLoadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }

        } else {
            // 获取数据成功
            lvLoadingView.setStatus(0);
            listView.setVisibility(View.VISIBLE);
            // The event's own type picks which list is refilled. Clearing before addAll replaces
            // the old rows instead of appending to them, and notifyDataSetChanged redraws the
            // adapter, which holds these same lists.
            if (event.type == TYPE_CHANNEL) {
                channels.clear();
                channels.addAll(event.channels);
            } else {
                brands.clear();
                brands.addAll(event.brands);
            }
            adapter.notifyDataSetChanged();
        }
    }


    private void setSearchHint(String key) {
    }
}
