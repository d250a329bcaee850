/*
 * Full-screen pager that previews album photos and lets the user tick photos into a selection held
 * by the HuCaiUtils singleton, up to maxNum photos. enterActivity packs the list, start position,
 * limit and mode into intent extras, and onCreate reads them back before it builds anything else.
 * When is_all is false, the list comes from HuCaiUtils' current models instead of the intent.
 * Ticking or unticking a photo updates the singleton and posts a PickTimeLinePhotoEvent. The
 * finish button posts PickHuCaiPhotoDoneEvent and closes the screen, and tapping an image slides
 * the title and bottom bars in or out.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.event.PickHuCaiPhotoDoneEvent;
import com.velmefen.baby.event.PickTimeLinePhotoEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;
import com.velmefen.baby.ui.utils.HuCaiUtils;
import com.quavolix.frescopainter.FrescoZoomView;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AlbumLineChoosePreviewActivity extends BabyActivity {

	RelativeLayout titleBar;
	RelativeLayout bottomBar;
	TextView titleText;
	TextView finishText;

	ImageView leftIcon;

	ImageView rightIcon;

	@Inject
	TimeAxisDetailController controller;
	ScreenSlidePagerAdapter pagerAdapter;

	CheckBox checkBox;

	/**
	 * Intent extra key for the serialized model list; it is read only when is_all is true.
	 */
	public static String ALINE_LIST = "timeline_list";
	public static final String KEY_POSITION = "key_position";
	List<AlbumLineModel> modelList = new ArrayList<AlbumLineModel>();

	CustomViewPager viewPager;

	AlbumLineModel currentModel;

	/**
	 * Chooses where the list comes from (the intent or HuCaiUtils) and whether the title shows
	 * "index/total" or the photo's date.
	 */
	boolean isAll = false;

	/**
	 * Selection cap from the "max_num" extra; it defaults to 0, and with 0 every tick attempt is
	 * rejected, because getCount() >= 0 always holds.
	 */
	int maxNum;
	int position;
	/**
	 * Changes only when a bar animation ends, not when it starts.
	 */
	boolean titleBarShown = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_line_choose_preview);
		// The order matters: initViews needs modelList and position, updateTitle needs
		// currentModel, and bindListeners and updateFinishButton need the views found in
		// initViews.
		getIntentData();
		initViews();
		updateTitle();
		bindListeners();
		updateFinishButton();

	}


	public void getIntentData() {

		maxNum = getIntent().getIntExtra(
				"max_num", 0);
		isAll = getIntent()
				.getBooleanExtra("is_all", false);
		position = getIntent()
				.getIntExtra(KEY_POSITION, 0);
		// In selection-only mode the pager shows the photos already picked, taken from the
		// singleton, so the intent list is ignored.
		if (isAll) {
			modelList = (List<AlbumLineModel>) getIntent().getSerializableExtra(ALINE_LIST);
		} else {
			modelList = HuCaiUtils.getInstance().getModels();
		}

		// position must be a valid index; get throws if the extra is at or past the list size. For
		// an empty or null list, currentModel stays null.
		if (modelList != null && modelList.size() > 0) {

			currentModel = modelList.get(position);
		}

	}

	protected void initViews() {

		titleBarCommon.setCustomTitleBar(-1);
		setBarColor();
		titleText = (TextView) this.findViewById(R.id.tvTitle);
		leftIcon = (ImageView) this.findViewById(R.id.ivLeft);
		rightIcon = (ImageView) this.findViewById(R.id.ivRight);
		titleBar = (RelativeLayout) this.findViewById(R.id.rlTitleBar);
		bottomBar = (RelativeLayout) this.findViewById(R.id.rl_bottom);
		viewPager = (CustomViewPager) this.findViewById(R.id.pager);
		// Keeps one page on each side of the current one alive, so neighbouring images are already
		// inflated and loading.
		viewPager.setOffscreenPageLimit(1);
		pagerAdapter = new ScreenSlidePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		finishText = (TextView) this.findViewById(R.id.txt_finish);
		checkBox = (CheckBox) this.findViewById(R.id.iv_check);
		checkBox.setVisibility(View.VISIBLE);
		// Presets the check box for the starting page, using the bounds test so that an
		// out-of-range position leaves it unchecked.
		if (position < modelList.size() && HuCaiUtils.getInstance().containsId(modelList.get(position).getId())) {
			checkBox.setChecked(true);
		}

		// false jumps straight to the start page with no scroll animation.
		viewPager.setCurrentItem(position, false);
	}

	protected void bindListeners() {

		leftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		finishText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post(new PickHuCaiPhotoDoneEvent());
				pagerAdapter.notifyDataSetChanged();
				finish();
			}
		});

		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The click listener runs after the box has already toggled, so isChecked() is the
				// state the user just asked for.
				if (checkBox.isChecked()) {
					// Example: with maxNum 9 and 9 already selected, a new tick shows the limit
					// toast and is undone, so the count stays at 9.
					if (HuCaiUtils.getInstance().getCount() >= maxNum) {
						ToastUtils.show(context,
								context.getString(R.string.time_axis_upload_limit_tip2));
						checkBox.setChecked(false);
						return;
					}

					if (modelList.size() > viewPager.getCurrentItem()) {
						HuCaiUtils.getInstance().addModel(
								modelList.get(viewPager.getCurrentItem()));
					}
					// Kind 0 means "added", and the event is posted after the model has been added
					// to the singleton.
					EventBus.getDefault().post(
							new PickTimeLinePhotoEvent(0, modelList
									.get(viewPager.getCurrentItem()).getId()));
				} else {
					// Kind 1 means "removed", and this event is posted before the model is removed
					// from the singleton.
					EventBus.getDefault().post(
							new PickTimeLinePhotoEvent(1, modelList
									.get(viewPager.getCurrentItem()).getId()));
					HuCaiUtils.getInstance().removeModel(
							modelList.get(viewPager.getCurrentItem()));
				}

				updateFinishButton();
			}

		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// State 0 is the idle state; by then onPageSelected has updated position, so the
				// box reflects the page that was settled on.
				if (arg0 == 0) {//滑动停止后同步选中状态
					checkBox.setChecked(HuCaiUtils.getInstance().containsId(modelList.get(position).getId()));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeps position and currentModel in step with the visible page; the title and the
				// idle-state sync both read these fields.
				position = arg0;
				currentModel = modelList.get(arg0);
				updateTitle();
			}

		});
	}

	public void setBarColor() {
		int color = SkinManager.getInstance().getColor(R.color.p80_black);
		StatusBarController.getInstance().setStatusBarColor(this, color, color);
	}

	protected void updateTitle() {
		if (isAll) {
			// Example: the third of five photos has position 2, so the title is "3/5".
			titleText.setText((position + 1) + "/" + modelList.size());
		} else {
			titleText.setText(controller.formatDate(currentModel.getTaken_at()));
		}

	}

	/**
	 * Builds each page on demand from modelList. Because getItemPosition returns POSITION_NONE,
	 * every notifyDataSetChanged call discards and rebuilds all pages.
	 */
	private class ScreenSlidePagerAdapter extends PagerAdapter {

		private View primaryView;

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPage(container, position);
		}

		@Override
		public int getCount() {
			return modelList.size();
		}

		public View createPage(ViewGroup container, int position) {
			View view = LayoutInflater.from(AlbumLineChoosePreviewActivity.this)
					.inflate(R.layout.item_album_line_choose, null);
			FrescoZoomView imageView = (FrescoZoomView) view
					.findViewById(R.id.zoomImage);
			// Tags the page view with its adapter index.
			view.setTag(Integer.valueOf(position));
			AlbumLineModel model = modelList.get(position);
			String url = "";
			// An id of 0 or more counts as an uploaded photo and uses the picture URL.
			if(model.getId() < 0) {//本地数据 上传图片的url还未生成
				  url = model.getLocal_url();
			}else{
				url = model.getPicture_url();
			}
			ImageLoadParams params = new ImageLoadParams();
			params.scaleType = ImageView.ScaleType.FIT_CENTER;
			try {
				// Reads the image size out of the URL; the size is applied only when both sides
				// are positive, and any exception is swallowed so the image still loads with the
				// default params.
				int[] data = UrlUtil.getImageSize(url);
				if(data[0] > 0 && data[1] > 0) {
					params.width = data[0];
					params.height = data[1];
				}
			} catch (Exception e) {
			}
			// A tap on the image toggles both bars instead of zooming.
			imageView.setOnDraweeClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleBars();
				}
			});
			ImageLoader.getInstance().displayImage(getApplicationContext(), imageView, url,params,null);
			// The view is added to the container and also returned as the page key, which
			// isViewFromObject compares by equals.
			container.addView(view);
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container,
								   int position,
								   Object object) {
			super.setPrimaryItem(container, position, object);
			// Records the page the pager treats as current; it is read through getPrimaryView.
			primaryView = (View) object;
		}

		public View getPrimaryView() {
			return primaryView;
		}
	}

	private void updateFinishButton() {
		int count = HuCaiUtils.getInstance().getCount();
		// With nothing selected, the button is dimmed and disabled and shows the plain finish
		// label.
		if (count == 0) {
			finishText
					.setTextColor(getResources().getColor(R.color.white_a_50_percent_transparency));
			finishText.setEnabled(false);
			finishText.setText(getString(R.string.event_photo_finish));
		} else {
			finishText.setTextColor(getResources().getColor(R.color.white_a));
			finishText.setEnabled(true);
			// Example: 3 selected with maxNum 9 gives "(3/9)完成".
			finishText.setText("(" + count + "/" + maxNum
					+ ")" + "完成");
		}
	}

	private void toggleBars() {
		if (titleBarShown) {
			hideBars();
		} else {
			showBars();
		}
	}

	protected void hideBars() {
		if (titleBarShown) {
			// Moves the title bar up by its own height, so it slides fully off the top edge.
			titleBar.setVisibility(View.VISIBLE);
			ObjectAnimator animator = ObjectAnimator.ofFloat(titleBar,
					"translationY", 0, -titleBar.getHeight());
			animator.setDuration(300);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					titleBarShown = false;
				}
			});
			animator.start();

			//hide bottomBar
			TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f,
					100f);
			// Slides the bottom bar 100 px down over 300 ms and sets it to GONE only when the
			// slide ends.
			animation.setDuration(300);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					bottomBar.setVisibility(View.GONE);
				}
			});
			bottomBar.startAnimation(animation);

		}
	}

	protected void showBars() {
		if (!titleBarShown) {
			// Runs the hide motion in reverse: the title bar starts one height above its place and
			// returns to 0.
			titleBar.setVisibility(View.VISIBLE);
			ObjectAnimator animator = ObjectAnimator.ofFloat(titleBar,
					"translationY", -titleBar.getHeight(), 0);
			animator.setDuration(300);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					titleBarShown = true;
				}
			});
			animator.start();

			// showBottomBar
			bottomBar.setVisibility(View.VISIBLE);
			// The bottom bar is made visible first so that its slide up from 100 px can be seen.
			TranslateAnimation animation = new TranslateAnimation(0f, 0f, 100f,
					0f);
			animation.setDuration(300);
			bottomBar.startAnimation(animation);

		}
	}

	/**
	 * modelList is cast to Serializable, so the runtime list must be serializable for the extra to
	 * be written.
	 */
	public static void enterActivity(Context context, List<AlbumLineModel> modelList, int position,
			boolean isAll, int num) {

		Intent intent = new Intent(
				context, AlbumLineChoosePreviewActivity.class);
		intent.putExtra(ALINE_LIST,
				(Serializable) modelList);
		intent.putExtra(KEY_POSITION, position);
		intent.putExtra("max_num", num);
		intent.putExtra("is_all", isAll);
		// NEW_TASK lets callers pass a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}
}
