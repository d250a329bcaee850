/*
 * A full-screen debug dialog for choosing which set of server addresses the app uses.
 * initAddressList fills the list with six preset entries. Each entry holds one main address per
 * app variant plus yunqi, ylibo, youbi and bicenter addresses. Tapping a row or using the custom
 * button stores the choice in fields. Confirming writes those fields to shared preferences and
 * kills the process one second later. Other buttons start or stop SMFrameCallback and open a JS
 * bridge test page.
 */
package com.oblatia.ecobase.http;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.proxy.model.TaeWebProxyDo;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.utils.SMFrameCallback;
import com.oblatia.ecobase.view.ListViewNoScroll;
import com.oblatia.framework.common.App;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressShakeDialog extends Dialog implements View.OnClickListener {

    private Button sureButton;
    private Button customButton;
    private Button cancelButton;
    private Button frameStartButton;
    private Button frameStopButton;
    private Button jsBridgeTestButton; // JSBridge测试页面

    private TextView currentUrlText;
    private EditText customUrlInput;

    private ListViewNoScroll listView;
    private AddressAdapter adapter;

    private AddressShakeController shakeController;

    /**
     * These fields hold the choice between a tap and the confirm button; while selectedAddress is
     * empty, confirm only shows a toast.
     */
    public String selectedAddress;// 点击确定时,保存的环境地址
    public String yunqiAddress;// 点击确定时环境对应的yunqi地址
    public String yliboAddress;// 点击确定时环境对应的ylibo地址
    private String youbiAddress;// 点击确定时环境对应的youbi地址
    private String nicenterAddress;// 点击确定时环境对应的bicenter地址

    public AddressShakeDialog(Context context, AddressShakeController shakeController) {
        // android.R.style.Theme makes the dialog fill the whole window.
        super(context, android.R.style.Theme);
        setTitle("调试地址设置");
        this.shakeController = shakeController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_address_shake);
        // Must follow setContentView, because initViews looks up views in that layout.
        initViews();
    }

    private void initViews() {
        listView = (ListViewNoScroll) findViewById(R.id.listview);
        currentUrlText = (TextView) findViewById(R.id.tv_cur_url);
        customUrlInput = (EditText) findViewById(R.id.et_custom);
        customButton = (Button) findViewById(R.id.btn_custom);
        sureButton = (Button) findViewById(R.id.btn_sure);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        frameStartButton = (Button) findViewById(R.id.btn_frame_start);
        frameStopButton = (Button) findViewById(R.id.btn_frame_stop);
        jsBridgeTestButton = (Button) findViewById(R.id.btn_jsbridge_test);

        // Builds the adapter before updateInfoText writes into the views found above.
        initAddressList();

        updateInfoText();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The variant is checked in the order Jingqi, then Yunqi/Yunyu, then Fanhuan, then
                // default. getView uses the same order, so the stored address matches the one the
                // row displays.
                if (App.isJingqiApp()) {
                    selectedAddress = adapter.getItem(position).jqUrl;
                } else if (App.isYunqiApp() || App.isYunyuApp()) {
                    selectedAddress = adapter.getItem(position).yqUrl;
                } else if (App.isFanhuanApp()) {
                    selectedAddress = adapter.getItem(position).fanhuan;
                } else {
                    selectedAddress = adapter.getItem(position).url;
                }
                // These four are copied from the row whatever the app variant is.
                yunqiAddress = adapter.getItem(position).yqUrl;
                yliboAddress = adapter.getItem(position).ylibo;
                youbiAddress = adapter.getItem(position).youbi;
                nicenterAddress = adapter.getItem(position).bicenter;
                updateInfoText();
            }
        });
        customButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        frameStartButton.setOnClickListener(this);
        frameStopButton.setOnClickListener(this);
        jsBridgeTestButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sure) {
            Context context = QuavolixFramework.getContext();
            // Empty when no row has been tapped and no custom address has been set.
            if (TextUtils.isEmpty(selectedAddress)) {
                ToastUtils.showToast(context, "请先选择调试地址！");
            } else {
                // After a custom entry, youbi and nicenter still hold the last tapped row's
                // values, or null if no row was tapped.
                SharedPreferencesUtil.putString3("server_debug_address", selectedAddress, context);
                SharedPreferencesUtil.putString3("server_debug_address_yunqi", yunqiAddress, context);
                SharedPreferencesUtil.putString3("server_debug_address_ylibo", yliboAddress, context);
                SharedPreferencesUtil.putString3("server_debug_address_youbi", youbiAddress, context);
                SharedPreferencesUtil.putString3("server_debug_address_nicenter", nicenterAddress, context);
                ToastUtils.showToast(context, "设置调试地址成功！");
                // 延迟结束进程, 重启后新地址生效
                sureButton.setClickable(false);
                sureButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 1000);

            }
        } else if (v.getId() == R.id.btn_cancel) {
            if (shakeController != null) {
                // Cancelling also stops shake detection, so shaking will not reopen the dialog
                // until registerSensor runs again.
                shakeController.unregisterSensor();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_custom) {
            String url = customUrlInput.getText().toString();
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToast(getContext(), "请输入自定义地址");
            } else {
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                    customUrlInput.setText(url);
                }
                if (!url.endsWith("/")) {
                    url = customUrlInput.getText().toString() + "/";
                    customUrlInput.setText(url);
                }
                selectedAddress = url;
                // A custom address fixes yunqi and ylibo to preset test addresses and leaves youbi
                // and nicenter unchanged.
                yunqiAddress = "http://test-m-yqhd.shophost.example/";
                yliboAddress = "http://test-m-ylibo.shophost.example/";
                updateInfoText();
            }
        } else if (v.getId() == frameStartButton.getId()) {
            SMFrameCallback.getInstance().start();
        } else if (v.getId() == frameStopButton.getId()) {
            SMFrameCallback.getInstance().stop();
        }else if (v.getId() == jsBridgeTestButton.getId()) {
            TaeWebProxyDo twpd = new TaeWebProxyDo();
            // jssdk测试地址
            twpd.url = "https://static.apphost.example/hzfe/demo/jssdk_test/jssdk_test_.html";
            // Opens the test page through the "/ebweb" route using the framework context, not the
            // dialog's context.
            EcoActivityCtrl.getInstance().jump(QuavolixFramework.getContext(), "/ebweb", twpd);
        }
    }

    /**
     * One preset row: url, yqUrl, jqUrl and fanhuan are the per-variant main addresses, and the
     * with methods return this so calls can be chained.
     */
    private class AddressShake {
        public String name;
        public String url;

        public String yqUrl;
        public String ylibo;
        public String jqUrl;
        public String youbi;
        public String fanhuan;
        public String bicenter;

        public AddressShake() {
        }

        public AddressShake(String name, String url, String yqUrl, String jqUrl) {
            this.name = name;
            this.url = url;
            this.yqUrl = yqUrl;
            this.jqUrl = jqUrl;
        }

        public AddressShake withYlibo(String ylibo) {
            this.ylibo = ylibo;
            return this;
        }

        public AddressShake withYoubi(String youbi) {
            this.youbi = youbi;
            return this;
        }

        public AddressShake withFanhuan(String fanhuan) {
            this.fanhuan = fanhuan;
            return this;
        }

        public AddressShake withBicenter(String bicenter) {
            this.bicenter = bicenter;
            return this;
        }
    }

    private void initAddressList() {
        List<AddressShake> list = new ArrayList<AddressShake>();
        // Indexes 0 to 5 are read, so the string array needs at least six names, or this throws
        // when the dialog is created.
        String[] server_names = getContext().getResources().getStringArray(R.array.sever_http_names);
        list.add(new AddressShake(server_names[0],
                "http://dev.shophost.example/",
                "http://dev-yqhd.shophost.example/",
                "http://dev-jqhd.shophost.example/")
                .withYlibo("http://dev.ylibo.devhost.example/")
                .withYoubi("http://dev-youbi.shophost.example/")
                .withFanhuan("http://dev-fhhd.shophost.example/")
                .withBicenter("http://dev-bicenter.shophost.example/")
        );
        list.add(new AddressShake(server_names[1],
                "http://test-yzjhd.shophost.example/",
                "http://test-yqhd.shophost.example/",
                "http://test-jqhd.shophost.example/")
                .withYlibo("http://test-m-ylibo.shophost.example/")
                .withYoubi("http://test-youbi.shophost.example/")
                .withFanhuan("http://test-fhhd.shophost.example/")
                .withBicenter("http://test-bicenter.shophost.example/"));
        list.add(new AddressShake(server_names[2],
                "http://test-yzjhd.storehost.example/",
                "http://test-yqhd.storehost.example/",
                "http://test-jqhd.storehost.example/")
                .withYlibo("http://test-m-ylibo.shophost.example/")
                .withYoubi("http://test-youbi.shophost.example/")
                .withFanhuan("http://test-fhhd.storehost.example/")
                .withBicenter("http://test-bicenter.storehost.example/"));
        list.add(new AddressShake(server_names[3],
                "http://test-m-yzjhd.shophost.example/",
                "http://test-m-yqhd.shophost.example/",
                "http://test-m-jqhd.shophost.example/")
                .withYlibo("http://test-m-ylibo.shophost.example/")
                .withYoubi("http://test-m-youbi.shophost.example/")
                .withFanhuan("http://test-m-fhhd.shophost.example/")
                .withBicenter("http://test-m-bicenter.shophost.example/"));
        list.add(new AddressShake(server_names[4],
                "http://yf-yzjhd.shophost.example/",
                "http://yf-yqhd.shophost.example/",
                "http://yf-jqhd.shophost.example/")
                .withYlibo("http://yf-ylibo.shophost.example/")
                .withYoubi("http://yf-youbi.shophost.example/")
                .withFanhuan("http://yf-fhhd.shophost.example/")
                .withBicenter("http://yf-bicenter.shophost.example/"));
        list.add(new AddressShake(server_names[5],
                "http://api.shophost.example/",
                "http://yunqi.shophost.example/",
                "http://jingqi.shophost.example/")
                .withYlibo("http://ylibo.shophost.example/")
                .withYoubi("http://youbi.shophost.example/")
                .withFanhuan("http://fanhuan.shophost.example/")
                .withBicenter("http://bicenter.shophost.example/"));
        setAddresses(list);
    }

    private void updateInfoText() {
        // Both the hint and the header show EcoHttpServer.CURRENT_HOST, the address in use now
        // rather than the pending selection.
        customUrlInput.setHint("" + EcoHttpServer.CURRENT_HOST);
        currentUrlText.setText("当前调试地址:" + EcoHttpServer.CURRENT_HOST);
        currentUrlText.append("\n可编辑自定义地址,按'自定义'按钮确认使用自定义地址.备注:如使用自定义地址孕期地址默认使用:http://test-m-yqhd.shophost.example/");
        if (!TextUtils.isEmpty(selectedAddress)) {
            currentUrlText.append("\n\n当前选中地址:" + selectedAddress);
            // The restart hint depends on whether the app restarts itself; the confirm action is
            // the same in both cases.
            if (AppUtils.isMainApp() || App.needsManualRestart()) {
                currentUrlText.append("\n 点击确定，退出App，重启进程生效。点击取消，关闭本功能。");
            } else {
                currentUrlText.append("\n 点击确定，等待App自动重启生效。点击取消，关闭本功能。");
            }
        }
        currentUrlText.append("\n******************************8");
        currentUrlText.append("\n打包时间:2020/06/10_20:12");
    }

    private void setAddresses(List<AddressShake> list) {
        // A null list is ignored; otherwise the adapter is created once and its contents are fully
        // replaced.
        if (list != null) {
            if (adapter == null) {
                adapter = new AddressAdapter(getContext());
                listView.setAdapter(adapter);
            }
            adapter.clear();
            adapter.addAll(list);
        }
    }

    private class AddressAdapter extends ArrayAdapter<AddressShake> {
        public AddressAdapter(Context context) {
            // Passes resource id 0 because getView inflates its own row layout.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows through the ViewHolder stored as the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_address_shake, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.urlView = (TextView) convertView.findViewById(R.id.tv_url);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(StringUtils.nullToEmpty(getItem(position).name));
            if (App.isJingqiApp()) {
                holder.urlView.setText(StringUtils.nullToEmpty(getItem(position).jqUrl));
            } else if (App.isYunqiApp() || App.isYunyuApp()) {
                holder.urlView.setText(StringUtils.nullToEmpty(getItem(position).yqUrl));
            } else if (App.isFanhuanApp()) {
                holder.urlView.setText(StringUtils.nullToEmpty(getItem(position).fanhuan));
            } else {
                holder.urlView.setText(StringUtils.nullToEmpty(getItem(position).url));
            }
            return convertView;
        }

        private class ViewHolder {
            TextView nameView;
            TextView urlView;
        }
    }
}
