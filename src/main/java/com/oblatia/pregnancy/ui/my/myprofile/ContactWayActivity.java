/*
 * Screen for editing the delivery address: recipient, detail address, zipcode, phone, and a
 * province/city/zone region. onCreate loads the stored user info through the controller and fills
 * the text fields. The region label and the lists used by the region dialog are only filled when
 * the controller's database-ready event reaches onEventMainThread. save checks the inputs in a
 * fixed order and posts the address through the controller. The reply arrives as a
 * PostUserAddressEvent, which updates and stores userInfo and closes the screen. Both the back key
 * and the title bar's left button go through onExtraAction, which compares the fields with the
 * stored values and asks before leaving with unsaved edits.
 */
package com.oblatia.pregnancy.ui.my.myprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.ContactWayController;
import com.oblatia.pregnancy.data.AddressDO;
import com.oblatia.pregnancy.data.ReceiverInfoDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.ui.widget.AddressDialog;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.oblatia.framework.ui.common.TitleBarCommon;

import java.util.List;

import javax.inject.Inject;

/**
 * Description 收货地址
 */
public class ContactWayActivity extends PregnancyActivity {

    @Inject
    ContactWayController contactWayController;

    @Bind(R.id.et_address_target_name)
    EditText mEtReceiverName;// 联系人输入框
    @Bind(R.id.tv_shengshiqu_content)
    TextView mTvShengshiqu;// 地址地区内容显示
    @Bind(R.id.et_address_detail)
    EditText mEtAddress;// 详细地址
    @Bind(R.id.et_address_zipcode)
    EditText mEtZipcode;// 收货邮编
    @Bind(R.id.et_address_phone_number)
    EditText mEtCellPhone;// 联系人手机号输入框

    @Bind(com.quavolix.eco.R.id.head_common_layout)
    TitleBarCommon titleBarCommon;

    /**
     * 返回的地址id
     */
    int provinceId;
    /**
     * The region ids start with the values from userInfo in loadUserInfo. They are replaced when
     * the region dialog is submitted, and save posts them.
     */
    int cityId;
    int zoneId;

    /**
     * These lists are null until DataBaseInitFinishedEvent arrives, and they are passed to
     * AddressDialog as they are.
     */
    private List<AddressDO> provinceList;
    private List<AddressDO> cityList;
    private List<AddressDO> zoneList;

    /**
     * 当前的省市区地址
     */
    String areaText;
    /**
     * The same dialog is reused on every leave attempt, and onExtraAction resets its listener each
     * time.
     */
    XiuAlertDialog leaveDialog;


    /**
     * The intent carries no extras, because the screen reads everything from the controller's user
     * info.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ContactWayActivity.class);
        return intent;
    }

    // ======= view binds ======
    @OnClick(R.id.btnSave)
    public void save() {
        try {
            String name = mEtReceiverName.getText().toString();
            String address = mEtAddress.getText().toString();
            String zipcode = mEtZipcode.getText().toString();
            String cellphone = mEtCellPhone.getText().toString();
            String area = mTvShengshiqu.getText().toString();
            // The checks stop at the first failure and show its toast. The network check comes
            // first, so an offline user sees the network error even when every field is empty.
            if (!NetWorkStatusUtil.isNetworkConnected(this)) {
                ToastUtils.showToastRes(this, com.quavolix.eco.R.string.network_error_no_network);
            } else if (StringUtils.isEmpty(name)) {
                ToastUtils.showToast(this, " 请输入收货人姓名哦~");
            } else if (StringUtils.isEmpty(address)) {
                ToastUtils.showToast(this, " 请输入详细地址哦~");
            } else if (StringUtils.isEmpty(zipcode)) {
                ToastUtils.showToast(this, " 请输入收货人邮编哦~");
            } else if (zipcode.length() != 6) {
                ToastUtils.showToast(this, " 请输入正确的收货人邮编哦~");
            } else if (StringUtils.isEmpty(cellphone)) {
                ToastUtils.showToast(this, " 请输入收货人联系电话哦~");
            } else if (!StringUtils.isPhoneNumber(cellphone)) {
                ToastUtils.showToast(this, "请输入正确的手机或固话号码哦~");
            } else if (StringUtils.isEmpty(area)) {
                ToastUtils.showToast(this, "请选择省市区哦~");
            } else {// 保存数据
                String userAddressId = userInfo.getUserAddressId();
                // The progress dialog stays up until the PostUserAddressEvent handler calls the
                // static dismissDialog.
                PhoneProgressDialog dialog = new PhoneProgressDialog();
                dialog.showDialog(this, "正在保存", null);
                LogUtils.log("VelmefenActivity", "provinceId:" + provinceId + "->cityId:" + cityId + "-->zoneId:" + zoneId);
                contactWayController.postUserAddress(userAddressId, name, address, zipcode, cellphone, provinceId, cityId, zoneId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.et_address_target_name)
    public void click_et_address_target_name() {
    }

    @OnClick(R.id.et_address_detail)
    public void click_et_address_detail() {
    }

    @OnClick(R.id.et_address_zipcode)
    public void click_et_address_zipcode() {
    }

    @OnClick(R.id.et_address_phone_number)
    public void click_et_address_phone_number() {
    }

    @OnClick(R.id.rl_shengshiqu)
    public void click_rl_shengshiqu() {
        // The dialog is seeded with the current ids and lists, so it opens on the region already
        // chosen.
        final AddressDialog addressLocationSelectDialog = new AddressDialog(this, provinceId, cityId, zoneId, provinceList, cityList, zoneList, contactWayController) {
            @Override
            public void onAddressSubmitted(boolean flag, int shengId, int shiId, int quId, String sheng, String shi, String qu) {
                // When submitted, the ids are adopted, shown, written into userInfo and saved
                // through the controller at once, before the address itself is posted. When not
                // submitted, the label is rebuilt from the kept ids, which undoes any preview left
                // by onAddressChanged.
                if (flag) {
                    LogUtils.log("VelmefenActivity", "-->shengId:" + shengId + "-->shiId:" + shiId + "-->quId:" + quId);
                    provinceId = shengId;//返回地址id
                    cityId = shiId;
                    zoneId = quId;
                    String address = sheng + shi + qu;// 收货地址的省市区

                    mTvShengshiqu.setText(address);

                    userInfo.setUserProvinceId(provinceId);
                    userInfo.setUserCityId(cityId);
                    userInfo.setUserZoneId(zoneId);

                    contactWayController.saveUserInfo(userInfo);
                } else {
                    mTvShengshiqu.setText(contactWayController.getAddressName(provinceId)
                            + contactWayController.getAddressName(cityId)
                            + contactWayController.getAddressName(zoneId));
                }

            }

            @Override
            public void onAddressChanged(String sheng, String shi, String qu) {
                // This only previews the names while the user is choosing. The ids stay unchanged
                // until the dialog is submitted.
                String address = sheng + shi + qu;// 收货地址的省市区
                mTvShengshiqu.setText(address);

            }

        };
        addressLocationSelectDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs after the layout is set, because initViews writes into the view fields.
        setContentView(R.layout.activity_contactway);
        initData();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; onExtraAction decides whether to leave or ask first.
        onExtraAction();
    }

    final void onExtraAction() {//是否离开提示
        String receiverName = mEtReceiverName.getText().toString();
        String detailAddress = mEtAddress.getText().toString();
        String address = mTvShengshiqu.getText().toString();
        String zipcode = mEtZipcode.getText().toString();
        String cellphone = mEtCellPhone.getText().toString();
        // The screen is left only if all five values match their stored baseline, with the region
        // label compared against areaText. For example, if the stored zipcode is "100000" and the
        // field now reads "100001", the leave dialog is shown instead. areaText is not updated
        // when the dialog is submitted, so a newly picked region also counts as an unsaved change.
        if (StringToolUtils.isEqual(receiverName, userInfo.getUserDeliveryName())
                && StringToolUtils.isEqual(detailAddress, userInfo.getUserAddress())
                && StringToolUtils.isEqual(zipcode, userInfo.getZipCode())
                && StringToolUtils.isEqual(cellphone, userInfo.getDeliveryPhoneNumber())
                && StringToolUtils.isEqual(address, areaText)) {
            // Calling super here leaves the screen without going back through the overridden
            // onBackPressed, which would run this check again.
            ContactWayActivity.super.onBackPressed();
        } else {
            leaveDialog.setButtonListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    ContactWayActivity.super.onBackPressed();
                    leaveDialog.dismiss();
                }

                @Override
                public void onCancle() {
                    leaveDialog.dismiss();
                }
            });
            leaveDialog.show();
        }
    }

    private void initData() {
        loadUserInfo();
        initViews();
    }

    UserInfoDO userInfo;

    private void loadUserInfo() {
        // init runs first, so the controller is set up before the user info and ids are read from
        // it.
        contactWayController.init(PregnancyApp.getContext());
        userInfo = contactWayController.getUserInfo();
        provinceId = userInfo.getUserProvinceId();
        cityId = userInfo.getUserCityId();
        zoneId = userInfo.getUserZoneId();
    }

    private void initViews() {
        //设置标题以及句柄
        titleBarCommon.setTitle(com.quavolix.eco.R.string.my_address);
        // The title bar's back button goes through the same unsaved-changes check as the back key.
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExtraAction();
            }
        });
        leaveDialog = new XiuAlertDialog(this, com.quavolix.eco.R.string.prompt,
                com.quavolix.eco.R.string.promote_address_leave_with_unsave);
        // Only the text fields are filled here. The region label waits for the database-ready
        // event, because it needs the controller to look up names for the ids.
        mEtReceiverName.setText(userInfo.getUserDeliveryName());
        // 收货详细地址
        mEtAddress.setText(userInfo.getUserAddress());
        // 收货邮编
        mEtZipcode.setText(userInfo.getZipCode());
        // 收货人联系电话
        mEtCellPhone.setText(userInfo.getDeliveryPhoneNumber());

        leaveDialog = new XiuAlertDialog(this, com.quavolix.eco.R.string.prompt,
                com.quavolix.eco.R.string.promote_address_leave_with_unsave);
    }


    public void onEventMainThread(ContactWayController.PostUserAddressEvent event) {
        // On success, the values returned by the server, including the address id, replace those
        // in userInfo. They are then stored, and the screen closes. On failure, only a toast is
        // shown and the fields are kept for another try. The progress dialog is dismissed in both
        // cases.
        if (event.result.isSuccess()) {// 保存成功
            ReceiverInfoDO rido = (ReceiverInfoDO) event.result.getData();
            userInfo.setUserDeliveryName(rido.recipient);
            userInfo.setUserAddress(rido.detail_new);
            userInfo.setZipCode(rido.postcode);
            userInfo.setDeliveryPhoneNumber(rido.phone_number);
            userInfo.setUserAddressId(rido.id);
            contactWayController.saveUserInfo(userInfo);
            ToastUtils.showToast(this, "保存成功~");
            ContactWayActivity.this.finish();
        } else {
            ToastUtils.showToast(this, "保存失败~请重试");
        }
        PhoneProgressDialog.dismissDialog();
    }

    public void onEventMainThread(ContactWayController.DataBaseInitFinishedEvent event) {
        provinceList = contactWayController.getProvinceList();
        // The city list follows the current provinceId and the zone list follows cityId, so the
        // dialog opens with lists that match the stored choice.
        cityList = contactWayController.getCityList(provinceId);
        zoneList = contactWayController.getZoneList(cityId);
        // The three names are joined with no separator; for example, names "A", "B" and "C" give
        // "ABC". This text becomes the baseline that onExtraAction compares against.
        areaText = contactWayController.getAddressName(provinceId)
                + contactWayController.getAddressName(cityId)
                + contactWayController.getAddressName(zoneId);
        mTvShengshiqu.setText(areaText);
    }

}
