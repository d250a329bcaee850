/*
 * Bottom dialog where the user picks one of two hospital offers and a payment method, then reports
 * the choice on commit. initData reads the hospital list and an optional preselected id from the
 * constructor params and checks for WeChat. initView depends on those fields: it binds views,
 * fills both offers, shows or hides the WeChat row and wires the click listeners. Choices live in
 * the views' selected flags, and updateHospitalSelection and updatePayMethodSelection turn them
 * into backgrounds plus selectedHospitalId and payType. setOnPayClickListener needs commitButton,
 * so it works only once the views are bound.
 */
package com.oblatia.pregnancy.tools.ui.tools.chunyu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.widgets.wheel.BaseBottomDialog;
import com.oblatia.pregnancy.data.chunyu.ChunYuHospitalDO;
import com.oblatia.pregnancy.tools.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 支付选择弹窗
 */

public class ChunYuPayDialog extends BaseBottomDialog {

    LinearLayout hospital3ALayout;//春雨3A在线层view
    LinearLayout commonHospitalLayout;//普通医院层view
    TextView hospitalName1View;
    TextView hospitalName2View;
    TextView price1View;
    TextView price2View;

    RelativeLayout wechatPayLayout;
    ImageView aliPayIcon;
    ImageView wechatPayIcon;
    View wechatPayDivider;
    TextView commitButton;

    /**
     * Id from params[1]; only a match with the second hospital's id preselects that hospital, and
     * anything else, null included, preselects the first.
     */
    String initialHospitalId;
    String selectedHospitalId;//选中的医院id（2个，其中1个代表3A）
    int payType;//支付方式 1微信 2支付宝

    /**
     * Set in initData; hides the WeChat row and skips updates to its icon when false.
     */
    boolean wechatInstalled;

    List<ChunYuHospitalDO> hospitals;

    public ChunYuPayDialog(Context context, Object... params) {
        super(context, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chunyu_pay_dialog;
    }

    @Override
    public void initData(Object... params) {
        wechatInstalled = isWeChatInstalled(getContext());
        try {
            // The list cast is unchecked. If params has fewer than two entries or wrong types, the
            // exception is caught and printed, keeping whatever was assigned before it; a
            // one-element array sets hospitals but leaves initialHospitalId null.
            hospitals = (List<ChunYuHospitalDO>) params[0];
            if (params[1] != null) {
                initialHospitalId = (String) params[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isWeChatInstalled(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, BeanManager.getInstance().getWX_APP_ID());

        // Counts as available only when the app is installed and also reports API support.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    @Override
    public void initView(Object... params) {
        bindViews();

        initHospitalViews();

        initPayMethodViews();

        bindListeners();
    }

    private void bindViews() {
        hospital3ALayout = (LinearLayout) findViewById(R.id.ll3AHospital);
        commonHospitalLayout = (LinearLayout) findViewById(R.id.llCommonHospital);
        hospitalName1View = (TextView) findViewById(R.id.tvHospitalName1);
        hospitalName2View = (TextView) findViewById(R.id.tvHospitalName2);
        price1View = (TextView) findViewById(R.id.tvPrice1);
        price2View = (TextView) findViewById(R.id.tvPrice2);

        wechatPayLayout = (RelativeLayout) findViewById(R.id.rlWechatPay);
        aliPayIcon = (ImageView) findViewById(R.id.ivAliPay);
        wechatPayIcon = (ImageView) findViewById(R.id.ivWeChatPay);
        wechatPayDivider = findViewById(R.id.driveWechatPay);
        commitButton = (TextView) findViewById(R.id.tvCommitPay);
    }

    private void initHospitalViews() {
        // The first entry fills the 3A layout and the second the common layout; entries after the
        // second are not shown.
        if (hospitals != null && hospitals.size() >= 2) {
            hospitalName1View.setText(hospitals.get(0).getName());
            // The price is divided by 100 and shown with two decimals after the currency sign, so
            // 1990 becomes 19.90.
            price1View.setText("\uffe5 " + String.format("%.2f", hospitals.get(0).getPrice() / 100f));
            // The hospital id is stored as the layout's tag, which updateHospitalSelection reads
            // back into selectedHospitalId.
            hospital3ALayout.setTag(hospitals.get(0).getId());    //将对应的hospitalId设为view的tag

            hospitalName2View.setText(hospitals.get(1).getName());
            price2View.setText("\uffe5 " + String.format("%.2f", hospitals.get(1).getPrice() / 100f));
            commonHospitalLayout.setTag(hospitals.get(1).getId());
        }

        if (commonHospitalLayout.getTag().equals(initialHospitalId)) {
            commonHospitalLayout.setSelected(true);
            hospital3ALayout.setSelected(false);
        } else {
            commonHospitalLayout.setSelected(false);
            hospital3ALayout.setSelected(true);
        }

        updateHospitalSelection();
    }

    private void initPayMethodViews() {
        if (wechatInstalled) {
            wechatPayLayout.setVisibility(View.VISIBLE);
            wechatPayDivider.setVisibility(View.VISIBLE);
        } else {
            wechatPayLayout.setVisibility(View.GONE);
            wechatPayDivider.setVisibility(View.GONE);
        }

        // Alipay starts selected, so payType is 2 unless the user taps the WeChat icon.
        aliPayIcon.setSelected(true);
        updatePayMethodSelection();
    }

    private void bindListeners() {
        // Each click selects one option and clears the other, so exactly one stays selected when
        // the update method runs.
        hospital3ALayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hospital3ALayout.setSelected(true);
                commonHospitalLayout.setSelected(false);
                updateHospitalSelection();
            }
        });

        commonHospitalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonHospitalLayout.setSelected(true);
                hospital3ALayout.setSelected(false);
                updateHospitalSelection();
            }
        });

        aliPayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPayIcon.setSelected(true);
                wechatPayIcon.setSelected(false);
                updatePayMethodSelection();
            }
        });

        wechatPayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPayIcon.setSelected(false);
                wechatPayIcon.setSelected(true);
                updatePayMethodSelection();
            }
        });
    }

    /**
     * 根据已选中的医院更新背景色
     */
    private void updateHospitalSelection() {
        // The selected layout gets the selected background, and its tag string becomes
        // selectedHospitalId.
        if (commonHospitalLayout.isSelected()) {
            SkinManager.getInstance().setDrawableBackground(commonHospitalLayout, R.drawable.hospital_selected);
            SkinManager.getInstance().setDrawableBackground(hospital3ALayout, R.drawable.hospital_unselected);
            selectedHospitalId = commonHospitalLayout.getTag().toString();
        } else {
            selectedHospitalId = hospital3ALayout.getTag().toString();
            SkinManager.getInstance().setDrawableBackground(commonHospitalLayout, R.drawable.hospital_unselected);
            SkinManager.getInstance().setDrawableBackground(hospital3ALayout, R.drawable.hospital_selected);
        }
    }

    /**
     * 更新支付方式选项的背景色
     */
    private void updatePayMethodSelection() {
        // payType is written only for the selected icon; with one icon always selected it ends as
        // 2 for Alipay or 1 for WeChat.
        if (aliPayIcon.isSelected()) {
            payType = 2;
            SkinManager.getInstance().setDrawableBackground((View) aliPayIcon, R.drawable.home_ic_chioce_down);
        } else {
            SkinManager.getInstance().setDrawableBackground((View) aliPayIcon, R.drawable.apk_white_hollow_circular);
        }

        // The WeChat icon is left unchanged while its row is hidden.
        if (wechatInstalled) {
            if (wechatPayIcon.isSelected()) {
                payType = 1;
                SkinManager.getInstance().setDrawableBackground((View) wechatPayIcon, R.drawable.home_ic_chioce_down);
            } else {
                SkinManager.getInstance().setDrawableBackground((View) wechatPayIcon, R.drawable.apk_white_hollow_circular);
            }
        }
    }

    /**
     * Replaces any earlier commit listener. The callback gets the current hospital id and payType,
     * and the dialog is dismissed even when the listener is null.
     */
    public void setOnPayClickListener(final PayDialogClickListener listener) {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPayClick(selectedHospitalId, payType);
                }
                dismiss();
            }
        });
    }

    /**
     * Receives the selected hospital's tag id and the payment code held in payType.
     */
    public interface PayDialogClickListener {
        public void onPayClick(String hospitalId, int payType);
    }

}
