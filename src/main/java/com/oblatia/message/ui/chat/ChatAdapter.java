/*
 * Binds a list of ChatModel messages to list rows of three kinds: hint rows, rows for the local
 * user's own messages and rows for messages from others, each with its own layout and cached
 * ViewHolder. getView picks the kind through getItemViewType and inflates a layout only when no
 * recycled view is given. It then fills the time, tips, avatar, text or image content and send
 * state, and finally attaches click handlers through bindListeners. The model list is shared with
 * ChatController: resend and upload callbacks change models, directly or through the controller,
 * then call notifyDataSetChanged so rows redraw from that same list.
 */
package com.oblatia.message.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.util.ImageUtils;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.ui.dialog.XiuActionDialog;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatAdapter extends BaseAdapter {
    private final static String TAG = "ChatAdapter";

    /**
     * Must equal the number of distinct values getItemViewType can return (0, 1 and 2 below),
     * because ListView recycles views per type and expects each type to be in the range 0 to count
     * minus 1.
     */
    private final static int VIEW_TYPE_COUNT = 3;
    private final static int TYPE_SELF = 0;
    private final static int TYPE_OTHER = 1;
    private final static int TYPE_HINT = 2;


    /**
     * Held by reference, not copied, so changes made by the caller or by the resend callbacks show
     * up on the next notifyDataSetChanged.
     */
    private List<ChatModel> mModels;
    private Context mContext;
    private ChatController mController;
    /**
     * A third of the screen width, for example 360 px on a 1080 px screen, passed as the width of
     * each chat image.
     */
    private int mItemWidth;

    private String mChatId;
    /**
     * Text form of the local user id, compared against msg_to and msg_from to decide message
     * direction and which image URL to use.
     */
    private String mUserId;


    private String mMyAvatar;
    private int mImageSize;
    /**
     * Fixed once per adapter and appended as a query to other users' avatar URLs, so the URL stays
     * the same while scrolling but differs between adapter instances.
     */
    private String mCreateTime = "";

    public void release()
    {

    }

    public ChatAdapter(Context context, ChatController controller, String chatId, List<ChatModel> models)
    {
        mContext = context;
        mModels = models;
        mController = controller;
        mChatId = chatId;

        // Concatenation turns the id into a String, so the equals checks against msg_to and
        // msg_from compare text.
        mUserId = "" + MessageController.getInstance().getUserId3();
        mCreateTime = System.currentTimeMillis() + "";
        // Uses the application context only to measure the screen.
        mItemWidth = DeviceUtils.getScreenWidth(context.getApplicationContext()) / 3;

        mMyAvatar = MessageController.getInstance().getUserPhotoUrl();
        mImageSize = ImageUtils.getListIconHeight40(context);
    }


    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever messages are inserted before a
        // row.
        return position;
    }

    @Override
    public int getViewTypeCount() {

        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Hint rows win first. A message addressed to the local user came from someone else and
        // gets the left layout. Everything else, including a null msg_to (equals returns false),
        // is treated as the user's own.
        ChatModel model = mModels.get(position);
        return model.isOnlyShowHint ? TYPE_HINT
                : mUserId.equals(model.msg_to) ? TYPE_OTHER
                : TYPE_SELF;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView already has the right layout and holder, because ListView only
        // hands back views of the same view type.
        if (convertView == null) {
            holder = new ViewHolder();
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_HINT:
                    convertView = ViewFactory.from(mContext).getLayoutInflater().inflate(R.layout.layout_chat_item_hint, parent, false);
                    break;
                case TYPE_SELF:
                    convertView = ViewFactory.from(mContext).getLayoutInflater().inflate(R.layout.layout_chat_item_right, parent, false);
                    break;
                case TYPE_OTHER:
                default:
                    convertView = ViewFactory.from(mContext).getLayoutInflater().inflate(R.layout.layout_chat_item_left, parent, false);
                    break;
            }

            // Only the views present in the chosen layout are looked up, so hint holders leave the
            // message fields null and other-user holders have no errorText or sendProgressBar.
            holder.initViews(convertView, type);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final ChatModel model = mModels.get(position);
        int type = getItemViewType(position);
        // Hint rows show only the promotion text and get no listeners.
        if (type==TYPE_HINT) {

            holder.hintText.setText(model.promotion);
        } else {
            ////日期显示处理
            if (model.isShowTime) {
                // msg_time is a string of milliseconds parsed to long before formatting.
                holder.timeText.setText(TimeFormatUtil.formatTime(StringUtils.parseLong(model.msg_time)));
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

            ////系统消息adapter
            boolean hasTips = !StringUtils.isEmpty(model.promotion);
            // Visibility is set on every bind because a recycled row may still show the previous
            // message's state.
            holder.tipsText.setVisibility(hasTips ? View.VISIBLE : View.GONE);
            if (hasTips) {
                holder.tipsText.setHtmlText(model.promotion);
            }


            if (getItemViewType(position) == TYPE_SELF) {

                loadAvatar(mMyAvatar, holder);
                // Only text messages with isSend 0 show the spinner. isSend 2 shows the error
                // label for any media type. Image messages that are still sending hide both and
                // use progressLayout further down instead.
                if (model.media_type == 1 && model.isSend == 0) {
                    //正在发送
                    holder.sendProgressBar.setVisibility(View.VISIBLE);
                    holder.errorText.setVisibility(View.GONE);
                } else if (model.isSend == 2) {
                    //发送失败
                    holder.sendProgressBar.setVisibility(View.GONE);
                    holder.errorText.setVisibility(View.VISIBLE);
                } else {
                    //发送成功

                    holder.sendProgressBar.setVisibility(View.GONE);
                    holder.errorText.setVisibility(View.GONE);
                }

            } else {
                //根据不同的from_avatar选择不同的处理


                String avatar = (model.from_avatar.contains("http") ? model.from_avatar : ImageUploaderUtil.getUrl(model.from_avatar)) + "?" + mCreateTime;

                // An avatar value containing "http" is used as is; otherwise
                // ImageUploaderUtil.getUrl builds the URL. Then "?" plus mCreateTime is appended,
                // so "a.jpg" with mCreateTime "123" becomes the resolved URL followed by "?123".
                loadAvatar(avatar, holder);
            }
            // Type 1 shows text and type 2 an image; any other value shows the empty image
            // container and hides the text.
            switch (model.media_type) {
                case 1: {//文本处理
                    holder.imageContainer.setVisibility(View.GONE);
                    holder.content.setVisibility(View.VISIBLE);
                    // Content from sender "10000" is rendered as HTML with links; other senders go
                    // through setTextWithUrl, with a flag from MessageController.
                    if (model.msg_from.equals("10000")) {
                        holder.content.setHtmlUrlText(model.content);

                    } else {

                        holder.content.setTextWithUrl(model.content, MessageController.getInstance().isParseShuoshuoUrl());
                    }
                }
                break;
                case 2: {//图片解析
                    holder.content.setVisibility(View.GONE);
                    holder.imageContainer.setVisibility(View.VISIBLE);

                    // The user's own images are read from the local file path, and others' images
                    // from the remote url.
                    final String imageUrl = model.msg_from.equals(mUserId) ? model.image_local_url : model.url;
                    LogUtils.log(TAG, "图片地址为：" + imageUrl);

                    // Copied to a final local so the anonymous failure callback can reach it;
                    // holder itself is not final.
                    final LinearLayout imageGroup = holder.imageGroup;
                    // Both the click listener and the load callback capture the final position and
                    // model of this bind.
                    ViewUtilController.getInstance().addImageWithCallback(mContext, holder.imageGroup, imageUrl, mItemWidth, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImagePreview(mModels, position);
                        }
                    }, null, new AbstractImageLoader.onCallBack() {
                        @Override
                        public void onSuccess(ImageView iv, Bitmap loadedImage, String url, Object... params) {

                        }

                        @Override
                        public void onFail(String failingUrl, Object... params) {
                            //如果是自己发的则把远程图也load
                            if (model.msg_from.equals(mUserId)) {
                                // For the user's own image, a failed local load falls back to the
                                // remote URL built from image_file_name. It is added without a
                                // callback, so there is no further fallback after that.
                                String remoteUrl = ImageUploaderUtil.getUrl(model.image_file_name);
                                ViewUtilController.getInstance().addImageToLayout(mContext, imageGroup, remoteUrl, mItemWidth, false, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openImagePreview(mModels, position);
                                    }
                                }, null);
                            }

                        }

                        @Override
                        public void onProgress(int current, int total) {

                        }

                        @Override
                        public void onExtend(Object... params) {

                        }

                    });

                    LogUtils.log(TAG, "child count:" + holder.imageGroup.getChildCount());


                    LogUtils.log(TAG, "isSend: " + model.isSend);
                    // The percentage overlay appears only on the user's own images whose isSend is
                    // neither 1 nor 2, meaning the upload is still in progress.
                    if (getItemViewType(position) == TYPE_OTHER || model.isSend == 1 || model.isSend == 2) {
                        holder.progressLayout.setVisibility(View.GONE);
                    } else {
                        holder.progressLayout.setVisibility(View.VISIBLE);
                        LogUtils.log(TAG, "sendProgress:" + model.imageSendProgress);
                        // Capped at 99, so 42 shows "42%" and 100 shows "99%" until isSend changes
                        // and the overlay is hidden.
                        holder.imageProgressText.setText((model.imageSendProgress < 100 ? model.imageSendProgress : 99) + "%");
                    }
                }
                break;
                default:
                    holder.content.setVisibility(View.GONE);
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    break;

            }


            // Listeners are rebound on every bind so they capture this row's model rather than the
            // one a recycled row showed before.
            bindListeners(holder, model, position);
        }

        return convertView;
    }

    private void bindListeners(ViewHolder holder, final ChatModel model, final int position) {
        // errorText exists only in the self layout, which is why the resend handler is limited to
        // TYPE_SELF rows.
        if (getItemViewType(position) == TYPE_SELF) {

            holder.errorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisClickAgent.onEvent(mContext.getApplicationContext(), "sl-cxfs");
                    showResendDialog(mContext, model);
                }
            });
        }


        holder.content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // isSelf is passed as false for both directions.
                showActionDialog(model, v, false);

                // Returning true consumes the long click, so the release does not also perform a
                // normal click.
                return true;
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Builds {"userId": n} from msg_from, Base64-encodes it into the params query
                    // and routes the URL through handleUrl. JSON or routing errors are only
                    // printed.
                    JSONObject jo = new JSONObject();
                    jo.put("userId", StringUtils.toInt(model.msg_from));
                    String url = "oblatia:///personal/homepage?params=" + new String(Base64Str.encode(jo.toString().getBytes()));
                    QuavolixDilutions.getInstance().handleUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @SuppressLint("ResourceAsColor")
    class ViewHolder {
        LoaderImageView avatar;
        CustomUrlTextView content;
        RelativeLayout bubble;
        TextView timeText;
        TextView errorText;
        CustomUrlTextView tipsText;
        ProgressBar sendProgressBar;
        LinearLayout imageGroup;
        LinearLayout progressLayout;
        RelativeLayout imageContainer;
        ProgressBar imageProgressBar;
        TextView imageProgressText;
        private TextView hintText;

        public void initViews(View convertView, int type) {
            if (type == TYPE_HINT) {
                hintText = (TextView) convertView.findViewById(R.id.tvMsgHint);
            } else {
                avatar = (LoaderImageView) convertView.findViewById(R.id.ivAvatar);
                content = (CustomUrlTextView) convertView.findViewById(R.id.tvMsgContent);
                bubble = (RelativeLayout) convertView.findViewById(R.id.rlMsgContent);
                imageContainer = (RelativeLayout) convertView.findViewById(R.id.rlImageContainer);
                imageGroup = (LinearLayout) convertView.findViewById(R.id.llImageContainer);
                imageProgressText = (TextView) convertView.findViewById(R.id.tvImageSendProgress);
                imageProgressBar = (ProgressBar) convertView.findViewById(R.id.pbImageSend);
                progressLayout = (LinearLayout) convertView.findViewById(R.id.llProgress);
                timeText = (TextView) convertView.findViewById(R.id.tvMsgTime);
                tipsText = (CustomUrlTextView) convertView.findViewById(R.id.tvMsgTips);

                // Skin backgrounds and colours are set once here. This stays correct on rebinding
                // because a view is only reused for the same row type.
                if (type == TYPE_SELF) {
                    sendProgressBar = (ProgressBar) convertView.findViewById(R.id.pbSend);
                    errorText = (TextView) convertView.findViewById(R.id.tvError);
                    SkinManager.getInstance().setBackground(bubble, R.drawable.tata_message_bg_bubble_right);
                    SkinManager.getInstance().setTextColor(content, R.color.white_a);
                    content.setUrlColorId(R.color.red_b);
                } else {

                    SkinManager.getInstance().setBackground(bubble, R.drawable.tata_message_bg_bubble_left);
                    SkinManager.getInstance().setTextColor(content, R.color.black_a);
                }


                SkinManager.getInstance().setBackground(imageProgressText, R.drawable.apk_chat_timebg);
                SkinManager.getInstance().setTextColor(imageProgressText, R.color.white_a);
                SkinManager.getInstance().setTextColor(timeText, R.color.white_a);
                SkinManager.getInstance().setTextColor(tipsText, R.color.white_a);
                SkinManager.getInstance().setBackground(timeText, R.drawable.apk_chat_timebg);
                SkinManager.getInstance().setBackground(tipsText, R.drawable.apk_chat_timebg);
            }
        }

    }

    /**
     * Loads a circular avatar in an mImageSize square, with the same drawable as placeholder and
     * failure image.
     */
    private void loadAvatar(String url, ViewHolder holder) {
        ImageLoadParams params = new ImageLoadParams();
        params.placeholderId = R.drawable.apk_mine_photo;
        params.failureId = R.drawable.apk_mine_photo;
        params.retryId = 0;
        params.backgroundColor = 0;
        params.isCircle = true;
        params.width = mImageSize;
        params.height = mImageSize;

        ImageLoader.getInstance().displayImage(mContext, holder.avatar, url, params, null);
    }


    /**
     * 重新发送图片
     *
     * @param context
     * @param model
     */

    private void showResendDialog(Context context, final ChatModel model) {
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        XiuAlertDialog dialog = new XiuAlertDialog((Activity) context, R.string.prompt, R.string.resend_tip);
        dialog.setButtonOkText(R.string.resend);
        dialog.setButtonCancleText("    取消    ");
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            // Resend runs two steps. First it sets status 0 (sending) and redraws when notified.
            // Then sendMediaMessage starts with a callback that marks failures and an upload
            // listener that tracks progress and completion.
            @Override
            public void onOk() {
                //设置正在发送的状态
                mController.updateSendStatus2(mChatId, model, 0, new OnNotifationListener() {

                    @Override
                    public void onNitifation(Object obj) {
                        notifyDataSetChanged();
                    }
                });
                mController.sendMediaMessage(mChatId, model, new OnNotifationListener() {

                    @Override
                    public void onNitifation(Object obj) {
                        ChatModel returnModel = (ChatModel) obj;
                        // Only the failure status is handled here; success is handled by the
                        // upload listener below.
                        if (returnModel != null && returnModel.isSend == 2) {
                            model.isSend = 2;
                            notifyDataSetChanged();
                        }
                    }
                }, new ImageUploadListener() {
                    @Override
                    public void onSuccess(String localPath) {
                        LogUtils.log(TAG, "chat sn send upLoadSuccess:" + model.sn + ":path:" + localPath);
                        // Models are keyed by local path. The chat message is sent only if the
                        // mapping still exists, then the mapping is removed, so a repeated
                        // callback sends nothing.
                        if (ChatController.getInstance().hasModel(localPath)) {
                            ChatController.getInstance().sendChatMessage(model, null);
                            ChatController.getInstance().removeModel(localPath);

                        }
                    }

                    @Override
                    public void onFail(String localPath, String channel, String errorMessage) {
                        if (ChatController.getInstance().hasModel(localPath)) {
                            // This model is the one stored for localPath in the controller and
                            // hides the outer model parameter.
                            ChatModel model = ChatController.getInstance().getModel(localPath);
                            LogUtils.log(TAG, "chat sn send upLoadFail:" + model.sn + ";path:" + localPath);
                            // Status 2 marks the message failed, so the next bind shows the error
                            // label and allows another resend.
                            mController.updateSendStatus2(mChatId, model, 2, null);
                            notifyDataSetChanged();
                            ChatController.getInstance().removeModel(localPath);

                        }
                    }

                    @Override
                    public void onProcess(String localPath, int progress) {
                        LogUtils.log(TAG, "file upload progress:" + progress + ";filePath:" + localPath);
                        // The controller updates the matching model's progress in mModels and then
                        // triggers a redraw, which feeds the percentage shown in getView.
                        mController.updateImageProgress(mModels, localPath, progress, new OnNotifationListener() {    //更新adapter的数据源，刷新进度

                            @Override
                            public void onNitifation(Object obj) {
                                notifyDataSetChanged();
                            }
                        });
                    }

                });
            }

            @Override
            public void onCancle() {

            }
        });
        dialog.show();
    }


    private void showActionDialog(final ChatModel model, View v, boolean isSelf) {
        try {
            // Errors while building or showing the dialog are only printed, so a long press can do
            // nothing.
            new XiuActionDialog((Activity) mContext, v, true, true, true, isSelf, new XiuActionDialog.OnResultListener() {
                @Override
                public void onActionSelected(int type) {
                    switch (type) {
                        // Action 1 copies the text to the clipboard; other action types are
                        // ignored.
                        case 1:
                            try {
                                StringUtils.copyToClipboard(mContext.getApplicationContext(), model.content);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;


                    }
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two passes collect every image message in list order, so currentIndex equals the number of
     * images up to and including position, minus one. With images at rows 1, 3 and 5, tapping row
     * 3 collects rows 1 and 3 (index 1), then appends row 5.
     */
    private void openImagePreview(List<ChatModel> models, int position) {
        List<String> imageUrls = new ArrayList<String>();
        List<PreviewImageModel> list = new ArrayList<PreviewImageModel>();
        int currentIndex = 0;
        // The bound is inclusive, so the tapped image itself is counted in currentIndex.
        for (int i = 0; i <= position; i++) {
            ChatModel item = models.get(i);
            if (item.media_type == 2) {
                // The same rule as in getView chooses the URL: local path for own images, remote
                // url for others.
                imageUrls.add(item.msg_from.equals(mUserId) ? item.image_local_url : item.url);
            }

        }
        currentIndex = imageUrls.size() - 1;
        for (int i = position + 1; i < models.size(); i++) {
            ChatModel item = models.get(i);
            if (item.media_type == 2) {
                imageUrls.add(item.msg_from.equals(mUserId) ? item.image_local_url : item.url);
            }
        }


        for (String url : imageUrls) {
            PreviewImageModel item = new PreviewImageModel();
            // Every entry starts unselected and carries only its URL.
            item.selected = false;
            item.url = url;
            list.add(item);
        }
        // mContext must be an Activity for this cast, the same as in the dialogs.
        PreviewImageActivity.enterActivity((Activity) mContext, true, true, 1, list, currentIndex, null);
    }
}
