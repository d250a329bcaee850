/*
 * Screen for picking a country or region dialling code from a list. onCreate sets the layout and
 * search hint, wires the listeners and asks the controller to load codes. Results come back
 * through onEventMainThread. A full load is copied into countries and appended to the controller's
 * countryCodes, which serves as the master list. A search result replaces only countries.
 * countries is the same list instance the adapter displays. Type 1 entries act as letter headers
 * that the side bar jumps to, and tapping a type 2 entry posts its name and code through the
 * controller, then closes the screen.
 */
package com.oblatia.pregnancy.ui.areacode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;

import com.quavolix.eco.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.SideBar;
import com.oblatia.pregnancy.controller.areacode.CountryCodeController;
import com.oblatia.pregnancy.data.MyCountryCodeDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 区号选择界面
 */
public class CountryCodeActivity extends PregnancyActivity implements
        SideBar.OnTouchingLetterChangedListener {
    @Bind(com.velmefen.yunqi.R.id.search_et_search)
    EditText search_et_search;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(com.velmefen.yunqi.R.id.myview)
    SideBar myview;
    @Bind(com.velmefen.yunqi.R.id.loadingView)
    LoadingView loadingView;
    @Inject
    CountryCodeController mCountryCodeController;

    MyCountryCodeAdapter adapter;

    /**
     * The adapter holds this exact list, so it must be changed in place (clear then addAll) and
     * then followed by notifyDataSetChanged, never reassigned.
     */
    public List<MyCountryCodeDO> countries = new ArrayList<MyCountryCodeDO>();

    private Activity activity;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CountryCodeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The later steps use the bound views from this layout, so it has to be set before
        // onExtraAction, bindListeners and loadData run.
        setContentView(com.velmefen.yunqi.R.layout.layout_city);
        titleBarCommon.setTitle("选择国家或地区");
        activity = this;
        onExtraAction();

        bindListeners();
        myview.setOnTouchingLetterChangedListener(this);
        loadData();
    }

    private void onExtraAction() {
        search_et_search.setHint("请输入国家名称或拼音、区号");
        listview.setFastScrollEnabled(false);
    }

    private void bindListeners() {
        search_et_search.addTextChangedListener(textWatcher);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MyCountryCodeDO countryCodeDo = (MyCountryCodeDO) parent.getItemAtPosition(position);
                // Only type 2 rows react to a tap. Tapping a type 1 header row does nothing.
                if (countryCodeDo.country_code_type == 2) {
                    mCountryCodeController.postCountryCodeSelected(countryCodeDo.country_code_zh_name,
                            countryCodeDo.country_code);
                    finish();
                }
            }
        });
    }

    private void loadData() {
        // The adapter starts on the still-empty countries list and shows rows once the load event
        // fills it.
        adapter = new MyCountryCodeAdapter(activity, countries);
        listview.setAdapter(adapter);

        // The loading state stays on until onEventMainThread sets a data or no-data status.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        mCountryCodeController.loadCountryCodes(this);
    }


    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The trimmed text only decides whether the field is empty. The search at the end uses
            // the untrimmed text in upper case, so " cn " is sent as " CN ".
            String typeString = s.toString().trim();
            if (typeString.length() == 0) {
                // With an empty field, the full list is restored from the controller's
                // countryCodes with no new request, and the side bar is shown again.
                searching = false;
                myview.setVisibility(View.VISIBLE);
                myview.invalidate();
                countries.clear();
                countries.addAll(mCountryCodeController.countryCodes);
                adapter.notifyDataSetChanged();
                listview.setVisibility(View.VISIBLE);
                // This is the same status value the success path in onEventMainThread sets once
                // rows are on screen.
                loadingView.setStatus(0);
            } else {
                searching = true;
                mCountryCodeController.searchCountryCodes(s.toString().toUpperCase(), searching);
            }
        }
    };

    boolean searching = false;

    @Override
    public void onTouchingLetterChanged(String letter) {
        // -1 means no match, and in that case the list does not move.
        int position = -1;
        int endCount = mCountryCodeController.countryCodes.size();
        // The scan runs over the master list, not the filtered countries, and stops at the first
        // type 1 entry whose name equals the letter. If "B" is the header at index 12, the list
        // scrolls to row 12.
        for (int i = 0; i < endCount; i++) {
            MyCountryCodeDO countryCodeDO = mCountryCodeController.countryCodes.get(i);
            if (countryCodeDO.country_code_type == 1 && countryCodeDO.country_code_zh_name.equals(letter)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            listview.setSelection(position);
        }
    }

    public void onEventMainThread(CountryCodeController.LoadCountryCodeDataEvent event) {
        // A null event or a null list is ignored, and the loading view stays as it was.
        if (event != null && event.countryCodes != null) {
            if (event.countryCodes.size() > 0) {
                listview.setVisibility(View.VISIBLE);
                countries.clear();
                countries.addAll(event.countryCodes);
                // Search results hide the side bar and leave the master list alone. Only a
                // non-search load is appended to the controller's countryCodes.
                if (event.fromSearch) {
                    myview.setVisibility(View.GONE);
                } else {
                    mCountryCodeController.countryCodes.addAll(event.countryCodes);
                }
                adapter.notifyDataSetChanged();
                loadingView.setStatus(0);
            } else {
                // An empty result hides the list and shows the no-data state without touching
                // countries.
                listview.setVisibility(View.GONE);
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            }
        }
    }

}
