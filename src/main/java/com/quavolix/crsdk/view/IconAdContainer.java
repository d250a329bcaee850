/*
 * Shows up to four icon ads in one block, with either a feed-style bottom bar or a tools-style
 * header. setData sorts the models by sub_ordinal and takes the title and tag from the first. It
 * fills the four IconAdView slots in order and wires the bottom bar's close button to hide the
 * block and close every model passed in. setTitleStyle switches the spacers, header and bottom bar
 * between the two styles, and setTopSpace lets callers change the top spacer afterwards.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.TabVisible;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 软件工具广告UI
 */
public class IconAdContainer extends LinearLayout {
    private View mViewTopContainer; // 工具顶部广告栏
    private TextView mTvTitle, mTvTag;
    private View mViewLine;
    /**
     * Fixed slots filled in sorted order; models past the fourth are not shown.
     */
    private IconAdView mView1, mView2, mView3, mView4;
    private View mViewTopSpace, mViewTopSpaceNew;
    public PregnancyBottomView mBottomView;

    public IconAdContainer(Context context) {
        super(context);
        initView(context);
    }

    public IconAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_icon_container, this, true);
        mViewTopSpace = view.findViewById(R.id.top_space);
        mViewTopSpaceNew = view.findViewById(R.id.top_space_new);
        mViewTopContainer = view.findViewById(R.id.top_container);
        // These three views are looked up inside the header container, not the whole layout.
        mViewLine = mViewTopContainer.findViewById(R.id.line);
        mTvTitle = (TextView) mViewTopContainer.findViewById(R.id.title);
        mTvTag = (TextView) mViewTopContainer.findViewById(R.id.tag);

        mView1 = (IconAdView) view.findViewById(R.id.iav1);
        mView2 = (IconAdView) view.findViewById(R.id.iav2);
        mView3 = (IconAdView) view.findViewById(R.id.iav3);
        mView4 = (IconAdView) view.findViewById(R.id.iav4);

        mBottomView = (PregnancyBottomView) view.findViewById(R.id.bv);
    }

    /**
     * The list is sorted in place, so the caller's list order changes, and the close listener
     * keeps a reference to this same list.
     */
    public void setData(TitleStyle titleStyle, final List<CRDataModel> datas, OnCRClickListener listener, TabVisible tabVisible, boolean isNewRecommendTheme) {
        // With no data only the four slots are hidden; the header, bottom bar and this container
        // keep their previous state.
        if (datas == null || datas.isEmpty()) {
            mView1.setVisibility(GONE);
            mView2.setVisibility(GONE);
            mView3.setVisibility(GONE);
            mView4.setVisibility(GONE);
            return;
        }
        // Slots 2 to 4 are reset to INVISIBLE rather than GONE, so empty slots still keep their
        // space: with two ads, slots 3 and 4 stay blank.
        mView2.setVisibility(INVISIBLE);
        mView3.setVisibility(INVISIBLE);
        mView4.setVisibility(INVISIBLE);

        // Sorts ascending by sub_ordinal, so models with 3, 1, 2 end up as 1, 2, 3;
        // Collections.sort is stable, so equal values keep their list order.
        Collections.sort(datas, new Comparator<CRDataModel>() {
            @Override
            public int compare(CRDataModel o1, CRDataModel o2) {
                CRModel adModel1 = o1.getCRModel();
                CRModel adModel2 = o2.getCRModel();
                if (adModel1.sub_ordinal == adModel2.sub_ordinal) {
                    return 0;
                } else if (adModel1.sub_ordinal > adModel2.sub_ordinal) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });

        CRDataModel data1 = datas.get(0);
        CRModel crModel = data1.getCRModel();
        // The first model after sorting supplies the title and tag for both the header and the
        // bottom bar.
        setTitleStyle(titleStyle, isNewRecommendTheme);
        mTvTitle.setText(crModel.title);
        // An empty or null tag_title falls back to the fixed label.
        mTvTag.setText(TextUtils.isEmpty(crModel.tag_title) ? "广告" : crModel.tag_title);

        mView1.setData(data1, listener, tabVisible);
        mView1.setVisibility(VISIBLE);

        int size = datas.size();
        if (size > 1) {
            CRDataModel data2 = datas.get(1);
            mView2.setData(data2, listener, tabVisible);
            mView2.setVisibility(VISIBLE);
        }
        if (size > 2) {
            CRDataModel data3 = datas.get(2);
            mView3.setData(data3, listener, tabVisible);
            mView3.setVisibility(VISIBLE);
        }
        if (size > 3) {
            CRDataModel data4 = datas.get(3);
            mView4.setData(data4, listener, tabVisible);
            mView4.setVisibility(VISIBLE);
        }

        // 设置 title、tag
        mBottomView.setTitle(crModel.title);// .设置标题
        mBottomView.setTag(true, crModel);// .设置脚标
        // On close the whole container is hidden and every model in the list goes to closeAD,
        // including any beyond the fourth slot; the position argument is ignored.
        mBottomView.setClose(crModel, false, new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int position) {
                setVisibility(GONE);
                List<CRModel> list = new ArrayList<>();
                for (CRDataModel model : datas) {
                    list.add(model.getCRModel());
                }
                CRController.getInstance().closeAD(list);
            }
        });
    }

    /**
     * A null style matches neither branch, so nothing changes; FEEDS leaves the header's text
     * styling as it was.
     */
    private void setTitleStyle(TitleStyle style, boolean isNewRecommendTheme) {
        SkinManager skinManager = SkinManager.getInstance();
        if (style == TitleStyle.FEEDS) {
            if (isNewRecommendTheme) {
                mViewTopSpaceNew.setVisibility(View.VISIBLE);
                mViewTopSpace.setVisibility(View.GONE);
            } else {
                mViewTopSpace.setVisibility(View.VISIBLE);
                mViewTopSpaceNew.setVisibility(View.GONE);
            }
            mViewTopContainer.setVisibility(GONE);
            mBottomView.setVisibility(VISIBLE);
        } else if (style == TitleStyle.TOOLS) {
            mViewTopSpace.setVisibility(GONE);
            mViewTopSpaceNew.setVisibility(View.GONE);
            mViewLine.setVisibility(VISIBLE);

            // setTextSize with one argument uses scaled pixels (sp).
            mTvTitle.setTextSize(16);
            skinManager.setTextColor(mTvTitle, R.color.black_a);
            mTvTag.setTextSize(12);
            skinManager.setTextColor(mTvTag, R.color.black_c);

            Resources resources = getResources();
            int left = resources.getDimensionPixelSize(R.dimen.icon_ad_tools_left);
            int top = resources.getDimensionPixelSize(R.dimen.icon_ad_tools_top);
            int bottom = resources.getDimensionPixelSize(R.dimen.icon_ad_tools_bottom);

            mViewTopContainer.setVisibility(VISIBLE);
            // The right padding is set to 0, while left, top and bottom come from dimension
            // resources.
            mViewTopContainer.setPadding(left, top, 0, bottom);

            mBottomView.setVisibility(GONE);
        }
    }

    /**
     * 设置顶部间距的可见性，另一个间距隐藏
     *
     * @param isNewRecommendTheme
     * @param visibility
     */
    public void setTopSpace(boolean isNewRecommendTheme, int visibility) {
        if (isNewRecommendTheme) {
            mViewTopSpaceNew.setVisibility(visibility);
            mViewTopSpace.setVisibility(View.GONE);
        } else {
            mViewTopSpace.setVisibility(visibility);
            mViewTopSpaceNew.setVisibility(View.GONE);
        }
    }

    public enum TitleStyle {
        FEEDS,
        TOOLS // 软件工具
    }
}
