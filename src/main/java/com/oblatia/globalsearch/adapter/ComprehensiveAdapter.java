/*
 * Renders the mixed search result list by registering one delegate per card kind and letting the
 * base multi-delegate adapter route each MultiItemEntity to one of them. Callers set the keyword,
 * request id, ad config, parent fragment and source tag after construction, and the delegates,
 * which all receive this adapter, can read them back. While each row binds, the adapter checks
 * whether its tab is visible and, if so and an ad config is present, reports ad stock for that
 * position. It also provides the highlight-to-Spanned conversion used by other search adapters and
 * maps searchType to a reporting code.
 */
package com.oblatia.globalsearch.adapter;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.MessageADTool;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.globalsearch.adapter.delegate.ADDelegate;
import com.oblatia.globalsearch.adapter.delegate.CanDoDelegate;
import com.oblatia.globalsearch.adapter.delegate.CanDoListDelegate;
import com.oblatia.globalsearch.adapter.delegate.CanEatDelegate;
import com.oblatia.globalsearch.adapter.delegate.CanEatListDelegate;
import com.oblatia.globalsearch.adapter.delegate.CircleDelegate;
import com.oblatia.globalsearch.adapter.delegate.CircleListDelegate;
import com.oblatia.globalsearch.adapter.delegate.KnowDelegate;
import com.oblatia.globalsearch.adapter.delegate.RecommendDelegate;
import com.oblatia.globalsearch.adapter.delegate.ToolsDelegate;
import com.oblatia.globalsearch.adapter.delegate.TopicDelegate;
import com.oblatia.globalsearch.adapter.delegate.UserDelegate;
import com.oblatia.globalsearch.adapter.delegate.VideoDelegate;
import com.oblatia.globalsearch.proxy.GlobalSearch2HomeStub;

import java.util.List;

public class ComprehensiveAdapter extends MultiDelegateQuickAdapter implements TabVisible {

    /**
     * The constants form separate groups whose values overlap: TYPE_HEADER, TYPE_CIRCLE and
     * TYPE_HOT_WORD are all 1, and TYPE_LOADING equals TYPE_CAN_EAT, so a raw number does not tell
     * which group it came from.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_CAN_EAT = 2;
    public static final int TYPE_CAN_DO = 3;
    public static final int TYPE_TOOLS = 4;
    public static final int TYPE_RECOMMEND = 5;
    public static final int TYPE_TOPIC = 6;
    public static final int TYPE_USER = 7;
    public static final int TYPE_VIDEO = 8;
    public static final int TYPE_KNOW = 9;
    public static final int TYPE_AD = 10;
    public static final int TYPE_CAN_EAT_LIST = 11;
    public static final int TYPE_CAN_DO_LIST = 12;
    public static final int TYPE_HOT_WORD = 1;
    public static final int TYPE_FOOTER = 14;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ERROR = 4;
    public static final int TYPE_EMPTY = 3;

    public int searchType;
    public long requestId;
    private Fragment parentFragment;
    private String keyword;
    private CRRequestConfig adConfig;
    private String sourceTag;
    /**选中item的position*/
    private int selectedPosition = -1;
    public final GlobalSearch2HomeStub homeStub;

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public ComprehensiveAdapter(List<MultiItemEntity> data, int searchType) {
        super(data);
        this.searchType = searchType;
        // Created once per adapter through ProtocolInterpreter and exposed as a public final
        // field.
        homeStub = ProtocolInterpreter.getDefault().create(GlobalSearch2HomeStub.class);
    }

    /**
     * Turns <em> marks into theme-red font tags and drops link tags but keeps their text, for
     * example "<em>tea</em> <a href="x">cup</a>" becomes a red "tea" followed by a plain "cup";
     * null or empty input returns an empty SpannableString.
     */
    public static Spanned highlightToSpanned(String str){
        if(TextUtils.isEmpty(str)){
            return new SpannableString("");
        }
        // The non-greedy pattern removes each double-quoted opening anchor tag on its own, so text
        // between two links is kept.
        String changAfter = str.replaceAll("<em>", "<font color='" + Helper.getThemeRedHex(QuavolixFramework.getContext()) + "'>")
                .replaceAll("</em>", "</font>")
                .replaceAll("<a href=\".*?\">", "")
                .replaceAll("</a>", "");
        return Html.fromHtml(changAfter);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void addDelegates(List<AMultiAdapterDelegate> delegates) {
        // Single-card delegates get card type -1 here, while the standalone list adapters pass
        // their caller's card type.
        delegates.add(new CircleDelegate(this, -1));
        delegates.add(new CircleListDelegate(this));
        delegates.add(new CanEatDelegate(this, -1));
        delegates.add(new CanDoDelegate(this, -1));
        delegates.add(new ToolsDelegate(this));
        delegates.add(new RecommendDelegate(this));
        delegates.add(new TopicDelegate(this));
        delegates.add(new UserDelegate(this));
        delegates.add(new VideoDelegate(this));
        delegates.add(new KnowDelegate(this));
        // ADDelegate receives this adapter twice; one of its parameters takes the adapter in its
        // TabVisible role.
        delegates.add(new ADDelegate(this, this));
        delegates.add(new CanEatListDelegate(this));
        delegates.add(new CanDoListDelegate(this));
    }

    public void setAdConfig(CRRequestConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setRequestId(long id) {
        this.requestId = id;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Visibility is read before the row binds, and the stock report then runs once for each
        // bound position while the tab is visible.
        boolean visible = isTabVisible();
        super.onBindViewHolder(holder, position);
        if (visible && adConfig != null) {
            MessageADTool.checkStockReport(adConfig, position);
        }
    }

    @Override
    public boolean isTabVisible() {
        // Without a parent fragment, or on API levels below 15, the tab is treated as visible.
        if (parentFragment != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return parentFragment.getUserVisibleHint();
        }
        return true;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    /** 把搜索类型映射为上报用的编码 */
    public int getSearchTypeCode() {
        // Example: searchType 1 gives 3, 2 gives 1, 5 gives 12, and any other value gives 0.
        int type = 0;
        switch (searchType) {
            case 1:
                type = 3;
                break;
            case 2:
                type = 1;
                break;
            case 5:
                type = 12;
                break;
            default:
                break;
        }
        return type;
    }

}
