/*
 * Lets the user pick a city from a grouped list. A letter side bar jumps between groups, and a
 * text box filters by Chinese name or pinyin. City data comes from the MyCityController singleton:
 * its cities list backs the normal view and its searchResults list backs the filtered view. Both
 * lists are refilled in place when worker-thread tasks finish, so the adapter built on them only
 * needs notifyDataSetChanged. A picked city is saved either as the home city or as the profile
 * city, depending on how the screen was opened, and then the activity finishes.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.quavolix.crsdk.CRController;
import com.oblatia.app.common.event.ModuleEvent;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.ui.listener.OnActivityListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class MyCityActivity extends PeriodBaseActivity implements MySideBar.OnTouchingLetterChangedListener {
    private TextView emptyView;
    /**
     * Static so the caller passed to enterActivity can be told when this screen is destroyed. The
     * other entry points set it to null, so a listener from an earlier launch is not notified by
     * this one.
     */
    public static OnActivityListener mActivityListner = null;
    private MyCityAdapter adapter;
    private EditText searchEditText;
    private MySideBar sideBar;
    private ListView listView;
    private LoadingView loadingView;
    private Activity activity;
    private boolean fromHome;
    private String tag = "MyCityActivity";

    /**
     * The listener is read only in onDestroy, where it receives onActivityFinish.
     */
    public static void enterActivity(Context context, OnActivityListener a) {
        Helper.startActivityNewTask(context, MyCityActivity.class);
        mActivityListner = a;
    }

    /**
     * fromHome travels as the "mFormHome" extra, which initFromIntent reads back. True makes a
     * pick update the home city instead of the profile city.
     */
    public static void enterActivity(Context context, boolean fromHome) {
        mActivityListner = null;
        Intent intent = new Intent();
        intent.setClass(context, MyCityActivity.class);
        intent.putExtra("mFormHome", fromHome);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The intent carries no "mFormHome" extra, so fromHome reads false and a pick goes to the
     * profile city.
     */
    public static Intent enterIntent(Context context) {
        mActivityListner = null;
        Intent intent = new Intent();
        intent.setClass(context, MyCityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_city;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestCount = 0;
        lastAppliedRequest = 0;
        // Notifies the listener once and then clears it, so the static field does not hold it
        // after this activity is gone.
        if (mActivityListner != null) {
            mActivityListner.onActivityFinish();
        }
        mActivityListner = null;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        titleBarCommon.setTitle("城市选择");
        // Views must be found before listeners are attached and before loadCities uses listView
        // and loadingView.
        initFromIntent();
        initViews();
        setLisener();
        sideBar.setOnTouchingLetterChangedListener(this);
        loadCities();
    }

    private void initFromIntent() {
        fromHome = getIntent().getBooleanExtra("mFormHome", false);
    }

    private void initViews() {
        searchEditText = (EditText) this.findViewById(R.id.search_et_search);
        searchEditText.setHint("请输入城市名称或拼音");
        listView = (ListView) this.findViewById(R.id.listview);
        emptyView = (TextView) this.findViewById(R.id.emptyView);
        emptyView.setText("抱歉，暂时没有找到相关城市");
        emptyView.setVisibility(View.GONE);
        sideBar = (MySideBar) this.findViewById(R.id.myview);
        loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        listView.setFastScrollEnabled(false);
    }

    /**
     * If the singleton already holds cities from an earlier load, they are shown at once;
     * otherwise the loading view shows. In both cases the list is reloaded from the cache or the
     * asset on an IO thread.
     */
    private void loadCities() {
        if (MyCityController.getInstance(activity).cities.size() > 0) {
            adapter = new MyCityAdapter(activity, MyCityController.getInstance(activity).cities);
            listView.setAdapter(adapter);
        } else {
            loadingView.setStatus(activity, LoadingView.STATUS_LOADING);
        }

        ThreadUtil.addTaskForIoMsg(activity, "", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                return MyCityController.getInstance(activity).getCityList();
            }

            @Override
            public void onFinish(Object data) {
                loadingView.hide();
                List<MyCityModel> models = (List<MyCityModel>) data;
                // Replaces the contents of the shared list rather than the list itself, so an
                // adapter already built on it only needs a refresh. If the load returns nothing
                // and no adapter exists yet, only the loading view is hidden.
                MyCityController.getInstance(activity).cities.clear();
                MyCityController.getInstance(activity).cities.addAll(models);
                if (adapter == null && models.size() > 0) {
                    adapter = new MyCityAdapter(activity, MyCityController.getInstance(activity).cities);
                    listView.setAdapter(adapter);
                } else if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 检索查询条件改变的对比锁
     */
    int requestCount = 0;
    /**
     * Id of the newest search whose result has been shown; a result with an id at or below it is
     * dropped. Example: searches 1 and 2 start, search 2 finishes first and sets this to 2, then
     * search 1 arrives and is ignored because 1 > 2 is false.
     */
    int lastAppliedRequest = 0;
    /**
     * 是否是搜索状态
     */
    boolean searching = false;
    /**
     * 文字改变监听类
     */
    TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty. Setting lastAppliedRequest to requestCount,
            // together with searching=false, discards every search still running, so the restored
            // full list is not overwritten later.
            if (s.toString().trim().length() == 0) {
                lastAppliedRequest = requestCount;
                searching = false;
                emptyView.setVisibility(View.GONE);
                sideBar.setVisibility(View.VISIBLE);
                sideBar.invalidate();
                MyCityController.getInstance(activity).searchResults.clear();
                adapter = new MyCityAdapter(activity, MyCityController.getInstance(activity).cities);
                listView.setAdapter(adapter);
                emptyView.setVisibility(View.GONE);
            } else {
                // Each change to non-empty text starts a new search; older searches still running
                // are filtered out by their ids.
                searching = true;
                searchCities(s.toString());
            }
        }
    };

    /**
     * Scrolls to the first header row whose name equals the touched label. A label with no
     * matching header leaves the list where it is. It scans the full cities list, which is the
     * list shown whenever the side bar is visible.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        int position = -1;
        //遍历list找到TAG所在的位置
        for (int i = 0, l = MyCityController.getInstance(activity).cities.size(); i < l; i++) {
            MyCityModel model = MyCityController.getInstance(activity).cities.get(i);
            if (model.city_type == 1 && model.city_zh_name.equals(s)) {
                position = i;
                break;

            }
        }
        if (position >= 0)
            listView.setSelection(position);

    }

    public void setLisener() {
        searchEditText.addTextChangedListener(searchTextWatcher);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyCityModel model = (MyCityModel) parent.getItemAtPosition(position);
                // Header rows ignore clicks; only city rows are saved.
                if (model.getCity_type() == MyCityController.TYPE_CITY) {
                    AccountHelper accountHelper = AccountHelper.getInstance(activity);
                    // The home path sets the city id on CRController and the home city id and name
                    // in AccountHelper, runs the extended operation and posts the
                    // "account_change_city" event. The other path stores the profile city and id
                    // and starts a default user sync.
                    if (fromHome) {
                        CRController.getInstance().setCityID(model.city_id);
                        accountHelper.setHomeCityId(model.city_id);
                        accountHelper.setHomeCityName(model.city_zh_name);
                        ExtendOperationController.getInstance().doExtendOperation(-4083, 0);
                        EventBus.getDefault().post(new ModuleEvent("account_change_city"));
                    } else {
                        accountHelper.setCity(model.city_zh_name);
                        accountHelper.setCityId(model.city_id);
                        UserSyncManager.getInstance().syncDefault();
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Points the list at the shared searchResults list before the search runs, so the adapter on
     * screen is the one refreshed in onFinish. The key is uppercased before matching.
     */
    private void searchCities(final String s) {
        adapter = new MyCityAdapter(activity, MyCityController.getInstance(activity).searchResults);
        listView.setAdapter(adapter);
        // Pre-increment gives each search a distinct id starting at 1. The id travels with the
        // result in the request map, so onFinish can tell which search produced it.
        final int id = ++requestCount;
        ThreadUtil.addTaskForIoMsg(activity, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                HashMap<String, Object> requestMap = new HashMap<>();
                requestMap.put("id", id);
                requestMap.put("model", MyCityController.getInstance(activity).searchCities(s.toUpperCase()));
                return requestMap;
            }

            @Override
            public void onFinish(Object data) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) data;
                int id = (Integer) hashMap.get("id");
                // Applies the result only while still searching and only if it is newer than the
                // last result shown.
                if (searching && id > lastAppliedRequest) {
                    lastAppliedRequest = id;

                    List<MyCityModel> models = (List<MyCityModel>) hashMap.get("model");
                    sideBar.setVisibility(View.GONE);

                    // Results are cleared even when the new search found nothing, so the list
                    // empties and the empty notice shows instead of stale matches.
                    MyCityController.getInstance(activity).searchResults.clear();
                    if (models.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        MyCityController.getInstance(activity).searchResults.addAll(models);
                        adapter.notifyDataSetChanged();
                    } else {

                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }


}
