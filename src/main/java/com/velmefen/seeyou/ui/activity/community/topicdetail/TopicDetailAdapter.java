/*
 * Shows each comment of a topic as one row of a list. getView reuses or inflates a row; the bind
 * steps then fill in the author, floor label, body, up to nine images, up to eight replies and the
 * praise button, and finally attach the click handlers. Widths derived from the screen are
 * computed once in the constructor and shared by every row. Clicks are passed out through
 * IClickCallback, and data set changes are forwarded to a DataObserver. setTopic must be called
 * before rows are bound, because the floor-host checks read the topic's publisher.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.app.Activity;
import android.database.DataSetObserver;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.CommunityBaseAdapter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicRankContent;
import com.velmefen.seeyou.ui.activity.community.ui.helper.RichDrawableHelper;
import com.velmefen.seeyou.ui.activity.community.views.EmptySpaceSpan;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.velmefen.seeyou.ui.activity.community.views.TopicContentView;
import com.velmefen.seeyou.ui.activity.community.views.UserAvatarView;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.URLEncoderUtils;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.NoUnderlineClickableSpan;
import com.oblatia.framework.ui.views.OnClickableSpanTouchListener;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailAdapter extends BaseAdapter {
	/**
	 * floor is 0 for clicks on the row, on a reply item or on the "more" link, and is the reply's
	 * id for clicks on reply text. isToSubFloor is true for the row and reply text, and false for
	 * reply items and the "more" link.
	 */
	interface IClickCallback {
		void onCommentClick(TopicDetailCommentModel comment, int floor, boolean isToSubFloor);

		void onCommentLongClick(final TopicDetailCommentModel comment);
	}

	private Activity activity;
	private CommunityBaseAdapter.OnGetViewCallback viewCallback;
	private LayoutInflater inflater;
	private List<TopicDetailCommentModel> comments;
	private ImageLoadParams imageLoadParams;
	/**
	 * Every comment image is laid out at this pixel width, and it is also the resize width for
	 * image loading.
	 */
	private int imageWidth;
	/**
	 * Set by initContentWidth and used as the width budget from which bindComment derives the
	 * space left for rank icons.
	 */
	private float contentWidth;
	private IClickCallback clickCallback;
	/**
	 * The author and the reply target each get their own floor tag span, so one reply line can
	 * show both tags.
	 */
	private IconTextSpan floorTagSpan;
	private IconTextSpan replyFloorTagSpan;
	private EmptySpaceSpan spaceSpan;
	private ForegroundColorSpan publisherNameSpan;
	private ForegroundColorSpan replyNameSpan;
	private TopicModel topic;
	private DataObserver dataObserver;
	/**
	 * Also sizes the reply view arrays in ViewHolder, so a row can never hold more than this many
	 * reply slots.
	 */
	private static final int MAX_SUB_COMMENTS = 8;
	private static final int MAX_IMAGES = 9;
	private int iconSize;
	/**
	 * Not read here except to pass through to praiseComment.
	 */
	private long pageTime;
	/**
	 * When true, every praise tap shows a toast and is rejected before any state changes.
	 */
	private boolean banned = false;

	public TopicDetailAdapter(Activity activity, List<TopicDetailCommentModel> comments, DataObserver dataObserver, CommunityBaseAdapter.OnGetViewCallback viewCallback, long pageTime) {
		this.activity = activity;
		this.viewCallback = viewCallback;
		this.comments = comments;
		inflater = ViewFactory.from(activity).getLayoutInflater();
		// Example at density 3 with a 1080px screen and a 30px side margin: 1080 - 60 - 126 =
		// 894px.
		imageWidth = DeviceUtils.getScreenWidth(activity)
				- activity.getResources().getDimensionPixelSize(R.dimen.community_left_right_space) * 2
				- DeviceUtils.dip2px(activity, 42.0F);
		publisherNameSpan = new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.colour_a));
		replyNameSpan = new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.black_d));
		floorTagSpan = new IconTextSpan(activity, R.color.tag_floor_host, "楼");
		replyFloorTagSpan = new IconTextSpan(activity, R.color.tag_floor_host, "楼");
		spaceSpan = new EmptySpaceSpan(this.activity, 2);
		iconSize = activity.getResources().getDimensionPixelSize(R.dimen.list_icon_height_22);
		imageLoadParams = new ImageLoadParams();
		imageLoadParams.placeholderResId = R.color.black_f;
		// Tags image loads with this activity's hash, so they can be grouped per screen.
		imageLoadParams.bindTag = activity.hashCode();
		imageLoadParams.resize = true;
		imageLoadParams.width = imageWidth;
		this.pageTime = pageTime;

		initContentWidth();

		this.dataObserver = dataObserver;
		// The adapter observes itself, so notifyDataSetChanged and notifyDataSetInvalidated reach
		// the DataObserver. The null check runs at call time, so a null observer is allowed.
		registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				if (TopicDetailAdapter.this.dataObserver != null) {
					TopicDetailAdapter.this.dataObserver.onDataChanged();
				}
			}

			@Override
			public void onInvalidated() {
				super.onInvalidated();
				if (TopicDetailAdapter.this.dataObserver != null) {
					TopicDetailAdapter.this.dataObserver.onDataInvalidated();
				}
			}
		});
	}

	public void setBanned(boolean banned) {
		this.banned = banned;
	}

	/**
	 * Example at density 3 with a 1080px screen and a 30px margin: 1080 - 96 - 60 - 72 = 852px.
	 */
	private void initContentWidth() {
		int hostWidth = DeviceUtils.dip2px(activity, 32);
		int leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.community_left_right_space);
		int rightMargin = DeviceUtils.dip2px(activity, 24);
		contentWidth = DeviceUtils.getScreenWidth(activity) - hostWidth - leftMargin * 2 - rightMargin;
	}

	public void setTopic(TopicModel topic) {
		this.topic = topic;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows instead of throwing.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when comments are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try {
			if (convertView != null) {
				// A recycled row always carries the ViewHolder that was set when it was inflated.
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_topic_detail_comment_item, parent, false);
				holder.bindViews(convertView);
				convertView.setTag(holder);
			}
			final TopicDetailCommentModel comment = comments.get(position);
			bindComment(holder, comment);
			bindImages(holder, comment.images);
			bindSubComments(holder, comment);
			bindPraise(holder.praiseButton, comment);
			bindClickListeners(holder, comment);
			// The last row keeps its divider's space but does not draw the divider.
			if (position == getCount() - 1) {
				holder.dividerView.setVisibility(View.INVISIBLE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			// Runs after all binding, so the callback sees a fully bound row.
			if (viewCallback != null) {
				viewCallback.onGetView(position, convertView);
			}
		} catch (Exception e) {
			// Any failure is swallowed and the row is returned as far as it got bound.
			e.printStackTrace();
		}
		return convertView;
	}

	private void bindPraise(PraiseButton btnPraise, TopicDetailCommentModel comment) {
		btnPraise.setPraiseState(comment.has_praise);
		btnPraise.setPraiseCount(comment.praise_num);
	}


	public void bindComment(ViewHolder holder, TopicDetailCommentModel comment) {
		// A count of 0 or less shows the default text. At 10000 and above, integer division is
		// used, so 25300 becomes "2万".
		if (comment.referenced_num <= 0) {
			holder.replyCountView.setText(R.string.community_no_comment_default_text);
		} else {
			if (comment.referenced_num >= 10000) {
				holder.replyCountView.setText(comment.referenced_num / 10000 + "万");
			} else {
				holder.replyCountView.setText(String.valueOf(comment.referenced_num));
			}
		}

		holder.nameView.setText(comment.publisher.screen_name);

		if (StringUtils.isEmpty(comment.publisher.baby_info)) {
			holder.babyDateView.setVisibility(View.GONE);
		} else {
			holder.babyDateView.setVisibility(View.VISIBLE);
			holder.babyDateView.setText(comment.publisher.baby_info);
		}
		// A non-empty appoint label replaces the generated "N楼" floor text.
		if (StringUtils.isEmpty(comment.appoint)) {
			holder.floorView.setText(comment.floor_no + "楼");
		} else {
			holder.floorView.setText(comment.appoint);
		}

		holder.timeView.setVisibility(View.VISIBLE);
		holder.timeView.setText(CalendarUtil.formatDisplayTime(comment.updated_date));


		UserAvatarView.Params avatarParams = new UserAvatarView.Params.Builder().setUrl(comment.getUserAvatar())
				.setVip(comment.publisher.isvip == 1)
				.build();
		holder.avatarView.bind(avatarParams);

		// Errors while setting the body are caught, so the rank icons below are still bound.
		try {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setBlockId(comment.topic_forum_id);
			holder.contentView.setContent(comment.content, comment.privilege == 1, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Measured after the name, floor and time texts are set above. Example: 852 - name 200 -
		// max(floor 90, time 150) = 502px left for icons.
		float iconWidth = contentWidth - ViewUtils.getTextWidth(holder.nameView) - Math.max(ViewUtils.getTextWidth(holder.floorView), ViewUtils.getTextWidth(holder.timeView));
		TopicRankContent rankContent = new TopicRankContent.Builder().isAdmin(!StringUtils.isEmpty(comment.publisher.admin_icon))
				.isBlockManager(!StringUtils.isEmpty(comment.publisher.master_icon))
				.learnMasterIcon(comment.publisher.learn_master_icon)
				.isFloorHost(topic.publisher.id.equals(comment.publisher.id))
				.medalModels(comment.publisher.medal_list)
				.expertName(comment.publisher.expert_name)
				.build();
		holder.rankView.setRankContent(rankContent, iconWidth);
	}

	public void setClickCallback(IClickCallback clickCallback) {
		this.clickCallback = clickCallback;
	}

	/**
	 * Reply rows are pooled per holder: views are inflated only past the current child count,
	 * never removed, and rows beyond what is needed are hidden. Array slot i always matches child
	 * i, because children are added only here and in order.
	 */
	private void bindSubComments(final ViewHolder holder, final TopicDetailCommentModel comment) {
		try {
			if (comment.references == null || comment.references.size() == 0) {
				holder.subCommentContainer.setVisibility(View.GONE);
				return;
			}

			// Index of the last reply shown. 12 replies give 7 (eight rows), and 3 replies give 2.
			final int maxIndex = Math.min(MAX_SUB_COMMENTS - 1, comment.references.size() - 1);
			// A recycled holder that already has 5 children and now needs 8 inflates only slots 5
			// to 7.
			for (int i = holder.subCommentList.getChildCount(); i < maxIndex + 1; ++i) {
				holder.subCommentItems[i] = (RelativeLayout) ViewFactory.from(activity).getLayoutInflater()
						.inflate(R.layout.layout_topic_detail_sub_comment_item, null);
				holder.subCommentTexts[i] = (TextView) holder.subCommentItems[i].findViewById(R.id.tv_sub_comment_content);
				holder.subCommentTexts[i].setOnTouchListener(new OnClickableSpanTouchListener());
				holder.moreCommentLayouts[i] = (ViewGroup) holder.subCommentItems[i].findViewById(R.id.ll_more_comment);
				holder.moreCommentTexts[i] = (TextView) holder.subCommentItems[i].findViewById(R.id.tv_more_comment);
				holder.subCommentList.addView(holder.subCommentItems[i]);
			}
			holder.subCommentContainer.setVisibility(View.VISIBLE);
			// Loops over every child, including rows left from a longer earlier list, and hides
			// those past maxIndex.
			for (int i = 0; i < holder.subCommentList.getChildCount(); ++i) {
				if (i >= maxIndex + 1) {
					holder.subCommentItems[i].setVisibility(View.GONE);
				} else {
					final TopicDetailCommentModel reference = comment.references.get(i);
					// A reply without a publisher name is hidden, but it still uses one of the
					// eight slots.
					if (reference.publisher == null || reference.publisher.screen_name == null) {
						holder.subCommentItems[i].setVisibility(View.GONE);
						continue;
					}
					holder.subCommentItems[i].setVisibility(View.VISIBLE);

					holder.subCommentItems[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (clickCallback != null) {
								clickCallback.onCommentClick(comment, 0, false);
							}
						}
					});

					bindReplyText(holder.subCommentTexts[i], topic, reference);
					holder.subCommentTexts[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (clickCallback != null) {
								clickCallback.onCommentClick(comment, reference.id, true);
							}
						}
					});

					// Uses the server count rather than the list size. With referenced_num 20 and
					// maxIndex 7, the last row offers 20 - 8 = 12 more.
					if (i == maxIndex && comment.referenced_num > maxIndex + 1) {
						holder.moreCommentLayouts[i].setVisibility(View.VISIBLE);
						holder.moreCommentTexts[i]
								.setText(String.format(activity.getString(R.string.topic_detail_watch_more_n_comments), comment.referenced_num - (maxIndex + 1)));
						holder.moreCommentTexts[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (clickCallback != null) {
									clickCallback.onCommentClick(comment, 0, false);
								}
							}
						});
					} else {
						holder.moreCommentLayouts[i].setVisibility(View.GONE);
					}

					setSubCommentPadding(holder, comment, maxIndex, i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示二级回复下的文案，楼主带有相应的标识
	 *
	 * @param replyText
	 * @param topicModel 此贴的信息
	 * @param dataInfo   回复消息
	 */
	private void bindReplyText(TextView replyText, final TopicModel topicModel, final TopicDetailCommentModel dataInfo) {
		if (topicModel == null || dataInfo == null) {
			return;
		}
		if (replyText == null) {
			return;
		}
		// Reads dataInfo.publisher.id directly; bindSubComments skips replies whose publisher is
		// null before calling this.
		boolean isFloorHost = false;// 发起评论是否为楼主
		if (topicModel.publisher != null && !StringUtil.isEmpty(topicModel.publisher.id)
				&& topicModel.publisher.id.equals(dataInfo.publisher.id)) {
			isFloorHost = true;
		}
		boolean isReplyToFloorHost = false;//回复楼主
		if (topicModel.publisher != null && dataInfo.replygoal != null
				&& !StringUtil.isEmpty(topicModel.publisher.id)
				&& topicModel.publisher.id.equals(dataInfo.replygoal.id)) {
			isReplyToFloorHost = true;
		}

		String nameStr = dataInfo.publisher != null ? dataInfo.publisher.screen_name : "";
		String replyNameStr = dataInfo.replygoal != null ? dataInfo.replygoal.screen_name : "";

		int replyIndex = -1;
		// Builds "name[2 spaces] 回复 target[2 spaces] : content". The two spaces after a name are
		// placeholders for the gap and floor tag spans.
		StringBuilder sb = new StringBuilder(nameStr);
		if (isFloorHost) {
			sb.append("  ");
		}

		if (!StringUtils.isEmpty(replyNameStr)) {
			sb.append(" 回复 ");
			// replyIndex is where the target name starts. Example: "Ann" as floor host gives "Ann
			// " (5 chars), then " 回复 " brings the length to 9.
			replyIndex = sb.length();
			sb.append(replyNameStr);
			if (isReplyToFloorHost) {
				sb.append("  ");
			}
		}

		// The content must be non-null.
		sb.append(" : ").append(dataInfo.content.replace("\n", " "));//回复的事内容换行 替换成空格显示

		final SpannableString spannableString = new SpannableString(sb.toString());

		// Only the author's name is clickable. Span clicks need the OnClickableSpanTouchListener
		// that bindSubComments sets on this TextView.
		spannableString.setSpan(new NoUnderlineClickableSpan() {
			@Override
			public void onClick(View widget) {
				AnalysisClickAgent.onEvent(activity.getApplicationContext(), "htxq-grzl");
				TopicDetailController.getInstance().handleTopicStatus(StringUtils.parseInt(dataInfo.publisher.id), dataInfo.publisher.error);
			}
		}, 0, nameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableString.setSpan(publisherNameSpan, 0, nameStr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (isFloorHost) {
			spannableString.setSpan(spaceSpan, nameStr.length(), nameStr.length() + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// On the two placeholder spaces after the name: the space span sits at name length,
			// and the tag span one character later.
			spannableString.setSpan(floorTagSpan, nameStr.length() + 1, nameStr.length() + 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Positive only when a target name was appended. replyIndex - 3 to replyIndex - 1 colours
		// the word "回复": with replyIndex 9 that is chars 6 to 8.
		if (replyIndex > 0) {
			spannableString.setSpan(replyNameSpan, replyIndex - 3, replyIndex - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (isReplyToFloorHost) {
				// For target "Bo" at index 9, the gap goes at 11 and the tag at 12, the
				// placeholders appended after the target name.
				spannableString.setSpan(spaceSpan, replyIndex + replyNameStr.length(), replyIndex + replyNameStr.length() + 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(replyFloorTagSpan, replyIndex + replyNameStr.length() + 1, replyIndex + replyNameStr.length() + 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Emoji conversion runs last, on the fully spanned text, drawing emoji at iconSize by
		// iconSize.
		replyText.setText(EmojiConversionUtil.getInstance().convertSpannable(activity, spannableString,
				iconSize, iconSize));
	}

	/**
	 * The first reply gets 5dp top padding, or 3dp top and bottom when it is the only reply. The
	 * last shown reply gets 5dp bottom padding, and middle ones get none. When i is both 0 and
	 * maxIndex, the first branch wins.
	 */
	private void setSubCommentPadding(ViewHolder holder, TopicDetailCommentModel comment, int maxIndex, int i) {
		if (i == 0) {
			if (comment.references.size() == 1) {
				holder.subCommentItems[i].setPadding(0, dpToPx(3), 0, dpToPx(3));
			} else {
				holder.subCommentItems[i].setPadding(0, dpToPx(5), 0, 0);
			}
		} else if (i == maxIndex) {
			holder.subCommentItems[i].setPadding(0, 0, 0, dpToPx(5));
		} else {
			holder.subCommentItems[i].setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Image views are pooled the same way as reply rows: grown to at most nine children, never
	 * removed, and extras hidden.
	 */
	private void bindImages(ViewHolder holder, final List<String> images) {
		try {
			LinearLayout imageContainer = holder.imageContainer;
			if (images == null || images.size() == 0) {
				imageContainer.setVisibility(View.GONE);
				return;
			}
			int maxIndex = Math.min(MAX_IMAGES - 1, images.size() - 1);
			int currentCount = imageContainer.getChildCount();
			// Runs zero times when the container already has enough children. Passing the
			// container as root attaches each inflated view.
			for (int i = 0; i < maxIndex + 1 - currentCount; ++i) {
				ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_topic_detail_comment_image, imageContainer);
			}
			imageContainer.setVisibility(View.VISIBLE);

			int width = imageWidth;
			for (int i = 0; i < imageContainer.getChildCount(); ++i) {
				LoaderImageView imageView = (LoaderImageView) holder.imageContainer.getChildAt(i);
				imageView.setMaxHeight(1000);
				imageView.setMaxWidth(1000);
				// Hides children left from an earlier comment that had more images than this one.
				if (i >= images.size()) {
					imageView.setVisibility(View.GONE);
				} else {
					String url = images.get(i);
					imageView.setVisibility(View.VISIBLE);
					// The size comes from the URL first, then from BitmapUtil. If neither gives
					// two values, the height falls back to 320px.
					int[] params = UrlUtil.getWidthHeightFromUrl(url);
					if (params == null) {
						params = BitmapUtil.getImageSize(url);
					}
					int height;
					if (params == null || params.length != 2) {
						height = 320;
					} else {
						if (BitmapUtil.isLongImage(params)) {    //长图
							height = DeviceUtils.getScreenHeight(activity) / 3;
						} else {
							// Keeps the aspect ratio at the fixed width: a 600x400 image at width
							// 894 gets 894 * 400 / 600 = 596px.
							height = width * params[1] / params[0];
						}
					}
					if (BitmapUtil.isLongImage(params)) {
						imageView.setRichDrawable(RichDrawableHelper.createIconDrawable(R.drawable.apk_longpic));
					} else {
						imageView.setRichDrawable(null);
					}
					ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
					params1.height = height;
					params1.width = width;
					// Only views after the first get a 3dp top margin, as spacing between images.
					if (i != 0) {
						params1.topMargin = DeviceUtils.dip2px(activity, 3);
					}
					imageView.setLayoutParams(params1);
					// imageLoadParams is shared, so its height must be set just before each
					// displayImage call.
					imageLoadParams.height = height;
					ImageLoader.getInstance().displayImage(activity.getApplicationContext(), imageView, URLEncoderUtils.encode(url, "UTF-8"), imageLoadParams, null);

					// The preview receives every image of the comment, including any past the nine
					// shown, and opens at the tapped one.
					final int clickIndex = i;
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int size = images.size();
							List<PreviewImageModel> list = new ArrayList<PreviewImageModel>();
							for (int i = 0; i < size; i++) {
								PreviewImageModel previewImageModel = new PreviewImageModel();
								previewImageModel.isLocal = false;
								previewImageModel.url = images.get(i);
								list.add(previewImageModel);
							}
							PreviewImageActivity.enterActivity(activity, true, true, 1, list, clickIndex, null);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindClickListeners(ViewHolder holder, final TopicDetailCommentModel comment) {
		try {
			// The name and the avatar both record the same event and open the publisher through
			// handleTopicStatus.
			holder.nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (comment.publisher != null) {
						AnalysisClickAgent.onEvent(activity.getApplicationContext(), "htxq-grzl");
						TopicDetailController.getInstance().handleTopicStatus(StringUtils.parseInt(comment.publisher.id), comment.publisher.error);
					}
				}
			});
			holder.avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (comment.publisher != null) {
						AnalysisClickAgent.onEvent(activity.getApplicationContext(), "htxq-grzl");
						TopicDetailController.getInstance().handleTopicStatus(StringUtils.parseInt(comment.publisher.id), comment.publisher.error);
					}
				}
			});
			holder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickCallback != null) {
						clickCallback.onCommentClick(comment, 0, true);
					}
				}
			});

			holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (clickCallback != null) {
						clickCallback.onCommentLongClick(comment);
					}
					// Returning true consumes the long press, so no normal click follows it.
					return true;
				}
			});

			holder.praiseButton.setOnPraiseButtonListener(new PraiseButton.OnPraiseButtonClickListener() {
				@Override
				public boolean onPraiseClick(boolean state) {
					// Returning false rejects the toggle, so the button keeps its old state and
					// the model stays unchanged.
					if (banned) {
						ToastUtils.showToast(activity, "您已被封号，无法点赞哦");
						return false;
					}
					if (!NetWorkStatusUtils.isConnected(activity)) {
						return false;
					}
					YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "htxq-hfdz", -334, null);
					// The nickname check applies only to logged-in users; others go straight on to
					// the request.
					if (CommunityController.getInstance().isUserLogin(activity)) {
						if (!CommunityController.getInstance().checkNickname(activity, "请先设置你的昵称哦~")) {
							// 如果昵称为空，弹框提示用户编辑个人信息
							return false;
						}
					}
					// The model is updated before the request, so a rebind through bindPraise
					// shows the new state and count.
					comment.has_praise = state;
					if (state) {
						comment.praise_num++;
					} else {
						comment.praise_num--;
					}
					TopicDetailController.getInstance().praiseComment(comment.topic_id, comment.id,
							StringUtils.parseInt(topic.forum_id), StringUtils.parseInt(comment.publisher.id),
							state, topic.is_ask, pageTime);
					return true;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the framework context rather than the activity, so it works from any bind step.
	 */
	private int dpToPx(int dp) {
		return DeviceUtils.dip2px(QuavolixFramework.getContext(), dp);
	}

	/**
	 * Receives the adapter's own data set notifications, relayed by the observer registered in the
	 * constructor.
	 */
	public interface DataObserver {
		void onDataChanged();

		void onDataInvalidated();
	}

	/**
	 * Reply slot arrays start empty and are filled lazily by bindSubComments as rows are needed.
	 */
	public static class ViewHolder {
		private View rootView;
		private TextView replyCountView;
		private UserAvatarView avatarView;
		private TextView nameView;
		private TopicUserRankView rankView;
		private TextView timeView;
		private TextView floorView;
		private TopicContentView contentView;
		public TextView babyDateView;
		private View dividerView;
		private PraiseButton praiseButton;
		private LinearLayout imageContainer;
		private LinearLayout subCommentContainer;
		private LinearLayout subCommentList;
		private RelativeLayout[] subCommentItems = new RelativeLayout[MAX_SUB_COMMENTS];
		private TextView[] subCommentTexts = new TextView[MAX_SUB_COMMENTS];
		private ViewGroup[] moreCommentLayouts = new ViewGroup[MAX_SUB_COMMENTS];
		private TextView[] moreCommentTexts = new TextView[MAX_SUB_COMMENTS];

		/**
		 * Called once per inflated row, before the holder is stored as the row's tag.
		 */
		private void bindViews(View convertView) {
			rootView = convertView;
			replyCountView = (TextView) convertView.findViewById(R.id.tv_reply_count);
			avatarView = (UserAvatarView) convertView.findViewById(R.id.user_avatar_view);
			nameView = (TextView) convertView.findViewById(R.id.tv_user_name);

			rankView = (TopicUserRankView) convertView.findViewById(R.id.tv_user_rank);

			timeView = (TextView) convertView.findViewById(R.id.tv_time);
			floorView = (TextView) convertView.findViewById(R.id.tv_floor);
			contentView = (TopicContentView) convertView.findViewById(R.id.text_url_view);
			babyDateView = (TextView) convertView.findViewById(R.id.tv_baby_date);
			dividerView = convertView.findViewById(R.id.divider_line);
			praiseButton = (PraiseButton) convertView.findViewById(R.id.btn_praise);
			imageContainer = (LinearLayout) convertView.findViewById(R.id.ll_image);

			subCommentContainer = (LinearLayout) convertView.findViewById(R.id.ll_sub_comment_container);
			subCommentList = (LinearLayout) convertView.findViewById(R.id.ll_sub_comments);
		}
	}
}
