/*
 * Picks at most one album ad from the supplied list and shows it as a list adapter with zero or
 * one row. Both setAlbums and refreshIfNeeded rebuild visibleAds through updateVisibleAds and then
 * notify the list, while the controller decides which ad mode applies and whether a refresh is
 * due. getView inflates one of three layouts by the ad's style, loads its picture, and wires a
 * click handler that logs an event and routes through the controller, plus a close button that
 * removes the ad.
 */
package com.velmefen.baby.ui.main.timeaxis;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.AlbumAdModel;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlbumAdAdapter extends BaseAdapter {
	/**
	 * Source list as last handed to setAlbums; it may be null, in which case no ad is shown.
	 */
	List<AlbumAdModel> albums;
	/**
	 * Holds zero or one entry, because updateVisibleAds stops at the first match; getView and the
	 * close handler read and change it.
	 */
	List<AlbumAdModel> visibleAds = new ArrayList<AlbumAdModel>();
	TimeAxisController controller;
	Context context;

	public AlbumAdAdapter(Context context, List<AlbumAdModel> albums,
			TimeAxisController controller) {
		super();
		this.context = context;
		this.controller = controller;
		setAlbums(albums);
	}

	public void setAlbums(List<AlbumAdModel> albums) {
		this.albums = albums;
		updateVisibleAds();
		notifyDataSetChanged();
	}

	/**
	 * Keeps the first album whose mode matches and whose end_at is 0 or later than now in seconds.
	 * Outside default mode the mode must equal controller.getAdMode(); in default mode it must be
	 * 4. Example: with now at 1000 s, end_at 999 is skipped while end_at 0 or 1001 is kept.
	 */
	private void updateVisibleAds() {
		visibleAds.clear();
		if (albums != null) {
			for (int i = 0; i < albums.size(); i++) {
				if (!controller.isDefaultAdMode()) {
					if (albums.get(i).getMode() == controller.getAdMode()
							&& (albums.get(i).getEnd_at() == 0 || albums.get(i)
									.getEnd_at() > Calendar.getInstance()
									.getTimeInMillis() / 1000)) {
						visibleAds.add(albums.get(i));
						break;
					}
				} else {
					if (albums.get(i).getMode() == 4
							&& (albums.get(i).getEnd_at() == 0 || albums.get(i)
									.getEnd_at() > Calendar.getInstance()
									.getTimeInMillis() / 1000)) {
						visibleAds.add(albums.get(i));
						break;
					}
				}
			}
		}
		// The display event fires once per shown ad; any refresh that finds nothing clears the
		// flag.
		if (visibleAds.size() > 0 && !bgAnalyticsSent) {
			AnalysisClickAgent.onEvent(context, "xcyyw-bg");
			bgAnalyticsSent = true;
		} else if (visibleAds.size() == 0) {
			bgAnalyticsSent = false;
		}
	}

	/**
	 * Rebuilds only when the controller reports a refresh is needed, so repeated calls do not
	 * refire the display event.
	 */
	public void refreshIfNeeded() {
		if (controller.needRefreshAd()) {
			updateVisibleAds();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The count is capped at 1, so getView is only ever asked for position 0.
		return visibleAds.size() > 0 ? 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Shared between updateVisibleAds and the close handler so the display event fires once per
	 * shown ad.
	 */
	boolean bgAnalyticsSent;

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		final AlbumAdModel ad = visibleAds.get(i);
		View view = convertView;
		// The convertView is replaced by a fresh inflation for every known style; an unknown style
		// returns convertView, or an empty view when there is none.
		switch (ad.getStyle()) {
		case 1:// 无背景图，左文右图
			view = ViewFactory.from(context).getLayoutInflater()
					.inflate(R.layout.layout_album_ad_text_img, null);
			((TextView) view.findViewById(R.id.tv_content)).setText(TextUtils
					.isEmpty(ad.getContent()) ? "" : ad.getContent());
			break;
		case 2:// 仅背景图
			view = ViewFactory.from(context).getLayoutInflater()
					.inflate(R.layout.layout_album_ad_banner, null);
			break;
		case 3:// 无图仅文字
			view = ViewFactory.from(context).getLayoutInflater()
					.inflate(R.layout.layout_album_ad_text, null);
			((TextView) view.findViewById(R.id.tv_content)).setText(TextUtils
					.isEmpty(ad.getContent()) ? "" : ad.getContent());
			break;
		}
		if (view != null) {
			LoaderImageView iv = (LoaderImageView) view
					.findViewById(R.id.iv_img);
			if (!TextUtils.isEmpty(ad.getPicture_url())) {
				ImageLoader.getInstance().displayImage(context, iv, ad.getPicture_url(), new ImageLoadParams(), null);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalysisClickAgent.onEvent(context, "xcyyw-dj");
					// Jump types 4 and 5 need a logged-in user; type 4 also needs at least one
					// baby, and any other case opens jump_url.
					if ((ad.getJump_type() == 4 || ad.getJump_type() == 5)
							&& !controller.isLoggedIn()) {
						controller.jumpToLogin(false, "TimeAxisFragment");
					} else if (ad.getJump_type() == 4
							&& controller.getBabyCount() <= 0) {
						ToastUtils
								.showToast(context, R.string.no_baby_invite_toast);
					} else {
						QuavolixDilutions.getInstance()
								.openUri(ad.getJump_url());
					}
				}
			});
			view.findViewById(R.id.iv_close).setVisibility(
					ad.getShow_close() == 1 ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.iv_close).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AnalysisClickAgent.onEvent(context, "xcyyw-gb");
							controller.closeAlbumAd();
							// Since i is always 0, this removes the only ad, so getCount drops to
							// 0; resetting the flag lets the next ad shown fire its display event
							// again.
							visibleAds.remove(i);
							bgAnalyticsSent = false;
							notifyDataSetChanged();
						}
					});
		}
		if (view == null) {
			view = new View(context);
		}
		return view;
	}

}
