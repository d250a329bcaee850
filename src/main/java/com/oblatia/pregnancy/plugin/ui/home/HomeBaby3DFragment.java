/*
 * Renders one week's page of the baby development pager. beforeInitView reads the week argument
 * and caps it at 39. initView then binds the views, picks the early or developing layout, starts
 * loading three images and asks the controller for the week's detail. The detail returns as an
 * event handled in onEventMainThread, which fills the description and size text, positions the
 * size labels and loads the fruit icon. Taps on the video or scan images open a player or an image
 * preview with URLs the controller builds from the week.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeBaby3DController;
import com.oblatia.pregnancy.plugin.ui.PregnancyFragment;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomeBaby3DFragment extends PregnancyFragment {

	@Inject
	HomeBaby3DController mHomeBaby3DController;

	private RelativeLayout beginLayout, developLayout;
	private TextView descriptionText;
	private LoaderImageView videoImage, caiChaoImage, bChaoImage, fruitIcon;
	RelativeLayout iconGroup, sizeTextLayout;
	TextView sizeText, sizeLabelText;

	Context context;
	/**
	 * Capped at 39, so the pages for weeks 39 and 40 show the same content and request the same
	 * detail.
	 */
	int week;

	@Override
	protected int getLayout() {
		return R.layout.layout_homebaby3d_item;
	}

	@Override
	protected void beforeInitView(View view) {
		super.beforeInitView(view);
		// initView, the listeners and the event handler all read context and week, so both are set
		// here; a week argument of 40 becomes 39.
		context = getActivity();
		week = getArguments().getInt("week");
		if(week > 39) {
			week = 39;
		}
	}

	@Override
	protected void initView(View view) {
		titleBarCommon.setCustomTitleBar(-1);
		beginLayout = (RelativeLayout) view.findViewById(R.id.rlBabyBegin);
		developLayout = (RelativeLayout) view.findViewById(R.id.rlBabyDevelop);
		descriptionText = (TextView) view.findViewById(R.id.tvBabyDescription);
		videoImage = (LoaderImageView) view.findViewById(R.id.livBabyVideo);
		caiChaoImage = (LoaderImageView) view.findViewById(R.id.livCaiChao);
		bChaoImage = (LoaderImageView) view.findViewById(R.id.livBChao);
		fruitIcon = (LoaderImageView) view.findViewById(R.id.livFruitIcon);
		iconGroup = (RelativeLayout) view.findViewById(R.id.rlIconGroup);
		sizeTextLayout = (RelativeLayout) view.findViewById(R.id.rlBabySizeText);
		sizeText = (TextView) view.findViewById(R.id.tvBabySize);
		sizeLabelText = (TextView) view.findViewById(R.id.tvBabySizeText);
		
		// Weeks 0 to 2 show the begin layout, and week 3 and later show the develop layout.
		if(week > 2) {
			developLayout.setVisibility(View.VISIBLE);
		} else {
			beginLayout.setVisibility(View.VISIBLE);
		}
		
		// Images load at once from week-based URLs, while the text waits for the detail event that
		// loadDetail starts.
		loadImages(week);
		loadDetail(week);
		initListeners();
	}
	
	private void initListeners() {
		videoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is fetched before the network check; with no network only a toast
				// appears.
				final String url = mHomeBaby3DController.getBabyVideoUrl(week);
				if(!NetWorkStatusUtil.isNetworkAvailable(context)) {
					ToastUtils.showToast(context, R.string.network_failed);
				} else {
					int type = NetWorkStatusUtil.getNetworkType(context);
					// 4 is the Wi-Fi network type; other connections ask before playing
					if(type != 4) {
						showPlayDialog(context, url);
					} else {
						// On Wi-Fi the player starts directly, and an empty URL does nothing.
						if(!url.equals("")) {
							Intent i = new Intent(context, HomePlayBaby3dActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("url", url);
							i.putExtra("week", week);
							context.startActivity(i);
						}
					}
				}
			}
		});
		bChaoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPreview(mHomeBaby3DController.getBchaoImageUrl(week));
			}
		});
		caiChaoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPreview(mHomeBaby3DController.getScan3DImageUrl(week));
			}
		});
	}

	
	/**
	 * The positive button is labelled cancel and has no listener, so it only closes the dialog.
	 * The negative button starts the player when the URL is non-empty, and unlike the Wi-Fi path
	 * this intent carries no NEW_TASK flag.
	 */
	final void showPlayDialog(final Context context,final String url) {
		new AlertDialog.Builder(context)
				.setMessage(
						context.getResources().getString(
								R.string.baby_play_3G_hint))
				.setPositiveButton(
						context.getResources().getString(
								R.string.personal_more_cancel), null)
				.setNegativeButton(
						context.getResources().getString(
								R.string.determine),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (url != null && !url.equals("")) {
									Intent i = new Intent(context,
											HomePlayBaby3dActivity.class);
									i.putExtra("url", url);
									i.putExtra("week", week);
									context.startActivity(i);
								}
							}
						}).show();
	}
		
	private void adjustLayout() {
		// Posting defers the work until iconGroup has been laid out, so getWidth returns its
		// measured width rather than 0.
		iconGroup.post(new Runnable() {
			
			@Override
			public void run() {
				// For example, with a 1080 px group and dip2px at density 3, 65 dp is 195 px,
				// giving an 885 px left margin for sizeText, and 80 dp is 240 px, giving an 840 px
				// right margin for sizeLabelText.
				int labelPadding = iconGroup.getWidth() - DeviceUtils.dip2px(PregnancyHomeApp.getAppContext(), 65);
				int textPadding = iconGroup.getWidth() - DeviceUtils.dip2px(PregnancyHomeApp.getAppContext(), 80);
				RelativeLayout.LayoutParams params = 
					    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(labelPadding, 0, 0, 0);
				sizeText.setLayoutParams(params);

				params = 
					    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, textPadding, 0);
				sizeLabelText.setLayoutParams(params);

				// The size row is shown only after both margins are set, so it never appears in
				// its unadjusted position.
				sizeTextLayout.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Wraps the single remote URL in a one-item list and opens the preview at index 0.
	 */
	private void openPreview(String url) {
		List<PreviewImageModel> previewImageList = new ArrayList<PreviewImageModel>();
		PreviewImageModel model = new PreviewImageModel();
		model.isLocal = false;
		model.url = url;
		previewImageList.add(model);

		PreviewImageActivity.enterActivity(getActivity(), true, true, 1,
				previewImageList, 0, null);
	}

	private void loadDetail(int week) {
		mHomeBaby3DController.requestDetail(week);
	}

	private void loadFruitIcon(String fruitIconUrl) {
		ImageLoadParams params = new ImageLoadParams();
		// The placeholder and failure image are the bundled drawable named from fruit_ and the
		// week, so week 10 uses fruit_10, looked up by name.
		int resId = getDrawableId(StringToolUtils.buildString("fruit_",week));
		params.placeholderResId = resId;
		params.failureResId = resId;
		ImageLoader.getInstance().displayImage(context, fruitIcon, fruitIconUrl, params, null);
	}
	
	private int getDrawableId(String drawableIdStr) {
		String packageName = context.getApplicationInfo().packageName;
		// getIdentifier returns 0 when the app package has no drawable with that name.
		return context.getResources().getIdentifier(drawableIdStr,"drawable", packageName);
	}

	private void loadImages(int week) {
		ImageLoadParams params = new ImageLoadParams();
		// Both scan images use the loading colour as their placeholder and are sized 206 dp high
		// by the screen width, each with its own params object.
		params.placeholderResId = R.color.bg_default_loading;
		params.failureResId = R.color.bg_default_loading;
		params.height = DeviceUtils.dip2px(context.getApplicationContext(), 206);
		params.width = DeviceUtils.getScreenWidth(context.getApplicationContext());
		ImageLoader.getInstance().displayImage(context.getApplicationContext(),
				caiChaoImage,
				mHomeBaby3DController.getScan3DImageUrl(week),
				params, null);

		params = new ImageLoadParams();
		params.placeholderResId = R.color.bg_default_loading;
		params.failureResId = R.color.bg_default_loading;
		params.height = DeviceUtils.dip2px(context.getApplicationContext(), 206);
		params.width = DeviceUtils.getScreenWidth(context.getApplicationContext());
		ImageLoader.getInstance().displayImage(context.getApplicationContext(),
				bChaoImage,
				mHomeBaby3DController.getBchaoImageUrl(week),
				params, null);

		params = new ImageLoadParams();
		params.height = DeviceUtils.dip2px(context, 206);
		params.width = DeviceUtils.getScreenWidth(context);
		// The video image placeholder is the drawable named from baby and week + 1, so week 0 uses
		// baby1.
		int resId = getDrawableId(StringToolUtils.buildString("baby",week + 1));
		params.placeholderResId = resId;
		params.failureResId = resId;
		ImageLoader.getInstance().displayImage(context,
				videoImage,
				mHomeBaby3DController.getBabyNewImageUrl(week),
				params, null);
	}

	public void onEventMainThread(HomeBaby3DController.HomeBaby3DDetailEvent event) {
		// Events for other weeks are ignored, so only the fragment whose week matches updates, and
		// only for type 0 with a non-null detail.
		if(event != null && week == event.week) {
			if(event.type == 0) {
				if(event.detail != null) {
					descriptionText.setText(event.detail.getGrowth_descirbe());
					sizeText.setText(event.detail.getBaby_size());
					adjustLayout();
					// The fruit icon loads only for weeks that use the develop layout, week 3 and
					// up.
					if (event.week >= 3) {
						loadFruitIcon(event.detail.getImg());
					}
				}
			}
		}
	}

}
