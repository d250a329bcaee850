/*
 * Hands a product id and shop type from its URI-call arguments to AliTaeUtil.showItemDetail, and
 * repeats this each time the fragment becomes visible again. It shows a loading status meanwhile,
 * or a no-data status with a notice when no item id was parsed. Each resume posts a
 * FateBaiChuanOnResumeEventMessage on the default EventBus.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.os.Bundle;
import android.view.View;

import com.quavolix.eco.R;
import com.quavolix.eco.event.FateBaiChuanOnResumeEventMessage;
import com.oblatia.app.common.base.BaseFragment;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.webview.AliTaeUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 阿里百川商品详情Fragment容器
 *
 */
public class FateBaichuanGoodsDetailFragment extends BaseFragment {

    private View rootView;
    private String itemId;
    private int shopType;
    private LoadingView loadingView;

    @Override
    protected View getContentView() {
        // The view is kept in rootView so onActivityCreated can find the loading view in it.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.layout_fate_baichuan_page, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.setStatus(LoadingView.STATUS_LOADING);

        Bundle bundle = getArguments();

        parseArguments(bundle);
        // itemId stays null when the bundle is missing or has no URI-call parameters, which leads
        // to the no-data notice.
        if (itemId != null) {
            showItemDetail(itemId, shopType);
        } else {
            loadingView.showStatus(getActivity(), LoadingView.STATUS_NODATA, "正在施工中....");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The detail page opens again every time this fragment becomes visible, using the item id
        // and shop type parsed earlier, provided an item id was found.
        if (!hidden && itemId != null) {
            showItemDetail(itemId, shopType);
        }
    }

    public void showItemDetail(String item_id, int tmyh_shop_type) {
        // The shop type is passed twice: as the detail's shop type and as the key for its custom
        // title.
        AliTaeUtil.showItemDetail(getActivity(), item_id, tmyh_shop_type, 1, AliTaeUtil.getCustomAliTaeActivityTitle(tmyh_shop_type), "source", true);
    }

    private void parseArguments(Bundle bundle) {
        if (bundle != null && UIInterpreterParam.hasUriCallParam(bundle)) {
            //淘宝商品Id
            itemId = UIInterpreterParam.getParamFromBundle(UIInterpreterParam.UIParam.ITEM_ID, bundle);
            String shop_type_string = UIInterpreterParam.getParamFromBundle(UIInterpreterParam.UIParam.SHOP_TYPE, bundle);
            // shopType is set only from a non-empty numeric string, so "3" gives 3 while "abc"
            // leaves the int default 0.
            if (!StringUtil.isNull(shop_type_string) && StringUtils.isNumeric(shop_type_string)) {
                shopType = Integer.valueOf(shop_type_string);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, including the first.
        EventBus.getDefault().post(new FateBaiChuanOnResumeEventMessage(true));
    }

}
