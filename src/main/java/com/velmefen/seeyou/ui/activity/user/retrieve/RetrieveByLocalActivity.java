/*
 * Shows the accounts the server reports for this device so the user can recover one. initView
 * creates an empty list and hands that same list object to the adapter. If the network is up it
 * then starts GetAccountTask: the background step fetches a JSON array, and handleResult on the UI
 * thread appends one RetrieveModel per element and calls refreshView, which either reveals the
 * rows or shows a no-data message. Because the adapter shares the list, appending to accounts and
 * calling notifyDataSetChanged is enough to redraw. With no network, the loading view shows that
 * state and nothing is fetched.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.task.AsyncTaskParallel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地账号找回
 */
public class RetrieveByLocalActivity extends PeriodBaseActivity {

    private Adapter adapter;
    private LoadingView loadingView;
    private ScrollView scrollView;
    /**
     * Read by the adapter and only appended to, from handleResult on the UI thread.
     */
    private List<RetrieveModel> accounts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitle(R.string.look_local_account);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.local_account;
    }

    private void initView() {
        accounts = new ArrayList<>();
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        ListViewEx listView = (ListViewEx) findViewById(R.id.listview);
        findViewById(R.id.bottom);
        adapter = new Adapter(this, accounts);
        listView.setAdapter(adapter);
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            // 无网络状态
            loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
        } else {
            new GetAccountTask().executeParallel(new Void[0]);
        }
    }

    /**
     * Runs after a successful response. An empty list, whether the array was empty, blank or
     * unparsable, hides the scroll view and shows the no-data text. A non-empty list hides the
     * loading view and redraws the rows.
     */
    private void refreshView() {
        if (accounts != null) {
            if (accounts.size() > 0) {
                scrollView.setVisibility(View.VISIBLE);
                loadingView.hide();
                adapter.notifyDataSetChanged();
            } else {
                scrollView.setVisibility(View.GONE);
                loadingView.setContent(this, LoadingView.STATUS_NODATA,
                        "该设备未注册过账号");
            }

        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK to the explicit intent before starting it from the given
     * activity.
     */
    public static void enterActivity(Activity context) {
        Intent ite = new Intent();
        ite.setClass(context, RetrieveByLocalActivity.class);
        ite.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ite);
    }


    /**
     * Renders each RetrieveModel as one line of text and reuses row views through a ViewHolder
     * kept in each view's tag.
     */
    class Adapter extends BaseAdapter {
        List<RetrieveModel> models;
        Context context;
        LayoutInflater inflater;

        public Adapter(Context context, List<RetrieveModel> models) {
            super();
            this.context = context;
            this.models = models;
            inflater = ViewFactory.from(this.context).getLayoutInflater();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so no rows are drawn.
            return models == null ? 0 : models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row text depends on platform code and username. Codes 1 and 2 show the name in
            // quotes after the platform label, code 3 shows the name as is, and code 4 shows it
            // masked. With an empty username, each of these codes shows a generic login-via phrase
            // instead.
            RetrieveModel model = (RetrieveModel) getItem(position);
            ViewHolder holder = null;
            // A new row is inflated and its child views are cached in the tag; a recycled row
            // skips the lookups.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_local_account, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.tv);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.item_container);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //1-qq用户，2-微博用户，3-邮箱，4-手机号
            if (model.platform == 1) {
                if (model.username == null || model.username.equals("")) {
                    holder.text.setText("通过QQ账号登录");
                } else {
                    holder.text.setText("QQ账号 \"" + model.username + "\"");
                }
            } else if (model.platform == 2) {
                if (model.username == null || model.username.equals("")) {
                    holder.text.setText("通过微博账号登录");
                } else {
                    holder.text.setText("微博账号 \"" + model.username + "\"");
                }
            }
            if (model.platform == 3) {
                if (model.username == null || model.username.equals("")) {
                    holder.text.setText("通过邮箱登录");
                } else {
                    holder.text.setText(model.username);
                }
            } else if (model.platform == 4) {
                if (model.username == null || model.username.equals("")) {
                    holder.text.setText("通过手机登录");
                } else {
                    // Masks a phone number by keeping its first three and last four characters,
                    // e.g. 12345678901 becomes 123 + **** + 8901. The username must have at least
                    // 11 characters or substring throws.
                    String pre = model.username.substring(0, 3);
                    String suff = model.username.substring(7, 11);
                    holder.text.setText(pre + "****" + suff);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView text;
            View line;
            RelativeLayout container;
        }
    }

    /**
     * Loads the device's accounts off the UI thread. onPreExecute shows the loading state,
     * doInBackground returns the HttpResult or null, and onPostExecute passes it to handleResult.
     */
    class GetAccountTask extends AsyncTaskParallel {

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchAccounts((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((HttpResult) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 加载中状态
            loadingView.setStatus(RetrieveByLocalActivity.this, LoadingView.STATUS_LOADING);
        }

        /**
         * Any exception from the request is printed and turns into a null result. handleResult
         * then matches neither branch, so the loading state stays on screen.
         */
        protected HttpResult fetchAccounts(Void... params) {
            HttpResult result = null;
            try {
                result = AccountManager.getInstance().fetchServerConfig(RetrieveByLocalActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * On success, the result text is parsed as a JSON array. A parse error is printed, but
         * refreshView still runs with whatever was added before it. On failure with a body, the
         * body is parsed as an object and its message field is shown as the no-data text; a
         * missing field throws a JSONException that the outer catch prints.
         */
        protected void handleResult(HttpResult result) {
            super.onPostExecute(result);
            try {
                if (result != null && result.isSuccess()) {
                    String str = result.getResult().toString();
                    if (!StringUtils.isEmpty(str)) {
                        try {
                            JSONArray array = new JSONArray(str);
                            if (array != null && array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject o = array.getJSONObject(index);
                                    RetrieveModel model = new RetrieveModel(o);
                                    accounts.add(model);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    refreshView();
                } else if (result != null && result.getResult() != null) {
                    String str = result.getResult().toString();
                    if (!StringUtils.isEmpty(str)) {
                        JSONObject JSONObject = new JSONObject(str);
                        loadingView.setContent(RetrieveByLocalActivity.this, LoadingView.STATUS_NODATA,
                                JSONObject.getString("message"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
