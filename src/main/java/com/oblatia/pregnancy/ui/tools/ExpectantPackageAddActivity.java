/*
 * Screen for adding items to the expectant package list. onCreate sets the layout, configures the
 * list, wires the listeners and asks the controller for data, and the package list is delivered to
 * onEventMainThread. allPackages keeps the full result, while shownPackages is the very list the
 * adapter renders and is reordered by the search box. Typing a name shows an add row; tapping it
 * gets a matching or new package from the controller and asks for a category when its type is -1.
 * The package is then uploaded through savePackage.
 */
package com.oblatia.pregnancy.ui.tools;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.pregnancy.controller.tools.ExpectantPackageAddController;
import com.oblatia.pregnancy.data.ExpectantPackageDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageAddActivity extends PregnancyActivity {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.lv_loading_view)
    LoadingView loadingView;

    @Inject
    ExpectantPackageAddController expectantPackageAddController;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    @Bind(R.id.rl_add)
    RelativeLayout rlAdd;
    @Bind(R.id.ll_container)
    LinearLayout llContainer;
    @Bind(R.id.iv_clearn_word)
    ImageView ivClearnWord;


    ExpectantPackageAddAdapter adapter;

    /**
     * The adapter holds this same list object, so it is always changed in place with clear and
     * addAll and never reassigned.
     */
    List<ExpectantPackageDO> shownPackages = new ArrayList<>();
    List<ExpectantPackageDO> allPackages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expectant_package_add);

        onExtraAction();
        setListeners();
        loadData();
    }

    private void onExtraAction() {
        titleBarCommon.setTitle(R.string.expectant_package_add_title);

        // Caps typed input at 8 characters, the same limit truncateName applies.
        etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new ExpectantPackageAddAdapter(this, shownPackages);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {

        // Tapping the loading view, for example after a no-data or no-network status, sends the
        // request again.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        ivClearnWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") also fires onTextChanged with empty text, which restores the full
                // list and hides the clear icon.
                etName.setText("");
                rlAdd.setVisibility(View.GONE);
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty input restores the full list in its original order and hides both the add
                // row and the clear icon.
                if (TextUtils.isEmpty(s)) {
                    rlAdd.setVisibility(View.GONE);
                    ivClearnWord.setVisibility(View.GONE);
                    shownPackages.clear();
                    shownPackages.addAll(allPackages);
                    adapter.notifyDataSetChanged();
                } else {

                    // When truncation happens, the setText call inside truncateName fires this
                    // watcher again with the shorter text, and that call takes the else branch;
                    // this pass only shows the warning.
                    if (truncateName(etName)) {
                        ToastUtils.showToast(getApplicationContext(), R.string.expectant_package_add_name_too_long);
                    } else {
                        ivClearnWord.setVisibility(View.VISIBLE);
                        String name = s.toString();
                        // The add row shows the prompt string followed by the typed name; the
                        // click handler below strips the prompt out again to recover the name.
                        tvAdd.setText(StringToolUtils.buildString(getString(R.string.expectant_package_add_click_add), name));
                        rlAdd.setVisibility(View.VISIBLE);
                        llContainer.requestLayout();
                        filterPackages(s);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing every occurrence of the prompt text leaves the typed name, e.g. prompt
                // + "towel" gives "towel".
                String name = tvAdd.getText().toString().replace(getString(R.string.expectant_package_add_click_add), "");

                ExpectantPackageDO currentPackage = expectantPackageAddController.findOrCreatePackage(name, shownPackages);

                // Type -1 marks a package with no category yet, so the dialog collects one and
                // saves from there; any other type is saved at once.
                if (currentPackage.getType() == -1) {
                    showCategoryDialog(currentPackage);
                    return;
                }

                savePackage(currentPackage);
            }
        });
    }


    /**
     * 检测name长度，并截取
     *
     * @param etName
     * @return true：截取过
     */
    private boolean truncateName(EditText etName) {
        Editable editable = etName.getText();
        int len = editable.length();

        if (len > 8) {
            // The cursor end is recorded because setText resets the selection. It is then clamped
            // to the new length, so a cursor at 10 in 10 characters becomes 8.
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            String newStr = str.substring(0, 8);
            etName.setText(newStr);
            editable = etName.getText();

            int newLen = editable.length();
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
            return true;
        }

        return false;
    }

    /**
     * 过滤筛选的包对象
     *
     * @param s
     */
    private void filterPackages(CharSequence s) {

        List<ExpectantPackageDO> filteredPackages = new ArrayList<>();
        // This scans the list as currently shown, so any order left by earlier typing carries into
        // this pass.
        for (ExpectantPackageDO pdo : shownPackages) {
            String brief = pdo.getBrief();
            String name = pdo.getName();

            // && binds tighter than ||, so each half is its own null-checked contains, and a null
            // brief or name just fails that half.
            if (brief != null && brief.contains(s) || (name != null && name.contains(s))) {
                filteredPackages.add(pdo);
            }

        }

        // Matches move to the front in their existing order and the rest keep theirs, e.g. [A, B,
        // C] with only C matching becomes [C, A, B]; with no match the full list comes back.
        if (filteredPackages.size() > 0) {
            shownPackages.removeAll(filteredPackages);
            shownPackages.addAll(0, filteredPackages);
            adapter.notifyDataSetChanged();

        } else {
            shownPackages.clear();
            shownPackages.addAll(allPackages);
            adapter.notifyDataSetChanged();
        }
    }


    final void loadData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);

        // The content stays hidden until onEventMainThread receives a non-empty list and shows it
        // again.
        llContainer.setVisibility(View.GONE);
        expectantPackageAddController.requestData();
    }

    public void onEventMainThread(ExpectantPackageAddController.ExpectantPackageRequestAddEvent event) {

        // Both lists are emptied first, so a null or empty result leaves nothing behind from an
        // earlier load.
        shownPackages.clear();
        allPackages.clear();

        // Only a non-empty result shows content; otherwise the status shows no data or no network,
        // depending on whether the network is available at that moment.
        if (event.packages != null && event.packages.size() > 0) {
            shownPackages.addAll(event.packages);
            allPackages.addAll(event.packages);
            adapter.notifyDataSetChanged();
            loadingView.setStatus(0);
            llContainer.setVisibility(View.VISIBLE);

        } else if (NetWorkStatusUtil.isNetworkAvailable(this)) {
            loadingView.setStatus(LoadingView.STATUS_NODATA);

        } else {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }

    }


    /**
     * 选择类型
     */
    public void showCategoryDialog(final ExpectantPackageDO currentPackage) {
        List<BottomMenuModel> list = new ArrayList<>();

        BottomMenuModel model1 = new BottomMenuModel();
        model1.title = "妈妈物品";

        list.add(model1);

        BottomMenuModel model2 = new BottomMenuModel();
        model2.title = "宝宝物品";

        list.add(model2);

        BottomMenuDialog dialog = new BottomMenuDialog(this, list);

        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int position, String str) {

                // Position 0 is the first menu entry added above; every other position is given
                // type 2.
                if (position == 0) {//mom
                    currentPackage.setType(1);
                } else {//baby
                    currentPackage.setType(2);
                }

                savePackage(currentPackage);

            }
        });

        dialog.setTitle("物品归类");
        dialog.getTitleView().setTextColor(getResources().getColor(com.quavolix.eco.R.color.black_b));
        dialog.getTitleContainer().setBackgroundColor(getResources().getColor(com.quavolix.eco.R.color.white_a));

        dialog.show();


    }

    /**
     * 保存 待产包item
     *
     * @param currentPackage
     */
    public void savePackage(ExpectantPackageDO currentPackage) {
        // Only the upload happens here. The adapter's add button removes the row itself, while the
        // add-row path leaves the list as it is.
        expectantPackageAddController.uploadNewPackage(currentPackage);
    }

}
