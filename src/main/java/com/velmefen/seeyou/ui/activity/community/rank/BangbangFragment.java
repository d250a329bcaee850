/*
 * Shows a community ranking list with a header card for the signed-in user's own standing, and
 * plays short overlay prompts when that standing changes. Requests go out through
 * CommunityController.requestBangbangRank and come back as a LoadBangbangAllModelEvent in
 * onEventMainThread. That handler either appends a page or replaces the list and the user's model,
 * then runs updateMineInfo, which calls updateRankRecord, which calls updateMineView. The user's
 * previous model is saved per nickname and community so the next load can compare ranks, and
 * isFirstLoad keeps change prompts from showing on the first response. The requesting flag lets
 * only one guarded request run at a time, and each prompt adds a fresh FlakeView to rlContainer
 * that hideRankAnimation later pauses and removes.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.event.LoadBangbangAllModelEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.base.PeriodBaseFragment;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.ui.views.FlakeView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshRankListView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.ScrollViewListener;
import com.oblatia.sdk.common.image.ImageCallBack;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BangbangFragment extends PeriodBaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener{

	// 常量 --------------------------------------------
	private static final long DISPLAY_DURATION = 5000;// 动画及用户名动画显示时间
	private static final int CODE_1001 = 1001;
	private static final int CODE_1002 = 1002;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;

	// field --------------------------------------------------
	RoundedImageView ivAvatar;
	private FlakeView flakeView;
	RelativeLayout rlContainer;

	private TextView tvPromotion;
	private TextView tvRankChanged;
	private ImageView ivStarLarge, ivStarMedium, ivStarTiny;

	BangbangListAdapter adapter;
	private ImageView ivPromoteLink;
	private View footerView;
	private ProgressBar progressBar;
	private TextView tvLoadMore;
	Context context;
	private String commId;
	private boolean isJoinCommunity;
	List<RankModel> rankList = new ArrayList<RankModel>();
	/**
	 * The user's own entry from the latest full or refresh response; onEventMainThread sets it
	 * before updateMineInfo reads it.
	 */
	public RankModel mineModel = null;
	/**
	 * Whole response of the latest non-append load. It supplies the rule, title and score links
	 * used by onClick and the type used to pick the profile source.
	 */
	public RankAllModel rankAllModel = null;
	/**
	 * Set before each guarded request and cleared when the result event arrives, so loadFirstPage,
	 * onRefresh and onLoadMore do not start a second request while one is pending.
	 */
	boolean requesting = false;
	/**
	 * Start index sent with the request: the current list size for the first page and for
	 * load-more, and 0 for a refresh.
	 */
	private int offset = 0;
	int rankPosition = 0;// 排名也随之滑动的变量
	private boolean isOverLimit = false;// 是否超过100人
	private boolean isFirstLoad = false;// 首次加载

	/**
	 * The two arguments are stored under the keys "commId" and "isJoinCommunity", and onCreate
	 * reads them back by the same keys.
	 */
	public static BangbangFragment newInstance(String commId, boolean isJoinCommunity) {
		BangbangFragment fragment = new BangbangFragment();
		Bundle bd = new Bundle();
		bd.putString("commId", commId);
		bd.putBoolean("isJoinCommunity", isJoinCommunity);
		fragment.setArguments(bd);
		return fragment;
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_rank;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept, so later image loads and file reads do not hold on to
		// the activity.
		context = getActivity().getApplicationContext();
		commId = getArguments().getString("commId");
		isJoinCommunity = getArguments().getBoolean("isJoinCommunity");
		// Stays true until the first non-empty full response has been shown, so the first
		// comparison with the saved record produces no prompt.
		isFirstLoad = true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: loadFirstPage uses loadingView and the list view, and initListeners
		// attaches to them, so both must run after initViews has looked up the views.
		initViews();
		loadFirstPage();
		initListeners();
	}

	/**
	 * Fills the third header figure from mineModel. It is reached only through updateRankRecord,
	 * so the ranking is between 1 and 10000 here.
	 */
	private void updateMineView() {
		// Any rank above the last place takes this branch. Rank 200 of 200 users fails the test
		// (200 > 199) and falls to the else branch, which shows the distance text.
		if (mineModel.ranking <= (mineModel.forum_total_user - 1))// 往上爬几位
		{
			// Ranks 101 and below 100000 show the distance to get onto the list. For example, rank
			// 150 of 1000 users shows "差" followed by mineModel.distance.
			if (mineModel.ranking > 100 && mineModel.ranking < 100000) {// 100~100000
				tvPromoteRankDesc.setText("离上榜差");
				tvPromoteRankValue.setText(String.valueOf(mineModel.distance));
				ivAvatar.setImageResource(R.drawable.rank_state_after_100);
			} else {
				tvPromoteRankDesc.setText("");
				// This is the share of users ranked below this one. For example, rank 5 of 200
				// gives (1 - 5.0000001/200) * 100 = 97.49…, which prints as "97%" after the cut at
				// the decimal point.
				float percent = (1f - ((mineModel.ranking + 0.0000001f) / (float) (mineModel.forum_total_user))) * 100f;
				String percentStr = "" + percent;
				tvPromoteRankDesc.append("打败圈友");
				// Rank 1 is forced to show 100%. Without this, the formula gives a value just
				// under 100, which would be cut to 99.
				if (mineModel.ranking == 1) {
					tvPromoteRankValue.setText("100%");
				} else {
					// The text is everything before the '.' in the float's string form, so it
					// always rounds down.
					tvPromoteRankValue.setText(percentStr.substring(0, percentStr.indexOf(".")) + "%");
				}
			}
		} else {
			tvPromoteRankDesc.setText(R.string.rank_previou_increment);
			tvPromoteRankValue.setText(String.valueOf(mineModel.distance));
		}
		// Without a small avatar URL, the shared dispatcher draws the user's photo with the
		// default drawable as fallback. Otherwise the URL is loaded, and the same default is used
		// if the bitmap comes back null.
		if (mineModel == null || StringUtils.isNull(mineModel.user_avatar.small)) {
			CommunityEventDispatcher.getInstance().showMyPhoto(getActivity(), ivAvatar, R.drawable.apk_mine_photo, false, null);
		} else {
			ImageLoader.getInstance().loadImage(context, mineModel.user_avatar.small, 0, 0, new ImageCallBack() {
				@Override
				public void setImage(Bitmap bitmap) {
					if (bitmap != null) {
						ivAvatar.setImageBitmap(bitmap);
					} else {
						ivAvatar.setImageResource(R.drawable.apk_mine_photo);
					}
				}
			});
		}
	}

	/*
	 * 更新我的信息
	 */
	private void updateMineInfo() {
		// Every header figure is hidden first, and each branch below turns on only its own views.
		// This way, results from an earlier response do not linger when the user's state changes.
		try {
			tvRank.setText(R.string.rank);
			tvContribution.setText(R.string.rank_contribution);
			tvContribution.setVisibility(View.GONE);
			tvPromoteRankDesc.setVisibility(View.GONE);
			tvRank.setVisibility(View.GONE);
			tvRankValue.setVisibility(View.GONE);
			tvPromoteRankValue.setVisibility(View.GONE);
			tvContributionValue.setVisibility(View.GONE);
			tvSubTitle.setVisibility(View.GONE);
			ivPromoteLink.setVisibility(View.GONE);
			llData.setVisibility(View.VISIBLE);
			// When this flag is still true at the end, showMyPhoto redraws the avatar, replacing
			// any state drawable set by the branch.
			boolean isClearProc = true;
			// 更新等级积分
			if (mineModel.total_score == -10000) {
				tvTotalScore.setVisibility(View.GONE);
			} else {
				tvTotalScore.setVisibility(View.GONE);
				tvTotalScore.setText("等级积分：" + mineModel.total_score);
			}
			// 更新等级
			if (mineModel != null && mineModel.score_level > 0) {
				tvScoreLevel.setText(String.valueOf(mineModel.score_level));
				tvScoreLevel.setVisibility(View.VISIBLE);
			} else {
				tvScoreLevel.setVisibility(View.GONE);
			}
			// VIP 用户显示角标
			if (mineModel.isvip > 0) {
				BadgeImageView vbiHearImage = new BadgeImageView(context, ivAvatar);
				vbiHearImage.setBadgePosition(4);
				vbiHearImage.setImageResource(R.drawable.apk_personal_v);
				vbiHearImage.show();
			}

			// A user id of zero or less leads to the login prompt, ahead of every other check.
			if (BeanManager.getUtilSaver().getUserId(context) <= 0) // 不登陆/未绑定用户
			{
				isClearProc = false;
				tvSubTitle.setText("登录" + getResources().getString(R.string.app_name) + "就可以参与排名哟！");
				ivAvatar.setImageResource(R.drawable.apk_tata_nolanduser);
				tvSubTitle.setVisibility(View.VISIBLE);
			} else if (!isJoinCommunity)// 未加入圈子
			{
				isClearProc = true;
				ivAvatar.setImageResource(R.drawable.apk_tata_noadduser);
				tvSubTitle.setVisibility(View.VISIBLE);
				tvSubTitle.setText("你还未加入该圈子哟！");
				getRootView().findViewById(R.id.rank_ll_promote_link).setVisibility(View.VISIBLE);

			} else if (mineModel != null && mineModel.status != 0)// 被封号
			{
				isClearProc = false;
				ivAvatar.setImageResource(R.drawable.apk_tata_closeduser);
				if (mineModel.status == 1) {
					tvSubTitle.setText("你因违反" + CommunityController.getCircleName(context) + "规则已被禁言！");
				} else {
					tvSubTitle.setText("你因违反" + CommunityController.getCircleName(context) + "规则已被封号！");
				}
				llData.setVisibility(View.GONE);
				tvSubTitle.setVisibility(View.VISIBLE);
			} else if (mineModel != null && mineModel.ranking > 0 && mineModel.ranking <= 10000) {// 前10000位
				isClearProc = false;
				tvSubTitle.setVisibility(View.GONE);
				tvContribution.setVisibility(View.VISIBLE);
				tvPromoteRankDesc.setVisibility(View.VISIBLE);
				tvRank.setVisibility(View.VISIBLE);
				tvContributionValue.setVisibility(View.VISIBLE);
				tvPromoteRankValue.setVisibility(View.VISIBLE);
				tvRankValue.setVisibility(View.VISIBLE);
				if (mineModel.expert_icon != null)
				{
					// The regex "\\\\" matches one literal backslash, so every backslash is
					// removed from the medium avatar URL before loading.
					String url = mineModel.user_avatar.medium.replaceAll("\\\\", "");
					ImageLoader.getInstance().loadImage(context, url, 0, 0, new ImageCallBack() {
						@Override
						public void setImage(Bitmap bitmap) {
							if (bitmap != null) {
								ivAvatar.setImageBitmap(bitmap);
							} else {
								ivAvatar.setImageResource(R.drawable.apk_mine_photo);
							}
						}
					});
				} else {
					// Without an expert icon, the avatar is left to showMyPhoto at the end instead
					// of the medium URL.
					isClearProc = true;
				}

				ivStarLarge.startAnimation(createFadeAnimation(0, 1, false, ivStarLarge));// 渐显、渐隐
				ivStarMedium.startAnimation(createFadeAnimation(0, 1, false, ivStarMedium));
				ivStarTiny.startAnimation(createFadeAnimation(0, 1, false, ivStarTiny));

				tvRankValue.setText(String.valueOf(mineModel.ranking));
				tvContributionValue.setText("" + mineModel.score);

				if (mineModel != null) {
					if (!TextUtils.isEmpty(mineModel.expert_name)) {
						tvExpertName.setText(mineModel.expert_name);
						tvExpertName.setVisibility(View.VISIBLE);
					} else {
						tvExpertName.setVisibility(View.GONE);
					}
				}
				// The data row opens the score details page; see onClick.
				llData.setOnClickListener(this);
				updateRankRecord();
			} else {
				isClearProc = true;
				// A saved record with user_id > 0 means the user was ranked last time. The
				// fall-out prompt is shown once, then user_id is zeroed and saved again so later
				// loads do not repeat it.
				RankModel lastRankModel = (RankModel) FileUtils.readObject(context,
						"rank_" + BeanManager.getUtilSaver().getUserCircleNickName(context) + "_" + commId);// 还原
				if (lastRankModel != null && lastRankModel.user_id > 0 && !isFirstLoad) {
					showRankChanged(-1);// 提示已跌出前10000名
					lastRankModel.user_id = 0;
					FileUtils.saveObject(context, lastRankModel, "rank_" + BeanManager.getUtilSaver().getUserCircleNickName(context) + "_" + commId);
				}

				// A rank of zero or less means the user has no rank at all, and the data row is
				// hidden. A positive rank here is above 10000.
				if (mineModel.ranking <= 0) {
					tvSubTitle.setText("你目前还没有排名，快去帮帮其他柚柚吧~");
					llData.setVisibility(View.GONE);
				} else {
					tvSubTitle.setText("很遗憾~ 你未进入该圈前10000名哦，继续加油！");
				}

				ivAvatar.setImageResource(R.drawable.rank_state_after_100);
				tvSubTitle.setVisibility(View.VISIBLE);
				ivPromoteLink.setVisibility(View.VISIBLE);
				getRootView().findViewById(R.id.rank_ll_promote_link).setVisibility(View.VISIBLE);
			}

			if (isClearProc) {
				CommunityEventDispatcher.getInstance().showMyPhoto(getActivity(), ivAvatar, R.drawable.apk_mine_photo, false, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the new rank with the one saved for this nickname and community. For example, last
	 * 12 and now 8 gives showRankDelta(-4), a rise of 4, while last 8 and now 12 gives
	 * showRankDelta(4). Ranks 1 to 3 take the flower path first. With no valid saved record, a
	 * rank under 10000 shows the entry prompt. In every case the current model is then saved and
	 * becomes the next baseline.
	 */
	private void updateRankRecord() {
		RankModel lastMineModel = (RankModel) FileUtils.readObject(context, "rank_" + BeanManager.getUtilSaver().getUserCircleNickName(context) + "_" + commId);// 还原上次排名数据
		// This check comes first, so a top-three user gets the flower effect rather than a delta
		// prompt, even if the rank changed.
		if (!isFirstLoad && mineModel.ranking > 0 && mineModel.ranking < 4) {
			checkAndShowFlakes();
		} else if ((lastMineModel != null) && lastMineModel.user_id > 0) {
			if (lastMineModel.ranking > mineModel.ranking && !isFirstLoad)// 排名上升
			{
				showRankDelta(-(lastMineModel.ranking - mineModel.ranking));
			} else if (lastMineModel.ranking < mineModel.ranking && !isFirstLoad)// 排名下降
			{
				showRankDelta(mineModel.ranking - lastMineModel.ranking);
			} else if (lastMineModel.ranking == mineModel.ranking)// 排名未变化
			{
			}
		} else if (!isFirstLoad && mineModel.ranking > 0 && mineModel.ranking < 10000) {// 无有效的上次记录，本轮上榜显示提示
			showRankChanged(mineModel.ranking);
		}
		// Saved after the comparison, so the record read above is always the previous load's.
		FileUtils.saveObject(context, mineModel, "rank_" + BeanManager.getUtilSaver().getUserCircleNickName(context) + "_" + commId);
		updateMineView();
	}

	/*
	 * 隐藏排名变化动画
	 */
	private void hideRankAnimation(boolean isRankChangeMode) {
		// Does nothing unless an overlay is showing.
		if (rlContainer.getVisibility() == View.VISIBLE) {
			// In change mode, the flakes fade and the container fades later. The tap path (false)
			// hides the container at once.
			if (isRankChangeMode && flakeView.getVisibility() == View.VISIBLE) {
				flakeView.startAnimation(createFadeAnimation(1, 0, false, flakeView));
				ObjectAnimator a1 = ObjectAnimator.ofFloat(rlContainer, "alpha", 1, 0f);
				// The fade waits 1300 ms and then runs for 500 ms. The view is hidden in the end listener.
				a1.setStartDelay(1300);
				a1.setDuration(500);

				AnimatorSet set = new AnimatorSet();
				set.playTogether(a1);
				set.start();
				a1.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						rlContainer.clearAnimation();
						rlContainer.setVisibility(View.GONE);
						// Alpha goes back to 1 after the fade, so the next prompt that makes the
						// container visible is not transparent.
						ViewHelper.setAlpha(rlContainer, 1f);
					}
				});
			} else {
				rlContainer.clearAnimation();
				rlContainer.setVisibility(View.GONE);
			}
			if (flakeView != null) {
				flakeView.pause();// 停止动画
			}
			// The FlakeView is paused and detached right away. It is not left to the delayed fade,
			// and each prompt adds a new one.
			rlContainer.removeView(flakeView);
		}
	}

	/**
	 * Builds 19:00 today and 19:00 tomorrow, saves a shown-model for this community, and starts
	 * the flower effect only when the cache manager reports that no show is recorded for now.
	 * Before or exactly at 19:00, calendarToday is replaced by tomorrow's 19:00. At 20:00 it stays
	 * today's.
	 */
	private void checkAndShowFlakes() {
		// Calendar.getInstance returns a new object, so the clone only adds another copy.
		Calendar calendar1 = (Calendar) Calendar.getInstance().clone();
		calendar1.set(Calendar.HOUR_OF_DAY, 19);
		calendar1.set(Calendar.MINUTE, 0);
		calendar1.set(Calendar.SECOND, 0);

		Calendar calendar2 = (Calendar) Calendar.getInstance().clone();
		calendar2.add(Calendar.DATE, 1);
		calendar2.set(Calendar.HOUR_OF_DAY, 19);
		calendar2.set(Calendar.MINUTE, 0);
		calendar2.set(Calendar.SECOND, 0);

		Calendar calendarLocal = Calendar.getInstance();

		if (CommunityCacheManager.getInstance().isShowModelShown(getActivity(), calendarLocal, commId)) {
			long offset = Calendar.getInstance().getTimeInMillis() - calendar1.getTimeInMillis();
			// A value of zero or below means the current time has not passed today's 19:00.
			if (offset <= 0) {
				calendar1 = calendar2;
			}
			RankShowModel model = new RankShowModel();
			model.calendarToday = calendar1;
			model.strBlockId = commId;
			model.bShowed = true;
			model.calendarTomorrow = calendar2;
			CommunityCacheManager.getInstance().saveShowModel(getActivity(), model);
		} else {
			long offset = Calendar.getInstance().getTimeInMillis() - calendar1.getTimeInMillis();
			if (offset <= 0) {
				calendar1 = calendar2;
			}
			RankShowModel model = new RankShowModel();
			model.calendarToday = calendar1;
			model.strBlockId = commId;
			model.bShowed = true;
			model.calendarTomorrow = calendar2;
			CommunityCacheManager.getInstance().saveShowModel(getActivity(), model);

			startFlakeAnimation();
		}
	}

	/*
	 * 开启花效果--首次获得 1-3 演示
	 */
	@SuppressLint("NewApi")
	private void startFlakeAnimation() {
		try {
			flakeView = new FlakeView(context);
			// Build.VERSION.SDK is the API level as a string, so it is parsed before it is
			// compared with the Honeycomb constant.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
				flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
			}
			rlContainer.addView(flakeView, 0);
			flakeView.addFlakes(flakeView.getNumFlakes());
			ivLight.setVisibility(View.VISIBLE);
			// Two full turns (720 degrees) over 5000 ms, matching the time the overlay stays up.
			ObjectAnimator xRotator = ObjectAnimator.ofFloat(ivLight, "rotation", 0f, 360f + 360f);
			xRotator.setDuration(5000);
			xRotator.start();

			// Ranks 1, 2 and 3 each get their own badge background with the expert name. Any other
			// rank leaves tvPromotion unchanged.
			switch (mineModel.ranking) {
			case 1:
				tvPromotion.setText(mineModel.expert_name);
				tvPromotion.setBackgroundResource(R.drawable.apk_tata__one);
				break;
			case 2:
				tvPromotion.setText(mineModel.expert_name);
				tvPromotion.setBackgroundResource(R.drawable.apk_tata__tow);
				break;
			case 3:
				tvPromotion.setText(mineModel.expert_name);
				tvPromotion.setBackgroundResource(R.drawable.apk_tata__three);
				break;
			}

			rlContainer.setVisibility(View.VISIBLE);
			// The overlay hides itself after DISPLAY_DURATION (5000 ms) unless a tap on the
			// container hides it first.
			rlContainer.postDelayed(new Runnable() {
				@Override
				public void run() {
					hideRankAnimation(true);// 开启一次后销毁
				}
			}, DISPLAY_DURATION);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 进入前10000名或跌出前10000名的提示
	 */
	private void showRankChanged(int ranking) {
		tvPromotion.setVisibility(View.GONE);
		tvRankChanged.setVisibility(View.VISIBLE);
		tvRankChanged.setVisibility(View.VISIBLE);
		flakeView = new FlakeView(context);
		rlContainer.addView(flakeView, 0);
		flakeView.addFlakes(flakeView.getNumFlakes());
		flakeView.setVisibility(View.GONE);
		if (ranking != -1) {
			tvRankChanged.setText("你当前排名");
			tvRankChanged.append(formatHighlight(ranking));
			tvRankChanged.append("名");
			tvRankChanged.setBackgroundResource(R.drawable.rank_level_grow);
			flakeView.setVisibility(View.VISIBLE);
			ivLight.setVisibility(View.VISIBLE);
			ObjectAnimator xRotator = ObjectAnimator.ofFloat(ivLight, "rotation", 0f, 360f + 360f);
			xRotator.setDuration(5000);
			xRotator.start();
		} else {
			tvRankChanged.setText("你已跌出10000名");
			tvRankChanged.setBackgroundResource(R.drawable.rank_level_fall);
			// On fall-out, the flakes are kept at zero and the light is hidden, so only the
			// message shows.
			flakeView.setNumFlakes(0);
			ivLight.setVisibility(View.INVISIBLE);
		}

		rlContainer.setVisibility(View.VISIBLE);

		rlContainer.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideRankAnimation(true);// 开启一次后销毁
			}
		}, DISPLAY_DURATION);
	}

	/*
	 * 上升下降
	 */

	@SuppressLint("NewApi")
	private void showRankDelta(int delta) {
		flakeView = new FlakeView(context);
		rlContainer.addView(flakeView, 0);
		flakeView.addFlakes(flakeView.getNumFlakes());
		tvPromotion.setVisibility(View.GONE);
		tvRankChanged.setVisibility(View.VISIBLE);
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
			flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
		}
		// At zero the method returns before the overlay is made visible or the auto-hide is
		// scheduled.
		if (delta == 0)
			return;

		if (delta > 0)// 下降
		{
			tvRankChanged.setText("哎哟,比上次下降了");
			tvRankChanged.append(formatHighlight(Math.abs(delta)));
			tvRankChanged.append("名");
			tvRankChanged.setBackgroundResource(R.drawable.rank_level_fall);
			ivLight.setVisibility(View.INVISIBLE);
			flakeView.setVisibility(View.INVISIBLE);
			flakeView.setNumFlakes(0);
		} else if (delta < 0)// 上升
		{
			tvRankChanged.setText("赞呀!比上次上升了");
			tvRankChanged.append(formatHighlight(Math.abs(delta)));
			tvRankChanged.append("名");
			tvRankChanged.setBackgroundResource(R.drawable.rank_level_grow);
			ivLight.setVisibility(View.VISIBLE);
		}

		ObjectAnimator xRotator = ObjectAnimator.ofFloat(ivLight, "rotation", 0f, 360f + 360f);
		xRotator.setDuration(5000);
		xRotator.start();

		rlContainer.setVisibility(View.VISIBLE);

		rlContainer.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideRankAnimation(true);// 开启一次后销毁
			}
		}, DISPLAY_DURATION);
	}

	/**
	 * Shows the loading state, hides the list and requests from the current list size, which is 0
	 * the first time. The last argument is 1 here, 2 in onRefresh and 3 in onLoadMore.
	 */
	private void loadFirstPage() {
		if (!requesting) {
			loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
			pullToRefreshListView.setVisibility(View.GONE);
			offset = rankList.size();
			requesting = true;
			CommunityController.getInstance().requestBangbangRank(getActivity(), StringUtils.toInt(commId), offset, 1);
		}
	}

	/**
	 * Chooses among four states. With no network and no rows it shows the no-network status. With
	 * a network but no rows it shows the no-data status. With rows, it shows the list either way.
	 * It always ends the pull-to-refresh spinner.
	 */
	private void finishLoad(List<RankModel> rankList) {
		if (!NetWorkStatusUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
			if (rankList.size() == 0) {
				loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
				pullToRefreshListView.setVisibility(View.GONE);
			} else {
				pullToRefreshListView.setVisibility(View.VISIBLE);
				loadingView.hide();
			}
		} else {
			if (rankList.size() == 0) {
				loadingView.setStatus(getActivity(), LoadingView.STATUS_NODATA);
				pullToRefreshListView.setVisibility(View.GONE);
			} else {
				pullToRefreshListView.setVisibility(View.VISIBLE);
				loadingView.hide();
			}
		}
		pullToRefreshListView.onRefreshComplete();
	}

	private LoadingView loadingView;
	private PullToRefreshRankListView pullToRefreshListView;
	private ListView listView;

	private void initViews() {
		loadingView = (LoadingView) getRootView().findViewById(R.id.rank_loadingview);
		loadingView.setOnClickListener(this);

		ivFloatWave = (ImageView) getRootView().findViewById(R.id.ivFloatWave);
		ivFloatWave.setVisibility(View.INVISIBLE);

			ivLight = (ImageView) getRootView().findViewById(R.id.rank_iv_light);
			tvPromotion = (TextView) getRootView().findViewById(R.id.rank_iv_promotion);
			tvRankChanged = (TextView) getRootView().findViewById(R.id.rank_tv_rankchanged);
			pullToRefreshListView = (PullToRefreshRankListView) getRootView().findViewById(R.id.rank_plv);
			listView = pullToRefreshListView.getRefreshableView();
			pullToRefreshListView.setOnRefreshListener(this);

			// The custom title bar is reset here. The back button is overridden only when the host
			// activity's title is the bangbang rank string: it returns RESULT_OK and closes the
			// activity.
			getTitleBar().setCustomTitleBar(-1);
			if (((RankFragmentActivity) getActivity()).title.getText().equals(getResources().getString(R.string.bangbang_rank_list))) {
				((RankFragmentActivity) getActivity()).ivLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				});
			}

			rlContainer = (RelativeLayout) getRootView().findViewById(R.id.rank_rl_container);
			rlContainer.setOnClickListener(this);

			// The header and footer are added before setAdapter; older platform versions required
			// header views to be added before an adapter is set.
			View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_community_rank_list_header, null);
			initHeaderViews(headerView);
			listView.addHeaderView(headerView);
			footerView = LayoutInflater.from(getActivity()).inflate(R.layout.listfooter_more, null);
			progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
			tvLoadMore = (TextView) footerView.findViewById(R.id.load_more);
			progressBar.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			listView.addFooterView(footerView);
			// The rankList passed in is the field itself. It is never reassigned, only cleared and
			// refilled before each notifyDataSetChanged.
			adapter = new BangbangListAdapter(getActivity(), rankList,3);
			listView.setAdapter(adapter);

			pullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// rankPosition is set on every scroll. Whenever the first visible row index is
					// lower than the number of visible rows, the header labels are set to black.
					rankPosition = firstVisibleItem; // 排名也随之滑动
					if (firstVisibleItem < visibleItemCount) {
						tvRank.setTextColor(Color.BLACK);
						tvContribution.setTextColor(Color.BLACK);
						tvRankValue.setTextColor(Color.BLACK);
					}
				}

			});

			CommunityEventDispatcher.getInstance().showMyPhoto(getActivity(), ivAvatar, R.drawable.apk_mine_photo, false, null);
			// Runs after initHeaderViews so that all the header views it restyles have already
			// been looked up.
			applySkin();
	}

	ImageView ivWave;
	private ImageView ivFloatWave;
	private TextView tvNoNetwork;
	private TextView tvUsername;
	private TextView tvRank;
	private TextView tvContribution;
	private TextView tvPromoteRankDesc;
	private TextView tvSubTitle;
	private LinearLayout llUserInfo;
	private TextView tvExpertName;

	private TextView tvTotalScore;
	private TextView tvScoreLevel;
	private TextView tvRankValue;
	private TextView tvContributionValue;
	private TextView tvPromoteRankValue;

	private LinearLayout llData;
	private ImageView ivLight;

	@SuppressLint("ResourceAsColor")
	private void applySkin() {
			SkinEngine.getInstance().setViewBackground(context, llUserInfo, R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewBackground(context, (View) ivWave, R.drawable.ptn_wavy_line);
			SkinEngine.getInstance().setViewBackground(context, (View) ivFloatWave, R.drawable.ptn_wavy_line);
			SkinEngine.getInstance().setViewTextColor(context, tvUsername, R.color.black_a);
			SkinEngine.getInstance().setViewTextColor(context, tvTotalScore, R.color.black_b);
			SkinEngine.getInstance().setViewTextColor(context, tvSubTitle, R.color.black_b);
			SkinEngine.getInstance().setViewTextColor(context, tvRank, R.color.black_b);
			SkinEngine.getInstance().setViewTextColor(context, tvContribution, R.color.black_b);
			SkinEngine.getInstance().setViewTextColor(context, tvPromoteRankDesc, R.color.black_b);
			SkinEngine.getInstance().setViewTextColor(context, tvRankValue, R.color.red_b);
			SkinEngine.getInstance().setViewTextColor(context, tvContributionValue, R.color.red_b);
			SkinEngine.getInstance().setViewTextColor(context, tvPromoteRankValue, R.color.red_b);
	}

	private void initListeners() {
		try {
			// 重试
			loadingView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onRefresh();
				}
			});

			// 滑动
			((PullToRefreshRankListView.InternalListView) pullToRefreshListView.getRefreshableView()).setScrollViewListener(new ScrollViewListener() {
				@Override
				public void onScrolledToTop() {
				}

				@Override
				public void onScrolledToBottom() {
				}

				@Override
				public void onScrolling(float y) {
				}

				@Override
				public void onScrolling(int y, int x) {
				}
			});

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
					// Header and footer rows return null here, because they were added without
					// data, so tapping them does nothing.
					RankModel model = (RankModel) adapterView.getItemAtPosition(position);
					if (model == null) {
						return;
					}
					if (model.user_id > 0) {
						// The profile source depends on the rank type: type 2 gives 2, type 1
						// gives 3, and anything else, or no response yet, gives 0.
						int source=0;
						if(rankAllModel!=null){
							if(rankAllModel.type==2){
								source=2;
							}else if(rankAllModel.type==1){
								source=3;
							}
						}
						CommunityEventDispatcher.getInstance().jumpToPersonActivity(getActivity(), model.user_id, source, null);
					} else {
						ToastUtils.showToast(getActivity(), "这位用户变成空气人啦．．．．要努力升级哟．．．");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initHeaderViews(View headerView) {

		try {

			
			llUserInfo = (LinearLayout) headerView.findViewById(R.id.rank_ll_usrinf);
			ivWave = (ImageView) headerView.findViewById(R.id.ivWave);
			tvNoNetwork = (TextView)  headerView.findViewById(R.id.tvNoNetwork);
			tvNoNetwork.setVisibility(View.GONE);
			ivAvatar = (RoundedImageView) headerView.findViewById(R.id.rank_iv_avatar);
			ivAvatar.setOnClickListener(this);
			tvUsername = (TextView) headerView.findViewById(R.id.rank_tv_username);
			tvExpertName = (TextView) headerView.findViewById(R.id.tvExpertName);
			tvExpertName.setOnClickListener(this);

			tvTotalScore = (TextView) headerView.findViewById(R.id.tvTotalScore);
			tvScoreLevel = (TextView) headerView.findViewById(R.id.tvScoreLevel);
			tvScoreLevel.setOnClickListener(this);
			tvRank = (TextView) headerView.findViewById(R.id.rank_tv_rank);
			tvContribution = (TextView) headerView.findViewById(R.id.rank_tv_contribution);
			tvPromoteRankDesc = (TextView) headerView.findViewById(R.id.rank_tv_promote_rankdesc);
			tvRankValue = (TextView) headerView.findViewById(R.id.rank_tv_rank_value);
			tvContributionValue = (TextView) headerView.findViewById(R.id.rank_tv_contribution_value);
			tvPromoteRankValue = (TextView) headerView.findViewById(R.id.rank_tv_promote_rankdesc_value);
			llData = (LinearLayout) headerView.findViewById(R.id.llData);
			tvSubTitle = (TextView) headerView.findViewById(R.id.rank_tv_sub_title);

			ivPromoteLink = (ImageView) headerView.findViewById(R.id.rank_tv_promote_link);
			ivPromoteLink.setOnClickListener(this);

			ivStarLarge = (ImageView) headerView.findViewById(R.id.rank_star_large);
			ivStarMedium = (ImageView) headerView.findViewById(R.id.rank_star_medium);
			ivStarTiny = (ImageView) headerView.findViewById(R.id.rank_star_tiny);

			// A null or blank nickname falls back to a generic greeting.
			String circleName = BeanManager.getUtilSaver().getUserCircleNickName(context);
			if (StringUtils.isNull(circleName) || circleName.trim().length() <= 0) {
				tvUsername.setText("亲");
			} else {
				tvUsername.setText(circleName);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A tap on the loading view is ignored here; initListeners gives that view its own retry
		// listener.
		if (id == R.id.rank_loadingview) {
			return;
		}
		if (id == R.id.rank_ll_promote_link || id == R.id.rank_tv_promote_link) {
			MobclickAgent.onEvent(context, "drt-gzsm");// 规则说明
			if (rankAllModel != null && !TextUtils.isEmpty(rankAllModel.rule_url)) {
				// The rule page mode comes from the host's tab titles. Exactly two titles gives 2.
				// Otherwise it is 0 when the first title is the daren list string and 1 if not. No
				// titles, or a null list, also gives 2.
				if(RankFragmentActivity.rankTitles != null && RankFragmentActivity.rankTitles.size() > 0)
				{
					if(RankFragmentActivity.rankTitles.size() == 2){
						CommunityController.getInstance().openRulePage(getActivity().getApplicationContext(), rankAllModel.rule_url, 2);
					}else{
						if (RankFragmentActivity.rankTitles.get(0).equals(context.getResources().getString(R.string.daren_rank_list))){
							CommunityController.getInstance().openRulePage(getActivity().getApplicationContext(), rankAllModel.rule_url, 0);
						}else{
							CommunityController.getInstance().openRulePage(getActivity().getApplicationContext(), rankAllModel.rule_url, 1);
						}
					}
				}else{
					CommunityController.getInstance().openRulePage(getActivity().getApplicationContext(), rankAllModel.rule_url, 2);
				}
			} else {
				ToastUtils.showToast(context, "数据未加载完成，请重试");
			}
		} else if (id == R.id.rank_rl_container) {
			hideRankAnimation(false);
		} else if (id == R.id.tvExpertName) {
			if (rankAllModel != null && !TextUtils.isEmpty(rankAllModel.title_url)) {
				CommunityEventDispatcher.getInstance().jumpToWebview(getActivity(), rankAllModel.title_url, "",true,null);
			} else {
				ToastUtils.showToast(context, "数据未加载完成，请重试");
			}
		} else if (id == R.id.llData) {
			MobclickAgent.onEvent(context, "drt-jfmx");// 积分明细
			if (rankAllModel != null && !TextUtils.isEmpty(rankAllModel.score_url)) {
				CommunityEventDispatcher.getInstance().jumpToWebview(getActivity(), rankAllModel.score_url, "",true,null);
			} else {
				ToastUtils.showToast(context, "数据未加载完成，请重试");
			}
		}
	}



	/*
	 * 数字样式定义
	 */
	private Spanned formatHighlight(Object replace) {
		// A non-breaking space goes before the number so it does not run into the text appended
		// before it, and the number is drawn in the pink highlight colour.
		String text = "&nbsp;" + "<font color='#ff87a0'>" + replace + "<font>";
		return Html.fromHtml(text);
	}

	/**
	 * -1 shows the failure text. 1 shows the spinner with the loading text. 0 and 2 show the end
	 * text, and the footer is hidden if the list is empty. Any other value does nothing.
	 */
	private void updateFooter(final int what) {
		switch (what) {
		case -1:
			footerView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tvLoadMore.setText("加载失败！");
			break;
		case 1:
			footerView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			tvLoadMore.setText("正在加载更多...");
			break;
		case 0:
		case 2:
			if (rankList != null && rankList.size() > 0) {
				footerView.setVisibility(View.VISIBLE);
			} else {
				footerView.setVisibility(View.GONE);
			}
			progressBar.setVisibility(View.GONE);
			tvLoadMore.setText("数据都加载完了哦！");
			break;
		default:
			break;
		}
	}

	/**
	 * Requests the next page from the current list size until 100 rows are loaded. For example,
	 * with 100 rows offset is 100, isOverLimit is true and only the top-100 notice is shown.
	 */
	final void onLoadMore() {
		updateFooter(1);
		offset = rankList.size();
		isOverLimit = offset >= 100;
		if (!requesting) {
			requesting = true;
			if (!isOverLimit) {
				CommunityController.getInstance().requestBangbangRank(getActivity(), StringUtils.toInt(commId), offset, 3);
			} else {
				tvLoadMore.setText("仅显示前100名的圈友~");
				footerView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A 1300 ms alpha change from iFrom to iTo. If isGone is false, the end listener restarts the
	 * same animation, so it loops until cleared. If isGone is true, the view is hidden after one
	 * run.
	 */
	private AlphaAnimation createFadeAnimation(int iFrom, int iTo, final boolean isGone, final View view) {
		final AlphaAnimation animation = new AlphaAnimation(iFrom, iTo);// 透明度渐变
		animation.setDuration(1300L);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				if (isGone) {
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
					view.startAnimation(animation);// 单次循环实现重复动画
				}
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});
		return animation;
	}

	@Override
	public void onRefresh() {
		tvNoNetwork.setVisibility(View.GONE);
		if (!requesting) {
			// A refresh always restarts from offset 0. Existing rows stay visible during the
			// request, and the loading state is shown only when the list is empty.
			offset = 0;
			requesting = true;
			if (rankList.size() > 0) {
				loadingView.hide();
				pullToRefreshListView.setVisibility(View.VISIBLE);
			} else {
				loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
				pullToRefreshListView.setVisibility(View.GONE);
			}
			CommunityController.getInstance().requestBangbangRank(getActivity(), StringUtils.toInt(commId), offset, 2);
		}
	}

	/**
	 * Clears requesting, then handles the result. A load type equal to TYPE_3 appends rows only.
	 * Any other type replaces rankAllModel and mineModel, and replaces the list and header only
	 * when experts is non-empty. Otherwise the old rows stay and only the avatar is redrawn.
	 */
	public void onEventMainThread(LoadBangbangAllModelEvent event) {
		requesting = false;
		if (event.rankAllModel != null) {
			if (event.loadType == TYPE_3) {
				if (event.rankAllModel.experts != null && event.rankAllModel.experts.size() > 0) {
					rankList.addAll(event.rankAllModel.experts);
					adapter.notifyDataSetChanged();
				}
			} else {
				rankAllModel = event.rankAllModel;
				mineModel = event.rankAllModel.mine;
				if (event.rankAllModel.experts != null && event.rankAllModel.experts.size() > 0) {
					rankList.clear();
					rankList.addAll(event.rankAllModel.experts);
					if (rankList != null && rankList.size() > 0) {
						updateMineInfo();// 加载信息
						// Cleared only after updateMineInfo, so the first non-empty response is
						// compared and saved but shows no change prompt.
						isFirstLoad = false;
						adapter.notifyDataSetChanged();
					}
				} else {
					CommunityEventDispatcher.getInstance().showMyPhoto(getActivity(), ivAvatar, R.drawable.apk_mine_photo, false, null);
				}
			}
		} else {
			CommunityEventDispatcher.getInstance().showMyPhoto(getActivity(), ivAvatar, R.drawable.apk_mine_photo, false, null);
		}
		// Runs on every path, null model included, so the footer and loading view always leave the
		// in-progress state.
		updateFooter(2);
		finishLoad(rankList);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The flake animation is paused while the fragment is not in the foreground and resumed in
		// onResume.
		if (flakeView != null) {
			flakeView.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (flakeView != null) {
			flakeView.resume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// The adapter is unregistered when the fragment is destroyed.
			adapter.unregister();
		}
	}
}
