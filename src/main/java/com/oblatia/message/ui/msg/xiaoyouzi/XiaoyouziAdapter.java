/*
 * List adapter that draws each MessageAdapterModel in the list it shares with XiaoyouziActivity.
 * It uses the holder pattern: each row inflates once, caches its views in a ViewHolder and rebinds
 * on reuse. A row shows the time, a title with a fallback, the content, an action strip whose
 * label depends on uri_type, and an avatar. Below that it shows either an album of up to three
 * square images or a single reminder image. Tapping a row hands the model to
 * XiaoyouziController.handleItemClick.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.ImageUtils;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageAlbumImageItem;
import com.oblatia.message.ui.msg.youma.YoumaController;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 小柚子的adapter
 */
public class XiaoyouziAdapter extends BaseAdapter {

    private boolean flag = false;
    private Activity activity;
    /**
     * This is the caller's list object, not a copy, so the caller's changes show up after
     * notifyDataSetChanged.
     */
    private List<MessageAdapterModel> messageList;
    private int imageWidth; // 图片大小

    public XiaoyouziAdapter(Activity activity,
                            List<MessageAdapterModel> list) {
        this.activity = activity;
        messageList = list;
        // Album width is the screen width minus 86dp of margins. For example, a 1080 px wide
        // screen where 86dp is 258 px gives 822 px.
        imageWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext())
                - DeviceUtils.dip2px(activity.getApplicationContext(), 86);
    }



    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * listview加载数据
     *
     * @return 返回view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ViewFactory
                    .from(activity).getLayoutInflater().inflate(
                            R.layout.adapter_xiaoyouzi_item,
                            parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps its holder in the tag, so no lookups run again.
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageAdapterModel model = messageList.get(position);
        // updated_date is parsed into a date, turned into a Calendar and then formatted for
        // display.
        holder.tvTime.setText(TimeFormatUtil.formatTime(TimeFormatUtil.toCalendar(TimeFormatUtil
                .parseDate(model.getUpdated_date()))));
        String title = "";
        // The title falls back to msg_title when title is empty.
        if (StringUtils.isNull(model.getTitle())) {
            title = model.getMsg_title();
        } else {
            title = model.getTitle();
        }
        holder.tvTitle.setText(title);
        holder.tvContent.setText(model.getContent());
        // 绑定按钮跳转的文字
        bindActionText(model, holder);
        bindAvatar(model, holder);
        // Both branches set the visibility of the album and the reminder image. A recycled row
        // therefore never keeps the previous row's layout. getImages must not be null.
        if (model.getImages().size() != 0) {
            holder.llAlbumContain.setVisibility(View.VISIBLE);
            holder.ivReminderGif.setVisibility(View.GONE);
            bindAlbumImages(model, holder);
        } else {
            holder.llAlbumContain.setVisibility(View.GONE);
            holder.ivReminderGif.setVisibility(View.VISIBLE);
            bindReminderGif(model, holder);
        }
        bindClickAction(model, holder);
        return convertView;
    }


    private void bindAlbumImages(final MessageAdapterModel model, ViewHolder holder) {
        try {
            List<MessageAlbumImageItem> list = model.getImages();

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.llAlbumContain
                    .getLayoutParams();
            // Side length w starts at the full album width and is reduced for two or three images.
            // The container height is then set to w.
            lp.width = imageWidth;
            int w = imageWidth;
            // The video icon is reset on every bind and shown only for a single image of type 1.
            holder.ivVideoIcon.setVisibility(View.GONE);
            if (list.size() == 1) {
                // 只有一张图的情况，其余不显示
                holder.ivAlbumTwo.setVisibility(View.GONE);
                holder.ivAlbumThree.setVisibility(View.GONE);
                holder.ivVideoIcon.setVisibility(list.get(0).getType() == 1 ? View.VISIBLE : View.GONE);
            } else if (list.size() == 2) {
                // 有两张图的情况，第一第二张图显示为滑动框的一半大小
                holder.ivAlbumTwo.setVisibility(View.VISIBLE);
                holder.ivAlbumThree.setVisibility(View.GONE);
                // Two images split the width around a 2dp gap. For example, (822 − 6) / 2 = 408 px
                // when 2dp is 6 px.
                w = (imageWidth - DeviceUtils.dip2px(activity, 2)) / 2;
                loadImage(list.get(1).getUrl(), holder.ivAlbumTwo, w);

            } else {
                // 有三张或者三张以上的情况，三张图均匀显示
                holder.ivAlbumTwo.setVisibility(View.VISIBLE);
                holder.ivAlbumThree.setVisibility(View.VISIBLE);
                // Three or more images split the width around 4dp of gaps. For example, (822 − 12)
                // / 3 = 270 px when 4dp is 12 px. Any images past the third are not shown.
                w = (imageWidth - DeviceUtils.dip2px(activity, 4)) / 3;
                loadImage(list.get(1).getUrl(), holder.ivAlbumTwo, w);
                loadImage(list.get(2).getUrl(), holder.ivAlbumThree, w);
            }
            lp.height = w;
            holder.llAlbumContain.setLayoutParams(lp);
            // The first image loads last because its size w is only known after the branch above.
            loadImage(list.get(0).getUrl(), holder.ivAlbumOne, w);
        } catch (Exception e) {
            // A failure while binding the album is printed and leaves the row partly bound.
            e.printStackTrace();
        }

    }

    private void loadImage(String url, LoaderImageView img, int w) {
        ImageLoadParams params = new ImageLoadParams();
        // No placeholder, failure or retry image is set; only the background color fills the slot
        // while the image loads.
        params.placeholder = 0;
        params.failholder = 0;
        params.retryholder = 0;
        params.bgholder = R.color.black_f;
        params.isRound = false;
        // A URL that contains ".gif" anywhere is loaded as an animated image.
        if (url.contains(".gif")) {
            params.isGif = true;
        }
        params.height = w;
        params.width = w;
        ViewGroup.LayoutParams imgParams = img.getLayoutParams();
        // The view is resized as well as the decode request, so each slot is a w×w square.
        imgParams.height = w;
        imgParams.width = w;
        img.setLayoutParams(imgParams);
        ImageLoader.getInstance().displayImage(activity, img, url, params, null);
    }

    private void bindReminderGif(MessageAdapterModel model,
                                 ViewHolder holder) {
        // YoumaController draws the single image, limited to the album width.
        YoumaController.getInstance().setImage(activity.getApplicationContext(),
                model.getImage(), holder.ivReminderGif, imageWidth);
    }

    private void bindAvatar(MessageAdapterModel model, ViewHolder holder) {
        try {
            // With no avatar URL, a bundled drawable is shown.
            if (StringUtils.isNull(model.getPushlisherAvatar())) {
                holder.ivHeadPic.setImageResource(R.drawable.apk_news_remindmeetyou);
            } else {
                ImageLoadParams params = new ImageLoadParams();
                params.placeholder = R.drawable.apk_quavolix_three;
                params.failholder = R.drawable.apk_quavolix_three;
                params.retryholder = 0;
                params.bgholder = 0;
                // Remote avatars load round, at the size from ImageUtils, with one drawable used
                // both as the placeholder and on failure.
                params.isRound = true;
                params.width = ImageUtils.getHeadPicSize(activity
                        .getApplicationContext());
                params.height = ImageUtils.getHeadPicSize(activity
                        .getApplicationContext());
                ImageLoader
                        .getInstance()
                        .displayImage(activity
                                        .getApplicationContext(),
                                holder.ivHeadPic,
                                model.getPushlisherAvatar(), params, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定点击事件
     *
     * @param model
     * @param holder
     */
    private void bindClickAction(final MessageAdapterModel model,
                                 final ViewHolder holder) {
        try {
            // A new listener is set on every bind, so it always captures the model and holder of
            // the row's current position.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The controller handles the click, and true is passed as its third
                        // argument.
                        XiaoyouziController.getInstance().handleItemClick(activity, model, true);
                        // For uri_type 100000 the action strip is hidden right away.
                        // bindActionText hides it again on every rebind.
                        if (model.getUri_type() == 100000) {
                            holder.line.setVisibility(View.GONE);
                            holder.llAction.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 不同的消息跳转。跳转的文字是不同的
     *
     * @param model
     * @param holder
     */
    private void bindActionText(MessageAdapterModel model, ViewHolder holder) {
        try {
            int uri_type = model.getUri_type();
            String uriTitle = model.getUriTitle();
            // Type 0 shows the strip only when uriTitle is not empty, and then uses uriTitle as
            // its label.
            if (uri_type == 0) {
                if (StringUtils.isNotNull(uriTitle)) {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.llAction.setVisibility(View.VISIBLE);
                    holder.tvAction.setText(uriTitle);
                } else {
                    holder.line.setVisibility(View.GONE);
                    holder.llAction.setVisibility(View.GONE);
                }
            } else {
                // Every nonzero type shows the strip first. Types 100000 and 100001 hide it again.
                holder.line.setVisibility(View.VISIBLE);
                holder.llAction.setVisibility(View.VISIBLE);
                // The branches are checked in order, so the first matching type wins.
                // MsgType.XIAOYOUZI is compared only after the numeric types above it.
                if (uri_type == 1) {// 登录
                    holder.tvAction.setText("去登录");
                } else if (uri_type == 2) {
                    holder.tvAction.setText("去完善资料");
                } else if (uri_type == 3 || uri_type == 9 || uri_type == 10
                        || uri_type == 11 || uri_type == 12 || uri_type == 4
                        || uri_type == 7 || uri_type == 8 || uri_type == 19) {
                    // The labels mean "go log in", "complete profile", "go record", "edit my
                    // profile", "add task", "add reminder", "subscribe to tips", "go to settings"
                    // and "see more".
                    holder.tvAction.setText("去记录");
                } else if (uri_type == 5 || uri_type == 15) {
                    holder.tvAction.setText("去记录");
                } else if (uri_type == 6) {
                    holder.tvAction.setText("修改我的资料");
                } else if (uri_type == 16) {
                    holder.tvAction.setText("修改我的资料");
                } else if (uri_type == 50) {
                    holder.tvAction.setText("去添加任务");
                } else if (uri_type == 51) {
                    holder.tvAction.setText("去添加提醒");
                } else if (uri_type == 52) {
                    holder.tvAction.setText("去订阅提示");
                } else if (uri_type == 100000) {
                    holder.line.setVisibility(View.GONE);
                    holder.llAction.setVisibility(View.GONE);
                } else if (uri_type == 100001) {
                    holder.line.setVisibility(View.GONE);
                    holder.llAction.setVisibility(View.GONE);
                } else if (uri_type == MsgType.XIAOYOUZI) {
                    holder.tvAction.setText("查看更多");
                } else if (uri_type == 17) {
                    holder.tvAction.setText("去设置");
                } else if (uri_type == 20 && StringUtils.isNotNull(uriTitle)) {
                    holder.tvAction.setText(uriTitle);
                } else {
                    holder.tvAction.setText("查看更多");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * adapter的缓存
     */
    public class ViewHolder {
        public LinearLayout llContainer;
        public LinearLayout llAlbumContain;
        public TextView tvTime;
        public TextView tvTitle;
        public TextView tvContent;
        public LinearLayout llAction;
        public View line;
        public TextView tvAction;
        public LoaderImageView ivHeadPic;
        public LoaderImageView ivReminderGif;
        public LoaderImageView ivAlbumOne;
        public LoaderImageView ivAlbumTwo;
        public LoaderImageView ivAlbumThree;
        public RelativeLayout rlAlbumContainOne;
        public ImageView ivVideoIcon;

        /**
         * Looks up every child once, when the row is first inflated.
         */
        private void bindViews(View view) {
            llContainer = (LinearLayout) view.findViewById(R.id.linearContainer);
//            头部时间
            tvTime = (TextView) view.findViewById(R.id.tvTime);
//            内容标题
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
//            显示内容
            tvContent = (TextView) view.findViewById(R.id.tvContent);
//            小柚子的头像
            ivHeadPic = (LoaderImageView) view.findViewById(R.id.ivHeadPic);
//            显示跳转
            llAction = (LinearLayout) view.findViewById(R.id.linearAction);
            line = view.findViewById(R.id.line);
//            跳转文字/查看更多
            tvAction = (TextView) view.findViewById(R.id.tvAction);
//            显示动态图片
            ivReminderGif = (LoaderImageView) view.findViewById(R.id.ivReminderGif);

//            图片/多图显示
            ivAlbumOne = (LoaderImageView) view.findViewById(R.id.album_img_one);
            ivAlbumTwo = (LoaderImageView) view.findViewById(R.id.album_img_two);
            ivAlbumThree = (LoaderImageView) view.findViewById(R.id.album_img_three);
            llAlbumContain = (LinearLayout) view.findViewById(R.id.album_img_contain);

            rlAlbumContainOne = (RelativeLayout) view.findViewById(R.id.rl_album_img_contain_one);
            ivVideoIcon = (ImageView) view.findViewById(R.id.video_icon_one);
        }
    }

}
