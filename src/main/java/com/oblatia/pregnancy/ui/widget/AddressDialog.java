/*
 * Shows a bottom dialog with three linked wheels for province, city and district. initArgs unpacks
 * the stored ids, the lists and the controller, then builds parallel name, short-name and id
 * arrays for each level; initData binds those arrays to the wheels and wires the buttons. Turning
 * a wheel updates the selected id and name at once. When a scroll ends, the lower levels are
 * reloaded through the controller, reset to their first entry and rebound, and onAddressChanged
 * reports the new address. Closing, confirming or cancelling passes the current selection to
 * onAddressSubmitted.
 */
package com.oblatia.pregnancy.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.pregnancy.controller.my.ContactWayController;
import com.oblatia.pregnancy.data.AddressDO;

import java.util.List;

/**
 * 地址选择框
 */
public abstract class AddressDialog extends BaseBottomDialog {
    private SQLiteDatabase database;
    private ContactWayController contactWayController;

    // 滚轮状态
    private String[] provinceNames; // 当前选择的省份名称列表
    private String[] cityNames; // 当前选择的城市名称列表
    private String[] districtNames; // 当前选择的区县名称列表

    private String[] provinceShortNames; // 滚轮显示用的省份简称列表
    private String[] cityShortNames; // 滚轮显示用的城市简称列表
    private String[] districtShortNames; // 滚轮显示用的区县简称列表

    /**
     * The id arrays run parallel to the name and short-name arrays, so one wheel position indexes
     * all three. An empty level holds a single entry with id -1 and an empty name.
     */
    private int[] provinceIds; // 当前选择的省份id列表
    private int[] cityIds; // 当前选择的城市id列表
    private int[] districtIds; // 当前选择的区县id列表

    String selectedProvince; // 当前选择的省份名称
    String selectedCity; // 当前选择的城市名称
    String selectedDistrict; // 当前选择的区县名称

    private List<AddressDO> provinces;
    private List<AddressDO> cities;
    private List<AddressDO> districts;

    private String TAG = "AddressDialog";

    /**
     * These ids are static, so every AddressDialog instance shares them. initArgs overwrites them,
     * and the load methods then replace them with the id actually selected, or with -1 for an
     * empty level.
     */
    static int selectedProvinceId = 0;
    static int selectedCityId = 0;
    static int selectedDistrictId = 0; // 当前选择的区县id

    /**
     * Wheel positions chosen by the load methods and applied with setCurrentItem in the setup
     * methods; like any int field they start at 0.
     */
    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;

    /**
     * Records which wheel already carries a change listener. The setup methods run again after
     * every province or city scroll, and this check keeps listeners from stacking up.
     */
    private WheelView cityListenedWheel; // 已添加变化监听的城市滚轮
    private WheelView districtListenedWheel; // 已添加变化监听的区县滚轮

    public AddressDialog(Activity context, int selectedProvinceId, int selectedCityId, int selectedDistrictId, List<AddressDO> provinces, List<AddressDO> citys,
                         List<AddressDO> districts, ContactWayController contactWayController) {
        super(context, selectedProvinceId, selectedCityId, selectedDistrictId, provinces, citys, districts, contactWayController);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_address;
    }

    @Override
    public View createContentView() {
        return findViewById(R.id.rootView);
    }

    /**
     * Expects seven arguments in the order the constructor hands them to super: three ids, three
     * lists, then the controller. The cities and districts passed here are replaced by the
     * controller's lists as soon as initSelections runs.
     */
    @Override
    public void initArgs(Object... args) {
        selectedProvinceId = (int) args[0];
        selectedCityId = (int) args[1];
        selectedDistrictId = (int) args[2];
        provinces = (List<AddressDO>) args[3];
        cities = (List<AddressDO>) args[4];
        districts = (List<AddressDO>) args[5];
        contactWayController = (ContactWayController) args[6];
        initSelections();
    }

    /**
     * The city load reads the province id that loadProvinces has just settled, and the district
     * load reads the settled city id, so this order is required. Passing true makes each level
     * look up its stored id instead of taking the first entry.
     */
    private void initSelections() {
        loadProvinces(true);
        loadCities(true, selectedProvinceId);
        loadDistricts(true, selectedCityId);
    }

    /**
     * With isNeedCallBack true, the position of selectedProvinceId is searched for. If no id
     * matches, provinceIndex keeps its previous value. With false, the first province is chosen.
     * Either way the selected id and name are then read from that position.
     */
    private void loadProvinces(boolean isNeedCallBack) {
        // A missing or empty list yields one blank entry with id -1, so the wheel still has an
        // item and the selection reads as empty.
        if (provinces == null || provinces.size() == 0) {
            provinceNames = new String[1];
            provinceIds = new int[1];
            provinceShortNames = new String[1];

            provinceNames[0] = "";
            provinceIds[0] = -1;
            provinceShortNames[0] = "";

            selectedProvinceId = -1;
            selectedProvince = "";
        } else {
            provinceNames = new String[provinces.size()];
            provinceIds = new int[provinces.size()];
            provinceShortNames = new String[provinces.size()];
            for (int i = 0; i < provinces.size(); i++) {
                provinceNames[i] = provinces.get(i).name;
                provinceIds[i] = provinces.get(i).id;
                // Names longer than four characters show only their first three on the wheel: a
                // five-character name shows three characters, while a four-character name shows
                // whole. Cities and districts use the same rule.
                if (provinces.get(i).name.length() > 4) {
                    provinceShortNames[i] = provinces.get(i).name.substring(0, 3);
                } else {
                    provinceShortNames[i] = provinces.get(i).name;
                }
            }

            if (isNeedCallBack) {
                for (int i = 0; i < provinceIds.length; i++) {
                    if (provinceIds[i] == selectedProvinceId) {
                        // select the history province
                        provinceIndex = i;
                        break;
                    }
                }
            } else {
                provinceIndex = 0;
            }

            selectedProvinceId = provinceIds[provinceIndex];
            selectedProvince = provinceNames[provinceIndex];
        }

    }

    /**
     * Fetches the cities of provinceId from the controller and overwrites the cities field, then
     * builds the arrays and picks a position the same way loadProvinces does. When there are no
     * provinces, provinceId is -1, and the controller's result decides whether the blank entry is
     * used.
     */
    private void loadCities(boolean isNeedCallBack, int provinceId) {
        cities = contactWayController.getCityList(provinceId);
        if (cities == null || cities.size() == 0) {
            cityNames = new String[1];
            cityNames[0] = "";
            cityIds = new int[1];
            cityIds[0] = -1;
            cityShortNames = new String[1];
            cityShortNames[0] = "";

            selectedCityId = -1;
            selectedCity = "";
        } else {
            cityNames = new String[cities.size()];
            cityIds = new int[cities.size()];
            cityShortNames = new String[cities.size()];
            for (int i = 0; i < cities.size(); i++) {
                cityNames[i] = cities.get(i).name;
                cityIds[i] = cities.get(i).id;
                if (cities.get(i).name.length() > 4) {
                    cityShortNames[i] = cities.get(i).name.substring(0, 3);
                } else {
                    cityShortNames[i] = cities.get(i).name;
                }
            }

            // The province scroll handler passes false, so after a province change the first city
            // becomes the selection.
            if (isNeedCallBack) {
                for (int i = 0; i < cityIds.length; i++) {
                    if (cityIds[i] == selectedCityId) {
                        cityIndex = i;
                        break;
                    }
                }
            } else {
                cityIndex = 0;
            }
            selectedCityId = cityIds[cityIndex];
            selectedCity = cityNames[cityIndex];
        }
    }

    /**
     * Fetches the districts of cityId from the controller and mirrors loadCities. The resulting
     * selectedDistrictId is -1 whenever the list is empty.
     */
    private void loadDistricts(boolean isNeedCallBack, int cityId) {
        districts = contactWayController.getDistrictList(cityId);
        if (districts == null || districts.size() == 0) {
            districtNames = new String[1];
            districtShortNames = new String[1];
            districtIds = new int[1];
            districtNames[0] = "";
            districtIds[0] = -1;
            districtShortNames[0] = "";

            selectedDistrictId = -1;
            selectedDistrict = "";
        } else {
            districtNames = new String[districts.size()];
            districtShortNames = new String[districts.size()];
            districtIds = new int[districts.size()];
            for (int i = 0; i < districts.size(); i++) {

                String name = districts.get(i).name;
                districtNames[i] = name;
                if (name.length() > 4) {
                    districtShortNames[i] = name.substring(0, 3);
                } else {
                    districtShortNames[i] = name;
                }

                districtIds[i] = districts.get(i).id;
            }

            // As with cities, a district id that isn't found leaves districtIndex at its previous
            // value.
            if (isNeedCallBack) {
                for (int i = 0; i < districtIds.length; i++) {
                    if (districtIds[i] == selectedDistrictId) {
                        districtIndex = i;
                        break;
                    }
                }
            } else {
                districtIndex = 0;
            }
            selectedDistrictId = districtIds[districtIndex];
            selectedDistrict = districtNames[districtIndex];
        }
    }

    /**
     * Reads the arrays filled by initSelections, so it relies on initArgs having run first.
     * linearLeft reports the selection with isConfirmed false and linearRight with true, and both
     * then dismiss the dialog.
     */
    @Override
    public void initData(Object... args) {
        ((TextView) findViewById(com.quavolix.eco.R.id.dialog_title)).setText(R.string.shengshiqu);
        findViewById(com.quavolix.eco.R.id.linearLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressSubmitted(false, selectedProvinceId, selectedCityId, selectedDistrictId, selectedProvince,
                        selectedCity, selectedDistrict);
                dismissDialog();
            }
        });

        findViewById(com.quavolix.eco.R.id.linearRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressSubmitted(true, selectedProvinceId, selectedCityId, selectedDistrictId, selectedProvince,
                        selectedCity, selectedDistrict);
                dismissDialog();
            }
        });

        WheelView wv_provinces = (WheelView) findViewById(R.id.wheelSheng);
        WheelView wv_cities = (WheelView) findViewById(R.id.wheelShi);
        WheelView wv_districts = (WheelView) findViewById(R.id.wheelQu);

        wv_provinces.setCyclic(false);
        wv_cities.setCyclic(false);
        wv_districts.setCyclic(false);
        // The province wheel is set up only here. The city and district wheels are set up again
        // after each scroll of a wheel above them.
        setupProvinceWheel(wv_provinces, wv_cities, wv_districts);
        setupCityWheel(wv_cities, wv_districts);
        setupDistrictWheel(wv_districts);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Cancelling, for example with the back key, reports the current selection as not
        // confirmed. The buttons call dismiss rather than cancel, so they don't trigger this
        // listener and report only once.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onAddressSubmitted(false, selectedProvinceId, selectedCityId, selectedDistrictId, selectedProvince,
                        selectedCity, selectedDistrict);
            }
        });
    }

    /**
     * 关闭对话框，忽略关闭时的异常
     */
    final void dismissDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 省份滚轮滚动结束后，重新加载城市、区县数据并刷新对应滚轮
     */

    private void setupProvinceWheel(final WheelView wv_provinces, final WheelView wv_cites, final WheelView wv_towns) {
        try {
            wv_provinces.setAdapter(provinceShortNames);
            wv_provinces.setCurrentItem(provinceIndex);
            // The change listener only records the id and name under the new position. The
            // controller is not queried until the scroll has finished, so positions passed during
            // a fling cause no reloads.
            wv_provinces.addChangingListener(new WheelView.OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    try {
                        selectedProvinceId = provinceIds[newValue];
                        selectedProvince = provinceNames[newValue];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            wv_provinces.setOnScrollListener(new WheelView.OnWheelScrollListener() {

                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    try {
                        // Example: settling on the third province sets selectedProvinceId to
                        // provinceIds[2]. Its cities then load with the first city selected, and
                        // that city's districts load with the first district selected.
                        loadCities(false, selectedProvinceId);
                        if (cityIds.length > 0) {
                            loadDistricts(false, cityIds[0]);
                        } else {
                            loadDistricts(false, -1);
                        }
                        // Calling setup again resets the adapters; each wheel gets its changing listener only once.
                        setupCityWheel(wv_cites, wv_towns);
                        setupDistrictWheel(wv_towns);
                        // Called only after both lower levels are rebuilt, so it reports a
                        // matching province, city and district.
                        onAddressChanged(selectedProvince, selectedCity, selectedDistrict);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the current city short names and position, and calling it again rebinds freshly loaded
     * arrays. Its scroll listener reloads only the districts, which reset to the first entry, and
     * then reports the address.
     */
    private void setupCityWheel(final WheelView wv_cites, final WheelView wv_towns) {
        try {
            wv_cites.setAdapter(cityShortNames);
            wv_cites.setCurrentItem(cityIndex);
            // The listener is added only the first time this wheel is seen. It reads the cityIds
            // and cityNames fields, so it sees the arrays that later loads put in their place.
            if (cityListenedWheel != wv_cites) {
            cityListenedWheel = wv_cites;
            wv_cites.addChangingListener(new WheelView.OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    try {
                        selectedCityId = cityIds[newValue];
                        selectedCity = cityNames[newValue];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            }
            wv_cites.setOnScrollListener(new WheelView.OnWheelScrollListener() {

                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    try {
                        loadDistricts(false, selectedCityId);
                        setupDistrictWheel(wv_towns);
                        onAddressChanged(selectedProvince, selectedCity, selectedDistrict);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the district short names and position. Ending a scroll on this wheel reloads nothing
     * below it; it only reports the address, whose district was already updated by the change
     * listener.
     */
    private void setupDistrictWheel(final WheelView wv_towns) {
        try {
            wv_towns.setAdapter(districtShortNames);
            wv_towns.setCurrentItem(districtIndex);
            if (districtListenedWheel != wv_towns) {
            districtListenedWheel = wv_towns;
            wv_towns.addChangingListener(new WheelView.OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    selectedDistrictId = districtIds[newValue];
                    selectedDistrict = districtNames[newValue];
                }
            });
            }
            wv_towns.setOnScrollListener(new WheelView.OnWheelScrollListener() {

                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    onAddressChanged(selectedProvince, selectedCity, selectedDistrict);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击关闭或者确定按钮之后的回调结果
     *
     * @param isConfirmed      是否点击了确定按钮，false表示点击了关闭按钮，或者取消、返回键
     */
    public abstract void onAddressSubmitted(boolean isConfirmed, int selectedProvinceId, int selectedCityId, int selectedDistrictId,
                                            String selectedProvince, String selectedCity, String selectedDistrict);

    /**
     * 每次滚动轮子之后 选择的地址改变之后的回调结果
     */
    public abstract void onAddressChanged(String selectedProvince, String selectedCity, String selectedDistrict);
}
