/*
 * Shows one-time guide and tip overlays for photo and album editing, plus small button popups
 * placed under a photo. The one-time overlays read a boolean flag from FileStoreProxy, keyed by
 * one of the string constants. When the flag is already true they show nothing; otherwise they set
 * it after showing (showTipDialog does so only when isCache is true). The popup builders share
 * createPopupWindow for a wrap-content window and then place it with showAtLocation, using
 * coordinates worked out from the anchor's size and window location. User actions go back through
 * AlbumFloatCallBack or BtnClickCallBack, and a callback method runs only when the callback passed
 * in is non-null.
 */
package com.velmefen.baby.ui.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DeviceUtils;

public class EditAlbumFloatUtil {
    /**
     * “我知道了”的提示弹窗, 以下是该弹窗显示过的标记
     */
    public static final String SELECT_PRINT_TIME_LINE_PIC_TIP_KEY = "has_show_select_print_time_line_pic_tip";
    /**
     * Flag key for the edit-album first-use tip; showTipDialog shows the edit_album_first_tip text
     * for it.
     */
    public static final String GUIDE_EDIT_ALBUM_TIP_KEY = "has_show_guide_edit_album_tip";

    /**
     * 点击图片时出现的拖拽提示, 以下是该弹窗显示过的标记
     */
    public static final String EDIT_PHOTO_DRAG_TIP_KEY = "has_show_edit_photo_drag_tip";
    public static final String EDIT_PHOTO_DRAG_TIP_KEY_2 = "has_show_edit_photo_drag_tip";
    /**
     * 点击图片时出现的缩放提示, 以下是该弹窗显示过的标记
     */
    public static final String EDIT_PHOTO_ZOOM_TIP_KEY = "has_show_edit_photo_zoom_tip";

    /**
     * 选择图片时候的提示, 以下是该弹窗显示过的标记
     */
    public static final String SELECT_MULTI_PHOTO_TIP_KEY = "has_show_select_multi_photo_tip";

    /**
     * Values accepted as positionAlign by showEditPhotoPopup; any other value skips both placement
     * branches, so the popup is returned without being shown.
     */
    public static final int POSITION_ALIGN_RIGHT = 1;
    public static final int POSITION_ALIGN_CENTER = 2;

    /**
     * Shows a centred dialog with tip text chosen by the flag key str and one dismiss button, or
     * returns null if str's flag is already true. A key other than the two listed cases keeps the
     * layout's own text. With isCache false the flag is never written, so the dialog appears on
     * every call. callBack.onDismiss2 runs on every way the dialog closes, including the button.
     */
    public static VelmefenDialog showTipDialog(Context context, String str, final AlbumFloatCallBack callBack, boolean isCache) {
        if (!FileStoreProxy.getBoolean(str, false)) {
            final VelmefenDialog dialog = new VelmefenDialog(context, R.style.publish_popup_dialog);
            dialog.setContentView(R.layout.layout_print_album_i_konw_tip);
            View view = dialog.layoutView;
            switch (str) {
                case SELECT_PRINT_TIME_LINE_PIC_TIP_KEY:
                    ((TextView) view.findViewById(R.id.tv_tip)).setText(R.string.print_time_line_select_tip);
                    break;
                case GUIDE_EDIT_ALBUM_TIP_KEY:
                    ((TextView) view.findViewById(R.id.tv_tip)).setText(R.string.edit_album_first_tip);
                    break;
            }
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0xff00));
            window.setGravity(Gravity.CENTER_VERTICAL);
            window.setWindowAnimations(R.style.dialog_fade_anim);
            // The button only dismisses; the dismiss listener below is what forwards to the
            // callback.
            dialog.findViewById(R.id.img_begin).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (callBack != null) {
                        callBack.onDismiss2();
                    }
                }
            });
            // Outside touches do not close it, so the button is the on-screen way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The flag is stored only after show(), so it records a dialog that was actually
            // displayed; later calls with the same str then return null.
            if (isCache) {
                FileStoreProxy.setValue(str, true);
            }
            return dialog;
        }
        return null;
    }

    /**
     * 显示向导窗口
     *
     * @param context
     * @param anchor
     * @param offsetX
     * @param offsetY
     * @param marginTop 箭头需要设置的MarginTop
     * @param key
     */
    public static PopupWindow showGuideWindow(Context context, final View anchor, int offsetX, int offsetY, int marginTop, String key, final AlbumFloatCallBack callBack) {
        // Returns null once key's flag is true; otherwise the flag is set after showing, with no
        // isCache option as showTipDialog has.
        if (!FileStoreProxy.getBoolean(key, false)) {

            View contentView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_photo_etdit_guide_win, null);
            final ImageView ivFinger = (ImageView) contentView.findViewById(R.id.iv_finger);
            TextView tvDescribe = (TextView) contentView.findViewById(R.id.tv_describe);
            ImageView ivTriangle = (ImageView) contentView.findViewById(R.id.iv_triangle);

            // The cast requires the triangle's parent in this layout to be a LinearLayout;
            // marginTop moves the arrow vertically.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) ivTriangle.getLayoutParams();
            p.topMargin = marginTop;
            ivTriangle.setLayoutParams(p);

            ivFinger.setVisibility(View.VISIBLE);
            final PopupWindow popupWindow = createPopupWindow(contentView);


            // Only the zoom and drag keys set a picture and text; any other key keeps the layout's
            // defaults, with the finger still visible.
            switch (key) {
                case EDIT_PHOTO_ZOOM_TIP_KEY:
                    ivFinger.setImageResource(R.drawable.all_img_babyphoto_zoom);
                    tvDescribe.setText(R.string.edit_photo_zoom_first_tip);
                    break;
                case EDIT_PHOTO_DRAG_TIP_KEY:
                    ivFinger.setImageResource(R.drawable.all_img_babyphoto_drag);
                    tvDescribe.setText(R.string.edit_photo_drag_first_tip);
                    break;
            }

            // A tap on the content closes the window. createPopupWindow's outside-touchable
            // setting and background let outside taps close it too.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (callBack != null) {
                        callBack.onDismiss2();
                    }
                }
            });

            // measure(0, 0) uses UNSPECIFIED specs, giving natural sizes, but the anchor's
            // laid-out getWidth/getHeight are what the position uses. Its window location is not
            // added, so offsetX/offsetY must carry it. Example: anchor 300x200, content 120 wide,
            // finger 80 tall, offsets 0 give x = 90, y = 60.
            anchor.measure(0, 0);
            int anchorWidth = anchor.getWidth();
            int anchorHeight = anchor.getHeight();
            ivFinger.measure(0, 0);
            popupWindow.getContentView().measure(0, 0);
            popupWindow.showAtLocation(anchor,
                    Gravity.NO_GRAVITY,
                    (anchorWidth - popupWindow.getContentView().getMeasuredWidth()) / 2 + offsetX,
                    (anchorHeight - ivFinger.getMeasuredHeight()) / 2 + offsetY);

            FileStoreProxy.setValue(key, true);

            return popupWindow;
        }
        return null;
    }

    /**
     * Shows text in the guide layout with the finger hidden, centred under anchor, with no flag
     * check, so it appears on every call. It has no click handler, is not focusable and is not
     * outside-touchable, so whoever holds the returned window must close it.
     */
    public static PopupWindow showTextPopup(Context context, final View anchor, String text) {

        View contentView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_photo_etdit_guide_win, null);
        final ImageView ivFinger = (ImageView) contentView.findViewById(R.id.iv_finger);
        TextView tvDescribe = (TextView) contentView.findViewById(R.id.tv_describe);

        ivFinger.setVisibility(View.GONE);
        tvDescribe.setText(text);
        PopupWindow popupWindow = createPopupWindow(contentView);
        // Replaces the fade style set by createPopupWindow; -1 asks PopupWindow for its default
        // animation.
        popupWindow.setAnimationStyle(-1);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        final int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        // Capping the text width at the anchor width before measuring makes long text wrap instead
        // of widening the measured content.
        tvDescribe.setMaxWidth(anchorWidth);
        popupWindow.getContentView().measure(0, 0);
        // Example: anchor at (40, 500), 300x80, popup 200 wide gives x = 40 + 50 = 90, y = 580,
        // just below the anchor.
        popupWindow.showAtLocation(anchor,
                Gravity.NO_GRAVITY,
                location[0] + (anchorWidth - popupWindow.getContentView().getMeasuredWidth()) / 2,
                location[1] + anchorHeight);

        return popupWindow;

    }

    /**
     * Builds a focusable, outside-touchable, wrap-content window with the fade animation and a
     * background drawable so outside taps can dismiss it. Callers that need the popup to stay put
     * turn focusable and outside-touchable off afterwards.
     */
    private static PopupWindow createPopupWindow(View contentView) {
        final PopupWindow popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.dialog_fade_anim);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        return popupWindow;
    }

    /**
     * Shows change and delete buttons under anchor. With isEdit it inflates the change-and-delete
     * layout, using the variant with a tip while the drag flag is unset. Without isEdit it
     * inflates the change-only layout and shows or hides its tip by the same flag. Each button
     * dismisses the popup before calling onChange or onDelete with the tapped view.
     */
    public static PopupWindow showEditPhotoPopup(Context context, final View anchor, boolean isEdit,
                                                 int positionAlign, final AlbumFloatCallBack callBack) {
        View contentView = null;
        PopupWindow popupWindow;
        final ImageView ivChange, ivDelete;
        LinearLayout llTip = null;

        // isShow true means the drag tip was shown before, so no tip is laid out this time.
        boolean isShow = FileStoreProxy.getBoolean(EDIT_PHOTO_DRAG_TIP_KEY, false);

        if (isEdit) {
            if (!isShow) {
                contentView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_popup_btn_edit_photo_with_tip, null);
                llTip = (LinearLayout) contentView.findViewById(R.id.ll_tip);
            } else {
                contentView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_popup_btn_edit_photo, null);
            }
            ivChange = (ImageView) contentView.findViewById(R.id.iv_change);
            ivDelete = (ImageView) contentView.findViewById(R.id.iv_delete);
        } else {
            contentView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_popup_btn_edit_photo_change, null);
            llTip = (LinearLayout) contentView.findViewById(R.id.ll_tip);
            ivChange = (ImageView) contentView.findViewById(R.id.iv_change);
            // The change-only layout has no delete button, so the delete listener below is
            // skipped.
            ivDelete = null;
            if (!isShow) {
                llTip.setVisibility(View.VISIBLE);
            } else {
                llTip.setVisibility(View.GONE);
            }
        }
        popupWindow = createPopupWindow(contentView);
        // Turning these off lets touches outside reach the content beneath, and the popup stays
        // until a button is tapped or the caller dismisses it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);

        if (ivChange != null) {
            final ImageView capture = ivChange;
            ivChange.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (callBack != null) {
                        callBack.onChange(capture);
                    }
                }
            });
        }

        if (ivDelete != null) {
            final ImageView capture = ivDelete;
            ivDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (callBack != null) {
                        callBack.onDelete(capture);
                    }
                }
            });
        }

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        anchor.measure(0, 0);
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        popupWindow.getContentView().measure(0, 0);
        switch (positionAlign) {
            // Puts the popup's right edge on the anchor's right edge, just below it. Example:
            // anchor at x 100, 300 wide, popup 150 wide gives x = 250. With the tip shown in edit
            // mode it moves 5dp further right.
            case POSITION_ALIGN_RIGHT:
                if (!isShow && isEdit) {
                    popupWindow.showAtLocation(anchor,
                            Gravity.NO_GRAVITY,
                            location[0] + anchorWidth - popupWindow.getContentView().getMeasuredWidth()
                                    + DeviceUtils.dip2px(context, 5),
                            location[1] + anchorHeight);
                } else {
                    popupWindow.showAtLocation(anchor,
                            Gravity.NO_GRAVITY,
                            location[0] + anchorWidth - popupWindow.getContentView().getMeasuredWidth(),
                            location[1] + anchorHeight);
                }
                break;
            case POSITION_ALIGN_CENTER:
                // llTip is only non-null here because the edit-with-tip layout was inflated above.
                // This offset shifts the popup by half the difference between the tip width and
                // the button width, plus 5dp, then halves the total. A negative gap moves the
                // popup left of the anchor's x.
                if (isEdit && !isShow) {
                    // llTip and ivChange widths come from the content measure above. Example:
                    // anchor 400, popup 200, tip 160, change button 40, 5dp as 10px gives (400 -
                    // 200 - 60 - 10) / 2 = 65.
                    int xOffset = (anchorWidth - popupWindow.getContentView().getMeasuredWidth() -
                            (llTip.getMeasuredWidth() / 2 - ivChange.getMeasuredWidth() / 2) - DeviceUtils.dip2px(context, 5)) / 2;
                    popupWindow.showAtLocation(anchor,
                            Gravity.NO_GRAVITY,
                            location[0] + xOffset,
                            location[1] + anchorHeight);
                } else {
                    // Example: anchor 400 wide, popup 100 wide gives xOffset = 150, which centres
                    // the popup. If the popup is wider than the anchor, the offset goes negative
                    // so the popup stays centred.
                    int xOffset = (anchorWidth - popupWindow.getContentView().getMeasuredWidth()) / 2;
                    popupWindow.showAtLocation(anchor,
                            Gravity.NO_GRAVITY,
                            location[0] + xOffset,
                            location[1] + anchorHeight);
                }
                break;
            default:
                break;
        }

        // Written on every call in both modes, so the next call takes the layout without a tip.
        FileStoreProxy.setValue(EDIT_PHOTO_DRAG_TIP_KEY, true);
        return popupWindow;
    }


    /**
     * Shows change, magnify, narrow and delete buttons centred below anchor, with delete visible
     * only when isEdit. With a null callback no click listeners are set. Only change dismisses the
     * popup; magnify, narrow and delete leave it open. No flag is read or written.
     */
    public static PopupWindow showZoomPhotoPopup(Context context, final View anchor, boolean isEdit, final BtnClickCallBack callBack) {
        View inflate = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_popup_btn_zoom_photo, null);
        TextView btnChange = (TextView) inflate.findViewById(R.id.change);
        TextView btnMagnify = (TextView) inflate.findViewById(R.id.magnify);
        TextView btnNarrow = (TextView) inflate.findViewById(R.id.narrow);
        TextView btnDelete = (TextView) inflate.findViewById(R.id.delete);
        btnDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        final PopupWindow popupWindow = createPopupWindow(inflate);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);

        if (callBack != null) {
            btnChange.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onChangeClick();
                    popupWindow.dismiss();
                }
            });
            btnMagnify.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onMagnifyClick();
                }
            });
            btnNarrow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onNarrowClick();
                }
            });
            btnDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onDeleteClick();
                }
            });
        }

        popupWindow.getContentView().measure(0, 0);
        final int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        // Goes negative when the popup is wider than the anchor. Example: anchor 200, popup 260
        // gives -30, which keeps it centred over the anchor.
        int xOffset = (anchorWidth - popupWindow.getContentView().getMeasuredWidth()) / 2;

        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        popupWindow.showAtLocation(anchor,
                Gravity.NO_GRAVITY,
                location[0] + xOffset,
                location[1] + anchorHeight);

        return popupWindow;

    }

    public static void showMultiPhotoTip(Context context) {
        // Shows the toast only while the flag is unset and sets the flag right after, so it
        // appears once.
        if (!FileStoreProxy.getBoolean(SELECT_MULTI_PHOTO_TIP_KEY, false)) {
            ToastUtils.showRes(context, R.string.print_time_line_time_list_tip);
            FileStoreProxy.setValue(SELECT_MULTI_PHOTO_TIP_KEY, true);
        }
    }


    /**
     * Implements all three callback methods as no-ops, so a subclass overrides only the ones it
     * uses.
     */
    public static class AlbumFloatCallBackHelper implements AlbumFloatCallBack {
        @Override
        public void onDismiss2() {

        }

        @Override
        public void onChange(ImageView img) {

        }

        @Override
        public void onDelete(ImageView img) {

        }
    }

    /**
     * onDismiss2 is called when the tip dialog or the guide window closes; onChange and onDelete
     * come from showEditPhotoPopup with the tapped image view.
     */
    public interface AlbumFloatCallBack {
        void onDismiss2();

        void onChange(ImageView btn);

        void onDelete(ImageView btn);
    }

    /**
     * Used by showZoomPhotoPopup, one method per button; none is called when the callback passed
     * in is null.
     */
    public interface BtnClickCallBack {

        void onChangeClick();

        void onMagnifyClick();

        void onNarrowClick();

        void onDeleteClick();
    }
}
