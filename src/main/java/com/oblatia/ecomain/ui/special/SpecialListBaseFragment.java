/*
 * Base for the special-sale list fragments: it reads page options from the fragment arguments
 * before the view is built, holds the goods and tab models that subclasses render, and can host
 * one SpecialOnlyGoodsListFragment in a child container. parseArguments runs in beforeInitView, so
 * showTitle and the other flags are set when initView reads them to show or hide the title bar.
 * isExcludedPage fills null models with empty ones so later code can read their fields. Subclasses
 * supply isPromptBlocking.
 */
package com.oblatia.ecomain.ui.special;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.sdk.core.LogUtils;

/**
 * list fragment template 如果有列表，一律采用此模板进行设计
 */
public abstract class SpecialListBaseFragment extends EcoBaseFragment {

    /**
     * Simple name of the concrete subclass at runtime, used as the log tag.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Both models may be null until setModels is called; isExcludedPage replaces a null one with
     * an empty instance.
     */
    protected SpecialTabModel tabModel;
    protected SpecialGoodsModel goodsModel;
    protected boolean showTitle; //true to show title
    protected boolean initList; //true to init list data
    protected boolean enterWithData; //true if list data is passed in on entry
    /**
     * 0 when the arguments carry no brand area id.
     */
    protected long brandAreaId;
    /**
     * Starts empty, but parseArguments overwrites it with getString's result, which is null when
     * the key is absent.
     */
    protected String brandAreaBgColor = "";
    protected String pid;
    protected String adzoneId;

    //==============================Outer arguments===============================

    public static final String GOODS_LIST_DATA_KEY = "special_goods_list_data";
    public static final String GOODS_COMMON_DATA_KEY = "special_goods_common_data";
    /**
     * When the arguments contain a nested bundle under this key, parseArguments reads every option
     * from it instead of from the top-level bundle.
     */
    public static final String OUTER_ARGUMENTS_KEY = "special_outer_bundle_arguments";
    public static final String PID_KEY = "special_pid";
    public static final String ADZONE_ID_KEY = "special_adzone_id";
    /**
     * 是否显示顶部header
     */
    public static final String SHOW_TITLE_KEY = "special_show_title";
    /**
     * 是否初始化列表
     */
    public static final String INIT_LIST_KEY = "special_init_list";
    /**
     * 上个页面传递的品牌馆id
     */
    public static final String BRAND_AREA_ID_KEY = "special_brand_area_id";
    /**
     * 上个页面传递的品牌馆背景色
     */
    public static final String BRAND_AREA_BG_COLOR_KEY = "special_brand_area_bg_color";

    /**
     * 特卖单品的商品信息
     */
    public static final String SINGLE_GOOD_ITEM_KEY = "top_single_good_item";
    /**
     * 是否携带列表数据进入
     */
    public static final String ENTER_WITH_DATA_KEY = "enter_with_data";
    /**
     * Filled from SINGLE_GOOD_ITEM_KEY in parseArguments and returned by hideTopNotify; null when
     * the key is absent.
     */
    private TaeChildItemModel singleGoodItem;

    /**
     * SpecialOnlyGoodsListFragment waits this long before switching its loading view to the
     * no-network state.
     */
    protected static final int LOAD_DELAY_MS = 2 * 1000; // 2 seconds

    //=========================================================================

    /**
     * 生成封装 商品列表的fragment
     */
    protected final Fragment initGoodListFragment(@NonNull FragmentActivity activity, int containerViewId, SpecialTabModel tabModel,
                                                  SpecialGoodsModel goodsModel, boolean enterWithData) {

        LogUtils.debug(tag, " initGoodListFragment");
        // The child fragment manager is searched by tag, the same manager the transaction below
        // adds to. So a fragment added by an earlier call is found and reused.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(SpecialOnlyGoodsListFragment.FRAGMENT_TAG);

        // Only when no child exists yet: pid and adzone id are copied from this fragment's
        // top-level arguments, not from the nested outer bundle, so the child finds them flat in
        // its own arguments.
        if (fragment == null) {
            fragment = new SpecialOnlyGoodsListFragment();
            Bundle bundle = new Bundle();
            Bundle outerArguments = getArguments();
            if (outerArguments != null) {
                bundle.putString(PID_KEY, outerArguments.getString(PID_KEY));
                bundle.putString(ADZONE_ID_KEY, outerArguments.getString(ADZONE_ID_KEY));
            }
            ((SpecialOnlyGoodsListFragment) fragment).setModels(this.goodsModel, this.tabModel);
            // Tells the child whether to show tabModel's item_list at once instead of requesting
            // page 1.
            bundle.putBoolean(ENTER_WITH_DATA_KEY, enterWithData);
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(containerViewId, fragment, SpecialOnlyGoodsListFragment.FRAGMENT_TAG);
            // The add is queued rather than run at once, and commitAllowingStateLoss lets it
            // proceed even after the host's state has been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }

        return fragment;
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);

        // Must run before initView, which reads showTitle.
        parseArguments();

    }

    /**
     * SpecialOnlyGoodsListFragment implements this by returning itself.
     */
    protected abstract Fragment isPromptBlocking();

    //====================解析参数
    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Options may arrive wrapped under OUTER_ARGUMENTS_KEY or flat. A missing boolean reads as
        // false, the long as 0 and strings as null.
        Bundle outerArguments = bundle.getBundle(OUTER_ARGUMENTS_KEY);
        if (outerArguments == null) {
            outerArguments = bundle;
        }
        showTitle = outerArguments.getBoolean(SHOW_TITLE_KEY);
        initList = outerArguments.getBoolean(INIT_LIST_KEY);
        enterWithData = outerArguments.getBoolean(ENTER_WITH_DATA_KEY);
        brandAreaId = outerArguments.getLong(BRAND_AREA_ID_KEY);
        brandAreaBgColor = outerArguments.getString(BRAND_AREA_BG_COLOR_KEY);
        pid = outerArguments.getString(PID_KEY);
        adzoneId = outerArguments.getString(ADZONE_ID_KEY);
        singleGoodItem = (TaeChildItemModel) outerArguments.getSerializable(SINGLE_GOOD_ITEM_KEY);
    }

    /**
     * Only stores the references and updates no views.
     */
    protected void setModels(SpecialGoodsModel goodsModel, SpecialTabModel tabModel) {
        this.goodsModel = goodsModel;
        this.tabModel = tabModel;
    }

    //====================保证model非空
    protected final void isExcludedPage() {
        // Never replaces an existing model, so repeated calls are harmless.
        if (tabModel == null) {
            tabModel = new SpecialTabModel();
        }
        if (goodsModel == null) {
            goodsModel = new SpecialGoodsModel();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // titleBarCommon comes from the base class; with showTitle false it is set to GONE and
        // takes no space.
        int isExpand = showTitle ? View.VISIBLE : View.GONE;
        titleBarCommon.setVisibility(isExpand);
    }

    /**
     * 获取特卖单品的商品信息
     */
    protected final TaeChildItemModel hideTopNotify() {
        // Null unless SINGLE_GOOD_ITEM_KEY was present in the parsed arguments.
        return singleGoodItem;
    }

    // =====================以listener for callBack
    public interface OnScrollableViewListener {
        View getScrollableChild();
    }
}
