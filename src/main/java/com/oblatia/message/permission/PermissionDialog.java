/*
 * Shows a permission prompt whose body is built from a style number: styles 0 to 3 and 7 fill up
 * to three icon-and-text rows, and styles 4 to 6 show a single text block. The constructor sets up
 * the window and an empty body container, and the body is added only by setDialogType, so that
 * call must come before show. show and the go button report the source with codes 1 and 2. The go
 * button also opens the system notification settings and runs an optional listener, and a click on
 * either registered button dismisses the dialog.
 */
package com.oblatia.message.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.message.R;
import com.oblatia.message.util.GaHelper;
import com.oblatia.notifications_permission.NotificationsUtil;

/**
 * 授权对话框
 */

public class PermissionDialog extends VelmefenDialog implements View.OnClickListener {
    private View.OnClickListener clickListener;

    /**
     * Each icon array lines up row by row with the text array of the same theme; fillItems loops
     * over the icons, so no array may exceed the three rows in BODY_VIEW_IDS.
     */
    private static final int[] ICONS_PERIOD = {R.drawable.remind_icon_mc, R.drawable.remind_icon_msn, R.drawable.remind_icon_buy};
    private static final int[] ICONS_OVULATION = {R.drawable.remind_icon_ovulate, R.drawable.remind_icon_folate, R.drawable.remind_icon_buy};
    private static final int[] ICONS_PRENATAL = {R.drawable.remind_icon_check, R.drawable.remind_icon_tata, R.drawable.remind_icon_buy};
    private static final int[] ICONS_BABY_VACCINE = {R.drawable.remind_icon_vaccine, R.drawable.remind_icon_tata, R.drawable.remind_icon_buy};
    private static final int[] ICONS_WELFARE = {R.drawable.remind_icon_welfare};

    private static final String[][] TEXTS_PERIOD = {{"经期提醒", "提前准备，避免尴尬~"}, {"回复私信提醒", "第一时间回应她~"}, {"柚子街优惠提醒", "快速抢到心仪好货~"}};
    private static final String[][] TEXTS_OVULATION = {{"排卵日提醒", "把握最佳同房时间~"}, {"服用叶酸提醒", "不要忘记补充营养哦~"}, {"柚子街优惠提醒", "快速抢到心仪好货~"}};
    private static final String[][] TEXTS_PRENATAL = {{"产检提醒", "关注孕期健康~"}, {"圈子精彩内容", "学习经验，交流妙招~"}, {"柚子街优惠提醒", "快速抢到心仪好货~"}};
    private static final String[][] TEXTS_BABY_VACCINE = {{"宝宝疫苗提醒", "关注宝贝健康~"}, {"圈子精彩内容", "学习辣妈带娃经验~"}, {"柚子街优惠提醒", "快速抢到心仪好货~"}};
    private static final String[][] TEXTS_WELFARE = {{"申请结果早知道", "福利上新不错过~"}};
    private static final String TEXT_OPEN_NOTIFY_COMMUNITY = "打开消息通知权限\n圈广播更新不错过~";
    private static final String TEXT_OPEN_NOTIFY_FIRST = "打开消息通知权限\n第一时间收到楼主更新通知~";
    private static final String TEXT_OPEN_NOTIFY_REMIND = "打开消息通知权限才能收到\n提醒哦~";


    /**
     * One row per body slot, with columns in the order container, icon, title, content, as
     * fillItems indexes them.
     */
    private static final int[][] BODY_VIEW_IDS = {{R.id.permission_body_1_rl, R.id.permission_body_image_1_iv, R.id.permission_body_title_1_tv, R.id.permission_body_content_1_tv},
            {R.id.permission_body_2_rl, R.id.permission_body_image_2_iv, R.id.permission_body_title_2_tv, R.id.permission_body_content_2_tv},
            {R.id.permission_body_3_rl, R.id.permission_body_image_3_iv, R.id.permission_body_title_3_tv, R.id.permission_body_content_3_tv}};

    private RelativeLayout bodyLayout;

    /**
     * Body style, clamped to 0..7 by setDialogType.
     */
    private int dialogState = 0;
    /**
     * Source code sent with each analytics event.
     */
    private int dialogSource = 0;

    public PermissionDialog(Context context) {
        super(context);
        initWindow();
    }

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow();
    }

    protected PermissionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        initWindow();
    }

    private void initWindow() {
        // requestWindowFeature has to run before setContentView in initViews, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setWindowAnimations(com.oblatia.framework.ui.R.style.alertDialogWindowAnimation);
        // 0x00ff00 has alpha 0, so the window background is fully transparent and only the layout
        // draws.
        window.setBackgroundDrawable(new ColorDrawable(0x00ff00));
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.layout_permission_dialog);
        bodyLayout = (RelativeLayout) findViewById(R.id.permission_body_fl);
        findViewById(R.id.permission_close_btn).setOnClickListener(this);//关闭
        findViewById(R.id.permission_go_btn).setOnClickListener(this);//去开启

    }

    /**
     * 填充内容
     */
    private void fillBody() {
        // States 4, 5 and 6 take the text layout, and states 0 to 3 and 7 take the image-text
        // layout; each call adds a new child to the body container.
        if (dialogState > 3 && dialogState != 7) {
            TextView view = (TextView) ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_permission_dialog_text, null);//获取一个文本类型的
            bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);//设置下居中
            bodyLayout.addView(view);

            TextView tvBody = (TextView) view.findViewById(R.id.permission_body_tv);//获取view
            switch (dialogState) {
                case 4:
                    tvBody.setText(TEXT_OPEN_NOTIFY_COMMUNITY);
                    break;
                case 5:
                    // Only the first-update text also centres the inflated view itself.
                    view.setGravity(Gravity.CENTER_HORIZONTAL);
                    tvBody.setText(TEXT_OPEN_NOTIFY_FIRST);
                    break;
                case 6:
                    tvBody.setText(TEXT_OPEN_NOTIFY_REMIND);
                    break;
            }
        } else {
            View view = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_permission_dialog_image_text, null);//获取一个图文类型的
            bodyLayout.addView(view);

            switch (dialogState) {
                case 0:
                    fillItems(view, ICONS_PERIOD, TEXTS_PERIOD);
                    break;
                case 1:
                    fillItems(view, ICONS_OVULATION, TEXTS_OVULATION);
                    break;
                case 2:
                    fillItems(view, ICONS_PRENATAL, TEXTS_PRENATAL);
                    break;
                case 3:
                    fillItems(view, ICONS_BABY_VACCINE, TEXTS_BABY_VACCINE);
                    break;
                case 7:
                    fillItems(view, ICONS_WELFARE, TEXTS_WELFARE);
                    break;
            }
        }
    }

    /**
     * Rows past iconIds.length are left as the layout defines them, e.g. the welfare set fills
     * only row 1; texts must have at least as many rows as iconIds.
     */
    private void fillItems(View view, int[] iconIds, String[][] texts) {
        int length = iconIds.length;
        for (int i = 0; i < length; ++i) {
            RelativeLayout item = (RelativeLayout) view.findViewById(BODY_VIEW_IDS[i][0]);
            ImageView icon = (ImageView) view.findViewById(BODY_VIEW_IDS[i][1]);
            TextView title = (TextView) view.findViewById(BODY_VIEW_IDS[i][2]);
            TextView content = (TextView) view.findViewById(BODY_VIEW_IDS[i][3]);

            item.setVisibility(View.VISIBLE);
            icon.setImageResource(iconIds[i]);
            title.setText(texts[i][0]);
            content.setText(texts[i][1]);
        }
    }

    public void setDialogType(int i, int dialogType) {
        dialogSource = dialogType;
        // Clamps the style so 9 becomes 7 and -1 becomes 0, and fillBody then builds the body for
        // the result.
        if (i > 7) {
            dialogState = 7;
        } else if (i < 0) {
            dialogState = 0;
        } else {
            dialogState = i;
        }
        fillBody();
    }

    @Override
    public void show() {
        super.show();
        // Reports a display with code 1 and the stored source after the window is shown.
        GaHelper.getInstance().postPermissionEvent(dialogSource, 1);
    }

    /**
     * 设置点击事件
     *
     * @param clickListener
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the go button opens settings, reports code 2 and forwards the click; the close
        // button goes straight to dismiss.
        if (id == R.id.permission_go_btn) {
            NotificationsUtil.openNotificationSettings(getContext(), getContext().getString(R.string.app_name));
            GaHelper.getInstance().postPermissionEvent(dialogSource, 2);
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
        dismiss();
    }
}
