/*
 * Binds a list of diary records to recycled row views, one card per record. getView reuses a
 * ViewHolder stored in the view's tag. It sets the date, the year header and the dividers from
 * each record and its neighbour. It then shows either an animated "add" prompt for an empty today
 * card, or the record's event icons, memo text and image strip. Image keys are comma-separated and
 * each is resolved through resolvePath to an uploaded file, a downloaded file or a remote URL,
 * with the result memoized in pathCache. One ImageLoadParams instance and a lazily computed icon
 * cell size are shared by every row.
 */
package com.oblatia.pregnancy.ui.my.diary;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.RecordHorScrollView;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.AllRecordDO;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Views are recycled, so every visibility, size and listener a row depends on is set again on each
 * bind; a branch that skips one would show the previous record's state.
 */
class MyRecordsAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<AllRecordDO> records;
	/**
	 * A single instance is reused for every image load; loadImage overwrites its width and height
	 * just before each display call, so its values only hold for that call.
	 */
	private final ImageLoadParams imageLoadParams;
	/**
	 * Read once at construction and used as the "previous year" for row 0, so the first card shows
	 * a year header only when its year differs from the year the adapter was created in.
	 */
	private final int currentYear;
	/**
	 * Width available to images, in pixels: screen width minus 74dp. For example, 1080px at
	 * density 3 gives 1080 - 222 = 858.
	 */
	private final float contentWidth; // 内容的宽度
	/**
	 * Maps a raw image key to the path resolvePath chose for it; entries are never removed, so the
	 * choice made on first lookup holds for the adapter's lifetime.
	 */
	private final HashMap<String, String> pathCache;

	public MyRecordsAdapter(Activity activity, List<AllRecordDO> records) {
		super();
		this.activity = activity;
		this.records = records;
		imageLoadParams = new ImageLoadParams();
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		contentWidth = DeviceUtils.getScreenWidth(activity)
				- DeviceUtils.dip2px(activity, 74);
		pathCache = new HashMap<String, String>();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move with the items when the list changes.
		return position;
	}

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates and caches the holder only for a new view; a recycled view carries its holder
        // in the tag set when it was inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.diary_layout_item, parent, false);
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bottomDivider.setVisibility(View.GONE);
		// The first row never shows a top divider; later steps may still hide it for other rows.
		if (position == 0) {
			holder.topDivider.setVisibility(View.GONE);
		} else {
			holder.topDivider.setVisibility(View.VISIBLE);
		}

        Calendar calendar;
		final AllRecordDO data = records.get(position);
		// The parsed calendar is stored on the record before the month, day and year getters below
		// are called.
		calendar = DateUtils.parseCalendar(data.date);
		data.setMCalendar(calendar);
        holder.monthText.setText(data.getStrMonth());
        holder.dateText.setText(data.getStrDay());
        // Restores the size captured at inflation, in pixels, because the today branch below
        // enlarges the day text on a view that may later be recycled for another date.
        holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.dateTextSize);
		holder.yearLayout.setVisibility(View.GONE);
		int year = data.getStrYear();
		holder.yearText.setText("" + year);
		// A year header appears wherever the year changes between consecutive records, and it
		// replaces the top divider on that row.
		int preYear = currentYear;
		if (position > 0) {
			// Reads the previous record in list order, so headers assume the records are already
			// sorted by date.
			preYear = records.get(position - 1).getStrYear();
		}
		if (year != preYear) {
			holder.topDivider.setVisibility(View.GONE);
			holder.yearLayout.setVisibility(View.VISIBLE);
		}
		if(position==1){  //当本日为第一卡片时，第二卡片看是否有心情和内容
			AllRecordDO preData = records.get(position - 1);
			if(StringUtils.isNull((preData.getMemo()))&&StringUtils.isNull((preData.getDiaryImgSet()))){
				holder.topDivider.setVisibility(View.GONE);
			}
		}


		// A today card with no memo, no images and no events shows the add prompt instead of any
		// content.
		if (data.getIsToday()) {
            holder.monthText.setText("");
            // Without a unit this call uses scaled pixels, unlike the pixel-based restore above.
            holder.dateText.setTextSize(20);
            if (StringUtils.isNull((data.getMemo()))&&StringUtils.isNull((data.getDiaryImgSet()))&&(!data.hasEventNew())) {
                holder.addLayout.setVisibility(View.VISIBLE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.eventScroll.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(activity,android.R.anim.slide_in_left);
                holder.addHeadIcon.startAnimation(anim);

                // The text icon is hidden at once and faded in 500 ms later, after the head icon
                // has begun sliding in; the Runnable runs on the looper of the thread that binds
                // the view.
                Handler handler = new Handler();
                final ImageView addTextView= holder.addTextIcon;
                addTextView.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        addTextView.setVisibility(View.VISIBLE);
                        Animation anim = AnimationUtils.loadAnimation(activity,R.anim.abc_fade_in);
                        addTextView.startAnimation(anim);
                    }
                }, 500);
            } else {
                // A today card with any content is bound exactly like any other day.
                holder.addLayout.setVisibility(View.GONE);
                bindEvents(data, holder);
                bindContent(data, holder);
            }
        } else {
            holder.addLayout.setVisibility(View.GONE);
            bindEvents(data, holder);
            bindContent(data, holder);
        }

		// Rebound on every call so that a recycled view opens the date of the record it currently
		// shows.
		bindEnterListener(holder, data);
		return convertView;
	}

	/**
	 * Tapping the content area opens MooddiaryActivity for this record's date; any exception from
	 * starting it is printed and the tap is otherwise ignored.
	 */
	private void bindEnterListener(ViewHolder holder, final AllRecordDO data) {
		holder.imageContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					MooddiaryActivity.enterActivity(activity, 1, data.date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows the image strip only when there are images and the memo text only when there is a
	 * memo; when both are empty, both are hidden.
	 */
	private void bindContent(AllRecordDO data, ViewHolder holder) {
		if (TextUtils.isEmpty(data.getMemo())
				&& TextUtils.isEmpty(data.getDiaryImgSet())) {
			holder.imageLayout.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(data.getDiaryImgSet())) {
				holder.imageLayout.setVisibility(View.VISIBLE);

				bindImages(holder, data);
                ((LinearLayout.LayoutParams) holder.contentText.getLayoutParams()).bottomMargin = DeviceUtils.dip2px(activity,15);
				holder.contentText.requestLayout();
			} else {
				holder.imageLayout.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) holder.contentText.getLayoutParams()).bottomMargin = DeviceUtils.dip2px(activity,0);
                holder.contentText.requestLayout();
			}
			if (!TextUtils.isEmpty(data.getMemo())) {
				holder.contentText.setVisibility(View.VISIBLE);
				holder.contentText.setText(data.getMemo());
			} else {
				holder.contentText.setVisibility(View.GONE);
			}
		}
	}

    /**
     * 处理心情日记的图片
     *
     * @param holder
     * @param data
     */
    private void bindImages(ViewHolder holder, AllRecordDO data) {
        // Any exception while building the strip is printed and swallowed, leaving the strip in
        // whatever state it had reached.
        try {
            String diaryImages = null;
            diaryImages = data.getDiaryImgSet();
            // String.split drops trailing empty strings, so "a,b," yields 2 entries and a value
            // made only of commas yields 0, which hides the strip.
            String[] images = diaryImages.split(",");
            int size = images.length;
            if (size == 0) {
                holder.imageLayout.setVisibility(View.GONE);
            } else {
                holder.imageLayout.setVisibility(View.VISIBLE);

                // 队列数量跟图片的数量不一致,动态调整
                if (holder.imageLayout.getChildCount() != size || size == 1) {
                    holder.imageLayout.removeAllViews();
                    for (int i = 0; i < size; i++) {
                        LoaderImageView images1 = new LoaderImageView(activity);

                        // The child is added before any check on its path, so a key that resolves
                        // to an empty path still leaves an unsized, unloaded child in the strip.
                        holder.imageLayout.addView(images1, ViewGroup.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) images1
                                .getLayoutParams();
                        String imagePath = resolvePath(images[i]);

                        if (imagePath != null && !imagePath.equals("")) {
                            // Width and height are read from the image path; when no pair of two
                            // values comes back, the child keeps the match-parent by wrap-content
                            // params from addView.
                            int[] wh = UrlUtil.getImageSize(imagePath);
                            if (wh != null && wh.length == 2) {
                                if (size > 1) {
                                    // Three square tiles share the width minus two 8px gaps. For
                                    // example, (858 - 16) / 3 = 280.67, truncated to 280px. Every
                                    // tile, including the last, gets the 8px right margin.
                                    float wid = (contentWidth - 8 * 2) / 3;
                                    param.width = (int) wid;
                                    param.height = (int) wid;
                                    param.rightMargin = 8;
                                } else {
                                    param.width = (int) contentWidth;
                                    // Keeps the image's aspect ratio at full width. For example, a
                                    // 1000x1500 image at width 858 gives 858 * 1500 / 1000 =
                                    // 1287px. Heights over 3000px, including the float infinity
                                    // from a zero width, become a third of the screen height.
                                    param.height = (int) (contentWidth * wh[1] / wh[0]);
                                    if (param.height > 3000) {
                                        param.height = DeviceUtils.getScreenHeight(activity) / 3;
                                    }
                                }
                            }

                            param.gravity = Gravity.CENTER;
                            images1.setLayoutParams(param);
                            images1.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_f));
                            // The raw key array and index are passed rather than the resolved
                            // path; loadImage resolves the key again, which hits pathCache.
                            loadImage(images1, images, i, param.width, param.height);
                        }
                    }
                } else {
                    // The reuse branch relies on every child being a LoaderImageView that was
                    // sized when it was built, and reloads each child at that size.
                    for (int i = 0; i < size; i++) {
                        LoaderImageView images1 = (LoaderImageView) holder.imageLayout.getChildAt(i);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) images1
                                .getLayoutParams();
                        loadImage(images1, images, i, params.width, params.height);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void loadImage(LoaderImageView imageView, final String[] images,
			final int index, int w, int h) {
		// Sets the size on the shared params right before the display call so that the decode
		// matches this view.
		imageLoadParams.imageWidth = w;
		imageLoadParams.imageHeight = h;
		String imageUrl = "";
		// An out-of-range index falls back to an empty key, which still goes through resolvePath
		// and the cache.
		if (images != null && index < images.length) {
			imageUrl = images[index];
		}
		imageUrl = resolvePath(imageUrl);
		ImageLoader.getInstance().displayImage(activity, imageView, imageUrl, imageLoadParams, null);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds one preview model per key of the whole record, each resolved the same way
				// as the thumbnails, and opens the preview at the tapped index.
				List<PreviewImageModel> imageModels = new ArrayList<PreviewImageModel>();
				for (String url : images) {
					PreviewImageModel model = new PreviewImageModel();
					model.b = false;
					String downloadPath = resolvePath(url);
					model.a = downloadPath;
					model.c = downloadPath;
					imageModels.add(model);
				}
				PreviewImageActivity.enterActivity(activity, true, true, 1,
						imageModels, index, null);
			}
		});
	}

	/**
	 * Prefers the uploaded local file, then the downloaded local file, then the remote URL. The
	 * result is cached per key, so the disk checks run only on the first lookup of each key.
	 */
	private String resolvePath(String imgUrl) {
		// 获取三个地址
		String uri = "";
		if (pathCache.containsKey(imgUrl)) {
			uri = pathCache.get(imgUrl);
		} else {
			String localDownloadPath = ImageUploaderUtil.getSavedImagePath(activity, imgUrl);
			String localUploadPath = ImageUploaderUtil.getLocalImagePath(activity, imgUrl);
			String httpPath = ImageUploaderUtil.getRemoteUrl(imgUrl);
			// For example, if only the downloaded copy exists, its path is returned and cached; a
			// file uploaded later for the same key is not picked up by this adapter.
			uri = new File(localUploadPath).exists() ? localUploadPath
					: (new File(localDownloadPath).exists() ? localDownloadPath : httpPath);
			pathCache.put(imgUrl, uri);
		}
		return uri;
	}

	/**
	 * Events are shown only when the record reports any; otherwise the whole scroll row is hidden,
	 * and the icons inside it keep whatever visibility an earlier record left.
	 */
	private void bindEvents(AllRecordDO data, ViewHolder holder) {
		if (data.hasEventNew()) {
			holder.eventScroll.setVisibility(View.VISIBLE);

			// Every icon is resized before its visibility is set, so the hidden icons share the
			// same cell size too.
			setIconSize(holder.breakfastIcon);
			setIconSize(holder.sportIcon);
			setIconSize(holder.babaIcon);
			setIconSize(holder.xitouIcon);
			setIconSize(holder.xizaoIcon);
			setIconSize(holder.aoyeIcon);
			setIconSize(holder.biyunyaoIcon);
			setIconSize(holder.yesuanIcon);
			setIconSize(holder.gaipianIcon);
			setIconSize(holder.meifaIcon);
			setIconSize(holder.taidongIcon);
			setIconSize(holder.datingIcon);
			setIconSize(holder.chanjianIcon);
			setIconSize(holder.shoppingIcon);
			setIconSize(holder.skincareIcon);
			setIconSize(holder.makeupIcon);
			setIconSize(holder.meijiaIcon);
			setIconSize(holder.taijiaoIcon);

			holder.breakfastIcon.setVisibility(data.getBreakfast() ? View.VISIBLE
					: View.GONE);
			// One sport icon covers both the exercise flag and the sport flag.
			holder.sportIcon.setVisibility(data.getExcercise()
					|| data.getSport() ? View.VISIBLE : View.GONE);
			holder.babaIcon.setVisibility(data.getBaba() ? View.VISIBLE
					: View.GONE);
			holder.xitouIcon.setVisibility(data.getWash() ? View.VISIBLE
					: View.GONE);
			holder.xizaoIcon.setVisibility(data.getXizao() ? View.VISIBLE
					: View.GONE);
			holder.aoyeIcon.setVisibility(data.getStayLate() ? View.VISIBLE
					: View.GONE);
			holder.biyunyaoIcon.setVisibility(data.getContraception() ? View.VISIBLE
					: View.GONE);
			holder.yesuanIcon.setVisibility(data.getFAT() ? View.VISIBLE
					: View.GONE);
			holder.gaipianIcon.setVisibility(data.getCa() ? View.VISIBLE
					: View.GONE);
			holder.meifaIcon.setVisibility(data.getMeifa() ? View.VISIBLE
					: View.GONE);
			holder.taidongIcon.setVisibility(data.getTaidong() ? View.VISIBLE
					: View.GONE);
			holder.datingIcon.setVisibility(data.getDating() ? View.VISIBLE
					: View.GONE);
			holder.datingIcon.setVisibility(data.getDating() ? View.VISIBLE
					: View.GONE);
			holder.chanjianIcon.setVisibility(data.getPrenatalDiagnosis() ? View.VISIBLE
					: View.GONE);
			holder.shoppingIcon.setVisibility(data.getShopping() ? View.VISIBLE
					: View.GONE);
			holder.skincareIcon.setVisibility(data.getSkinCare() ? View.VISIBLE
					: View.GONE);
			holder.makeupIcon.setVisibility(data.getMakeup() ? View.VISIBLE
					: View.GONE);
			holder.meijiaIcon.setVisibility(data.getMeijia() ? View.VISIBLE
					: View.GONE);
			holder.taijiaoIcon.setVisibility(data.getTaijiao() ? View.VISIBLE
					: View.GONE);
			if(data.getMood()==0){
				holder.chaoHappyIcon.setVisibility(View.GONE);
			}else{
				holder.chaoHappyIcon.setVisibility(View.GONE);
			}
			if(data.getMood()==1){
				holder.tingHappyIcon.setVisibility(View.GONE);
			}else{
				holder.tingHappyIcon.setVisibility(View.GONE);
			}
			if(data.getMood()==2){
				holder.yibanHappyIcon.setVisibility(View.GONE);
			}else{
				holder.yibanHappyIcon.setVisibility(View.GONE);
			}
			if(data.getMood()==3){
				holder.noHappyIcon.setVisibility(View.GONE);
			}else{
				holder.noHappyIcon.setVisibility(View.GONE);
			}
			if(data.getMood()==4){
				holder.tingSadIcon.setVisibility(View.GONE);
			}else{
				holder.tingSadIcon.setVisibility(View.GONE);
			}

		} else {
			holder.eventScroll.setVisibility(View.GONE);
		}
	}

	/**
	 * Shared icon cell size in pixels, computed once on the first setIconSize call; -1 marks it as
	 * not yet computed.
	 */
	private int cellWidth = -1;
	private int cellHeight = -1;

	private void setIconSize(ImageView icon) {
		if (cellWidth <= -1) {
			// Fits 11 square cells between two 25dp side margins with ten 5dp gaps. For example,
			// 1080px at density 3 gives (1080 - 150 - 150) / 11 = 70px after integer division.
			cellWidth = cellHeight = (DeviceUtils
					.getScreenWidth(activity.getApplicationContext()) - DeviceUtils
					.dip2px(activity.getApplicationContext(), 25) * 2 - DeviceUtils
					.dip2px(activity.getApplicationContext(), 5) * 10)
					/ 11;
		}

		// The params must be LinearLayout params, so each icon's parent has to be a LinearLayout;
		// setLayoutParams applies the changed size.
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) icon
				.getLayoutParams();
		para.width = cellWidth;
		para.height = cellHeight;
		icon.setLayoutParams(para);
	}

	/**
	 * Holds the row's child views, looked up once per inflated view and reused on every later bind
	 * of that view.
	 */
	public class ViewHolder {

		private View yearLayout;
		private TextView yearText;
		private LinearLayout imageContainer;
        private View topDivider;
        private View bottomDivider;

		public TextView monthText;
		public TextView dateText;
		public float dateTextSize;
		public RecordHorScrollView eventScroll;
		public LinearLayout imageLayout;
		public CustomUrlTextView contentText;
		public View addLayout;
		public ImageView addHeadIcon;
		public ImageView addTextIcon;

		public ImageView breakfastIcon;
		public ImageView sportIcon;
		public ImageView babaIcon;
		public ImageView xitouIcon;
		public ImageView xizaoIcon;
		public ImageView aoyeIcon;
		public ImageView biyunyaoIcon;
		public ImageView yesuanIcon;
		public ImageView gaipianIcon;
		public ImageView meifaIcon;
		public ImageView taidongIcon;
		public ImageView datingIcon;
		public ImageView chanjianIcon;
		public ImageView shoppingIcon;
		public ImageView skincareIcon;
		public ImageView makeupIcon;
		public ImageView meijiaIcon;
		public ImageView taijiaoIcon;

		public LinearLayout container;

		public ImageView yibanHappyIcon;
		public ImageView chaoHappyIcon;
		public ImageView tingHappyIcon;
		public ImageView noHappyIcon;
		public ImageView tingSadIcon;

		/**
		 * Must run before the holder is stored in the tag. Each cast assumes the layout declares
		 * that view type. dateTextSize records the layout's original day text size, in pixels, for
		 * later restores.
		 */
		public void findViews(View v) {
			yearLayout = v.findViewById(R.id.diary_item_year_ll);
			yearText = (TextView) v.findViewById(R.id.diary_item_yearTV);
			imageContainer = (LinearLayout) v
					.findViewById(R.id.ll_image_content);
            topDivider = v.findViewById(R.id.viewTopDivider);
            bottomDivider = v.findViewById(R.id.viewBottomDivider);
			container = (LinearLayout) v.findViewById(R.id.linearContainer);
			dateText = (TextView) v.findViewById(R.id.tv_diary_date);
			dateTextSize = dateText.getTextSize();
			monthText = (TextView) v.findViewById(R.id.tv_diary_month);
			addLayout = v.findViewById(R.id.rl_diary_add);
			addHeadIcon = (ImageView) v.findViewById(R.id.iv_diary_add_head);
			addTextIcon = (ImageView) v.findViewById(R.id.iv_diary_add_text);
			eventScroll = (RecordHorScrollView) v
					.findViewById(R.id.scrollviewEvent);
			imageLayout = (LinearLayout) v.findViewById(R.id.linearImage);
			contentText = (CustomUrlTextView) v.findViewById(R.id.tvContent);
			breakfastIcon = (ImageView) v.findViewById(R.id.ivBreakfast);
			sportIcon = (ImageView) v.findViewById(R.id.ivSport);
			babaIcon = (ImageView) v.findViewById(R.id.ivBaba);
			xitouIcon = (ImageView) v.findViewById(R.id.ivXitou);
			xizaoIcon = (ImageView) v.findViewById(R.id.ivXizao);
			aoyeIcon = (ImageView) v.findViewById(R.id.ivAoye);
			biyunyaoIcon = (ImageView) v.findViewById(R.id.ivBiyunyao);
			yesuanIcon = (ImageView) v.findViewById(R.id.ivYesuan);
			gaipianIcon = (ImageView) v.findViewById(R.id.ivGaipian);
			meifaIcon = (ImageView) v.findViewById(R.id.ivMeifa);
			taidongIcon = (ImageView) v.findViewById(R.id.ivTaidong);
			datingIcon = (ImageView) v.findViewById(R.id.ivDating);
			chanjianIcon = (ImageView) v.findViewById(R.id.ivChanjian);
			shoppingIcon = (ImageView) v.findViewById(R.id.ivShopping);
			skincareIcon = (ImageView) v.findViewById(R.id.ivSkincare);
			makeupIcon = (ImageView) v.findViewById(R.id.ivMakeup);
			meijiaIcon = (ImageView) v.findViewById(R.id.ivMeijia);
			taijiaoIcon = (ImageView) v.findViewById(R.id.ivTaijiao);

			chaoHappyIcon = (ImageView) v.findViewById(R.id.record_iv_chao_happy);
			tingHappyIcon = (ImageView) v.findViewById(R.id.record_iv_ting_happy);
			yibanHappyIcon = (ImageView) v.findViewById(R.id.record_iv_yiban_happy);
			noHappyIcon = (ImageView) v.findViewById(R.id.record_iv_no_happy);
			tingSadIcon = (ImageView) v.findViewById(R.id.record_iv_ting_sad);

		}
	}
}
