/*
 * Opens a sale channel page: the channel is read from the launching intent, the title bar is set
 * from it, and one fragment chosen by the channel's page type and A/B flags is added to
 * R.id.container. Channel fields come from URI parameters when the extras mark a protocol jump,
 * and from plain extras otherwise. The "uri-call-path" extra can then force the brand type or mark
 * a sign page. onCreate must parse the channel first, because the title and fragment steps both
 * read it.
 */
package com.oblatia.ecomain.ui.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.manager.EcoSceneABManager;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecomain.R;
import com.oblatia.framework.ui.utils.ProtocolUtil;

public class SaleChannelActivity extends EcoBaseActivity {

    SaleChannelTypeDo channel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_home;
    }

    /**
     * The "/brand" path makes parseChannel set channel_type 3, which leads to the brand page.
     */
    public static Intent getJumpBrandIntent(Context context) {
        Bundle extraData = new Bundle();
        extraData.putString("uri-call-path", "/brand");
        return getJumpIntent(context, extraData);
    }

    /**
     * Starts the activity itself and also returns the intent; FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start it.
     */
    public static Intent getJumpIntent(Context context, Bundle extraData) {
        Intent intent = new Intent(context, SaleChannelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extraData);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        channel = parseChannel(getIntent());
        isBackgroundTaskAllowed();
        addFragment(getIntent().getExtras());
    }

    /**
     * Skipping super leaves fragment state out of the bundle, so a recreated activity does not
     * restore the old fragment next to the one onCreate adds.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存状态；
    }

    private void isBackgroundTaskAllowed() {
        String title = channel.channel_name;
        if (TextUtils.isEmpty(title)) {
            // Page types 1 and 2 use the default title; type 3 uses the stored top title and
            // then the brand string.
            if (channel.getChannelPageType() == 1
                    || channel.getChannelPageType() == 2) {
                title = getResources().getString(R.string.eco_default_title);
            } else if (channel.getChannelPageType() == 3) {
                title = BeanManager.getUtilSaver().getEBTitleName(this);
                if (TextUtils.isEmpty(title)) {
                    title = getResources().getString(R.string.eco_brand);
                }
            }
        }
        titleBarCommon.setLeftButtonRes(-1);
        titleBarCommon.setTitle(title);
        // The left button performs the normal back navigation.
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void addFragment(Bundle extraData) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        EcoBaseFragment fragment;
        // A missing extras bundle is replaced, so the chosen fragment always receives pending
        // arguments.
        if (extraData == null) {
            extraData = new Bundle();
        }
        switch (channel.getChannelPageType()) {
            // 普通频道
            case 0:
                fragment = SaleChannelFragment.newInstance(channel);
                break;
            // 签到特卖jump
            case 1:
                // Types 1, 2 and 3 hide the activity title bar.
                titleBarCommon.setVisibility(View.GONE);
                // Types 1 and 2 differ only in the is_sale_auto_sign flag in the B style; in the A
                // style both get SaleSignFragment for this channel.
                if (EcoSceneABManager.getInstance().isSignBStyle()) {
                    extraData.putBoolean("is_sale_auto_sign", false);
                    fragment = SaleSignBstyleFragment.newInstance2(extraData);
                } else {
                    fragment = SaleSignFragment.newInstanceForChannel(channel);
                }
                break;
            // 自动签到
            case 2:
                titleBarCommon.setVisibility(View.GONE);
                if (EcoSceneABManager.getInstance().isSignBStyle()) {
                    extraData.putBoolean("is_sale_auto_sign", true);
                    fragment = SaleSignBstyleFragment.newInstance2(extraData);
                } else {
                    fragment = SaleSignFragment.newInstanceForChannel(channel);
                }
                break;
            // 品牌频道
            case 3:
                titleBarCommon.setVisibility(View.GONE);
                // When the home B style is on, brand pages open SaleHomeBStyleFragment with
                // is_sale_home_page set to false.
                if (EcoSceneABManager.getInstance().isHomeBStyle()) {
                    extraData.putBoolean("is_sale_home_page", false);
                    fragment = SaleHomeBStyleFragment.newInstance(extraData);
                } else {
                    fragment = SaleBrandFragment.newInstanceWithChannel(channel);
                }
                break;
            default:
                fragment = SaleChannelFragment.newInstance(channel);
                break;
        }
        if (extraData != null) {
            // extraData is non-null here, so every chosen fragment gets the extras, including any
            // flag added above, as pending arguments.
            fragment.setPendingArguments(extraData);
        }
        beginTransaction.add(R.id.container, fragment);
        // commitAllowingStateLoss avoids the exception that commit would throw if state had
        // already been saved.
        beginTransaction.commitAllowingStateLoss();
    }

    private SaleChannelTypeDo parseChannel(Intent intent) {
        // Starts from a default channel, so any field not found below keeps its default.
        SaleChannelTypeDo channel = new SaleChannelTypeDo();
        Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                if (ProtocolUtil.isFromProtocol(bundle)) {
                    // 协议跳转，参数在uri中
                    String channelType = EcoStringUtils.getUriCallParam("channel_type",
                            bundle);
                    // Only all-digit values are parsed; a digit string too long for a long makes
                    // Long.valueOf throw, and the catch then returns the channel as filled so far.
                    if (StringUtil.isDigitsOnly(channelType))
                        channel.channel_type = Long.valueOf(channelType);
                    String channelId = EcoStringUtils.getUriCallParam("channel_id",
                            bundle);
                    if (StringUtil.isDigitsOnly(channelId))
                        channel.id = Long.valueOf(channelId);
                    channel.channel_name = EcoStringUtils.getUriCallParam("channel_name", bundle);
                } else {
                    // 直接传参
                    channel.channel_type = bundle.getLong("channel_type", 0L);
                    channel.id = bundle.getLong("channel_id", 0L);
                    channel.channel_name = bundle.getString("channel_name");
                }

            }
            String uri = bundle.getString("uri-call-path", "");
            channel.redirect_url = uri;
            // The call path is kept as redirect_url and can override the parsed type: "/brand"
            // forces type 3, and the two sign paths set isSign.
            if ("/brand".equals(uri)) {
                channel.channel_type = 3L;
            } else if ("/sale/sign".equals(uri) || "/sale/autosign".equals(uri)) {
                channel.isSign = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

}
