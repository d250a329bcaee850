/*
 * Builds the share dialogs for timeline photo events, single photos and event videos. Each builder
 * logs a click event and creates a TimeAxisDetailDialog with a ShareTypeChoseListener. The
 * listener builds a new BaseShareInfo only when the user picks a share target, using the arguments
 * captured when the dialog was built. The photo-event and video listeners follow the same steps:
 * fill the title and content templates with the baby name, age text and story, then append a
 * content excerpt to the title for WX_CIRCLES, add a suffix for SINA, and build a link that
 * carries the share id and the URL-encoded age text.
 */
package com.velmefen.baby.ui.utils;

import android.app.Activity;

import com.velmefen.baby.app.API;
import com.velmefen.baby.app.AppSwitcher;
import com.velmefen.baby.controller.BabyController;
import com.velmefen.baby.controller.BabyTimeController;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisDlgModel;
import com.velmefen.baby.ui.widget.TimeAxisDetailDialog;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BabyShareUtil {

    public static final String emptyText = "";
    /**
     * Token in titleFormat (and, for videos, contentFormat) that is replaced literally by the
     * babyName argument.
     */
    public static final String babyNamePlaceholder = "@baby_name";
    /**
     * Token in contentFormat that is replaced by the story, with a null story substituted as an
     * empty string.
     */
    public static final String babyStoryPlaceholder = "@baby_story";

    /**
     * Delegates with isPhotoExit set to false, so the EDIT entry is never added and the dialog
     * shows only the share targets.
     */
    public static TimeAxisDetailDialog buildPhotoEventDialog(boolean isBabyCreateUser, final long clientUserId, final Activity activity,
                                                             final String shareId, final String babyId, final long creatTime, final String babyName, final String sex,
                                                             final String titleFormat, final String contentFormat, final String story, final String imageUrl,
                                                             final BabyTimeController controller, boolean isBabyBirth) {
        return buildPhotoEventDialogWithEdit(isBabyCreateUser, false, clientUserId, activity, shareId, babyId, creatTime, babyName, sex, titleFormat, contentFormat,
                story, imageUrl, controller, isBabyBirth);

    }

    /**
     * The EDIT entry is added only when the baby record is found, the user may upload photos,
     * isBabyBirth is true and isPhotoExit is true.
     */
    public static TimeAxisDetailDialog buildPhotoEventDialogWithEdit(boolean isBabyCreateUser, boolean isPhotoExit, final long clientUserId, final Activity activity,
                                                                     final String shareId, final String babyId, final long creatTime,
                                                                     final String babyName, final String sex, final String titleFormat, final String contentFormat,
                                                                     final String story, final String imageUrl, final BabyTimeController controller, boolean isBabyBirth) {
        AnalysisClickAgent.onEvent(activity, new AnalysisClickAgent.Param("xchy"));
        List<TimeAxisDlgModel> dataList = new ArrayList<>();
        // babyId must be a decimal integer string; any other value makes Integer.valueOf throw
        // NumberFormatException before any dialog is built.
        BabyInfoDO baby = controller.getBabyInfo2(Integer.valueOf(babyId));
        if (baby != null) {
            // Upload is allowed when the baby is marked as owned, or when the given user is the
            // controller's current user and upload privilege is granted.
            boolean canUploadPhoto = (baby.getIs_own() == 1) || (clientUserId == controller.getUserId2() && baby.getUpload_privilege() == 1);
            if (canUploadPhoto && isBabyBirth && isPhotoExit) {
                TimeAxisDlgModel model;
                model = new TimeAxisDlgModel();
                model.setType(TimeAxisDlgModel.Type.EDIT);
                model.setIconId(R.drawable.baby_more_edit);
                model.setTitle("");

                dataList.add(model);
            }
        }
        // dataList carries the optional EDIT entry into the dialog alongside the share targets.
        TimeAxisDetailDialog dlg = new TimeAxisDetailDialog(activity, null, 2, new ShareTypeChoseListener() {
            @Override
            public BaseShareInfo onChoose(ShareType type, BaseShareInfo shareInfo) {
                BaseShareInfo info = new BaseShareInfo();
                info.setLocation("");
                // The age text at creatTime is used three times: for the @baby_age token, as the
                // fallback title piece and as the taken_date link parameter.
                String title = controller.getAgeTextAt(creatTime);
                StringBuilder shareTitle = new StringBuilder();
                if (!StringUtils.isEmpty(titleFormat)) {
                    // babyName must be non-null here, because String.replace throws on a null
                    // replacement. The age text goes through replaceAll, so any '$' or '\' in it
                    // is read as replacement syntax.
                    shareTitle.append(titleFormat.replace(babyNamePlaceholder, babyName).replaceAll("@baby_age", title));
                } else if (baby != null && !StringUtils.isNull(baby.getNickname())) {
                    // Without a template, the title is the nickname tag followed by an age
                    // computed from the stored birthday.
                    shareTitle.append(activity.getString(R.string.add_of_tag, baby.getNickname()));
                    // creatTime is in seconds, so it is multiplied by 1000 for Date. For example,
                    // 1500 becomes 1,500,000 ms.
                    shareTitle.append(BabyBronDayUtil.getInstance().formatAge(BabyBronDayUtil.parseIsoDate(baby.getBirthday()), new Date(creatTime * 1000)));
                } else {
                    shareTitle.append(activity.getString(R.string.app_name));
                }
                String content = story;
                // Unlike the video dialog, only the story token is substituted in the photo-event
                // content template.
                if (!StringUtils.isEmpty(contentFormat)) {
                    content = contentFormat.replace(babyStoryPlaceholder, StringUtils.nullToEmpty(story));
                }
                if (type == ShareType.WX_CIRCLES && !StringUtil.isEmptyOrNull(content)) {
                    shareTitle.append("\n");
                    // Moments titles get a newline plus at most 30 characters of content. A
                    // 45-character story contributes its first 30 characters, and a 12-character
                    // story is used whole.
                    shareTitle.append(content.length() > 30 ? content.substring(0, 30) : content);
                }
                info.setTitle(shareTitle.toString());
                if (!StringUtils.isNull(content)) {
                    info.setContent(content);
                } else {
                    // With no content, WX_CIRCLES shares send empty text, while every other target
                    // gets the default event share string.
                    info.setContent(type == ShareType.WX_CIRCLES ? emptyText
                            : activity.getString(R.string.event_share_content_default));
                }
                if (type == ShareType.SINA) {
                    info.setCanIntercept(false);
                    // The SINA suffix is appended after whatever content was chosen above,
                    // including the default text.
                    info.setContent(StringUtils.concat(info.getContent(), AppSwitcher.getSinaShareSuffix()));
                }
                try {
                    // Produces a link of the form base?share_id=<id>&app_id=02&taken_date=<encoded
                    // age>. If encoding throws, the stack trace is printed and the url is left
                    // unset.
                    info.setUrl(StringUtils.concat(API.SHARE_PHOTO_EVENT.getUrl(), "?share_id=", shareId, "&app_id=02",
                            "&taken_date=", URLEncoder.encode(title, "UTF8")));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                ShareImage image = new ShareImage();
                if (!StringUtils.isNull(imageUrl)) {
                    // Remote images are requested as a 120 dp square converted to pixels; without
                    // an image URL, the default share image is used.
                    int s = DeviceUtils.dip2px(activity, 120.0F);
                    image.setImageUrl(UrlUtil.buildImageUrl(activity, imageUrl, s, s, false, 60, false));
                } else {
                    image.setImageUrl(AppSwitcher.getDefaultShareImage());
                }

                info.setShareMediaInfo(image);

                String analysisId = null;
                if (type == ShareType.WX_FRIENDS) {
                    if (isBabyCreateUser) {
                        analysisId = "";
                    } else {
                        analysisId = isPhotoExit ? "" : "";
                    }
                } else if (type == ShareType.QQ_FRIENDS) {

                    if (isBabyCreateUser) {
                        analysisId = "";
                    } else {
                        analysisId = isPhotoExit ? "" : "";
                    }
                } else if (type == ShareType.WX_CIRCLES) {

                    if (isBabyCreateUser) {
                        analysisId = "";
                    } else {
                        analysisId = isPhotoExit ? "" : "";
                    }
                } else if (type == ShareType.QQ_ZONE) {

                    if (isBabyCreateUser) {
                        analysisId = "";
                    } else {
                        analysisId = isPhotoExit ? "" : "";
                    }
                } else if (type == ShareType.SINA) {

                    if (isBabyCreateUser) {
                        analysisId = "";
                    } else {
                        analysisId = isPhotoExit ? "" : "";
                    }
                }
                if (!StringUtils.isNull(analysisId)) {
                    TongJi.onEvent(controller.getAnalysisParam(analysisId, true));
                }
                // The incoming shareInfo is ignored, and the freshly built object is what the
                // dialog shares.
                return info;
            }
        }, dataList);
        return dlg;
    }

    /**
     * Photo shares carry no link, and their text is set only for QQ_ZONE and SINA. The item list
     * comes from the caller.
     */
    public static TimeAxisDetailDialog buildPhotoShareDialog(final Activity activity, final String imageUrl,
                                                             List<TimeAxisDlgModel> list, BabyController controller) {
        AnalysisClickAgent.onEvent(activity, new AnalysisClickAgent.Param("xchy"));
        // A final copy lets the anonymous listener capture the controller.
        final BabyController controller1 = controller;
        TimeAxisDetailDialog dlg = new TimeAxisDetailDialog(activity, null, new ShareTypeChoseListener() {
            @Override
            public BaseShareInfo onChoose(ShareType type, BaseShareInfo shareInfo) {
                BaseShareInfo info = new BaseShareInfo();
                info.setLocation("");
                if (type == ShareType.QQ_ZONE) {
                    info.setContent(activity.getString(R.string.photo_share_title_qq_zone));
                } else if (type == ShareType.SINA) {
                    info.setCanIntercept(false);
                    info.setContent(AppSwitcher.getSinaPhotoShareContent() + "");
                }
                ShareImage image = new ShareImage();
                if (!StringUtils.isNull(imageUrl)) {
                    // Only the WeChat targets get the resized 120 dp thumbnail; the other targets
                    // receive the original image URL unchanged.
                    if (type == ShareType.WX_CIRCLES || type == ShareType.WX_FRIENDS) {
                        int s = DeviceUtils.dip2px(activity, 120.0F);
                        image.setImageUrl(UrlUtil.buildImageUrl(activity, imageUrl, s, s, false, 60, false));
                    } else {
                        image.setImageUrl(imageUrl);
                    }
                } else {
                    image.setImageUrl(AppSwitcher.getDefaultShareImage());
                }
                // Blank content and title become a single space. Because the title is never set,
                // every target ends up with the title " ", and targets other than QQ_ZONE and SINA
                // also get content " ".
                if (StringUtils.isEmpty(info.getContent())) {
                    info.setContent(" ");
                }

                if (StringUtils.isEmpty(info.getTitle())) {
                    info.setTitle(" ");
                }
                info.setShareMediaInfo(image);

                String analysisId = null;
                if (type == ShareType.WX_FRIENDS) {
                    analysisId = "";
                } else if (type == ShareType.QQ_FRIENDS) {
                    analysisId = "";
                } else if (type == ShareType.WX_CIRCLES) {
                    analysisId = "";
                } else if (type == ShareType.QQ_ZONE) {
                    analysisId = "";
                } else if (type == ShareType.SINA) {
                    analysisId = "";
                }
                if (!StringUtils.isNull(analysisId)) {
                    TongJi.onEvent(controller1.getAnalysisParam(analysisId, true));
                }
                return info;
            }
        }, list);
        return dlg;
    }

    /**
     * Video shares differ from photo events in three ways: the fallback title uses babyName with
     * the age text, the content template substitutes name, age and story, and the thumbnail
     * depends on the cover URL.
     */
    public static TimeAxisDetailDialog buildEventVideoShareDialog(final Activity activity, final String shareId, final String titleFormat, final String contentFormat,
                                                                  final String story, final String babyName, final String sex, final long creatTime, final String imageUrl,
                                                                  final String coverImagUrl, List<TimeAxisDlgModel> list, final BabyTimeController controller) {
        AnalysisClickAgent.onEvent(activity, new AnalysisClickAgent.Param("xchy"));
        TimeAxisDetailDialog dlg = new TimeAxisDetailDialog(activity, null, new ShareTypeChoseListener() {

            @Override
            public BaseShareInfo onChoose(ShareType type, BaseShareInfo shareInfo) {
                BaseShareInfo info = new BaseShareInfo();
                info.setLocation("");
                String title = controller.getAgeTextAt(creatTime);
                StringBuilder shareTitle = new StringBuilder();
                if (!StringUtils.isEmpty(titleFormat)) {
                    shareTitle.append(titleFormat.replace(babyNamePlaceholder, babyName).replaceAll("@baby_age", title));
                } else {
                    // The fallback uses the babyName argument, not a stored nickname, followed by
                    // the age text from the controller.
                    if (!StringUtils.isNull(babyName)) {
                        shareTitle.append(activity.getString(R.string.add_of_tag, babyName));
                        shareTitle.append(title);
                    } else {
                        shareTitle.append(activity.getString(R.string.app_name));
                    }
                }
                String content = story;
                if (!StringUtils.isEmpty(contentFormat)) {
                    // All three tokens are replaced here, so babyName must be non-null whenever
                    // contentFormat is non-empty.
                    content = contentFormat.replace(babyNamePlaceholder, babyName).replaceAll("@baby_age", title).replace(babyStoryPlaceholder, StringUtils.nullToEmpty(story));
                }
                if (type == ShareType.WX_CIRCLES && !StringUtil.isEmptyOrNull(content)) {
                    shareTitle.append("\n");
                    shareTitle.append(content.length() > 30 ? content.substring(0, 30) : content);
                }
                info.setTitle(shareTitle.toString());
                if (!StringUtils.isNull(content)) {
                    info.setContent(content);
                } else {
                    info.setContent(type == ShareType.WX_CIRCLES ? emptyText
                            : activity.getString(R.string.event_share_content_default));
                }
                if (type == ShareType.SINA) {
                    info.setCanIntercept(false);
                    info.setContent(StringUtils.concat(info.getContent(), AppSwitcher.getSinaShareSuffix()));
                }
                try {
                    info.setUrl(StringUtils.concat(API.SHARE_EVENT_VIDEO.getUrl(), "?share_id=", shareId, "&app_id=02",
                            "&taken_date=", URLEncoder.encode(title, "UTF8")));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                ShareImage image = new ShareImage();
                // SINA always gets the default image, as does any share without a cover URL. With
                // a cover, the WeChat targets get a resized imageUrl and the other targets get the
                // cover URL itself.
                if (!StringUtils.isNull(coverImagUrl) && !(type == ShareType.SINA)) {
                    if (type == ShareType.WX_CIRCLES || type == ShareType.WX_FRIENDS) {
                        int s = DeviceUtils.dip2px(activity, 120.0F);
                        image.setImageUrl(UrlUtil.buildImageUrl(activity, imageUrl, s, s, false, 60, false));
                    } else {
                        image.setImageUrl(coverImagUrl);
                    }
                } else {
                    image.setImageUrl(AppSwitcher.getDefaultShareImage());
                }
                info.setShareMediaInfo(image);

                String analysisId = null;
                if (type == ShareType.WX_FRIENDS) {
                    analysisId = "";
                } else if (type == ShareType.QQ_FRIENDS) {
                    analysisId = "";
                } else if (type == ShareType.WX_CIRCLES) {
                    analysisId = "";
                } else if (type == ShareType.QQ_ZONE) {
                    analysisId = "";
                } else if (type == ShareType.SINA) {
                    analysisId = "";
                }
                if (!StringUtils.isNull(analysisId)) {
                    TongJi.onEvent(controller.getAnalysisParam(analysisId, true));
                }
                return info;
            }
        }, list);
        return dlg;
    }
}
