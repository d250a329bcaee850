/*
 * Builds BaseShareInfo objects for sharing content from the pregnancy home screen: a memory
 * review, a memory opening, the 3D baby view, mother tips and web pages. fillShareInfo supplies
 * default values for any share request that leaves fields unset. Each builder creates a new
 * BaseShareInfo and sets a ShareImage, title, content, URL and location. The four topic builders
 * also turn off the default share callback. The app name, share tag and default small image are
 * fetched through ProtocolInterpreter stubs for the tool module. The superclass supplies
 * getShareImage, getShareVideo and the useVideoShare flag.
 */
package com.oblatia.pregnancy.home.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeAPI;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2ToolStub;
import com.oblatia.pregnancy.tools.manager.BaseShareManager;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

public class ShareManager extends BaseShareManager {
    /**
     * Fallback image that getWebViewShareInfo uses when the page gives none.
     */
    public final String defaultShareImageUrl = "http://sc.seeyouyima.com/icon/quavolix_yq.png";

    /**
     * Base link for getOpenMemoryShareInfo.
     */
    public final String shareUrl = "https://gravidity.seeyouyima.com/socialization_share";
    /**
     * Base link for getReviewMemoryShareInfo.
     */
    public final String shareUrlV2 = "https://gravidity.seeyouyima.com/socialization_share_2";

    @Inject
    public ShareManager() {

    }

    /**
     * 获取新建回忆分享参数
     *
     * @param context
     * @param openId
     * @return
     */
    public BaseShareInfo getReviewMemoryShareInfo(Context context, String openId, Calendar dueday, int valid_fetus) {
        // Same location value as getOpenMemoryShareInfo.
        String location = "106";
        // The due day is formatted as year-month-day using the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateStr = format.format(dueday.getTime());
        // The link carries openId as key and the formatted due day as baby_birthday.
        String url = StringUtils.buildString(shareUrlV2, "?key=", openId, "&baby_birthday=", dateStr);
        BaseShareInfo shareInfo = new BaseShareInfo();
        ShareImage shareImage = getShareImage(getShareSmallImg2());
        shareInfo.setShareMediaInfo(shareImage);
        shareInfo.setTitle(context.getString(R.string.share_review_memory_title));
        // A nonzero fetus count puts that count and the day difference into the content. A zero
        // count uses the default text, which shows the difference plus one: a difference of 9 is
        // shown as 10.
        if (valid_fetus != 0) {
            int day = DateUtils.daysBetween(dueday, Calendar.getInstance());
            shareInfo.setContent(context.getString(R.string.share_review_memory_content, valid_fetus, day));
        } else {
            int day = DateUtils.daysBetween(dueday, Calendar.getInstance()) + 1;
            shareInfo.setContent(context.getString(R.string.share_review_memory_default_content, day));
        }
        shareInfo.setUrl(url);
        shareInfo.getActionConf().setUseDefaultCallback(false);
        shareInfo.setLocation(location);
        return shareInfo;
    }

    /**
     * 获取新建回忆分享参数
     *
     * @param context
     * @param openId
     * @return
     */
    public BaseShareInfo getOpenMemoryShareInfo(Context context, String openId, String dueday) {
        String location = "106";
        // dueday is already a string and is appended unchanged as duedate.
        String url = StringUtils.buildString(shareUrl, "?key=", openId, "&duedate=", dueday);
        BaseShareInfo shareInfo = new BaseShareInfo();
        ShareImage shareImage = getShareImage(getShareSmallImg2());
        shareInfo.setShareMediaInfo(shareImage);
        shareInfo.setTitle(context.getString(R.string.share_open_memory_title));
        shareInfo.setContent(context.getString(R.string.share_open_memory_content));
        shareInfo.setUrl(url);
        shareInfo.getActionConf().setUseDefaultCallback(false);
        shareInfo.setLocation(location);
        return shareInfo;
    }

    /**
     * 获取宝宝信息数据
     *
     * @return
     */
    public BaseShareInfo getBaby3DShareInfo(HomeBaby3DDetailDO detailDO) {
        String location = "101";
        BaseShareInfo shareInfo = new BaseShareInfo();
        // Week 12 selects image number 13, following the rule in the comment below.
        int gestation = detailDO.getWeek_of_gestation();
        //图片序号为孕周加一
        String imageUrl = StringUtils.buildString("http://sc.seeyouyima.com/pregnancy_video/sin_new",
                gestation + 1, ".png");
        ShareImage shareImage = getShareImage(imageUrl);
        shareInfo.setShareMediaInfo(shareImage);
        String title;
        // The growth description becomes the share content as given.
        String content = detailDO.getGrowth_descirbe();
        String url = StringUtils.buildString("http://yunqi.oblatia.com/share/index.html?",
                "gestation_week=", gestation, "&app_id=0", BeanManager.getInstance().getApp_id());
        // Weeks above 2 use the title that includes the baby size. Weeks 2 and below use the early
        // title, which gives only the week.
        if (gestation > 2) {
            title = PregnancyHomeApp.getContext().getResources().getString(R.string.home_baby3d_share_baby_simple_content, gestation, detailDO.getBaby_size());
        } else {
            title = PregnancyHomeApp.getContext().getResources().getString(R.string.home_baby3d_share_baby_begin_detail_content, gestation);
        }
        shareInfo.setUrl(url);
        shareInfo.setTitle(title);
        shareInfo.setContent(content);
        shareInfo.getActionConf().setUseDefaultCallback(false);
        shareInfo.setLocation(location);
        return shareInfo;
    }

    /**
     * 获取小抄 分享数据
     *
     * @return
     */
    public BaseShareInfo getMotherTipsShareInfo(MotherTipsDO mothertip) {
        String location = "102";
        BaseShareInfo shareInfo = new BaseShareInfo();

        // Here the image URL is set on a new ShareImage directly; the other builders use
        // getShareImage.
        ShareImage shareImage = new ShareImage();
        String imageUrl = getShareSmallImg2();
        shareImage.setImageUrl(imageUrl);
        shareInfo.setShareMediaInfo(shareImage);

        int week = mothertip.getWeek();
        // The title shows the week minus one, so week 10 displays 9. The URL carries the week
        // unchanged.
        String title = PregnancyHomeApp.getContext().getString(R.string.share_mother_tips_title, week - 1);
        String content = mothertip.getParenting_word();
        // The app's version name is added to the link as v, next to week and app_id.
        PackageInfo pjPackageInfo = PackageUtil.getPackageInfo(PregnancyHomeApp.getContext());
        String url = StringUtils.buildString(PregnancyHomeAPI.SHARE_MOTHER_TIPS.getUrl(), "week=", week,
                "&v=", pjPackageInfo.versionName, "&app_id=", BeanManager.getInstance().getApp_id());

        shareInfo.setUrl(url);
        shareInfo.setTitle(title);
        shareInfo.setContent(content);
        shareInfo.getActionConf().setUseDefaultCallback(false);
        shareInfo.setLocation(location);
        return shareInfo;
    }

    public BaseShareInfo getWebViewShareInfo(WebViewDO info) {
        BaseShareInfo shareInfo = new BaseShareInfo();
        // This changes the caller's WebViewDO, so after the call the caller sees the default image
        // URL.
        if (TextUtils.isEmpty(info.getImage_url())) {
            info.setImage_url(defaultShareImageUrl);
        }
        shareInfo.setTitle(info.getTitle());
        shareInfo.setContent(info.getContent());
        shareInfo.setUrl(info.getUrl());
        // From is set to the app name. Location comes from the page instead of a fixed value, and
        // the default callback setting is not changed.
        shareInfo.setFrom(getAppName3());
        shareInfo.setShareMediaInfo(getShareImage(info.getImage_url()));
        shareInfo.setLocation(info.getLocation());
        return shareInfo;
    }

    /**
     * 针对没有设置的分享参数，使用默认的参数
     *
     * @param context
     * @param shareParams
     * @param isInteraction
     * @return
     */
    public BaseShareInfo fillShareInfo(Context context, BaseShareInfo shareParams, boolean isInteraction) {
        // A null request becomes a new empty object, so the result is never null.
        if (shareParams == null) {
            shareParams = new BaseShareInfo();
        }

        if (TextUtils.isEmpty(shareParams.getTitle())) {
            shareParams.setTitle(getAppName3());
        }

        // Interactive shares use content that ends with the share tag and may switch to video. The
        // other branch also replaces xiyou-scheme links, uses different content and never uses
        // video.
        if (isInteraction) {
            if (TextUtils.isEmpty(shareParams.getUrl())) {
                shareParams.setUrl("http://www.oblatia.com/youbaobao/channel01?num=999");
            }
            if (TextUtils.isEmpty(shareParams.getContent())) {
                shareParams.setContent(context.getString(R.string.tool_share_content_for_weibo) + getSinaShareTag3());
            }
            // When useVideoShare is set, the video replaces any media already present. Otherwise
            // media is added only if none is set.
            if (useVideoShare) {
                shareParams.setShareMediaInfo(getShareVideo());
            } else {
                if (shareParams.getShareMediaInfo() == null) {
                    ShareImage shareImage = getShareImage(getShareSmallImg2());
                    shareParams.setShareMediaInfo(shareImage);
                }
            }
        } else {
            // Only this branch swaps links that start with the custom xiyou scheme for the default
            // web link.
            if (TextUtils.isEmpty(shareParams.getUrl()) || shareParams.getUrl().startsWith("xiyou://")) {
                shareParams.setUrl("http://www.oblatia.com/youbaobao/channel01?num=999");
            }
            if (TextUtils.isEmpty(shareParams.getContent())) {
                shareParams.setContent(context.getString(R.string.tool_share_content_for_weixin));
            }
            if (shareParams.getShareMediaInfo() == null) {
                ShareImage shareImage = getShareImage(getShareSmallImg2());
                shareParams.setShareMediaInfo(shareImage);
            }
        }
        return shareParams;
    }

    /**
     * Each of the three helpers creates a fresh tool stub through ProtocolInterpreter and returns
     * one value from it; they differ only in which stub method they call.
     */
    public String getSinaShareTag3() {
        PregnancyHome2ToolStub pregnancyHome2ToolStub = ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub.class);
        return pregnancyHome2ToolStub.getSinaShareTag();
    }

    public String getAppName3() {
        PregnancyHome2ToolStub pregnancyHome2ToolStub = ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub.class);
        return pregnancyHome2ToolStub.getAppName();
    }

    public String getShareSmallImg2() {
        PregnancyHome2ToolStub pregnancyHome2ToolStub = ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub.class);
        return pregnancyHome2ToolStub.getShareSmallImg();
    }

}
