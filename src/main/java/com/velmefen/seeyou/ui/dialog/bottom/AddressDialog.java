/*
 * Bottom dialog with three linked wheels for choosing a province, a city and a district from
 * AddressController's region tables. The starting ids are used to load the three lists, each
 * turned into full names, ids and display names cut to six characters, and to place each wheel on
 * its matching entry. Moving a wheel updates the chosen id and name. When scrolling stops, the
 * lower levels are reloaded from the new parent, reset to their first entry and re-bound, and
 * onAddressChanged reports the names. The left button, the right button and cancelling all report
 * the current choice through onAddressConfirmed, with true only for the right button. A level with
 * no data holds one empty entry with id -1.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.AddressController;
import com.oblatia.framework.ui.model.AddressModel;
import com.oblatia.framework.ui.widgets.wheel.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AddressDialog extends BaseBottomDialog{

	/**
	 * Position of the chosen district in districtIds; provinceIndex and cityIndex do the same for
	 * their levels.
	 */
	private int districtIndex;
	private int districtIds[];
	private String districtNames[]; // 市对应区
	private String[] districtShortNames;

	private String provinceName;
	private String cityName;
	private String districtName;

	/**
	 * These ids are static, so every AddressDialog instance shares them and they outlive a
	 * dismissed dialog; a(Object...) overwrites them from the constructor values.
	 */
	private static int provinceId;
	private static int cityId;
	private static int districtId;

	private String provinceNames[]; // 省名称
	private int provinceIds[]; // 省id
	private String cityNames[]; // 市名称
	private int cityIds[]; // 市id
	private int provinceIndex;
	private int cityIndex;
	/**
	 * Remembers which wheel already has a changing listener, so re-running setupCityWheel after a
	 * province scroll does not register a second one.
	 */
	private WheelView cityListenedWheel; // 已添加变化监听的市滚轮
	private WheelView districtListenedWheel; // 已添加变化监听的区滚轮

	private String[] provinceShortNames;
	// 为了重叠，显示短
	private String[] cityShortNames ;
	// 为了重叠，显示短

	private String logTag = "AddressDialog";

	/**
	 * The three ids are boxed for the base class; a(Object...) casts its first three params back
	 * to Integer in this same order.
	 */
	public AddressDialog(Activity activity, int provinceId, int cityId, int districtId) {
		super(activity, Integer.valueOf(provinceId),Integer.valueOf(cityId),Integer.valueOf(districtId));
	}

	@Override
	public int a() {
		return R.layout.dialog_address;
	}

	@Override
	public View b() {
		return findViewById(R.id.rootView);
	}

	@Override
	public void b(Object... params) {
		/*
		 * 点击事件
		 */
		findViewById(R.id.linearLeft).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The left button reports isConfirmed false with the current selection,
						// then closes the dialog.
						onAddressConfirmed(false,
								provinceId, cityId, districtId,provinceName , cityName , districtName);
						dismissSafely();
					}
				});
		findViewById(R.id.linearRight).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtils.i(logTag, "返回结果:"+provinceName + "->" + cityName +  "->" + districtName +"\n"+
								provinceId + "->" +cityId + "->" +districtId );

						// Only this button reports isConfirmed true.
						onAddressConfirmed(true,
								provinceId, cityId, districtId,provinceName , cityName , districtName);
						dismissSafely();
					}
				});

		/*
		 * 加载省市区地址信息。
		 */
		final WheelView wheelSheng = (WheelView) findViewById(R.id.wheelSheng);
		final WheelView wheelShi = (WheelView) findViewById(R.id.wheelShi);
		final WheelView wheelQu = (WheelView) findViewById(R.id.wheelQu);
		
		wheelSheng.setCyclic(false);
		wheelShi.setCyclic(false);
		wheelQu.setCyclic(false);
		wheelSheng.setTextSize(22);
		wheelSheng.setTextDownSize(4);
		wheelShi.setTextSize(22);
		wheelShi.setTextDownSize(4);
		wheelQu.setTextSize(22);
		wheelQu.setTextDownSize(4);
		
		// Order matters: province, then city, then district. Each method binds its wheel to the
		// arrays and index already loaded for that level.
		setupProvinceWheel(  wheelSheng, wheelShi, wheelQu);
		setupCityWheel(wheelShi, wheelQu);
		setupDistrictWheel(wheelQu);

		// 设置对话框消失的监听。
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		// Cancelling by the back key or a touch outside reports the current selection as not
		// confirmed; dismiss() from the buttons does not trigger this.
		this.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				onAddressConfirmed(false,
						provinceId, cityId, districtId, provinceName , cityName , districtName);
			}
		});
	}

	public void dismissSafely() {
		try {
			this.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(Object... params) {
		// Seeds the static ids with the constructor values so the loaders can look them up;
		// loadAddressLists then replaces each one with the id actually found in its list.
		provinceId = (Integer) params[0];
		cityId = (Integer) params[1];
		districtId = (Integer) params[2];
		LogUtils.i(logTag, "设置:"+ provinceId +"->"+cityId +"->"+districtId);

		loadAddressLists();

	}

	private void loadAddressLists() {
		// Loads top-down: cities use the provinceId that loadProvinces just settled on, and
		// districts use the settled cityId.
		AddressController.getInstance().initAddressDatabase(k);
		loadProvinces(true);
		loadCities(true,provinceId);
		loadDistricts(true, cityId);
	}

	private void loadProvinces(boolean initializing) {
		List<AddressModel> shengList = AddressController.getInstance()
				.queryProvinces();
		// An empty or missing result leaves a one-entry list with id -1 and an empty name, so the
		// wheel and index 0 stay valid.
		if (shengList == null || shengList.size() == 0) {
			provinceNames = new String[1];
			provinceIds = new int[1];
			provinceShortNames = new String[1];
			provinceNames[0] = "";
			provinceIds[0] = -1;
			provinceShortNames[0] = "";
			// 无省信息，则id 为 -1
			provinceId = -1;
			provinceName = "";
		} else {
			LogUtils.i(logTag,"获取省列表为："+shengList.size());
			provinceNames = new String[shengList.size()];
			provinceIds = new int[shengList.size()];
			provinceShortNames = new String[shengList.size()];
			for (int i = 0; i < shengList.size(); i++) {
				provinceNames[i] = shengList.get(i).name ;// 省名称
				provinceIds[i] = shengList.get(i).code;
				// Names over 7 characters are cut to their first 6 for the wheel. A 7-character
				// name is shown whole, while an 8-character one shows 6. The full names stay in
				// provinceNames.
				if (shengList.get(i).name.length() > 7) {
					// 省
					provinceShortNames[i] = shengList.get(i).name
							.substring(0, 6);
				} else {
					provinceShortNames[i] = shengList.get(i).name;
				}
			}

			// On first load the index follows the id passed in. If no id matches, provinceIndex
			// keeps its earlier value, which is 0 on a new dialog.
			if(initializing){
				//界面加载省列表位置，根据provinceId设置
				for(int i = 0 ; i < provinceIds.length ; i++){
					if(provinceIds[i] == provinceId){
						provinceIndex = i;
						break;
					}
				}
			}else{
				provinceIndex = 0;
			}

			// The id and name are then taken from the chosen row, so an id not found in the list
			// is replaced by that row's id.
			provinceId = provinceIds[provinceIndex];
			provinceName = provinceNames[provinceIndex];
			LogUtils.i(logTag, "初始化shengId：" + provinceId + "-->" + "位置为："+provinceIndex);
		}
	}

	private void loadCities(boolean initializing , int shengId) {
		List<AddressModel> shiList = AddressController.getInstance()
				.queryChildRegions(shengId);
		if (shiList == null || shiList.size() == 0) {
			cityNames = new String[1];
			cityNames[0] = "";
			cityIds = new int[1];
			cityIds[0] = -1;
			cityShortNames = new String[1];
			cityShortNames[0] ="";
			// 无市信息，则id 为 -1
			cityId = -1;
			cityName = "";
		} else {
			LogUtils.i(logTag,"获取市列表为："+shiList.size());
			List<AddressModel> assistantList = new ArrayList<AddressModel>();
			// "" 为空。
			if(  shiList.size() == 2 ){
				// 只有两条时（市和空），去掉名称为空的一条。
				for(AddressModel item : shiList){
					if( item != null && "".equals(item.name)){
						continue;
					}else{
						assistantList.add(item);
					}
				}
			}else{
				assistantList.addAll(shiList);
			}

			cityNames = new String[assistantList.size()];
			cityIds = new int[assistantList.size()];
			cityShortNames = new String[assistantList.size()];
			for (int i = 0; i < assistantList.size(); i++) {
				cityNames[i] = assistantList.get(i).name;// 市名称
				cityIds[i] =  assistantList.get(i).code;
				if (assistantList.get(i).name.length() > 7) {
					// 市
					cityShortNames[i] = assistantList.get(i).name
							.substring(0, 6);
				} else {
					cityShortNames[i] = assistantList.get(i).name;
				}
			}

			// Same lookup as for provinces, using the static cityId.
			if (initializing) {
				// 界面加载市列表位置，根据cityId设置

				for (int i = 0; i < cityIds.length; i++) {
					if (cityIds[i] == cityId) {
						this.cityIndex = i;
						break;
					}
				}
			} else {
				this.cityIndex = 0;
			}

			cityId = cityIds[this.cityIndex];
			cityName = cityNames[this.cityIndex];
			LogUtils.i(logTag,"初始化shiId：" + cityId + "-->"+"位置为："+ cityIndex);
		}
	}


	/**
	 * Follows the loadCities pattern but without the two-entry filtering.
	 */
	private void loadDistricts(boolean initializing, int shiId) {
		List<AddressModel> quList = AddressController.getInstance()
				.queryChildRegionList(shiId);
		if (quList == null || quList.size() == 0) {
			districtNames = new String[1];
			districtShortNames = new String[1];
			districtIds = new int[1];
			districtNames[0] = "";
			districtIds[0] = -1;
			districtShortNames[0] = "";
			districtId = -1;
			districtName = "";
			// 无区信息，则id 为 -1
		} else {
			LogUtils.i(logTag, "获取区列表为：" + quList.size());
			districtNames = new String[quList.size()];
			districtShortNames = new String[quList.size()];
			districtIds = new int[quList.size()];

			for (int i = 0; i < quList.size(); i++) {
				String area = quList.get(i).name;
				districtNames[i] = area;
				if (area.length() > 7) {
					districtShortNames[i] = area.substring(0, 6);
				} else {
					districtShortNames[i] = area;
				}
				districtIds[i] = quList.get(i).code;
			}

			if (initializing) {

				for (int i = 0; i < districtIds.length; i++) {
					if (districtIds[i] == districtId) {
						districtIndex = i;
						break;
					}
				}
			} else {
				districtIndex = 0;
			}

			districtId = districtIds[districtIndex];
			districtName = districtNames[districtIndex];
			LogUtils.i(logTag,"初始化quId：" + districtId + "-->"+"位置为："+ districtIndex);
		}
	}

	private void setupProvinceWheel( final  WheelView wheelSheng,final WheelView wheelShi,final  WheelView wheelQu){
		try {
			LogUtils.i(logTag, "设置省适配器："+provinceNames.length+"-->");
			 // The wheel shows the short names while the listeners index provinceIds and
			 // provinceNames, so the three arrays must share the same order and length.
			 wheelSheng.setAdapter(provinceShortNames);
			wheelSheng.setCurrentItem(provinceIndex);
			wheelSheng.addChangingListener(new WheelView.OnWheelChangedListener() {

				@Override
				public void a(WheelView wheel, int oldValue, int newValue) {
						try {
							LogUtils.i(logTag,
									"resetWheelSheng addChangingListener-->");
							// Only the selection is recorded here; the dependent lists are
							// reloaded when scrolling finishes, in b below.
							provinceId = provinceIds[newValue];
							provinceName = provinceNames[newValue];
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			});

			wheelSheng.setOnScrollListener(new WheelView.OnWheelScrollListener() {

				@Override
				public void a(WheelView wheel) {
					LogUtils.i(logTag, "resetWheelSheng onScrollingStarted-->");
				}

				@Override
				public void b(WheelView wheel) {
					try {
						LogUtils.i(logTag,
								"resetWheelSheng onScrollingFinished-->");
						// 切换省份则要更新市列表和区列表
						// 加载市列表
						int shiCurrentItem = 0;
						// Cities are reloaded for the new provinceId and reset to the first entry.
						// Districts then load for that first city, or for -1 when cityIds is
						// empty.
						loadCities(false,provinceId);
						// 加载区列表
						if (cityIds.length > 0) {
							shiCurrentItem = 0;
							loadDistricts(false, cityIds[shiCurrentItem]);
						} else {
							loadDistricts(false, -1);
						}
						// 设置市适配器
						setupCityWheel( wheelShi, wheelQu);
							// 设置区适配器
						setupDistrictWheel( wheelQu);
						onAddressChanged(provinceName, cityName, districtName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void setupCityWheel( final WheelView wheelShi,final  WheelView wheelQu){
		try {
			LogUtils.i(logTag, "设置市适配器："+cityNames.length);
			wheelShi.setAdapter(cityShortNames);
			wheelShi.setCurrentItem(cityIndex);
			// The wheel is disabled only when the list is exactly a "市" entry followed by an empty
			// one; otherwise it is re-enabled, because this runs again after each province change.
			if(cityNames != null && cityNames.length == 2 && "市".equals( cityNames[0] ) && "".equals(cityNames[1])){
				wheelShi.setEnabled(false);
			}else{
				wheelShi.setEnabled(true);
			}
			if (cityListenedWheel != wheelShi) {
			cityListenedWheel = wheelShi;
			wheelShi.addChangingListener(new WheelView.OnWheelChangedListener() {

				@Override
				public void a(WheelView wheel, int oldValue,
									 int newValue) {
						try {
							LogUtils.i(logTag,
									"resetWheelShi addChangingListener-->");

							cityId = cityIds[newValue];
							cityName = cityNames[newValue];
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			});
			}

			// This listener is set on every call. When city scrolling stops, districts are
			// reloaded for the chosen city and reset to the first, and then the names are
			// reported.
			wheelShi.setOnScrollListener(new WheelView.OnWheelScrollListener() {

				@Override
				public void a(WheelView wheel) {
				}

				@Override
				public void b(WheelView wheel) {
					try {
						// 加载区列表和设置区适配器
						loadDistricts(false, cityId);
						setupDistrictWheel( wheelQu);
						onAddressChanged(provinceName, cityName, districtName);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void setupDistrictWheel(final WheelView wheelQu ){
		try {
			LogUtils.i(logTag, "设置区适配器："+districtNames.length);
			wheelQu.setAdapter(districtShortNames);
			wheelQu.setCurrentItem(districtIndex);
			if (districtListenedWheel != wheelQu) {
			districtListenedWheel = wheelQu;
			wheelQu.addChangingListener(new WheelView.OnWheelChangedListener() {

				@Override
				public void a(WheelView wheel, int oldValue,int newValue) {
					LogUtils.i(logTag, "resetWheelQu addChangingListener-->");
					districtId = districtIds[newValue];
					districtName = districtNames[newValue];
				}
			});
			}

			wheelQu.setOnScrollListener(new WheelView.OnWheelScrollListener() {

				@Override
				public void a(WheelView wheel) {

				}

				@Override
				public void b(WheelView wheel) {
					// District is the last level, so only the names are reported.
					onAddressChanged( provinceName, cityName, districtName);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Called with full names whenever a wheel stops scrolling.
	 */
	public abstract void onAddressChanged(String province, String shi, String qu);

	/**
	 * Receives the chosen ids and full names, with isConfirmed true only from the right button; a
	 * level with no data gives id -1 and an empty name.
	 */
	public abstract void onAddressConfirmed(boolean isConfirmed, int provinceId , int cityId ,int despriceId , String provinceName , String cityName , String despriceName);

}
