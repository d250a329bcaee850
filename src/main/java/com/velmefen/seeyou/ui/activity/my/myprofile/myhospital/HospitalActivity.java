/*
 * Last step of the hospital picker: it lists the hospitals of one area, fetched from the server,
 * and saves the one the user taps. onCreate reads the area id, builds the title and list, then
 * loadHospitals runs the fetch on a ThreadUtil task and binds a HospitalAdapter in onFinish. A row
 * tap stores the name, area id and hospital id through AccountHelper and posts HospitalSetEvent.
 * It then syncs the user config, and the reply decides whether the screen finishes. The static
 * config and listener are shared with the province and city screens.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.oblatia.framework.ui.listener.OnActivityListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalActivity extends PeriodBaseActivity implements View.OnClickListener {
    public static final String EVENT_SetHospitalEvent = "SetHospitalEvent";
    private PullToRefreshListView pullToRefreshListView;
    private LoadingView loadingView;
    private HospitalAdapter adapter;

    private int areaId;//选择的或选中的省ID或市ID

    private List<HospitalModel> hospitals;
    /**
     * Static, so one listener serves every instance; it is notified in onDestroy and is replaced,
     * not cleared, by the next enterActivity call.
     */
    public static OnActivityListener mActivityListner;

    /**
     * Static UI flags read in initView and after the sync; callers and HospitalCityActivity change
     * them in place, so values persist between launches.
     */
    public static HospitalUiConfig config = new HospitalUiConfig();

    /**
     * Passes a null config and listener, so the listener is cleared but the previous config stays
     * in force.
     */
    public static void enterActivity(Context context, int areaId) {
        enterActivity(context, areaId, null, null);
    }

    public static void enterActivity(Context context, int areaId, HospitalUiConfig config, OnActivityListener listener) {
        mActivityListner = listener;
        Intent intent = new Intent(context, HospitalActivity.class);
        intent.putExtra("id", areaId);
        if (config != null) {
            HospitalActivity.config = config;
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mActivityListner)
            mActivityListner.onActivityFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields area id 0, which is then sent to the hospital query.
        this.areaId = getIntent().getIntExtra("id", 0);
        initView();
        loadHospitals();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_my_hospital;
    }

    private void initView() {

        // In same-city mode the title bar gets a right button that restarts the chain at the
        // province list and closes this screen.
        if (config.isSameCity) {
            titleBarCommon.setTitle(R.string.same_city_hospital)
                    .setRightTextViewString(R.string.change_city)
                    .setRightTextViewListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            HospitalProvinceActivity.enterActivity(HospitalActivity.this);
                            finish();
                        }
                    });
        } else {
            titleBarCommon.setTitle(R.string.select_hospital);
        }

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        // The list cannot be pulled; reloading is done by tapping the loading view, which calls
        // loadHospitals again in onClick.
        pullToRefreshListView.setPullToRefreshEnabled(false);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnClickListener(this);

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                final Context context = getApplicationContext();
                // Checked first, so an offline tap changes no saved setting.
                if (!NetWorkStatusUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, "更换失败");
                } else {
                    //保存选中的医院及所在城市ID
                    final AccountHelper userAccountHelper = AccountHelper.getInstance(context);
                    // The tapped position indexes hospitals directly; rows exist only once
                    // loadHospitals has set a non-empty list.
                    HospitalModel hospital = hospitals.get(position);
                    userAccountHelper.setHospitalName(hospital.name);
                    // The area id passed at launch is stored as the hospital's city id. All three
                    // values are written before the sync, so they stay saved even if the sync
                    // fails.
                    userAccountHelper.setHospitalCityId(areaId);
                    userAccountHelper.setHospitalId(hospital.id);
                    // Posted before the sync starts; the province and city screens finish on this
                    // event when they are registered with EventBus.
                    EventBus.getDefault().post(new HospitalSetEvent());
                    UserSyncManager.ISyncListener listener = new UserSyncManager.ISyncListener() {

                        @Override
                        public void onFailure(HttpResult result) {
                            ToastUtils.showToast(context, "更换失败");
                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                // An empty reply counts as success and closes the screen without a
                                // message.
                                if (StringUtils.isEmpty(result)) {
                                    finish();
                                    return;
                                }
                                JSONObject object = new JSONObject(result);
                                // A non-empty hospital field is shown as a toast; is_joined is
                                // false when absent.
                                String errorText = object.optString("hospital");
                                boolean isJoined = object.optBoolean("is_joined");

                                if (!StringUtils.isEmpty(errorText)) {
                                    ToastUtils.showToast(context, errorText);
                                }
                                // Example: with fromCircle false, any parsed reply closes the
                                // screen; with fromCircle true and is_joined false, the screen
                                // stays open.
                                if (!config.fromCircle || isJoined) {
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    };
                    // 同步用户信息
                    UserSyncManager.getInstance().syncUserConfig(listener);

                }
            }
        };
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(onItemClickListener);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loadingView) {
            loadHospitals();
        }
    }

    private void loadHospitals() {
        loadingView.setStatus(this, LoadingView.STATUS_LOADING);
        // When offline, no task is queued and the loading view shows the network message; tapping
        // it retries.
        if (!NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
            loadingView.setContent(this, LoadingView.STATUS_NODATA, "咦？网络不见了 请检查网络连接后点击屏幕重新加载");
        } else {
            final HospitalActivity activity = this;
            ThreadUtil.addTaskMsg(this, "", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    // Runs off the main thread; fetchHospitals returns an empty list, not null,
                    // when the request or parsing fails.
                    return HospitalController.getInstance().fetchHospitals(getApplicationContext(), areaId);
                }

                @Override
                public void onFinish(Object result) {
                    loadingView.hide();
                    try {
                        hospitals = (List<HospitalModel>) result;
                        if (hospitals != null && hospitals.size() > 0) {
                            // true hides the row arrow; a tap here saves a choice instead of
                            // opening another list.
                            adapter = new HospitalAdapter(activity, hospitals, true);
                            ListView listView = pullToRefreshListView.getRefreshableView();
                            listView.setAdapter(adapter);
                        } else if (!NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
                            loadingView.setContent(activity, LoadingView.STATUS_NODATA, "咦？网络不见了 请检查网络连接后点击屏幕重新加载");
                        } else {
                            loadingView.setStatus(activity, LoadingView.STATUS_NODATA);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
