/*
 * Edits the user's delivery address: receiver name, detail, zipcode, phone and a
 * province/city/area region. The fields are first filled from AccountHelper, then filled again
 * when UserNameManager's address sync calls back. The region is picked in an AddressDialog that
 * updates the three id fields. Its displayed text is built by joining AddressController's names
 * for those ids. Saving checks the fields in order and sends them to UserNameManager; on success
 * it writes them into AccountHelper, notifies the top web view when opened from a protocol, and
 * finishes. Back navigation compares the screen with the stored values and asks for confirmation
 * through exitDialog if anything differs.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.AddressController;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.utils.ToastCompat;
import com.velmefen.seeyou.ui.activity.user.controller.UserNameManager;
import com.velmefen.seeyou.ui.activity.user.login.controller.OnCancelDummy;
import com.velmefen.seeyou.ui.dialog.bottom.AddressDialog;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.common.Callback;
import com.oblatia.framework.ui.listener.OnActivityListener;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 收货地址
 * 
 */
@SuppressLint("ResourceAsColor")
public class ContactWayActivity extends PeriodBaseActivity {

	private static final String TAG = "ContactWayActivity";
	private EditText etTargetName; // 收货人的名字
	private EditText etDetail; // 详细地址
	private EditText etZipcode; // 邮政编码
	private RelativeLayout regionLayout; // 选择地址的部分
	private TextView regionText; // 显示地址信息的TextView
	private EditText etPhoneNumber; // 收货人联系电话
	/**
	 * Static so a caller can hand it over before the activity exists; enterActivity sets it and
	 * onDestroy notifies and clears it, so a second launch replaces the first listener.
	 */
	private static OnActivityListener activityListener;
	private AccountHelper accountHelper; // 将地址等信息进行缓存

	private Button saveButton;
	private XiuAlertDialog exitDialog; // 未保存就离开时的提示对话框
	
	/**
	 * Ids of the chosen region; loaded from AccountHelper, replaced only by a confirmed
	 * AddressDialog choice, and sent as-is on save.
	 */
	private int provinceId, cityId, areaId;
	/**
	 * Region text as it was loaded; the back check compares the current region text against this,
	 * because the stored state holds only ids.
	 */
	private String originalRegion; // 用来进行地址是否改变的判断

	/**
	 * Decides whether back posts a WebViewEvent and whether a successful save dispatches JSON to
	 * the top web view.
	 */
	private boolean fromProtocol;
	
	
	/**
	 * Returns the intent without starting it and without touching activityListener; NEW_TASK
	 * allows starting it from a non-Activity context.
	 */
	public static Intent getNotifyIntent(Context context) {
		Intent mIntent = new Intent(context, ContactWayActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return mIntent;
	}
	public static void enterActivity(Context context,
			OnActivityListener listener) {
		activityListener = listener;
		Helper.startActivityNewTask(context, ContactWayActivity.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener's exception is caught so the static reference is still cleared below.
		try {
			if(activityListener != null) activityListener.onFinish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activityListener = null;
	}

	public ContactWayActivity(){
		// Starts as empty text so the comparison in isAddressUnchanged never sees null before
		// loadSavedAddress runs.
		originalRegion = "";
	}
	
	@Override
	public void onBackPressed() {
		// Posted before the unchanged check, so it is sent even if the user then cancels the leave
		// dialog and stays.
		if(fromProtocol){
			EventBus.getDefault().post(new WebViewEvent(14, "user/address", "", ""));
		}
		if(isAddressUnchanged()){ // 地址信息未改变
			super.onBackPressed();
			return;
		}
		// The listener is set again on each back press; onOk uses the qualified super call so this
		// override, and with it the dialog, is not entered again.
		exitDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
			@Override
			public void onOk() {
				ContactWayActivity.super.onBackPressed(); //结束当前Activity
				exitDialog.dismiss();
			}
			
			@Override
			public void onCancle() {
				exitDialog.dismiss();
			}
		});
		exitDialog.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parseProtocolIntent();
		initViews();
		// Runs before loadSavedAddress, which turns the stored ids into names through
		// AddressController.
		AddressController.getInstance().initAddressDatabase(getApplicationContext()); //加载地址数据库文件
		// 下面进行地址的相关处理操作
		loadSavedAddress(); // 在第一次进入时初始化显示地址输入框
		// When the sync calls back, every field is reloaded from AccountHelper, which overwrites
		// anything typed in the meantime.
		UserNameManager.getInstance().syncUserAddress(this, new Callback() {
			@Override
			public void call() {
				loadSavedAddress(); //网络请求结束时重新加载数据库信息
			}
		}); // 向服务器请求地址信息
	}

	private void parseProtocolIntent(){
		// 标记是否由协议跳转进入
		if(ProtocolUtil.isFromProtocol(getIntent())){
			fromProtocol = true;
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.layout_contact_way;
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews(){
		titleBarCommon.setTitle(R.string.contact_info);
		saveButton = (Button) findViewById(R.id.btnSave);
		etTargetName = (EditText) findViewById(R.id.et_address_target_name);
		etDetail = (EditText) findViewById(R.id.et_address_detail);
		etZipcode = (EditText) findViewById(R.id.et_address_zipcode);
		etPhoneNumber = (EditText) findViewById(R.id.et_address_phone_number);
		regionLayout = (RelativeLayout) findViewById(R.id.rl_shengshiqu);
		regionText = (TextView) findViewById(R.id.tv_shengshiqu_content);
		// Created once here; onBackPressed shows it, so initViews must run before any back press.
		exitDialog = new XiuAlertDialog(this, R.string.prompt, R.string.promote_address_leave_with_unsave);
		bindListeners();
	}
	
	private void showAddressDialog(){
		// Opens the picker at the ids currently held, so it starts on the last confirmed region.
		new AddressDialog(ContactWayActivity.this, provinceId, cityId, areaId){
			@Override
			public void onAddressConfirmed(boolean confirm, int shengId, int shiId, int quId, String strShengName, String strShiName, String strQuName) {
				// Only a confirmed choice changes the ids; cancelling puts back the region text
				// for the ids currently held.
				if(confirm){
					LogUtils.debug(TAG, "-->shengId:"+shengId+"-->shiId:"+shiId+"-->quId:"+quId);
					provinceId = shengId;
					cityId = shiId;
					areaId = quId;
					//监听到数据的确定改变
					String region = strShengName+strShiName+strQuName;
					setFieldText(regionText, region);
				}else{
					AddressController addressController = AddressController.getInstance();
					setFieldText(regionText, addressController.getRegionName(provinceId)+ addressController.getRegionName(cityId)+ addressController.getRegionName(areaId));
				}
			}

			// Only the text follows the wheel; the ids stay unchanged until a confirm, so the text
			// can show an unconfirmed region until the dialog closes.
			@Override
			public void onAddressChanged(String s, String s1, String s2) {
				//监听到滚轮的滚动，边滚动边改变收货地址选择框中的显示内容
				String region = s+s1+s2;
				setFieldText(regionText, region);
			}
		}.show();
	}
	
	private void bindListeners(){
		
		regionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddressDialog();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				saveAddress();
			}
		});		
		// Each field passes its own text back through setFieldText when it loses focus. This
		// resets its colour for empty or non-empty text and clears a literal "null".
		etTargetName.setOnFocusChangeListener(new View.OnFocusChangeListener() { //失去焦点事件
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus == false){ // 不再编辑状态
					setFieldText(etTargetName, etTargetName.getText().toString());
				}
			}
		});
		etDetail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus == false){ // 不再编辑状态
					setFieldText(etDetail, etDetail.getText().toString());
				}
			}
		});
		etZipcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus == false){ // 不再编辑状态
					setFieldText(etZipcode, etZipcode.getText().toString());
				}
			}
		});
		etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus == false){ // 不再编辑状态
					setFieldText(etPhoneNumber, etPhoneNumber.getText().toString());
				}
			}
		});
		titleBarCommon.setLeftButtonListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	/**
	 * 加载上次的地址信息
	 */
	private void loadSavedAddress(){
		// Also assigns the accountHelper field that saveAddress's success callback writes into.
		accountHelper = AccountHelper.getInstance(getApplicationContext()); 
		setFieldText(etTargetName, accountHelper.getAddressReceiver());
		setFieldText(etDetail, accountHelper.getAddress());
		setFieldText(etZipcode, accountHelper.getAddressZipcode());
		setFieldText(etPhoneNumber, accountHelper.getCellphone());
		AddressController addressController = AddressController.getInstance();
		provinceId = accountHelper.getShengId(); // 获取省市区的id
		cityId = accountHelper.getShiId();
		areaId = accountHelper.getQuId();
		//拼起来显示地址信息
		originalRegion  = addressController.getRegionName(provinceId)+ addressController.getRegionName(cityId)+ addressController.getRegionName(areaId);
		// For ids with no names the joined text can be empty; setFieldText then shows nothing,
		// which save treats as "no region chosen".
		setFieldText(regionText, originalRegion);
	}
	
	/**
	 * TextView设置显示文字
	 */
	private void setFieldText(TextView field, String target){
		// Empty text, null or the literal string "null" clears the field in colour black_b;
		// anything else is shown in red_b. Any exception is printed and swallowed.
		try {
			if(TextUtils.isEmpty(target) || target.equals("null")) { //提示文本
				SkinManager.getInstance().setTextColor(field, R.color.black_b);
				field.setText("");
			}else { // 有数据 
				SkinManager.getInstance().setTextColor(field, R.color.red_b);
				field.setText(target);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存修改的地址信息
	 */
	private void saveAddress(){
		try {
			String targetName = etTargetName.getText().toString(); // 收货人名字
			String detail = etDetail.getText().toString(); // 详细地址信息
			String zipCode = etZipcode.getText().toString(); // 邮政编码
			String cellPhone = etPhoneNumber.getText().toString(); // 联系电话
			String region = regionText.getText().toString(); // 省市区
			// The network is checked before any field, so offline only the network toast appears.
			// After that the first failing check shows its toast and stops the save.
			if (NetWorkStatusUtils.isNetworkAvailable(this)) {
				if (StringUtils
						.isEmpty(targetName)) {
					ToastCompat.show(this, " 请输入收货人姓名哦~");
				} else if (StringUtils.isEmpty(detail)) {
					ToastCompat.show(this, " 请输入详细地址哦~");
				} else if (StringUtils.isEmpty(zipCode)) {
					ToastCompat.show(this, " 请输入收货人邮编哦~");
				} else if (zipCode.length() != 6){
					ToastCompat.show(this, " 请输入正确的收货人邮编哦~");
				} else if (StringUtils.isEmpty(cellPhone)) {
					ToastCompat.show(this, " 请输入收货人联系电话哦~");
				} else if (cellPhone.length() != 11) {
					ToastCompat.show(this, "联系方式有误,请输入正确的手机号码.");
				} else if (StringUtils.isEmpty(region)) { 
					ToastCompat.show(this, "请选择省市区哦~");
				} else {
					// The aid is read fresh from AccountHelper and passed with the fields to the
					// save request.
					String aid = AccountHelper.getInstance(getApplicationContext()).getAddressAid();
					PhoneProgressDialog.show(this, "正在保存", new OnCancelDummy());
					LogUtils.debug(TAG, "shengId:"+provinceId+"->shiId:"+cityId+"-->quId:"+areaId);
					//在点击保存后,将是否同步的的标识设置为false
					AccountHelper.getInstance(getApplicationContext()).setAddressSync(false);
					// The ids sent are the current field values; the region text only serves the
					// empty check and the JSON for the web view.
					UserNameManager.getInstance().saveUserAddress(this, aid,
							targetName, detail, zipCode, cellPhone, provinceId, cityId, areaId,
							new UserNameManager.onUserAddressSuccessUpdateListener() {
								
								@Override
								public void onSuccess() {
									ToastCompat.show(ContactWayActivity.this, "收货地址保存成功~");
									/**
									 * 保存成功后,将数据同步到缓存中
									 */
									accountHelper.setAddressReceiver(targetName);
									// The stored values are updated only after the server accepts
									// the save, so a failed save leaves the cached address as it
									// was.
									accountHelper.setAddress(detail);
									accountHelper.setAddressZipcode(zipCode);
									accountHelper.setCellphone(cellPhone);
									accountHelper.setShengId(provinceId);
									accountHelper.setShiId(cityId);
									accountHelper.setQuId(areaId);
									// The progress dialog is dismissed before the web view
									// dispatch and finish.
									PhoneProgressDialog.dismiss(ContactWayActivity.this);
									if(fromProtocol){
										// The region text and fields captured when save was tapped
										// are sent, not values re-read after the request.
										OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "user/address", buildAddressJson(region, targetName, detail, zipCode, cellPhone, provinceId, cityId, areaId)); // 通知js
									}
									finish(); // 保存后退出
								}
								
								@Override
								public void onFailure(String strResult) {
									// On failure the screen stays open so the user can retry; an
									// empty server message is replaced by a default message.
									PhoneProgressDialog.dismiss(ContactWayActivity.this);
									if(StringUtils.isEmpty(strResult)){
										strResult = "保存失败~请重试";
									}
									ToastCompat.show(ContactWayActivity.this, strResult);
								}
							});
					
				}
			} else {
				ToastCompat.show(this, "网络连接失败，请检查网络设置");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 生成要发给js的json数据串
	 */
	private String buildAddressJson(String region, String targetName, String detail, String zipCode, String cellPhone, int provinceId,int cityId,int areaId){
		// If building the JSON throws, "" is returned. Otherwise it is an object with keys
		// address, recipient, phone_number, postcode, detail, province, city and area; the last
		// three are the integer ids.
		String json = "";
		try {
			JSONObject object = new JSONObject();
			object.put("address", region);
			object.put("recipient", targetName);
			object.put("phone_number", cellPhone);
			object.put("postcode", zipCode);
			object.put("detail", detail);
			object.put("province", provinceId);
			object.put("city", cityId);
			object.put("area", areaId);
			json = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	private boolean isAddressUnchanged(){
		/*
		 * 确保字段不为null
		 */
		String receiverName = etTargetName.getText().toString();
		String detail = etDetail.getText().toString();
		String fullRegion = regionText.getText().toString();
		String zipCode = etZipcode.getText().toString();
		String cellPhone = etPhoneNumber.getText().toString();
		
		AccountHelper accountHelper = AccountHelper.getInstance(getApplicationContext());
		// The four text fields are checked against AccountHelper's current values, and the region
		// text against originalRegion rather than the ids.
		return StringUtil.equalsNullSafe(receiverName, accountHelper.getAddressReceiver())
				&& StringUtil.equalsNullSafe(detail, accountHelper.getAddress())
				&& StringUtil.equalsNullSafe(zipCode, accountHelper.getAddressZipcode())
				&& StringUtil.equalsNullSafe(cellPhone, accountHelper.getCellphone())
				&& StringUtil.equalsNullSafe(fullRegion, originalRegion)
				;
	}
	
}
