/*
 * Invitation share dialog built on the generic share-list dialog. createShareTypes gives WeChat,
 * QQ and SMS their own icons and invite titles. populateTopShareItems inserts a styled two-part
 * explanation above the dialog and builds one equal-width button per share type. A button click
 * records an analytics event for its channel. It then lets the listener rewrite the share content,
 * and either shares and dismisses or shows a toast when no content remains.
 */
package com.velmefen.baby.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.data.ShareInfoDO;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.ToastUtils;

public class SendInvitationDialog extends ShareListDialog {

    /** 分享渠道上方的邀请说明，放在对话框的最上面 */
    private TextView contentText;

    public SendInvitationDialog(Activity context, ShareInfoDO shareInfoDO, ShareTypeChoseListener listener) {
        super(context, shareInfoDO, listener);
    }

    @Override
    protected ShareType[] createShareTypes() {
        // The setters are called on the enum constants themselves. Enum constants are single
        // shared instances, so anything they store is seen by every other user of ShareType in the
        // process.
        ShareType.SMS.setIconId(R.drawable.apk_more_message);
        ShareType.SMS.setTitleId(R.string.invite_sms);

        ShareType.WX_FRIENDS.setIconId(R.drawable.apk_more_wechat);
        ShareType.WX_FRIENDS.setTitleId(R.string.invite_weixin);

        ShareType.QQ_FRIENDS.setIconId(R.drawable.apk_more_qq);
        ShareType.QQ_FRIENDS.setTitleId(R.string.invite_qq);

        return new ShareType[] { ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.SMS };
    }

    @Override
    protected void populateTopShareItems() {
        RelativeLayout contentLayout = new RelativeLayout(getContext());
        contentText = new TextView(getContext());
        contentLayout.addView(contentText, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Index 0 places the explanation above every other child of the dialog's root view.
        getRootView().addView(contentLayout, 0);
        // 20 dp of padding above the button row and 40 dp below it, converted to pixels for this
        // screen.
        topScrollView.setPadding(0, DeviceUtils.dip2px(activity, 20), 0, DeviceUtils.dip2px(activity, 40));

        String spanString = activity.getResources().getString(R.string.invite_dialog_way);
        // The heading and the hint are joined with a blank line. The spans below split at the
        // heading's length: for a 10-character heading and a 20-character hint, the string is 32
        // characters long. The heading styles cover 0–10, and the hint styles cover 10–32, which
        // includes the two newlines.
        String contentDetail = spanString + "\n\n" + activity.getResources().getString(R.string.invite_dialog_hint);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(contentDetail);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a span outside it. The styling
        // stays fixed to the ranges computed here.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new AbsoluteSizeSpan(spToPx(activity, 16)), 0, spanString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.xiyou_gray)),
                spanString.length(), contentDetail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new AbsoluteSizeSpan(spToPx(activity, 14)), spanString.length(), contentDetail.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.setText(stringBuilder);
        // This color is the view's base text color. The two color spans above together cover every
        // character of the string.
        contentText.setTextColor(activity.getResources().getColor(R.color.baby_text_blue));

        // The cast holds because addView above was given RelativeLayout.LayoutParams.
        // requestLayout makes the new 15 dp left margin take effect.
        RelativeLayout.LayoutParams contentDetailParams = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
        contentDetailParams.leftMargin = DeviceUtils.dip2px(activity, 15);
        contentText.requestLayout();

        if (shareTypes.length > 0) {
            // Integer division splits the screen width evenly: 1080 px over 3 types gives 360 px
            // each. A 1081 px screen also gives 360, leaving 1 px unused.
            final int w = DeviceUtils.getScreenWidth(activity) / shareTypes.length;
            topScrollView.setVisibility(View.VISIBLE);
            for (int n = 0; n < shareTypes.length; n++) {
                final ShareType info = shareTypes[n];
                // The item is inflated without a parent, so its size comes from the params created
                // by addView below rather than from the item's own root layout.
                View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_invite_family_dialog_item, null);
                ImageView img = (ImageView) item.findViewById(R.id.ivShare);
                img.setBackgroundResource(info.getIconId());
                TextView shareText = (TextView) item.findViewById(R.id.tvShare);
                shareText.setText(info.getTitleId());
                // The tag carries the share type to the click handler, which reads it back from
                // the clicked view.
                item.setTag(info);
                // Layout params exist only after addView, so the width is set afterwards; the cast
                // assumes topShareLayout is a LinearLayout.
                topShareLayout.addView(item);
                LinearLayout.LayoutParams shareLayoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
                shareLayoutParams.width = w;
                item.requestLayout();
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareType shareType = (ShareType) view.getTag();

                        if (shareType == ShareType.SMS) {
                            TongJi.onEvent("yqfs-dx");
                        } else if (shareType == ShareType.WX_FRIENDS) {
                            TongJi.onEvent("yqfs-wx");
                        } else if (shareType == ShareType.QQ_FRIENDS) {
                            TongJi.onEvent("yqfs-qq");
                        }

                        // The listener's return value replaces the shared shareInfo field, so a
                        // change it makes is also seen by later clicks in this dialog.
                        if (choseListener != null) {
                            shareInfo = choseListener.onChoose(info, shareInfo);
                        }
                        // With no content, the dialog stays open after the toast, and the user can
                        // pick another channel.
                        if (shareInfo == null) {
                            ToastUtils.showToastRes(activity, R.string.share_content_empty);
                        } else {
                            listController.share(activity, shareType, shareInfo, resultCallback);
                            dismiss();
                        }
                    }
                });
            }
        } else {
            topScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * scaledDensity includes the user's font-size setting. Adding 0.5 before truncating rounds to
     * the nearest pixel: 14 sp at 2.625 is 36.75, plus 0.5 is 37.25, which gives 37.
     */
    public static int spToPx(Context context, int sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    @Override
    protected void initViews() {
        // Runs after the base class has set up its views, so the cancel button exists when it is
        // made visible.
        super.initViews();
        findViewById(R.id.dialog_share_cancel).setVisibility(View.VISIBLE);
    }
}
