/*
 * A fragment base that places a scrolling notice bar in the page content and can add a left column
 * of up to three icon tabs. onContentReady inflates the notice bar and starts it hidden.
 * loadTaeTopNotify fetches a notice model; a result sets and shows the scrolling text and wires
 * the bar's click to statistics, a shop event report and event tracking. setupLeftTabs must run
 * before bindLeftTabs, which otherwise returns false. bindLeftTabs stores each tab's code string
 * as the button tag, and the click listeners read that tag to pick the screen to open.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavolix.eco.R;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.model.TaeTopNotifyModel;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.quavolix.eco.util.EventsUtils;
import com.oblatia.ecobase.view.AutoScrollTextView;
import com.oblatia.app.common.base.BaseFragment;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.common.taskold.ThreadUtil;

public abstract class EcoBaseFragment extends BaseFragment {
    /**
     * Null until onContentReady runs; the show and hide methods check it, so calling them earlier
     * does nothing.
     */
    private AutoScrollTextView runTextView;
    /**
     * Its click listener is replaced or cleared on every loadTaeTopNotify result, so only the
     * latest notice's link is used.
     */
    RelativeLayout notifyLayout;

    @Override
    protected void onContentReady(LinearLayout llContentWapper) {
        // Inflated with a null parent, so its sizing comes from the LayoutParams passed to addView
        // below.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_runtextview, null);
        runTextView = (AutoScrollTextView) view.findViewById(R.id.run_text);
        runTextView.setTextColor(getResources().getColor(R.color.xiyou_auto_textview));
        notifyLayout = (RelativeLayout) view.findViewById(R.id.notify_ly);
        llContentWapper.addView(
                view,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The bar stays hidden until loadTaeTopNotify delivers a non-null notice.
        hideNotify();
    }

    /**
     * These views stay null until setupLeftTabs runs, and bindLeftTabs returns false while any of
     * them is null.
     */
    protected View leftTabLayout;
    protected ImageButton tab1Button;
    protected ImageButton tab2Button;
    protected ImageButton tab3Button;
    private View tab1Divider;
    private View tab2Divider;

    protected void setupLeftTabs(LinearLayout llContentWapper) {
        leftTabLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_eco_left_tab, null);
        tab1Button = (ImageButton) leftTabLayout.findViewById(R.id.eco_tab1Ib);
        tab2Button = (ImageButton) leftTabLayout.findViewById(R.id.eco_tab2Ib);
        tab3Button = (ImageButton) leftTabLayout.findViewById(R.id.eco_tab3Ib);
        tab1Divider = leftTabLayout.findViewById(R.id.eco_tab1Div);
        tab2Divider = leftTabLayout.findViewById(R.id.eco_tab2Div);
        llContentWapper.addView(
                leftTabLayout,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void loadTaeTopNotify() {
        // onExcute performs the fetch and its return value is handed to onFinish, which updates
        // the views.
        ThreadUtil.addTaskIoMsg(getActivity(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return TaeTopNotifyManager.getInstance().fetchTopNotify(getActivity());
            }

            @Override
            public void onFinish(Object result) {
                // A null result hides the text and drops the earlier listener, so a tap cannot
                // open the link of a notice that is no longer shown.
                if (result == null) {
                    hideNotify();
                    notifyLayout.setOnClickListener(null);
                } else {
                    // Declared final so the click listener below captures this notice's link
                    // fields.
                    final TaeTopNotifyModel model = (TaeTopNotifyModel) result;
                    showNotifyContent(model.content);
                    notifyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // One tap records the click statistics, then reports the shop event
                            // with the notice's link and redirect fields, then tracks the
                            // "zxtm-gg" event.
                            recordNotifyStatistics(model);
                            EcoController.getInstance(getActivity()).reportShopEvent(getActivity(), model.link_type, model.link_value, "teaTopNotify", model.redirect_type, model.redirect_url, model.shop_type, model.activity_id);
                            EventsUtils.getInstance().trackEvent(getActivity(), "zxtm-gg", -334, "");
                        }
                    });
                }
            }
        });
    }


    /**
     * 运营位点击统计
     *
     * @param itemTaeTopNotifyModel
     */
    private void recordNotifyStatistics(TaeTopNotifyModel itemTaeTopNotifyModel) {
        //运营位点击
        AppStatisticsController
                .getInstance()
                .sendStatistics(StatisticsParam
                        .newBuilder()
                        .setPageCode("010000")
                        .setPosition(0)
                        .setPathCode(itemTaeTopNotifyModel.link_type + "")
                        .withLinkParam(itemTaeTopNotifyModel.link_type + ";" + itemTaeTopNotifyModel.link_value)
                        .build()
                );
    }

    /**
     * Applies the skin colours to the layout background and the text before setting the text
     * colour directly from the same colour resource.
     */
    public void showNotify(String text) {
        if (runTextView != null) {
            runTextView.setVisibility(View.VISIBLE);
            SkinEngine.getInstance().applySkin(getActivity(), notifyLayout, R.color.top_notify_ad_bg);
            SkinEngine.getInstance().applySkin(getActivity(), runTextView, R.color.xiyou_auto_textview);
            runTextView.setTextColor(getResources().getColor(R.color.xiyou_auto_textview));
        }
    }

    /**
     * 隐藏通告
     */
    public void hideNotify() {
        if (runTextView != null) {
            runTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏界面布局
     */
    public void hideNotifyLayout() {
        // Unlike hideNotify, this hides the whole container rather than only the scrolling text.
        if (notifyLayout != null) {
            notifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The text is set and scrolling starts before the view is made visible; without runTextView,
     * nothing happens.
     */
    public void showNotifyContent(String content) {
        if (runTextView != null) {
            setNotifyText(content);
            showNotify(content);
        }
    }

    private void setNotifyText(String text) {
        runTextView.setText(text);
        // Each new text restarts scrolling at speed 1.
        runTextView.setSpeed(1f);
        runTextView.startScroll();
    }

    /**
     * @param icons tab图标内容
     * @return true：成功，中止继续实现左侧tab
     */
    protected boolean bindLeftTabs(String icons) {
        if (leftTabLayout == null || tab1Button == null || tab2Button == null || tab3Button == null || tab1Divider == null || tab2Divider == null) {
            return false;
        }
        // With null or empty input every button, divider and leftTabLayout is hidden. It returns
        // false, the same as the failure case.
        if (StringUtil.isEmpty(icons)) {
            leftTabLayout.setVisibility(View.GONE);
            tab1Divider.setVisibility(View.GONE);
            tab2Divider.setVisibility(View.GONE);
            tab1Button.setVisibility(View.GONE);
            tab2Button.setVisibility(View.GONE);
            tab3Button.setVisibility(View.GONE);
            return false;
        }
        // Each comma-separated piece must parse as an int, or Integer.parseInt throws
        // NumberFormatException. For example, "2,1" shows two tabs: tab 1 gets the buy icon and
        // opens the cart, tab 2 gets the user icon and opens my orders.
        String[] iconArray = icons.split(",");
        if (iconArray.length == 3) {
            leftTabLayout.setVisibility(View.VISIBLE);
            tab1Button.setVisibility(View.VISIBLE);
            tab2Button.setVisibility(View.VISIBLE);
            tab3Button.setVisibility(View.VISIBLE);

            tab1Divider.setVisibility(View.VISIBLE);
            tab2Divider.setVisibility(View.VISIBLE);

            // Tags keep the raw strings that handleTabClick compares, while the icons come from
            // the parsed numbers.
            tab1Button.setTag(iconArray[0]);
            tab2Button.setTag(iconArray[1]);
            tab3Button.setTag(iconArray[2]);

            tab1Button.setImageResource(tabIconRes(Integer.parseInt(iconArray[0])));
            tab2Button.setImageResource(tabIconRes(Integer.parseInt(iconArray[1])));
            tab3Button.setImageResource(tabIconRes(Integer.parseInt(iconArray[2])));
        } else if (iconArray.length == 2) {
            leftTabLayout.setVisibility(View.VISIBLE);
            tab1Button.setVisibility(View.VISIBLE);
            tab2Button.setVisibility(View.VISIBLE);

            tab1Divider.setVisibility(View.VISIBLE);
            tab2Divider.setVisibility(View.GONE);

            tab3Button.setVisibility(View.GONE);

            tab1Button.setTag(iconArray[0]);
            tab2Button.setTag(iconArray[1]);

            tab1Button.setImageResource(tabIconRes(Integer.parseInt(iconArray[0])));
            tab2Button.setImageResource(tabIconRes(Integer.parseInt(iconArray[1])));
        } else if (iconArray.length == 1) {
            leftTabLayout.setVisibility(View.VISIBLE);
            tab1Divider.setVisibility(View.GONE);
            tab2Divider.setVisibility(View.GONE);
            tab1Button.setVisibility(View.VISIBLE);
            tab2Button.setVisibility(View.GONE);
            tab3Button.setVisibility(View.GONE);
            tab1Button.setTag(iconArray[0]);
            tab1Button.setImageResource(tabIconRes(Integer.parseInt(iconArray[0])));
        } else {
            leftTabLayout.setVisibility(View.GONE);
            tab1Button.setVisibility(View.GONE);
            tab2Button.setVisibility(View.GONE);
            tab3Button.setVisibility(View.GONE);
            return false;
        }
        // Listeners read the tag at click time, so a later bindLeftTabs call with other codes
        // changes the routing without new listeners.
        tab1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = (String) v.getTag();
                handleTabClick(name);
            }
        });
        tab2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = (String) v.getTag();
                handleTabClick(name);
            }
        });
        tab3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = (String) v.getTag();
                handleTabClick(name);
            }
        });
        return true;
    }

    /**
     * Called with a tab's tag: "2" opens the cart and "1" opens my orders; an empty or null tag
     * returns at once.
     */
    private void handleTabClick(String name) {
        if (StringUtil.isEmpty(name)) {
            return;
        }
        if (name.equals("2")) {
            EcoActivityCtrl.getInstance().jumpToCart(getActivity(), null);
        } else if (name.equals("1")) {
            EcoActivityCtrl.getInstance().jumpToMyOrder(getActivity(), null);
        } else if (name.equals("3")) {
        }
    }

    private int tabIconRes(int type) {
        // Codes 1, 2 and 3 map to the user, buy and collect icons; any other number, such as 7,
        // falls back to the user icon.
        return type == 1 ? R.drawable.apk_icon_b2c_user : (type == 2 ? R.drawable.apk_icon_b2c_buy : (type == 3 ? R.drawable.apk_icon_b2c_collect : R.drawable.apk_icon_b2c_user));
    }


}
