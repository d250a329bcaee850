/*
 * Feeds a scrolling timeline of baby moments, one row per TimeAxisModel. Each row is either an
 * invite banner (show_type 6) or a moment with a tag and title, a photo grid or video cover, a
 * comment panel, the uploader and a relative time. Sizes are worked out once from the screen width
 * in the constructor and reused on every bind. notifyDataSetChanged rebuilds a map from day to its
 * first row, so only that row draws the day marker. Taps are forwarded to the owner's
 * onClickListener, while comment taps are turned into EventBus events.
 */
package com.velmefen.baby.ui.main.timeaxis;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velmefen.baby.controller.BabyCommonController;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.data.InviteAd;
import com.velmefen.baby.event.CommentDelEvent;
import com.velmefen.baby.event.SendCommentEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.main.relative.ui.InviteRelativeActivity;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoFlowActivity;
import com.velmefen.baby.ui.utils.BabyTimeConfigUtil;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.CommentUtil;
import com.velmefen.baby.ui.utils.PregnancyDataUtil;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.views.CommentLayout;
import com.velmefen.baby.ui.views.CommentLayout.CommentClickListener;
import com.velmefen.baby.ui.views.EventTagView;
import com.velmefen.baby.ui.views.TimeAxisTableView;
import com.velmefen.baby.ui.views.videoView.SimpleVideoView;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.AnalysisClickAgent.Param;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the list the caller passed in, not a copy, so changes made here (closing a banner,
 * replacing a model) are visible to the caller and the reverse.
 */
public class TimeAxisAdapter extends BaseAdapter {
	Context context;

	BabyCommonController controller;

	List<TimeAxisModel> items;

	String babyName;

	/**
	 * Every forwarding call checks this for null first, so the adapter still works without a
	 * listener.
	 */
	onClickListener clickListener;

	/**
	 * These sizes are in pixels, set once by initSizes from the screen width at construction, and
	 * are not recomputed if the screen width changes later.
	 */
	private int singleImageHeight;
	private int maxImageHeight;
	private int halfImageWidth;
	private int thirdImageWidth;
	private int contentWidth;
	private int imageSpacing;
	private int horizontalPadding;

	int[] tagImageIds;
	int[] tagBgColors;
	int[] tagTextColors;

	String emojiType = "emoji";

	boolean useTimeConfig = false; // 是否使用了特殊时间
	boolean isOwnBaby = false;
	TimeLineModel timeLineCache;
	/**
	 * Screen Y used by the owner, for example to place a comment input. It is written by a
	 * comment-count tap or a comment click and read through getClickedY.
	 */
	int clickedY;

	/**
	 * A single view moved into whichever row is the first moment row. Because a view can have only
	 * one parent, it is detached from its old row before each re-add.
	 */
	View headerView;

	/**
	 * Maps each day to the index of its first row in items. It is only refreshed in
	 * notifyDataSetChanged, so direct list edits need a notify before the markers are right.
	 */
	Map<Long, Integer> dayPositions = new HashMap<Long, Integer>();

	/**
	 * Tag passed to the header callback and the comment panel. Holders read it when they are
	 * created, so it should be set before the first rows are inflated.
	 */
	String pageSource;

	@Override
	public Object getItem(int position) {
		return getModel(position);
	}

	/**
	 * 点击与显示监听
	 */
	interface onClickListener {
		/**
		 * Fired from the image table's photo callback (onPhotoClick), not from a long-press
		 * handler in this class.
		 */
		void onTableImageLongTap(String from, TimeLineModel model, int position);

		/**
		 * 点击条目面板
		 */
		void onHeaderClick(String from, TimeAxisModel model);

		/**
		 * 关闭提示
		 * 
		 * @param invite
		 */
		void onInviteClose(InviteAd invite);

		/**
		 * 链接跳转
		 * 
		 * @param url
		 */
		void onJumpUrl(String url);

		/**
		 * 点击描述文字
		 * 
		 * @param position
		 * @param model
		 */
		void onItemClick(int position, TimeAxisModel model);

		/**
		 * 点击评论按钮
		 * 
		 * @param position
		 * @param model
		 */
		void onItemViewClick(View view, int position, TimeAxisModel model);

		void onTableImageDelete(String from, int position);

		void onTableImageClick(String from, int position);

		void onTableImageTap(String from, int position, TimeLineModel model);

	}

	public TimeAxisAdapter(BabyCommonController controller, Context context,
			List<TimeAxisModel> items, String babyName,
			onClickListener listener) {
		super();
		this.controller = controller;
		this.context = context;
		this.items = items;
		this.babyName = babyName;
		this.clickListener = listener;
		init(context);
	}

	/**
	 * True only when the active baby's is_own flag equals 1. A null baby info gives false.
	 */
	public boolean isActiveBabyOwn() {
		BabyInfoDO bi = controller.getActiveBabyInfoDO2();
		if (bi != null && bi.getIs_own() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Loads three parallel resource arrays used by bindTitleAndTag. Entries that cannot be read
	 * default to 0, and each TypedArray is recycled once copied into a plain int array.
	 */
	private void init(Context context) {
		TypedArray arrayImages = context.getResources().obtainTypedArray(
				R.array.bit_event_tag_images);
		int image_count = arrayImages.length();
		tagImageIds = new int[image_count];

		for (int i = 0; i < image_count; i++) {
			tagImageIds[i] = arrayImages.getResourceId(i, 0);
		}
		arrayImages.recycle();

		TypedArray arrayColors = context.getResources().obtainTypedArray(
				R.array.bit_event_tag_color);
		int color_count = arrayColors.length();
		tagBgColors = new int[color_count];
		for (int i = 0; i < color_count; i++) {
			tagBgColors[i] = arrayColors.getColor(i, 0);
		}
		arrayColors.recycle();

		TypedArray arrayTextColors = context.getResources()
				.obtainTypedArray(R.array.bit_event_txt_color);
		int color_text_count = arrayTextColors.length();
		tagTextColors = new int[color_text_count];
		for (int i = 0; i < color_text_count; i++) {
			tagTextColors[i] = arrayTextColors.getColor(i, 0);
		}
		arrayTextColors.recycle();

		// Runs before any holder exists, because the holder constructor uses contentWidth to
		// square the video box.
		initSizes();
		timeLineCache = new TimeLineModel();
		useTimeConfig = BabyTimeConfigUtil.getInstance(this.context)
				.isShowSpecialTimeSwitcher();
		isOwnBaby = isActiveBabyOwn();
	}

	/**
	 * The ownership flag is recomputed here because a new name usually means a different active
	 * baby.
	 */
	public void setBabyName(String newBabyName) {
		this.babyName = newBabyName;
		isOwnBaby = isActiveBabyOwn();
	}

	/**
	 * 初始化一些分辨率
	 */
	private void initSizes() {
		// Example: a 1080 px screen with 45 dp at 135 px gives contentWidth 945 and spacing 6.
		// That makes single 708 high, max 945*384/328 = 1106, half (945-6)/2 = 469 and third
		// (945-12)/3 = 311.
		contentWidth = DeviceUtils.getScreenWidth(context.getApplicationContext())
				- DeviceUtils.dip2px(context.getApplicationContext(), 45.0F);
		imageSpacing = DeviceUtils.dip2px(context.getApplicationContext(),
				2.0F);// 图片间的间隔距离
		singleImageHeight = contentWidth * 3 / 4;// 单张图片高度
		maxImageHeight = contentWidth * 384 / 328;
		halfImageWidth = (contentWidth - imageSpacing) / 2;// 两张图片时的宽度
		thirdImageWidth = (contentWidth - imageSpacing * 2) / 3;// 三张以上时图片的宽度
		horizontalPadding = DeviceUtils.dip2px(context.getApplicationContext(),
				15.0F);
	}

	/**
	 * Changes only the first model with a matching event id, then notifies. Nothing happens if no
	 * id matches.
	 */
	public void updateTitle(long eventId, String newTitle) {
		for (TimeAxisModel tm : items) {
			if (tm.getEvent_id() == eventId) {
				tm.setTitle(newTitle);
				TimeAxisAdapter.this.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * No bounds check, so pos must be in 0..getCount()-1.
	 */
	public TimeAxisModel getModel(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so stable ids are not available from this adapter.
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		TimeAxisViewHolder holder = null;
		View v;
		// Standard holder reuse: new rows inflate the layout and store a holder in the tag, and
		// recycled rows reuse it. Because of this, every visibility and listener below is set
		// again on each bind.
		if (convertView == null) {
			LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
			v = inflater.inflate(R.layout.layout_timeaxis_adapter_item, null);
			holder = new TimeAxisViewHolder(v, context);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (TimeAxisViewHolder) convertView.getTag();
		}
		final TimeAxisModel model = getModel(position);
		// Invite banner row: the moment layout is hidden, and the picture, jump URL and close
		// button come from the attached InviteAd.
		if (model.getShow_type() == 6) {// 大boss邀请他人做审核的广告
			holder.brandItemLayout.setVisibility(View.GONE);
			holder.inviteAdImage.setVisibility(View.VISIBLE);
			holder.closeImage.setVisibility(View.VISIBLE);
			final InviteAd inviteAd = model.getInviteAd();
			if (inviteAd != null) {
				loadImage(inviteAd.getPicture_url(), holder.inviteAdImage);
				holder.inviteAdImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (clickListener != null) {
							clickListener.onJumpUrl(inviteAd.getJump_url());
						}
					}
				});
				// The close button stays visible only when show_close is "1" after trimming, in
				// any case. Any other value hides it.
				if (inviteAd.getShow_close().trim().equalsIgnoreCase("1")) {
					holder.closeImage.setVisibility(View.VISIBLE);
				} else {
					holder.closeImage.setVisibility(View.GONE);
				}
			}
			holder.closeImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Removes the model from the shared list first and notifies, so the map and
					// row count are current before the owner hears about the close.
					items.remove(model);
					TimeAxisAdapter.this.notifyDataSetChanged();
					if (clickListener != null) {
						clickListener.onInviteClose(inviteAd);
					}
				}
			});

		} else {
			holder.brandItemLayout.setVisibility(View.VISIBLE);
			holder.inviteAdImage.setVisibility(View.GONE);
			holder.closeImage.setVisibility(View.GONE);
			holder.describeText.setVisibility(View.VISIBLE);
			// Tag and title are bound by bindTitleAndTag. Both title halves open the same detail
			// callback and log the same analytics event.
			bindTitleAndTag(holder.storyLayout, holder.describeText,
					holder.describeMoreText, holder.tagView,
					model.getMark_id(), model.getMark_name(), model.getTitle());

			OnClickListener onClickListener = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					TongJi.onEvent(controller.getAnalysisParam("yehome-jllk"));
					if (clickListener != null) {
						clickListener.onItemClick(position, model);
					}
				}
			};
			holder.describeText.setOnClickListener(onClickListener);
			holder.describeMoreText.setOnClickListener(onClickListener);

			// Type 0 shows the photo table and type 1 shows the video box. Any other type hides
			// both.
			holder.imageTable
					.setVisibility(model.getType() == 0 ? View.VISIBLE
							: View.GONE);
			holder.videoLayout
					.setVisibility(model.getType() == 1 ? View.VISIBLE
							: View.GONE);
			
			if (model.getType() == 0) {
				bindImages(position, holder.imageTableView, model);
			} else {
				// With no first timeline the video cover is left untouched, so a recycled row may
				// still show an older cover.
				if (model.getTimelines() == null
						|| model.getTimelines().isEmpty()
						|| model.getTimelines().get(0) == null) {
				} else {
					holder.videoView.setCover_url(model.getTimelines().get(0)
							.getPicture_url());
					holder.videoView.showCover();
				}
			}
			holder.videoView.setPlayIconClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalysisClickAgent.onEvent(context, new Param("xc-bfsp").append("from","photo"));

					// Opens the first timeline entry. Only a null list is checked here, not an
					// empty one.
					if (model.getTimelines() != null) {
						EventPhotoFlowActivity.enterActivity(context, model.getTimelines().get(0));
					}
				}

			});
			holder.videoView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalysisClickAgent.onEvent(context, new Param("xc-bfsp").append("from","photo"));
					if (model.getTimelines() != null) {
						EventPhotoFlowActivity.enterActivity(context, model.getTimelines().get(0));
					}
				}

			});
			// The holder is copied into a final local so the click handler can measure this row
			// later.
			final TimeAxisViewHolder itemHolder = holder;
			holder.commentCountText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The Y stored is the bottom edge of the moment layout on screen, which is its
					// top plus its height.
					int[] location = new int[2];
					itemHolder.brandItemLayout.getLocationOnScreen(location);
					clickedY = location[1] + itemHolder.brandItemLayout.getHeight();
					if (clickListener != null) {
						clickListener.onItemViewClick(v, position, model);
					}
				}
			});

			// 评论面板
			if (model.getComments() != null && model.getComments().size() > 0) {
				holder.commentContainer.setVisibility(View.VISIBLE);
				holder.commentPanel.clearComments();
				holder.commentPanel.setComments(model.getComments(), pageSource);
			} else {
				holder.commentContainer.setVisibility(View.GONE);
			}

			holder.commentPanel
					.setCommentClickListener(new CommentClickListener() {

						@Override
						public void onCommentClick(int clickedY, CommentModel comment,
								String clickStatistic) {
							// Replaces the adapter's clickedY with the value supplied by the
							// comment panel.
							TimeAxisAdapter.this.clickedY = clickedY;
							// handle the click
							handleComment(comment, clickStatistic);
						}

						@Override
						public void onCommentLongClick(CommentModel comment,
								String clickStatistic) {
							// handle the delete
							handleCommentDelete(comment, clickStatistic);
						}
					});

			holder.uploaderText.setText(context.getString(
					R.string.event_uploader, model.getIdentity_name()));
			// An empty or null creation time becomes "0" so Long.valueOf does not throw. That
			// value is then formatted as time 0.
			String createTimeStr = model.getCreated_at();
			if (createTimeStr == null || createTimeStr.length() == 0) {
				createTimeStr = "0";
			}
			String showTimeTips = BabyTimeUtil.formatRelativeTime(Long
					.valueOf(createTimeStr));
			holder.takeAtText.setText(showTimeTips);
			// The private icon shows only when rule equals 1.
			holder.privateIcon.setVisibility(model.getRule() == 1 ? View.VISIBLE: View.GONE);
		}

		// 绑定首条预授的广告
		holder.adHolderLayout.removeAllViews();

		// The header goes into the first moment row: row 1 when row 0 is an invite banner,
		// otherwise row 0. That row hides its age text while it holds the header.
		if (headerView != null && isFirstItemInvite() && position == 1) {
			if(headerView!=null&&headerView.getParent()!=null){
				((ViewGroup)headerView.getParent()).removeAllViews();
			}
			holder.adHolderLayout.setVisibility(View.VISIBLE);
			holder.adHolderLayout.addView(headerView);
			// 显示广告的时候，隐藏时间显示
			holder.photoTimeText.setVisibility(View.GONE);
		} else if (headerView != null && !isFirstItemInvite() && position == 0) {
			if(headerView!=null&&headerView.getParent()!=null){
				((ViewGroup)headerView.getParent()).removeAllViews();
			}
			holder.adHolderLayout.setVisibility(View.VISIBLE);
			holder.adHolderLayout.addView(headerView);
			// 显示广告的时候，隐藏时间显示
			holder.photoTimeText.setVisibility(View.GONE);
		} else {
			holder.adHolderLayout.setVisibility(View.GONE);
			holder.photoTimeText.setVisibility(View.VISIBLE);
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.lineView
				.getLayoutParams();
		// Only the top row's timeline line starts 26 dp lower. Every other row resets it to 0,
		// because views are recycled.
		lp.topMargin = position == 0 ? DeviceUtils.dip2px(context, 26.0F) : 0;
		holder.lineView.setLayoutParams(lp);
		// Shows the day marker only when this row is the first of its day, for example rows [d1,
		// d1, d2] mark rows 0 and 2. The map value is unboxed for the compare.
		if (dayPositions.containsKey(model.getDay())
				&& dayPositions.get(model.getDay()) == position) {
			holder.shangxinLayout.setVisibility(View.VISIBLE);
			holder.ballImage.setVisibility(View.VISIBLE);
		} else {
			holder.shangxinLayout.setVisibility(View.GONE);
			holder.ballImage.setVisibility(View.GONE);
		}
		holder.itemPanLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onHeaderClick(pageSource, model);
				}
			}
		});

		// show_type 5 rows label the time with gestation weeks from getMiniType, and every other
		// row uses the baby's age on that day.
		if (model.getShow_type() == 5) {
			String tipsTimeTip = PregnancyDataUtil.formatGestationWeeks(model
					.getMiniType());
			holder.photoTimeText.setText(tipsTimeTip);
		} else {
			holder.photoTimeText.setText(controller.getAgeTextAt(model.getDay()));
		}
		holder.normalTimeText.setText(BabyTimeUtil.formatSmartDate(model
				.getDay()));
		return v;
	}

	/**
	 * False for an empty or null list, so the header then falls to row 0.
	 */
	private boolean isFirstItemInvite() {
		return items != null && items.size() > 0
				&& items.get(0).getShow_type() == 6;
	}
	
	/**
	 * Photo counts 2 and 4 use a 2-column grid of squares. Every other count except 1, including
	 * 0, 3 and 5 and up, uses 3 columns.
	 */
	private void bindImages(int pos, TimeAxisTableView imageTable,
			TimeAxisModel timeAxisModel) {
		int size = timeAxisModel.getTimelines() == null ? 0 : timeAxisModel
				.getTimelines().size();
		if (size == 1) {
			imageTable.setColumnCount(1);
			int heightImage = singleImageHeight;
			int[] wh = null;
			// The single-photo height follows the aspect ratio parsed from the URL, clamped
			// between singleImageHeight and maxImageHeight. For example, with width 945, 600x800
			// gives 1260 clamped to 1106, and 800x400 gives 472 raised to 708.
			wh = BabyUIUtil
					.parseImageDimensions(timeAxisModel.getTimelines().get(0).getPicture_url());
			if (wh != null && wh.length >= 2 && wh[0] > 0) {
				heightImage = contentWidth * wh[1] / wh[0];
				heightImage = heightImage < singleImageHeight ? singleImageHeight
						: heightImage;
				heightImage = heightImage > maxImageHeight ? maxImageHeight
						: heightImage;
			}
			imageTable.setData(pos, timeAxisModel, contentWidth, heightImage);
		} else if (size == 2 || size == 4) {
			imageTable.setColumnCount(2);
			imageTable.setData(pos, timeAxisModel, halfImageWidth, halfImageWidth);
		} else {
			imageTable.setColumnCount(3);
			imageTable.setData(pos, timeAxisModel, thirdImageWidth, thirdImageWidth);
		}
	}

	/**
	 * 加入tag
	 * 
	 * @param tagView
	 * @param type
	 */
	private void bindTitleAndTag(RelativeLayout storyText, TextView tvTitle,
			TextView tvTitleMore, EventTagView tagView, int type,
			String tagName, String title) {
		int tagWidth = 0;
		int marginParam = 0;
		boolean showConditionFlag = false;

		// 如果有标签
		if (StringUtils.isNotEmpty(tagName)) {
			tagView.setVisibility(View.VISIBLE);
			tagView.setTextContent(context.getResources().getString(
					R.string.big_event_first)
					+ tagName);
			// Mark ids 1..n pick the matching icon. Colours change every 8 ids (ids 1-8 use entry
			// 0, ids 9-16 use entry 1), so each colour array needs at least ceil(n/8) entries. Any
			// other id gets the default icon and colours.
			if (type > 0 && type <= tagImageIds.length) {
				tagView.setImgDrawRes(tagImageIds[type - 1]);
				tagView.setBgColor(tagBgColors[(type - 1) / 8]);
				tagView.setTextColor(tagTextColors[(type - 1) / 8]);
			} else {
				tagView.setImgDrawRes(R.drawable.photo_icon_record_things_default);
				tagView.setBgColor(context.getResources().getColor(
						R.color.red_ff74b9_p10));
				tagView.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
			}
			tagView.setImageSize(DeviceUtils.dip2px(context, 24.0F), DeviceUtils.dip2px(context, 24.0F));

			marginParam = DeviceUtils.dip2px(context, 10.0F);
			// Used only as a shown flag, so a tag alone still earns the bottom margin.
			tagWidth = 1;// 界面显示状态，为后续描述的显示做条件
		} else {
			tagView.setVisibility(View.GONE);
		}

		// 关于标题的显示部分
		if (StringUtils.isNotEmpty(title)) {
			tvTitle.setVisibility(View.VISIBLE);
			// Width left for the first line is the content width minus the tag's current measured
			// width, its margin and the padding on both sides.
			int maxWidth = contentWidth - tagView.getMeasuredWidth()
					- marginParam - 2 * horizontalPadding;

			int index = 0;
			// Grows the prefix one character at a time. It stops after a character whose prefix is
			// too wide (backing off by one) or after a newline, which stays in the first part. For
			// example, "ab\ncd" that fits stops at index 3, giving "ab\n" and "cd".
			while (index < title.length()) {
				index++;
				if (tvTitle.getPaint().measureText(
						title.substring(0, index)) > maxWidth) {
					index--;
					break;
				}
				if (title.substring(index - 1, index).equals("\n")) {
					break;
				}
			}
			tvTitle.setText(title.substring(0, Math.min(index, title.length())));

			// 当返回的历史标题信息超过预设
			if (title.length() > index) {
				tvTitleMore.setVisibility(View.VISIBLE);
				tvTitleMore.setText(title.substring(index));
			} else {
				tvTitleMore.setVisibility(View.GONE);
			}
			showConditionFlag = true;
		} else {
			tvTitle.setVisibility(View.GONE);
			tvTitleMore.setVisibility(View.GONE);
			showConditionFlag = tagWidth != 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) storyText
				.getLayoutParams();
		// The story block gets a 15 dp bottom margin only when a title or a tag is shown.
		lp.bottomMargin = showConditionFlag ? DeviceUtils.dip2px(context,
				15.0F) : 0;
		storyText.setLayoutParams(lp);
	}

	/**
	 * Square-cornered, centre-cropped load that uses one skin colour value for the loading,
	 * failure, retry and default placeholders.
	 */
	public void loadImage(String url, LoaderImageView imageView) {
		ImageLoadParams imageLoadParams = new ImageLoadParams();
		imageLoadParams.radius = DeviceUtils.dip2px(context, 0.0F);
		imageLoadParams.isCircle = false;
		imageLoadParams.scaleType = ScaleType.CENTER_CROP;
		int loadingIconResId = SkinManager.getInstance().getColor(R.color.black_f);
		imageLoadParams.loadingHolder = loadingIconResId;
		imageLoadParams.failHolder = loadingIconResId;
		imageLoadParams.retryHolder = loadingIconResId;
		imageLoadParams.defaultHolder = loadingIconResId;
		ImageLoader.getInstance().displayImage(context, imageView, url, imageLoadParams, null);

	}

	/**
	 * Rebuilds the day map before calling the base class, so rows redrawn by this notify see the
	 * current first row of each day. An empty or null list leaves the map empty.
	 */
	public void notifyDataSetChanged() {
		dayPositions.clear();
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (!dayPositions.containsKey(items.get(i).getDay())) {
					dayPositions.put(items.get(i).getDay(), i);
				}
			}
		}
		super.notifyDataSetChanged();
	}

	class TimeAxisViewHolder {
		TextView photoTimeText;
		TextView describeText;
		TextView describeMoreText;
		EventTagView tagView;
		TextView normalTimeText;
		View lineView;
		TableLayout imageTable;
		TimeAxisTableView imageTableView;
		LinearLayout commentContainer;
		CommentLayout commentPanel;
		TextView commentCountText;
		TextView uploaderText;
		TextView takeAtText;
		ImageView privateIcon;
		LinearLayout brandItemLayout;
		RelativeLayout videoLayout;
		SimpleVideoView videoView;
		ImageView panelBgImage;
		ImageView closeImage;
		LoaderImageView inviteAdImage;
		ImageView ballImage;
		LinearLayout shangxinLayout;
		RelativeLayout storyLayout;
		LinearLayout itemPanLayout;
		LinearLayout adHolderLayout;

		public TimeAxisViewHolder(View view, Context context) {
			super();
			shangxinLayout = (LinearLayout) view.findViewById(R.id.rl_shangxin);
			photoTimeText = (TextView) view
					.findViewById(R.id.photo_time_tv);
			tagView = (EventTagView) view.findViewById(R.id.tag_v);
			describeText = (TextView) view.findViewById(R.id.describe_tv);
			describeMoreText = (TextView) view
					.findViewById(R.id.describe_tv_plu);
			normalTimeText = (TextView) view
					.findViewById(R.id.photo_normaltime_tv);
			lineView = view.findViewById(R.id.view_line);
			imageTable = (TableLayout) view.findViewById(R.id.table_img);
			// The table is built once per holder with pageSource as it stands at that moment, and
			// shows at most 9 images.
			imageTableView = new TimeAxisTableView(context, imageTable,
					pageSource);
			imageTableView.setMaxCount(9);
			imageTableView
					.setTableViewClickListener(new TimeAxisTableView.TableViewClickListener() {
						@Override
						public void onAddClick(String p, int xPosition, long eventId) {
							if (clickListener != null) {
								clickListener.onTableImageClick(p, xPosition);
							}
						}

						@Override
						public void onRemoveClick(String p, int xPosition, long eventId) {
							if (clickListener != null) {
								clickListener.onTableImageDelete(p, xPosition);
							}
						}

						@Override
						public void onMoreClick(String p, int xPosition, TimeLineModel model) {
							if (clickListener != null) {
								clickListener.onTableImageTap(p, xPosition,
										model);
							}
						}

						@Override
						public void onPhotoClick(String p, TimeLineModel model, int xPosition) {
							if (clickListener != null) {
								clickListener.onTableImageLongTap(p, model,
										xPosition);
							}
						}
					});
			commentContainer = (LinearLayout) view.findViewById(R.id.ll_comment);
			commentPanel = (CommentLayout) view.findViewById(R.id.comment_panel);
			commentCountText = (TextView) view
					.findViewById(R.id.img_comment);
			uploaderText = (TextView) view.findViewById(R.id.txt_uploader);
			takeAtText = (TextView) view.findViewById(R.id.txt_take_at);
			privateIcon = (ImageView) view.findViewById(R.id.img_is_private);
			brandItemLayout = (LinearLayout) view
					.findViewById(R.id.brand_item_style1);
			videoLayout = (RelativeLayout) view.findViewById(R.id.rl_video);
			videoView = (SimpleVideoView) view.findViewById(R.id.video_simple);
			videoView.setPlayIconSize(DeviceUtils.dip2px(context, 55.0F),
					DeviceUtils.dip2px(context, 55.0F));
			panelBgImage = (ImageView) view.findViewById(R.id.img_panel_bg);
			closeImage = (ImageView) view.findViewById(R.id.img_close);
			inviteAdImage = (LoaderImageView) view
					.findViewById(R.id.img_invite_ad);
			ballImage = (ImageView) view.findViewById(R.id.img_ball);
			storyLayout = (RelativeLayout) view.findViewById(R.id.rl_story);
			itemPanLayout = (LinearLayout) view.findViewById(R.id.rl_item_pan);
			adHolderLayout = (LinearLayout) view
					.findViewById(R.id.ll_ad_holder);
			
			// 设置视频控件宽高
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoLayout
					.getLayoutParams();
			lp.width = lp.height = contentWidth;
			videoLayout.requestLayout();
		}
	}

	/**
	 * Without a relative identity the user is sent to the invite screen. Unpublished events (id
	 * below 1) only show a toast. Someone else's comment starts a reply through SendCommentEvent,
	 * and the user's own comment requests deletion through CommentDelEvent.
	 */
	private void handleComment(CommentModel comment, String clickStatistic) {
		// 跳转到 初始化Relative
		BabyInfoDO babyInfoDO = controller.getActiveBabyInfoDO2();
		if (babyInfoDO.getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
			InviteRelativeActivity.start(context);
			return;
		}
		if (comment.getEvent_id() < 1) {// 只对已发布的照片做删除评论的处理
			ToastUtils
					.showToast(context,
							context.getResources().getString(
									R.string.publishing_can_not_edit));
			return;
		}

		if (comment.getUser_id() != controller.getUserId2()) {
			// The baby id is parsed with Integer.valueOf, so it must be a numeric string. If no
			// reply can be built, nothing is posted.
			CommentModel cmd = CommentUtil
					.createReplyComment(CommentModel.TYPE_COMMENT_TEXT, comment,
							controller.getBabyInfo2(Integer.valueOf(comment
									.getBaby_id())), controller.getUserId2());

			if (cmd != null) {
				EventBus.getDefault().post(
						new SendCommentEvent(clickStatistic, cmd));
			}
		} else if (comment.getUser_id() == controller.getUserId2()) {
			EventBus.getDefault().post(
					new CommentDelEvent(clickStatistic, comment));
		}
	}

	/**
	 * Same identity and published-event checks as a click, but only the user's own comments
	 * produce a delete event; others are ignored.
	 */
	private void handleCommentDelete(CommentModel comment, String clickStatistic) {

		BabyInfoDO bi = controller.getActiveBabyInfoDO2();
		if (bi.getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
			InviteRelativeActivity.start(context);
			return;
		}
		if (comment.getEvent_id() < 1) {// 只对已发布的照片做删除评论的处理
			ToastUtils
					.showToast(context,
							context.getResources().getString(
									R.string.publishing_can_not_edit));
			return;
		}

		if (comment.getUser_id() == controller.getUserId2()) {
			EventBus.getDefault().post(
					new CommentDelEvent(clickStatistic, comment));
		}
	}

	/**
	 * Returns the index of the first model with the event id, or -1. The model gets a new list
	 * copied from comments, and the caller must notify to redraw.
	 */
	public int setComments2(long eventId, List<CommentModel> comments) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getEvent_id() == eventId) {
				if (items.get(i).getComments() != null) {
					items.get(i).getComments().clear();
				}
				List<CommentModel> cs = new ArrayList<CommentModel>();
				cs.addAll(comments);
				items.get(i).setComments(cs);
				return i;
			}
		}
		return -1;
	}

	/**
	 * Swaps in the new model at the first matching index, or returns -1. The day map is not
	 * updated until the next notify.
	 */
	public int replaceModel(long eventId, TimeAxisModel model) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getEvent_id() == eventId) {
				items.set(i, model);
				return i;
			}
		}
		return -1;
	}

	public TimeAxisModel findModel(long eventId) {
		for (TimeAxisModel m : items) {
			if (m.getEvent_id() == eventId) {
				return m;
			}
		}
		return null;
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	public void setPageSource(String pageSource) {
		this.pageSource = pageSource;
	}

	/**
	 * Holds the last value written by a comment-count tap or a comment click, and 0 before any
	 * tap.
	 */
	public int getClickedY() {
		return clickedY;
	}
}
