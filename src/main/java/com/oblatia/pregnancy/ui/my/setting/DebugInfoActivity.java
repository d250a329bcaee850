/*
 * Shows a developer screen as a one-column list, where each row has a title and an optional arrow,
 * and tapping a row runs the tool tied to that row. buildItems makes the rows in onCreate, and the
 * adapter renders them. A tap position is turned into a one-based number and dispatched in
 * handleItemClick to helpers: switch environment, clear the union login, open the database viewer,
 * toggle the version, clear app data, open a tool page by URI, or scan a QR code. The QR result
 * comes back through onActivityResult under request code 101. The version row is the only row
 * whose title changes after it is built; versionItem keeps a reference to it so that title can be
 * rewritten.
 */
package com.oblatia.pregnancy.ui.my.setting;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.velmefen.yunqi.R;
import com.linggan.zxing.activity.CaptureActivity;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.oblatia.app.common.env.EnvSwitchDialog;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.utils.DilutionsUriBuilder;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.holder.ViewHolder;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.DebugInfoController;
import com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuMainActivity;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.tools.LookUpSqlActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.zeroturnaround.zip.commons.FileUtils;

public class DebugInfoActivity extends PregnancyActivity {

    /**
     * Row numbers run from 1 to 13 in the same order buildItems adds the rows. handleItemClick
     * compares position + 1 against these values, so a row must stay at index (number − 1) for
     * taps to reach the right action.
     */
    private final int itemLogin = 1;
    private final int itemSwitchEnv = 2;
    private final int itemUid = 3;
    private final int itemClearUnionLogin = 4;
    private final int itemScreenSize = 5;
    private final int itemDatabase = 6;
    private final int itemChannel = 7;
    private final int itemSwitchVersion = 8;
    private final int itemClearCache = 9;
    private final int itemMiniTool = 10;
    private final int itemDoctor = 11;
    private final int itemH5Debug = 12;
    private final int itemCacheSize = 13;

    @Inject
    DebugInfoController debugInfoController;
    @BindView(R.id.pulllistview)
    PullToRefreshListView pullToRefreshListView;
    /**
     * This is the same object that sits in the adapter's list, so changing its title changes the
     * shown row once the adapter is notified.
     */
    private debugInfoItem versionItem;
    private debugInfoAdapter adapter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitle("开发者选项");
        // The list view field is used only after setContentView has inflated the layout that
        // contains it.
        setContentView(R.layout.debug_layout);
        // The list is static, so pull-to-refresh is turned off and only the inner ListView is used
        // for the adapter and for clicks.
        pullToRefreshListView.setPullToRefreshEnabled(false);
        adapter = new debugInfoAdapter(buildItems());
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemClick(position);
            }
        });
    }

    private void showEnvSwitchDialog() {
        // The dialog works on the controller's config manager, which clearUnionLoginData also
        // reads to check for the test environment.
        new EnvSwitchDialog(this, debugInfoController.getConfigManager()).show();
    }

    private void openLookUpSql() {
        Intent Intent = new Intent(this, LookUpSqlActivity.class);
        startActivity(Intent);
    }

    private void openDilutionsPage() {
        try {
            // The page number is fixed here; with 19, buildPageUri returns the
            // "tools/childbirthBag" path with null params.
            int testMode = 19;
            QuavolixDilutions.getInstance().handleUri(buildPageUri(testMode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a test number to a page path and optional JSON params under the "quavolix.yunqi" host. A
     * number with no case leaves the path empty and params null.
     */
    private String buildPageUri(int testMode) throws JSONException {
        // With no matching case, these starting values pass through unchanged: an empty path and
        // null params.
        String pageUri = "";
        JSONObject params = null;

        switch (testMode) {
            case 1:
                pageUri = "pregnancy/knowledge";
                break;
            case 2: {
                pageUri = "tools/ovulate";
                break;
            }
            case 3:
                pageUri = "tools/gravidityCheck";
                params = new JSONObject();
                params.put("time", 2);
                params.put("title", "我的产检");
                break;
            case 4:
                pageUri = "tools/fmCount";
                break;
            case 5:
                pageUri = "/yunqi/tip/detail";
                params = new JSONObject();
                params.put("tipID", 31693);
                params.put("title", "我是贴士详情");
                params.put("url", "https://www.baidu.com");
                params.put("thumbnail", "");
                params.put("source", "");
                break;
            case 6:
                pageUri = "tools/vaccinum";
                break;
            case 7:
                pageUri = "tools/buExplain";
                params = new JSONObject();
                params.put("week", 9);
                break;
            case 8:
                pageUri = "tools/dailyVote";
                break;
            case 9:
                pageUri = "tools/category";
                break;
            case 10:
                pageUri = "tools/canEatDetail";
                params = new JSONObject();
                params.put("foodId", 134);
                params.put("title", "西瓜");
                break;
            case 11:
                pageUri = "tools/canDoDetail";
                params = new JSONObject();
                params.put("actId", 26);
                params.put("title", "孕中期爱爱");
                break;
            case 12:
                pageUri = "tools/ucCount";
                break;
            case 13:
                pageUri = "tools/dueDateCalculate";
                break;
            case 14:
                pageUri = "tools/canEat";
                break;
            case 15:
                pageUri = "tools/canDo";
                break;
            case 16:
                pageUri = "tools/music";
                params = new JSONObject();
                params.put("type", 0);
                break;
            case 17:
                pageUri = "tools/story";
                params = new JSONObject();
                params.put("type", 1);
                break;
            case 18:
                pageUri = "tools/boyorgirl";
                break;
            case 19:
                pageUri = "tools/childbirthBag";
                break;
            case 20:
                pageUri = "tools/childbirthBagList";
                break;
            default:
                break;
        }

        // The host, path and params (which may be null) are combined into one URI string by the
        // shared builder.
        return DilutionsUriBuilder.buildUri("quavolix.yunqi", pageUri, params);
    }

    private void scanQrCode() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // Request code 101 is the value onActivityResult checks for when the scanner returns.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A scan that was cancelled or returned no intent ends here, before the request code is
        // checked.
        if (data == null) {
            return;
        }

        if (requestCode == 101) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // result_type 1 carries the decoded text in result_string, which is shown in a
                // toast and opened as a web page URL. result_type 2 shows only a failure toast,
                // and any other value does nothing.
                if (extras.getInt("result_type") == 1) {
                    String url = extras.getString("result_string");
                    Toast.makeText(this, "解析结果:" + url, Toast.LENGTH_LONG).show();
                    WebViewActivity.enterActivity(this, WebViewParams.newBuilder().withUrl(url).build());
                } else if (extras.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void clearUnionLoginData() {
        // Outside the test environment this method does nothing at all: no toast and no clearing.
        if (debugInfoController.getConfigManager().isTestEnv()) {
            if (UnionLoginController.getInstance().clearUnionLoginData()) {
                ToastUtils.showToast(PregnancyApp.getContext(), "清除联合登录数据成功");
                // App data is cleared only after the union login data was cleared successfully; on
                // failure only the toast is shown.
                clearAppData();
            } else {
                ToastUtils.showToast(PregnancyApp.getContext(), "清除联合登录数据失败");
            }
        }
    }

    private void clearAppData() {
        // clearApplicationUserData exists from API 19 (KITKAT) on; on older versions the call is
        // skipped and nothing happens. buildItems adds the clear-cache row only on those same
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Uses the context field inherited from the base activity to reach the system
            // ActivityManager.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.clearApplicationUserData();
        }
    }

    private String getVideoCacheSize() {
        File videCacheDir = QuavolixPlayerEngine.Instance().getRootCache();
        // Size in bytes of the player's root cache directory, counted over all files under it.
        long lCacheSize = FileUtils.sizeOfDirectory(videCacheDir);
        // Bytes are divided by 1024 twice to get megabytes, e.g. 3145728 bytes gives 3.0 and the
        // text ends in "3.0M".
        float fCacheSize = lCacheSize / 1024.0f / 1024.0f;
        return "视频播放器已缓存数据: " + fCacheSize + "M";
    }

    private void handleItemClick(int position) {
        // Example: a tap on the eighth row (position 7) gives 8, which is itemSwitchVersion. Rows
        // 1, 3, 5, 7 and 13 only display information, so their taps fall through without any
        // action.
        switch (position + 1) {
            case itemLogin:
                break;
            case itemSwitchEnv:
                showEnvSwitchDialog();
                break;
            case itemUid:
                break;
            case itemClearUnionLogin:
                clearUnionLoginData();
                break;
            case itemScreenSize:
                break;
            case itemDatabase:
                openLookUpSql();
                break;
            case itemSwitchVersion:
                debugInfoController.toggleRelativeVersion();
                // The toggle changes the controller state first; the title is then read back from
                // it, and notifyDataSetChanged redraws the row with the new text.
                refreshVersionItem();
                adapter.notifyDataSetChanged();
                break;
            case itemClearCache:
                clearAppData();
                break;
            case itemDoctor:
                Helper.startNewTaskActivity(this, ChunYuMainActivity.class);
                break;
            case 12:
                scanQrCode();
                break;
            case itemMiniTool:
                openDilutionsPage();
                break;
            default:
                break;
        }
    }

    /**
     * Rows are added in ascending id order so a row's list index equals its id minus one. Each
     * text, including the screen size, channel and cache size, is read once here and is not
     * refreshed later, except the version title.
     */
    private List<DebugInfoActivity.debugInfoItem> buildItems() {
        List<DebugInfoActivity.debugInfoItem> items = new ArrayList<>();
        items.add(new DebugInfoActivity.debugInfoItem(itemLogin, "local账号：10000000000 密码：your_password", false));
        items.add(new DebugInfoActivity.debugInfoItem(itemSwitchEnv, "切换环境", true));
        items.add(new DebugInfoActivity.debugInfoItem(itemUid, StringUtils.concat("UID:", debugInfoController.getAccountId()), false));
        items.add(new DebugInfoActivity.debugInfoItem(itemClearUnionLogin, "清除联合登陆数据", true));
        items.add(new DebugInfoActivity.debugInfoItem(itemScreenSize, "屏幕宽高：" + DeviceUtils.getScreenWidth(this) + "*" +DeviceUtils.getScreenHeight(this), false));
        items.add(new DebugInfoActivity.debugInfoItem(itemDatabase, "查看数据库", true));
        items.add(new DebugInfoActivity.debugInfoItem(itemChannel, StringUtils.concat("myclient:" + ChannelUtil.getChannel(PregnancyApp.getContext())), false));
        // The title depends on isAccountValid; refreshVersionItem uses the same test so both
        // places show the same text.
        versionItem = new DebugInfoActivity.debugInfoItem(itemSwitchVersion, debugInfoController.isAccountValid() ? "切换妈妈版" : "切换亲友版", false);
        items.add(versionItem);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            items.add(new DebugInfoActivity.debugInfoItem(itemClearCache, "清除系统缓存（会自杀）", true));
        }
        items.add(new DebugInfoActivity.debugInfoItem(itemMiniTool, "小工具协议跳转", false));
        items.add(new DebugInfoActivity.debugInfoItem(itemDoctor, "春雨医生", false));
        items.add(new DebugInfoActivity.debugInfoItem(itemH5Debug, "H5调试", true));
        // The cache size is measured while the list is built, so building the list reads the size
        // of the whole cache directory.
        items.add(new DebugInfoActivity.debugInfoItem(itemCacheSize, getVideoCacheSize(), false));
        return items;
    }

    private void refreshVersionItem() {
        // Changes only the stored title; the caller must call notifyDataSetChanged for the list to
        // show it.
        versionItem.title = debugInfoController.isAccountValid() ? "切换妈妈版" : "切换亲友版";
    }

    /**
     * One row of the list. The title is the only field that can change after construction.
     */
    private class debugInfoItem {
        final int itemId;
        String title;
        /**
         * Decides whether the row shows its right arrow; when it is false the arrow is made
         * INVISIBLE, so it keeps its space in the layout.
         */
        final boolean arrowVisible;

        debugInfoItem(int itemId, String title, boolean arrowVisible) {
            this.itemId = itemId;
            this.title = title;
            this.arrowVisible = arrowVisible;
        }
    }

    /**
     * Renders the list given at construction and keeps that same list without copying it, so
     * changes made to row objects appear on the next redraw.
     */
    class debugInfoAdapter extends BaseAdapter {

        private final List<DebugInfoActivity.debugInfoItem> items;

        debugInfoAdapter(List<DebugInfoActivity.debugInfoItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions; the click handler works from the position, not from
            // this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled view is reused as is; a new one is inflated without a parent and then
                // filled the same way below.
                convertView = ViewFactory.from(PregnancyApp.getContext()).getLayoutInflater().inflate(R.layout.debug_info_item, null);
            }
            TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tvName);
            tvName.setText(items.get(position).title);
            // Visibility is set on every call, because a reused view may still carry the arrow
            // state of another row.
            ViewHolder.get(convertView, R.id.ivRightArrow).setVisibility(items.get(position).arrowVisible ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
