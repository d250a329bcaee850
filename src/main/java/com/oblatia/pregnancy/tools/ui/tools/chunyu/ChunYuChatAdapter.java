/*
 * Renders a chat list of asked and replied messages: text, images, voice clips and notices. Each
 * row's message type picks both the layout to inflate and the bind method that fills it.
 * getItemViewType returns that same type, so the list only hands back a recycled row built from
 * the same layout. Every bind method checks the concrete message class and returns silently on a
 * mismatch. Image display goes through the chat controller, and taps on images, voice clips,
 * resend icons and the hotline number go to the optional ItemClickListener.
 */
package com.oblatia.pregnancy.tools.ui.tools.chunyu;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.chunyu.ChunYuAskImageDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuAskTxtDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatBaseDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuNoticeDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyImageDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyTxtDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyVoiceDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.controller.chunyu.ChunYuChatControlller;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class ChunYuChatAdapter extends ChunYuBaseAdapter<ChunYuChatBaseDO> {

    /**
     * Used only in loadImage, to show message images.
     */
    ChunYuChatControlller controller;
    /**
     * Widest size passed to the controller for message images, set once in initOptions.
     */
    int imageMaxWidth;

    public ChunYuChatAdapter(Context context, ChunYuChatControlller controller, List<ChunYuChatBaseDO> l) {
        super(context, l);
        this.controller = controller;
        initOptions();
    }

    /**
     * Callbacks for taps inside rows; each index is the row position in the list.
     */
    public interface ItemClickListener {
        public void onImageClick(int clickIndex);

        public void onVoiceClick(ChunYuReplyVoiceDO voiceDO, int clickIndex);

        public void onResendClick(int clickIndex);

        public void onPhoneClick(String phone);
    }

    /**
     * May stay null; every call site checks it before use, so taps are then ignored.
     */
    ItemClickListener itemClickListener;
    ImageLoadParams imageOptions;
    ImageLoadParams iconOptions;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Runs once from the constructor, so the screen width and the 40 dp icon size are fixed for
     * the adapter's lifetime.
     */
    private void initOptions() {
        imageOptions = new ImageLoadParams();
        imageOptions.placeholderDrawable = imageOptions.failureDrawable = R.color.black_f;
        imageOptions.roundRadius = 4;


        iconOptions = new ImageLoadParams();
        iconOptions.placeholderDrawable = iconOptions.failureDrawable = R.color.black_f;

        // Square doctor avatar: 40 dp on each side, converted to pixels for this device.
        iconOptions.imageWidth = iconOptions.imageHeight = DeviceUtils.dip2px(context, 40);
        iconOptions.fadeInAnimation = true;

        // One third of the application context's screen width, for example 360 px on a 1080 px
        // wide screen.
        imageMaxWidth = DeviceUtils.getScreenWidth(context.getApplicationContext()) / 3;


    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // The message type chooses the layout on first inflation and the binder on every call, so
        // both switches must agree.
        ChunYuChatBaseDO chunYuChatBaseDO = items.get(position);
        if (convertView == null) {
            convertView = inflateItemView(chunYuChatBaseDO);
        }

        // Recycled rows are rebound in full, so each binder resets any visibility it may have
        // changed before.
        bindView(convertView, chunYuChatBaseDO, position);
        return convertView;
    }

    private void bindView(View view, ChunYuChatBaseDO chunYuChatBaseDO, int position) {
        // Types 0 to 3, 5 and 6 each have a binder; any other type leaves the row unbound.
        switch (chunYuChatBaseDO.getMsgType()) {
            case 0:
                bindReplyImage(view, chunYuChatBaseDO, position);
                break;
            case 3:
                bindAskImage(view, chunYuChatBaseDO, position);
                break;
            case 1:
                bindReplyVoice(view, chunYuChatBaseDO);
                break;
            case 2:
                bindReplyText(view, chunYuChatBaseDO);
                break;
            case 5:
                bindAskText(view, chunYuChatBaseDO);
                break;
            case 6:
                bindNotice(view, chunYuChatBaseDO);
                break;
        }
    }


    private View inflateItemView(ChunYuChatBaseDO chunYuChatBaseDO) {


        int resId;
        // Must match bindView case by case, or a binder would look up views its layout does not
        // have.
        switch (chunYuChatBaseDO.getMsgType()) {
            case 0:
                resId = R.layout.chunyu_reply_image;
                break;
            case 3:
                resId = R.layout.chunyu_ask_image;
                break;
            case 1:
                resId = R.layout.chunyu_reply_voice;
                break;
            case 2:
                resId = R.layout.chunyu_reply_txt;
                break;
            case 5:
                resId = R.layout.chunyu_ask_txt;
                break;
            case 6:
                resId = R.layout.chunyu_notice;
                break;
            default:
                resId = 0;

        }

        // Passing null as the parent inflates the row without attaching it; the list attaches it
        // later.
        return inflater.inflate(resId, null);
    }

    private void bindNotice(View view, ChunYuChatBaseDO chunYuChatBaseDO) {
        if (!(chunYuChatBaseDO instanceof ChunYuNoticeDO)) {
            return;
        }
        ChunYuNoticeDO chunYuNoticeDO = (ChunYuNoticeDO) chunYuChatBaseDO;
        TextView tvContent = ViewHolder.findView(view, R.id.tvContent);
        TextView tvTitle = ViewHolder.findView(view, R.id.tvTitle);
        tvContent.setText(chunYuNoticeDO.getContent());
        // VISIBLE is set again in the else branch because a recycled row may still have its title
        // hidden from an earlier notice.
        if (TextUtils.isEmpty(chunYuNoticeDO.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(chunYuNoticeDO.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    private void bindAskImage(View view, ChunYuChatBaseDO chunYuChatBaseDO, int position) {
        if (!(chunYuChatBaseDO instanceof ChunYuAskImageDO)) {
            return;
        }
        ChunYuAskImageDO chunYuAskImageDO = (ChunYuAskImageDO) chunYuChatBaseDO;
        LinearLayout llImageContainer = ViewHolder.findView(view, R.id.llImageContainer);
        // The position is kept so that tapping the image reports this row's index.
        loadImage(llImageContainer, chunYuAskImageDO.getImageUrl(), position);
        bindSendStatus(view, chunYuAskImageDO.getStatus());
        bindTime(view, chunYuAskImageDO.getTime(), chunYuAskImageDO.isShowTime());

    }

    private void bindAskText(View view, ChunYuChatBaseDO chunYuChatBaseDO) {
        if (!(chunYuChatBaseDO instanceof ChunYuAskTxtDO)) {
            return;
        }
        ChunYuAskTxtDO chunYuAskTxtDO = (ChunYuAskTxtDO) chunYuChatBaseDO;
        TextView tvAskContent = ViewHolder.findView(view, R.id.tvContent);

        // Ask content is read as HTML, so markup in it is rendered, not shown as typed.
        tvAskContent.setText(Html.fromHtml(chunYuAskTxtDO.getContent()));

        bindSendStatus(view, chunYuAskTxtDO.getStatus());
        bindTime(view, chunYuAskTxtDO.getTime(), chunYuAskTxtDO.isShowTime());
    }

    private void bindReplyImage(View view, ChunYuChatBaseDO chunYuChatBaseDO, int position) {
        if (!(chunYuChatBaseDO instanceof ChunYuReplyImageDO)) {
            return;
        }
        ChunYuReplyImageDO chunYuReplyImageDO = (ChunYuReplyImageDO) chunYuChatBaseDO;
        LinearLayout llImageContainer = ViewHolder.findView(view, R.id.llImageContainer);
        // Replies have no send status, so unlike bindAskImage this shows the doctor icon and no
        // progress or error view.
        loadImage(llImageContainer, chunYuReplyImageDO.getImageUrl(), position);

        bindTime(view, chunYuReplyImageDO.getTime(), chunYuReplyImageDO.isShowTime());
        loadDoctorIcon(view, chunYuReplyImageDO.getIconUrl());

    }

    // Prefers a locally cached copy of the image when one exists.
    public String getLocalImagePath(String fileName) {
        // The lookup uses only the part after the last slash, so "a/b/photo.jpg" is looked up as
        // "photo.jpg"; a path with no slash is used whole, since lastIndexOf gives -1 and the
        // substring starts at 0. If no file exists there, the path passed in is returned
        // unchanged. A null fileName makes substring throw NullPointerException.
        String rel = ImageUploaderUtil.getLocalImagePath(context, fileName.substring(fileName.lastIndexOf("/") + 1));
        File file = new File(rel);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return fileName;

    }

    private void loadImage(LinearLayout llImageContainer, String imageUrl, final int position) {
        imageUrl = getLocalImagePath(imageUrl);
        // The controller is given the row's container, the possibly local path, the width limit
        // from initOptions and a click listener that reports the row position.
        controller.showImage(context, llImageContainer, imageUrl, imageMaxWidth, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onImageClick(position);
                }
            }
        }, null, new AbstractImageLoader.onCallBack() {
            @Override
            public void onProgress(int process, int total) {

            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... object) {

            }

            @Override
            public void onFail(String reason, Object... object) {

            }

            @Override
            public void onExtend(Object... object) {

            }
        });
    }

    private void bindReplyText(View view, ChunYuChatBaseDO chunYuChatBaseDO) {
        if (!(chunYuChatBaseDO instanceof ChunYuReplyTxtDO)) {
            return;
        }
        ChunYuReplyTxtDO chunYuReplyTxtDO = (ChunYuReplyTxtDO) chunYuChatBaseDO;
        TextView tvReplyContent = ViewHolder.findView(view, R.id.tvReplyContent);
        // A non-null result means the hotline number was found and already carries its clickable
        // span.
        SpannableString spannableString = highlightHotline(chunYuReplyTxtDO);
        if (null != spannableString) {
            // On this path the raw content is shown without HTML parsing, since the span indices
            // were computed on the raw string.
            tvReplyContent.setText(spannableString);
        } else {
            tvReplyContent.setText(Html.fromHtml(chunYuReplyTxtDO.getContent()));
        }
        // LinkMovementMethod is what lets a ClickableSpan in the TextView receive taps; without it
        // the hotline could not be clicked.
        tvReplyContent.setMovementMethod(LinkMovementMethod.getInstance());
        bindTime(view, chunYuReplyTxtDO.getTime(), chunYuReplyTxtDO.isShowTime());
        loadDoctorIcon(view, chunYuReplyTxtDO.getIconUrl());

    }

    private SpannableString highlightHotline(ChunYuReplyTxtDO chunYuReplyTxtDO) {
        SpannableString spannableString = null;
        // Returns null for a null message, empty content or content without the number, and
        // bindReplyText then falls back to HTML.
        if (null != chunYuReplyTxtDO
                && !TextUtils.isEmpty(chunYuReplyTxtDO.getContent())
                && chunYuReplyTxtDO.getContent().contains("400-000-0000")) {
            spannableString = new SpannableString(chunYuReplyTxtDO.getContent());
            // Only the first occurrence gets the span, and it covers just the number.
            int startIndex = chunYuReplyTxtDO.getContent().indexOf("400-000-0000");
            // For "Call 400-000-0000 now" the start index is 5 and the end is 5 + 12 = 17, so the
            // span covers exactly the twelve characters of the number.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The color comes from the skin manager, so it follows the current skin, and
                    // the default link underline is turned off.
                    ds.setColor(SkinManager.getInstance().getColor(R.color.colour_a));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (null != itemClickListener) {
                        itemClickListener.onPhoneClick("400-000-0000");
                    }
                }
            }, startIndex, startIndex + "400-000-0000".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void bindReplyVoice(View view, ChunYuChatBaseDO chunYuChatBaseDO) {
        if (!(chunYuChatBaseDO instanceof ChunYuReplyVoiceDO)) {
            return;
        }
        final ChunYuReplyVoiceDO chunYuReplyVoiceDO = (ChunYuReplyVoiceDO) chunYuChatBaseDO;
        // The listener is registered by view id on the adapter and gets the row position at tap
        // time, so it is set again on every bind.
        setOnInternalClickListener(R.id.llVoiceContainer, new OnInternalClickListener() {
            @Override
            public void onInternalClick(View v, View parent, Integer position, Object data) {
                // Only the data object is marked read here; the red dot below reflects the flag
                // when the row is next bound.
                chunYuReplyVoiceDO.setReaded(true);
                if (itemClickListener != null) {
                    itemClickListener.onVoiceClick(chunYuReplyVoiceDO, position);
                }
            }
        });
        bindVoiceLength(view, chunYuReplyVoiceDO.getVoiceLeght());
        View vRedPoint = ViewHolder.findView(view, R.id.vRedPoint);
        if (chunYuReplyVoiceDO.getReaded()) {
            vRedPoint.setVisibility(View.GONE);
        } else {
            vRedPoint.setVisibility(View.VISIBLE);
        }
        bindTime(view, chunYuReplyVoiceDO.getTime(), chunYuReplyVoiceDO.isShowTime());
        loadDoctorIcon(view, chunYuReplyVoiceDO.getIconUrl());

    }

    private void bindVoiceLength(View view, long length) {
        TextView tvTime = ViewHolder.findView(view, R.id.tvVoiceTime);
        // A zero length hides the seconds label, but the bubble still gets the narrowest width.
        if (length == 0) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(length + "s");
        }
        LinearLayout llVoice = (LinearLayout) ViewHolder.findView(view, R.id.llVoiceContainer);
        ViewGroup.LayoutParams lp = llVoice.getLayoutParams();
        // The bubble widens in steps by clip length: up to 2 s gives 70 dp, up to 5 s 100 dp, up
        // to 10 s 140 dp, up to 60 s 190 dp, anything longer 240 dp. A 7 s clip falls in the third
        // step and gets 140 dp. Negative lengths take the first step.
        if (length <= 2) {
            lp.width = DeviceUtils.dip2px(context, 70);
        } else if (length <= 5) {
            lp.width = DeviceUtils.dip2px(context, 100);
        } else if (length <= 10) {
            lp.width = DeviceUtils.dip2px(context, 140);
        } else if (length <= 60) {
            lp.width = DeviceUtils.dip2px(context, 190);
        } else {
            lp.width = DeviceUtils.dip2px(context, 240);
        }
        llVoice.setLayoutParams(lp);
    }

    private void loadDoctorIcon(View view, String url) {
        LoaderImageView loaderImageView = (LoaderImageView) ViewHolder.findView(view, R.id.ivDocIcon);
        // An empty or null URL shows the built-in doctor image instead of loading one.
        if (TextUtils.isEmpty(url)) {
            loaderImageView.setImageResource(R.drawable.tools_img_doctor);
        } else {
            ImageLoader.getInstance().displayRoundImage(context, loaderImageView, url, iconOptions, null);
        }
    }

    private void bindSendStatus(View view, int sendStatus) {
        ProgressBar mProgressBar = (ProgressBar) ViewHolder.findView(view, R.id.progressBar);
        ImageView iVSendError = (ImageView) ViewHolder.findView(view, R.id.iVSendError);
        // Status 0 hides both views, 1 shows the progress spinner, and any other value shows the
        // error icon.
        if (sendStatus == 0) {
            mProgressBar.setVisibility(View.GONE);
            iVSendError.setVisibility(View.GONE);
        } else if (sendStatus == 1) {
            mProgressBar.setVisibility(View.VISIBLE);
            iVSendError.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            iVSendError.setVisibility(View.VISIBLE);
        }

        // Registered on every bind, so tapping the error icon reports the position of the row
        // tapped.
        setOnInternalClickListener(R.id.iVSendError, new OnInternalClickListener() {
            @Override
            public void onInternalClick(View v, View parent, Integer position, Object data) {
                if (itemClickListener != null) {
                    itemClickListener.onResendClick(position);
                }
            }
        });
    }

    // Shows only the time for today, month and day within the year, otherwise the full date.
    private void bindTime(View view, long time, boolean isShowTime) {
        TextView mTime = (TextView) ViewHolder.findView(view, R.id.tvTime);
        // When the time is hidden, the formatting below is skipped.
        if (!isShowTime) {
            mTime.setVisibility(View.GONE);
            return;
        }
        mTime.setVisibility(View.VISIBLE);
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        String timeStr;
        // Year, month and day of month are compared in nested order, so a message from the same
        // year but another month takes the month-and-day branch even when its day number matches
        // today.
        if (now.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            if (now.get(Calendar.MONTH) == c.get(Calendar.MONTH)) {
                if (now.get(Calendar.DATE) == c.get(Calendar.DATE)) {
                    // The offsets 11 and 5 assume the string from DateUtils.format(c, 2) has its time
                    // starting at index 11 and month at index 5; a different format would cut the
                    // wrong part.
                    timeStr = DateUtils.format(c, 2).substring(11);
                } else {
                    timeStr = DateUtils.format(c, 2).substring(5);
                }
            } else {
                timeStr = DateUtils.format(c, 2).substring(5);
            }
        } else {
            timeStr = DateUtils.format(c, 2);
        }
        mTime.setText(timeStr);
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to be below this count, so message types
        // must stay within 0 to 6.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the message type itself means a recycled row always comes from a row of the
        // same type, which is what lets createItemView skip re-inflating.
        return items.get(position).getMsgType();
    }

}
