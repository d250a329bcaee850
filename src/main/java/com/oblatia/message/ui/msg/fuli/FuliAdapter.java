/*
 * Draws each message row for FuliActivity from the list it was given, which it keeps by reference,
 * so the activity's edits show after notifyDataSetChanged. getView inflates a row only when none
 * is recycled and keeps its child views in a ViewHolder stored in the view tag. It then fills the
 * title, HTML content, time, avatar, action row and image on every call, because a recycled row
 * still shows the previous item. Each bind helper catches its own exceptions, so one bad field
 * leaves the rest of the row filled.
 */
package com.oblatia.message.ui.msg.fuli;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ImageUtils;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.youma.YoumaController;
import com.oblatia.message.util.TagFormatUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class FuliAdapter extends BaseAdapter {
	private String TAG = "OblatiaWelfareAdapter";
	private Context context;
	private int contentWidth;
	private List<MessageAdapterModel> messages;

	public FuliAdapter(Context context, List<MessageAdapterModel> messages) {
		this.context = context;
		this.messages = messages;
		// Image width is the screen width minus 92dp. Example: if 92dp is 276px on a 1080px-wide
		// screen, images get 804px.
		this.contentWidth = DeviceUtils.getScreenWidth(context.getApplicationContext())
				- DeviceUtils.dpToPx(context.getApplicationContext(), 92.0F);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the message's topic id.
		return messages.get(position).getTopic_id();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = ViewFactory.from(context.getApplicationContext()).getLayoutInflater()
					.inflate(R.layout.adapter_fuli_item, parent, false);
			viewHolder.bindViews(convertView);
			viewHolder.clear();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final MessageAdapterModel messageAdapterModel = messages.get(position);
		bindTitle(messageAdapterModel, viewHolder);
		viewHolder.contentView.setText(toHtmlContent(messageAdapterModel.getContent()));
		// The updated-date string is parsed, turned into milliseconds, and then formatted as the
		// shown time.
		viewHolder.timeView.setText(CalendarUtil.formatMessageTime(CalendarUtil.toMillis(CalendarUtil
				.parseDate(messageAdapterModel.getUpdated_date()))));
		loadHeadIcon(messageAdapterModel, viewHolder);
		bindAction(messageAdapterModel, viewHolder);
		loadImage(messageAdapterModel, viewHolder);
		return convertView;
	}

	private Spanned toHtmlContent(String content) {
		// Content goes through TagFormatUtil before Html.fromHtml, so its markup is rendered as
		// styled text instead of raw tags.
		content = TagFormatUtil.formatContent(content);
		return Html.fromHtml(content);
	}

	private void loadImage(MessageAdapterModel model, ViewHolder viewHolder) {
		YoumaController.getInstance().setImage(context.getApplicationContext(), model.getImage(), viewHolder.notifyImage,
				contentWidth);
	}

	private void loadHeadIcon(MessageAdapterModel messageAdapterModel, ViewHolder viewHolder) {
		try {
			// An empty icon URL uses the local reminder drawable. Otherwise a round avatar-sized
			// image is loaded, using the same drawable as placeholder and error image, with 0 for
			// the retry and background resources.
			if (StringUtils.isEmpty(messageAdapterModel.getMessageDO().getIcon())) {
				viewHolder.headIcon.setImageResource(R.drawable.apk_news_remindmum);
			} else {
				ImageLoadParams params = new ImageLoadParams();
				params.placeholderRes = R.drawable.apk_quavolix_three;
				params.errorRes = R.drawable.apk_quavolix_three;
				params.retryRes = 0;
				params.backgroundRes = 0;
				params.round = true;
				params.width = ImageUtils.getAvatarSize(context.getApplicationContext());
				params.height = ImageUtils.getAvatarSize(context.getApplicationContext());
				ImageLoader.getInstance().displayImage(context.getApplicationContext(), viewHolder.headIcon,
						messageAdapterModel.getMessageDO().getIcon(), params, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindAction(MessageAdapterModel messageAdapterModel, ViewHolder viewHolder) {
		try {
			// A uri_type above 0 shows the action row and divider with the URL title. Zero or
			// below hides both, which also hides any text left on a recycled row.
			if (messageAdapterModel.getUri_type() > 0) {
				viewHolder.actionLayout.setVisibility(View.VISIBLE);
				viewHolder.divider.setVisibility(View.VISIBLE);
				viewHolder.actionView.setText(messageAdapterModel.getUrl_title());
			} else {
				viewHolder.actionLayout.setVisibility(View.GONE);
				viewHolder.divider.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindTitle(MessageAdapterModel messageAdapterModel, ViewHolder viewHolder) {
		try {
			String msg_title = "";
			// The title falls back from getTitle to getMsg_title, and to the app name plus a fixed
			// suffix when both are empty.
			if (StringUtils.isEmpty(messageAdapterModel.getTitle())) {
				msg_title = messageAdapterModel.getMsg_title();
			} else {
				msg_title = messageAdapterModel.getTitle();
			}

			if (StringUtils.isEmpty(msg_title)) {
				viewHolder.titleView.setText(context.getResources().getString(R.string.app_name) + "通知");
			} else {
				viewHolder.titleView.setText(msg_title + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class ViewHolder {
		private LinearLayout container, actionLayout;
		private LoaderImageView headIcon, notifyImage;
		private TextView timeView, titleView, contentView, actionView;
		private View divider;

		private void clear() {
		}

		/**
		 * Looks up each child once per inflated row, so the ids must exist in adapter_fuli_item or
		 * later setText calls fail.
		 */
		private void bindViews(View convertView) {
			container = (LinearLayout) convertView.findViewById(R.id.linearContainer);
			timeView = (TextView) convertView.findViewById(R.id.tvTime);
			titleView = (TextView) convertView.findViewById(R.id.tvTitle);
			contentView = (TextView) convertView.findViewById(R.id.tvContent);
			headIcon = (LoaderImageView) convertView.findViewById(R.id.ivHeadPic);
			actionLayout = (LinearLayout) convertView.findViewById(R.id.linearAction);
			divider = convertView.findViewById(R.id.line);
			actionView = (TextView) convertView.findViewById(R.id.tvAction);
			notifyImage = (LoaderImageView) convertView.findViewById(R.id.ivImageNotify);
		}
	}
}
