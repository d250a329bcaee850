package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.ExpectantPackageMyDataDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.ExpectantPackageController;
import com.oblatia.pregnancy.tools.event.ExpectantPackageMyDataEvent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 我的待产包：分页列出已买的物品；选中一件后把它的描述文字与图片交给打开本页的一方（mCallback），然后关闭
 */
public class ExpectantPackageMyDataActivity extends PregnancyToolBaseActivity {

    /**
     * 选中物品后的回调：参数为描述文字与图片地址
     */
    public static Callback mCallback;

    @Inject
    ExpectantPackageController controller;

    private ListView listView;
    private LoadingView loadingView;
    private final List<ExpectantPackageMyDataDO> dataList = new ArrayList<ExpectantPackageMyDataDO>();
    private MyDataAdapter adapter;
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expectant_package_my_data);
        titleBarCommon.setTitle(R.string.expectant_package_my_data_title);
        listView = (ListView) findViewById(R.id.listView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        adapter = new MyDataAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < dataList.size()) {
                    select(dataList.get(position));
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage(page + 1);
                }
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadPage(1);
                }
            }
        });
        loadPage(1);
    }

    @Override
    protected void initInject() {
        PregnancyToolApp.inject(this);
    }

    private void loadPage(int pageToLoad) {
        if (pageToLoad == 1) {
            listView.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        loading = true;
        page = pageToLoad;
        controller.loadMyData(pageToLoad);
    }

    public void onEventMainThread(ExpectantPackageMyDataEvent event) {
        loading = false;
        List<ExpectantPackageMyDataDO> list = event.myData == null ? null : event.myData.getList();
        if (page == 1) {
            dataList.clear();
        }
        if (list != null) {
            dataList.addAll(list);
        }
        hasMore = list != null && !list.isEmpty();
        adapter.notifyDataSetChanged();
        if (dataList.isEmpty()) {
            listView.setVisibility(View.GONE);
            if (event.myData == null) {
                loadingView.setStatus(NetWorkStatusUtils.isNetworkAvailable(this) ? LoadingView.STATUS_NODATA : LoadingView.STATUS_NONETWORK);
            } else {
                loadingView.setContent(LoadingView.STATUS_NODATA, R.string.expectant_package_no_ready_goods);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            loadingView.setStatus(0);
        }
    }

    /**
     * 物品的描述：名称、品牌、数量、价格
     */
    private String describe(ExpectantPackageMyDataDO data) {
        StringBuilder ret = new StringBuilder();
        ret.append(getString(R.string.expectant_package_buy_goods)).append(nullToEmpty(data.getName())).append("\n");
        if (!TextUtils.isEmpty(data.getBrand())) {
            ret.append(getString(R.string.expectant_package_buy_brand)).append(data.getBrand()).append("\n");
        }
        if (!TextUtils.isEmpty(data.getNum())) {
            ret.append(getString(R.string.expectant_package_buy_num)).append(data.getNum()).append(nullToEmpty(data.getUnitName())).append("\n");
        }
        if (!TextUtils.isEmpty(data.getPrice())) {
            ret.append(getString(R.string.expectant_package_buy_price)).append(data.getPrice()).append("元");
        }
        return ret.toString().trim();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private void select(ExpectantPackageMyDataDO data) {
        Callback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.call(describe(data), nullToEmpty(data.getIcon()));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            mCallback = null;
        }
    }

    private class MyDataAdapter extends BaseAdapter {
        private final Context context;
        private final ImageLoadParams params = new ImageLoadParams();

        MyDataAdapter(Context context) {
            this.context = context;
            params.placeholder = R.color.black_f;
            params.failureRes = R.color.black_f;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public ExpectantPackageMyDataDO getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.expectant_package_my_data_item, null);
            }
            ExpectantPackageMyDataDO data = getItem(position);
            ((TextView) convertView.findViewById(R.id.tvName)).setText(data.getName());
            ((TextView) convertView.findViewById(R.id.tvBief)).setText(data.getBief());
            ((TextView) convertView.findViewById(R.id.tvBrand)).setText(data.getBrand());
            ((TextView) convertView.findViewById(R.id.tvPrice)).setText("￥" + nullToEmpty(data.getPrice()));
            ((TextView) convertView.findViewById(R.id.tvNum)).setText(nullToEmpty(data.getNum()) + nullToEmpty(data.getUnitName()));
            convertView.findViewById(R.id.divider).setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            ImageLoader.getInstance().displayImage(context, (LoaderImageView) convertView.findViewById(R.id.ivIcon),
                    data.getIcon(), params, null);
            return convertView;
        }
    }
}
