/*
 * Shows an invite dialog with optional message text, an invite button, and either one large
 * preview image or a row of three, loaded by URL when show() runs. Callers chain setImageUrls,
 * setContent, setInviteText and setOnOkButtonClickListener, then call show(). The text setters act
 * at once on views bound in init, but the URL list is only read inside show(). The close icon
 * dismisses the dialog. The invite text passes its tap to the listener and does not dismiss by
 * itself.
 */
package com.velmefen.baby.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class InviteRelativeDialog extends VelmefenDialog {

    public InviteRelativeDialog(Context context) {
        super(context);
        init(context);
    }

    public InviteRelativeDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected InviteRelativeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Every constructor calls this right after super. The layout is set before any view lookup,
     * and the fields bound here are dereferenced by the setters and show() without null checks.
     */
    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invite_relative);

        imageOne = (LoaderImageView) findViewById(R.id.img_one);
        imageTwo = (LoaderImageView) findViewById(R.id.img_two);
        imageThree = (LoaderImageView) findViewById(R.id.img_three);
        imageFour = (LoaderImageView) findViewById(R.id.img_four);
        contentText = (TextView) findViewById(R.id.txt_content);
        inviteText = (TextView) findViewById(R.id.txt_invite);

        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The tap is forwarded only when a listener is set; with none, tapping does nothing and
        // the dialog stays open.
        findViewById(R.id.txt_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okButtonClickListener != null) {
                    okButtonClickListener.onOkButtonClick(v);
                }
            }
        });

        Window window = getWindow();
        window.setWindowAnimations(com.oblatia.framework.ui.R.style.alertDialogWindowAnimation);
        // The color literal has a zero alpha byte, so the window background is fully transparent
        // and only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0x00ff00));
        // 窗口垂直居中并上移
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams wl = window.getAttributes();
        // With vertical centering, a negative y shifts the window up by the pixel value
        // DeviceUtils.dip2px returns for 40.
        wl.y = -DeviceUtils.dip2px(getContext(), 40.0F);
        window.setAttributes(wl);
    }

    /**
     * Both image areas are hidden again on every call, then one is chosen by list size. With 1 or
     * 2 URLs, only the first is shown, in imageFour; with 2, the second is never drawn. With 3 or
     * more, the first three go to imageOne to imageThree and the rest are ignored. A null or empty
     * list leaves both areas hidden. super.show() runs first, so the views are on screen when
     * loading starts.
     */
    @Override
    public void show() {
        super.show();
        imageFour.setVisibility(View.GONE);
        findViewById(R.id.ll_three).setVisibility(View.GONE);
        if (imageUrls != null && imageUrls.size() < 3 && imageUrls.size() > 0) {
            imageFour.setVisibility(View.VISIBLE);
            ImageLoadParams params = new ImageLoadParams();
            params.imageScaleType = ImageView.ScaleType.CENTER_CROP;
            // The skin color black_f serves as placeholder, retry and failure image, with corner
            // radius 4. In the three-image branch, one params object is shared by all three loads.
            int white = SkinManager.getInstance().getColor(R.color.black_f);
            params.failureDrawable = white;
            params.retryDrawable = white;
            params.placeholderDrawable = white;
            params.roundRadius = 4;
            ImageLoader.getInstance().displayRoundImage(getContext(), imageFour,
                    imageUrls.get(0), params, null);
        } else if (imageUrls != null && imageUrls.size() >= 3) {
            findViewById(R.id.ll_three).setVisibility(View.VISIBLE);
            ImageLoadParams params = new ImageLoadParams();
            params.imageScaleType = ImageView.ScaleType.CENTER_CROP;
            int white = SkinManager.getInstance().getColor(R.color.black_f);
            params.failureDrawable = white;
            params.retryDrawable = white;
            params.placeholderDrawable = white;
            params.roundRadius = 4;
            ImageLoader.getInstance().displayRoundImage(getContext(), imageOne,
                    imageUrls.get(0), params, null);
            ImageLoader.getInstance().displayRoundImage(getContext(), imageTwo,
                    imageUrls.get(1), params, null);
            ImageLoader.getInstance().displayRoundImage(getContext(), imageThree,
                    imageUrls.get(2), params, null);
        }
    }

    /**
     * Only stores the list; nothing is loaded until show(), so setting it after show() has no
     * visible effect until the dialog is shown again.
     */
    public InviteRelativeDialog setImageUrls(List<String> urls) {
        imageUrls = urls;
        return this;
    }

    /**
     * When StringUtils.isNull reports the string as empty, the view is hidden rather than given
     * empty text.
     */
    public InviteRelativeDialog setContent(String s) {
        if (!StringUtils.isNull(s)) {
            contentText.setText(s);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Hiding the invite text also removes the only view that calls the OK listener.
     */
    public InviteRelativeDialog setInviteText(String s) {
        if (!StringUtils.isNull(s)) {
            inviteText.setText(s);
            inviteText.setVisibility(View.VISIBLE);
        } else {
            inviteText.setVisibility(View.GONE);
        }
        return this;
    }

    public InviteRelativeDialog setOnOkButtonClickListener(OnOkButtonClickListener listener) {
        okButtonClickListener = listener;
        return this;
    }

    /**
     * Bound once in init and read by show(); imageFour is shown alone, the other three together.
     */
    LoaderImageView imageOne;
    LoaderImageView imageTwo;
    LoaderImageView imageThree;
    LoaderImageView imageFour;

    TextView contentText;
    TextView inviteText;

    /**
     * Stays null until set, and the invite click checks for that.
     */
    OnOkButtonClickListener okButtonClickListener;

    public interface OnOkButtonClickListener {
        void onOkButtonClick(View v);
    }

    List<String> imageUrls;
}
