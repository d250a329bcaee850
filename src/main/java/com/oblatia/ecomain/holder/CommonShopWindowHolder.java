/*
 * Lays out and binds a grid of shop-window cells inside a DynamicLinearLayout. setLayoutStyle must
 * run first: it builds the child views and sets columnCount. bindShopWindow reads the model, sizes
 * the cells from the first picture's dimensions, and hands off to layoutChildViews. That method
 * walks the view tree recursively, sizes each ShopWindowChildView and binds it to the next
 * activity. A single childIndex counter is shared across the recursion, so cells and activities
 * are matched in tree order.
 */
package com.oblatia.ecomain.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.model.ShopWindowActivityModel;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.view.ShopWindowChildView;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.ui.adapter.ShopWindowAdapter;
import com.oblatia.ecomain.view.DynamicLinearLayout;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.LinkedList;

/**
 * 淘宝与天猫橱窗holder
 *
 */
public class CommonShopWindowHolder extends BaseViewHolder {
    /**
     * Compared with model.type. Only this type gets style-based heights; any other type keeps a
     * height of 0.
     */
    private static final int TYPE_ONE = 1;
    /**
     * Compared with the style in layoutChildViews: style 2 gives its non-first cells the remaining
     * screen width.
     */
    private static final int TYPE_TWO = 2;
    /** 动态栅格布局 **/
    private DynamicLinearLayout container;
    //额外参数-服务器当前时间，子view使用
    private long serverTime;
    //列数
    private int columnCount;
    //额外参数-可变参数，子view循环绑定时，实时修改，之后再还原到初始值 子view使用
    private int childIndex;

    private CountDownManager countDownManager;

    public CommonShopWindowHolder(View itemView, CountDownManager countDownManager) {
        super(itemView);
        this.countDownManager = countDownManager;
    }

    @Override
    protected void initView(View parentView) {
        container = (DynamicLinearLayout) parentView.findViewById(R.id.shop_root);
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }


    /**
     * statisticsId doubles as the adapter position of the model. childIndex is reset so each bind
     * starts from the first activity.
     */
    public void bindShopWindow(final ShopWindowAdapter adapter, final int statisticsId, final boolean mainMarket, final int type) {
        childIndex = 0;
        final ShopWindowModel model = (ShopWindowModel) adapter.getItem(statisticsId);
        if (model.activity_list == null || model.activity_list.size() == 0) {
            return;//数据有问题中断
        }
        if (model.activity_list == null || model.activity_list.size() == 0) {
            return;
        }
        //橱窗模块，第一个图片尺寸做为所有子项的尺寸
        ShopWindowActivityModel activityModel = model.activity_list.get(0);
        if (activityModel == null) {
            return;
        }
        // Every cell is sized from the first picture's width and height, parsed from its URL. If
        // they cannot be parsed, nothing is bound.
        int[] wh = UrlUtil.parseImageSize(activityModel.picture_url);
        if (wh == null || wh.length != 2) {//数据有问题中断
            return;
        }
        //屏幕宽
        float width = DeviceUtils.getScreenWidth(getContext());
        //第一个子项图片高
        float height = 0;
        if (model.type == TYPE_ONE) {
            switch (model.style) {
                case 1:// 1个小
                {
                    // Style 1 spans the full screen. Example: width 1080 and a 750x300 picture
                    // give 1080 * 300 / 750 = 432 px.
                    height = width * wh[1] / wh[0];

                    break;
                }
                case 2:// 左1右2个
                case 3:// 左1右4个
                case 5:// 左2右2个
                {
                    // Styles 2, 3 and 5 split the screen between the first two pictures in
                    // proportion to their widths. Example: 1080 px with widths 360 and 360 gives
                    // 540 px for the first. If the second picture is missing or unparseable, width
                    // and height stay 0.
                    float innerWidth = 0;
                    if (model.activity_list.size() > 1) {
                        ShopWindowActivityModel activityModel1 = model.activity_list.get(1);
                        int[] wh1 = null;
                        if (activityModel1 != null) {
                            wh1 = UrlUtil.parseImageSize(activityModel1.picture_url);
                        }
                        if (wh1 != null && wh1.length == 2) {
                            innerWidth = width * wh[0] / (wh[0] + wh1[0]);
                        }
                        height = innerWidth * wh[1] / wh[0];
                    }
                    bindWindowChildren(model, innerWidth, height, statisticsId, mainMarket, type);
                    return;
                }
                case 4:// 横4个
                {
                    // Styles 4, 6 and 7 divide the width into 4, 3 or 5 columns before scaling by
                    // the aspect ratio. Example: 1080 / 4 = 270, and a 200x300 picture gives 405
                    // px.
                    height = (width / 4) * wh[1] / wh[0];
                    break;
                }
                case 6:// 横3个
                {
                    height = (width / 3) * wh[1] / wh[0];
                    break;
                }
                case 7:// 横5个
                {
                    height = (width / 5) * wh[1] / wh[0];
                    break;
                }
            }
        }
        // Every style except 2, 3 and 5 uses screen width divided by columnCount. Before
        // setLayoutStyle, columnCount is 0 and nothing is bound.
        if (columnCount > 0) {
            bindWindowChildren(model, DeviceUtils.getScreenWidth(getContext()) / columnCount, height, statisticsId, mainMarket, type);
        }
    }


    /**
     * A single ChildViewParams object is shared by every cell and overwritten per cell. The layout
     * is then requested so the new sizes take effect.
     */
    private void bindWindowChildren(ShopWindowModel model, float innerWidth, float height, final int statisticsId, final boolean mainMarket, final int type) {
        //一栏一个data，先防范有效性
        if (model.activity_list == null || model.activity_list.size() == 0) {
            return;
        }
        ShopWindowChildView.ChildViewParams params = new ShopWindowChildView.ChildViewParams();
        params.statisticsId = statisticsId;
        params.isMainMarket = mainMarket;
        params.mainMarket = type;
        layoutChildViews(model.style, container, model, innerWidth, height, params);
        container.requestLayout();
    }

    /**
     * Walks the view tree and binds cells without resizing them, using the same childIndex
     * counter. Any child that is not a ShopWindowChildView is cast to ViewGroup and walked in
     * turn.
     */
    private void bindChildViews(ViewGroup parent, ShopWindowModel model, ShopWindowChildView.ChildViewParams params) {
        LinkedList<ShopWindowActivityModel> models = model.activity_list;
        int count = parent.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = parent.getChildAt(i);
            if (child instanceof ShopWindowChildView) {
                if (childIndex < models.size()) {
                    ShopWindowActivityModel activityModel = models.get(childIndex);
                    ShopWindowChildView childView = (ShopWindowChildView) child;
                    params.channelId = serverTime;//考虑将ChannelId称之serverTime
                    params.countDownManager = countDownManager;
                    params.adId = model.id;
                    childView.bind(params, activityModel, i);
                }
            } else {
                bindChildViews((ViewGroup) child, model, params);
            }
            ++childIndex;
        }
    }

    /**
     * Cells get their size and then their data. A nested horizontal layout gives each cell half of
     * innerWidth. A nested vertical layout gets the rest of the screen width and half the height,
     * because it stacks two cells. Other child types are skipped but still use up an index.
     */
    private void layoutChildViews(int style, ViewGroup parent, ShopWindowModel model, float innerWidth, float height, ShopWindowChildView.ChildViewParams params) {
        int count = parent.getChildCount();
        LinkedList<ShopWindowActivityModel> models = model.activity_list;
        for (int i = 0; i < count; ++i) {
            View child = parent.getChildAt(i);
            if (child instanceof ShopWindowChildView) {
                ShopWindowChildView childView = (ShopWindowChildView) child;
                //设置长宽
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) childView.getLayoutParams();
                if (style == TYPE_TWO && i != 0) {//type=2会有两列类型，设置第二列宽度特殊处理
                    // Here i is the position within the current parent, so in style 2 every cell
                    // after the first in that parent gets the screen width minus innerWidth.
                    lp.width = (int) (DeviceUtils.getScreenWidth(getContext()) - innerWidth);
                } else {
                    lp.width = (int) innerWidth;
                }
                lp.height = (int) height;
                childView.setLayoutParams(lp);

                //绑定实体数据
                params.pictureWidth = lp.width;
                params.pictureHeight = lp.height;
                if (childIndex < models.size()) {
                    ShopWindowActivityModel activityModel = models.get(childIndex);
                    ShopWindowChildView childView1 = (ShopWindowChildView) child;
                    params.channelId = serverTime;//考虑将ChannelId称之serverTime
                    params.countDownManager = countDownManager;
                    params.adId = model.id;
                    // The cell receives its local position i, not childIndex.
                    childView1.bind(params, activityModel, i);
                }
            } else if (child instanceof DynamicLinearLayout) {
                DynamicLinearLayout parentView = (DynamicLinearLayout) child;
                if (parentView.getOrientation() == LinearLayout.HORIZONTAL) {
                    layoutChildViews(style, parentView, model, innerWidth / 2, height, params);
                } else {
                    layoutChildViews(style, parentView, model, (int) (DeviceUtils.getScreenWidth(getContext()) - innerWidth), height / 2, params);
                }
            }
            ++childIndex;
        }
    }


    /**
     * Maps a style to a column count and builds matching children: styles 3 and 5 get a nested
     * layout with two columns, and the others get flat rows of 1 to 5 cells. An unknown style
     * changes nothing.
     */
    public void setLayoutStyle(int styleType) {
        switch (styleType) {
            case 1:
                columnCount = 1;
                container.addShopWindowChildren(1);
                break;
            case 2:
                columnCount = 2;
                container.addShopWindowChildren(2);
                break;
            case 6:
                columnCount = 3;
                container.addShopWindowChildren(3);
                break;
            case 3:
                columnCount = 2;
                container.buildLayout(3);
                break;
            case 4:
                columnCount = 4;
                container.addShopWindowChildren(4);
                break;
            case 5:
                columnCount = 2;
                container.buildLayout(5);
                break;
            case 7:
                columnCount = 5;
                container.addShopWindowChildren(5);
                break;
        }
    }
}
