/*
 * Coordinates the ad SDK as a lazily created singleton: init builds the cache, adapter, request
 * and insert-screen managers and fires a startup SCREEN_INSERT request. requestQuavolixAD prepares
 * a feed adapter, then runs the network fetch on TaskManager; results come back through the
 * Handler, where handleADFilter sorts ads into position buckets and hands each to a per-position
 * or third-party manager, and the leftovers are cached. Inventory ("kucun") reports are serialised
 * through mCachelist and mIsPosting: only one KuCunStaticsTask is in flight, and each COMPLETE or
 * CONTINUE message advances the queue. Statistics, close and track-url calls each post from a
 * background Runnable.
 */
package com.quavolix.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velmefen.supportlib.BeanManager;
import com.quavolix.adsdk.http.API;
import com.quavolix.adsdk.inmobi.NativeAdQueue;
import com.quavolix.adsdk.manager.ADCacheManager;
import com.quavolix.adsdk.manager.ADManager;
import com.quavolix.adsdk.manager.AdapterManager;
import com.quavolix.adsdk.manager.AdmobManager;
import com.quavolix.adsdk.manager.BesideADManager;
import com.quavolix.adsdk.manager.CommunityHomeADManager;
import com.quavolix.adsdk.manager.HomeADManager;
import com.quavolix.adsdk.manager.InmobiManager;
import com.quavolix.adsdk.manager.InsertADManager;
import com.quavolix.adsdk.manager.MyADManager;
import com.quavolix.adsdk.manager.PregnancyHomeADManager;
import com.quavolix.adsdk.manager.TaobaoManager;
import com.quavolix.adsdk.manager.TencentManager;
import com.quavolix.adsdk.manager.TopicADManager;
import com.quavolix.adsdk.manager.TopicDetailADManager;
import com.quavolix.adsdk.manager.YoudaoManager;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.ADImageLoadInfo;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADPositionModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.ADSource;
import com.quavolix.adsdk.model.AD_ID;
import com.quavolix.adsdk.model.AdapterModel;
import com.quavolix.adsdk.model.TaskModel;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.taobao.munion.base.AccountService;
import com.taobao.newxp.common.AlimmContext;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 管理类，持有manager的引用
 */
public class ADController {
	private static final String TAG = "ADController";
	/**
	 * Lazily assigned by getInstance; init must be called on this instance before any other
	 * method, since the managers below are only created there.
	 */
	public static ADController manager;

	/**
	 * Application context captured in init and passed to every manager and preference call.
	 */
	Context mContext;

	ADCacheManager mADCacheManager;
	ADManager mADManager;
	private InsertADManager mInsertADManager;
	private AdapterManager mAdapterManager;
	private ADRequestConfig mADRequestConfigInsertScreen;
	/**
	 * FIFO of pending inventory reports. The head entry is the one being posted; continueDoKucun
	 * drops it and sends the next one.
	 */
	private List<ADPositionModel> mCachelist = new ArrayList<ADPositionModel>();
	/**
	 * True from the moment a KuCunStaticsTask is submitted until continueDoKucun runs for its
	 * result, so doKucunStatics only queues while it is set.
	 */
	private boolean mIsPosting = false; // 发送中标志
	/**
	 * The message codes below are the what values that handler switches on; background tasks use
	 * them to move results onto the handler's thread.
	 */
	private static final int LOAD_AD_FINISH = 1;// 正常下载完成
	private static final int LOAD_AD_FAIL = 2; // 下载出错
	private static final int INMOBI_SHOW = 3;// inmobi原生广告曝光数增加
	private static final int INMOBI_CLICK = 4;// inmobi原生广告点击数增加
	private static final int KUCUN_TONGJI = 5;
	private static final int KUCUN_TONGJI_COMPLETE = 6;
	private static final int SAVE_CACHE_FOR_STATICS = 7; // 存储数据
	private static final int REFRESH_RESULT_CACHE = 8; // 保存到 最后一次刷新api返回结果的缓存
	private static final int KUCUN_TONGJI_CONTINUE = 9;
	/**
	 * Shared by every manager built in init and by each get...Manager call; replacing it with
	 * setAdGlobalConfig affects only managers created afterwards.
	 */
	ADGlobalConfig adGlobalConfig;

	/**
	 * 获取manger单例对象
	 * 
	 * @return -
	 */
	public static synchronized ADController getInstance() {
		// Synchronized on the class, so two threads asking at once still get one instance.
		if (manager == null) {
			manager = new ADController();
		}
		return manager;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            application 的context，用于提取文件缓存信息
	 * @param adGlobalConfig
	 *            获取相关配置信息的实例
	 */
	public void init(Context context, ADGlobalConfig adGlobalConfig) {
		LogUtils.d(TAG, "初始化广告");
		// Keeps the application context rather than the caller's context so the long-lived
		// singleton does not hold on to an Activity.
		mContext = context.getApplicationContext();
		this.adGlobalConfig = adGlobalConfig;
		// HttpHelper and the host map are set up before the managers are constructed, so managers
		// that issue requests see the right charset and debug or release hosts.
		HttpHelper.init(mContext, "UTF-8");
		API.getHostMap(adGlobalConfig.isDebug());
		mADCacheManager = new ADCacheManager(mContext);
		mAdapterManager = new AdapterManager(mContext, adGlobalConfig);
		mADManager = new ADManager(mContext, adGlobalConfig);
		mInsertADManager = new InsertADManager(mContext, adGlobalConfig);
		// The Alimama context and account service are initialised here because
		// handleTaobaoActivityResult and the taobao path in handleADFilter rely on them.
		AlimmContext.getAliContext().init(mContext.getApplicationContext());
		AccountService.getDefault().init(mContext.getApplicationContext());
		// Unlike the other per-source managers, which are created fresh by their getters, the
		// Tencent manager is built once here and returned by getTecentManager.
		mTencentManager = new TencentManager(mContext, adGlobalConfig, adGlobalConfig.isDebug());
		// Must stay last: it calls requestQuavolixAD, which needs mADCacheManager and
		// mAdapterManager to exist already.
		handleInsertADRequest();
	}

	public void initInmobi(Activity activity) {
		// Kept apart from init because the InMobi queue needs an Activity, which is not available
		// when init runs with an application context.
		NativeAdQueue.sharedQueue().initialize(activity);

	}

	/**
	 * 获取广告缓存对象
	 * 
	 * @return 广告缓存对象
	 */
	public ADCacheManager getADCacheManager() {
		return mADCacheManager;
	}

	/**
	 * 切换用户
	 * 
	 * @param isLogin
	 *            true 登录标志
	 * @param uid
	 *            该用户的user id
	 */
	public void switchAccount(boolean isLogin, String uid) {
		try {
			mADManager.switchAccount(isLogin, uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取广告二次进入间隔时间
	 * 
	 * @return 间隔时间
	 */
	public int getADSecondDuration() {
		// Reads the stored interval that requestQuavolixADSecondDuration refreshes from the
		// server.
		return mADCacheManager.getADSecondDuration(mContext);
	}

	/**
	 * Marks the SCREEN_INSERT page and then requests it with no listener. The local config shadows
	 * the field of the same name, so the field is not set here.
	 */
	private void handleInsertADRequest() {
		try {
			// Page marking comes before the request so that inventory reports for this page are
			// accepted by isExistInMarkCache.
			ADController.getInstance().addPageRefresh(AD_ID.SCREEN_INSERT.value());
			ADRequestConfig mADRequestConfigInsertScreen = new ADRequestConfig();
			mADRequestConfigInsertScreen.setAd_id(AD_ID.SCREEN_INSERT);
			ADController.getInstance().requestQuavolixAD(mADRequestConfigInsertScreen, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any exception from the insert manager is printed and swallowed, so callers get no failure
	 * signal.
	 */
	public void handleInsertADShow(ADRequestConfig config) {
		try {
			mInsertADManager.handleShowInsertAD(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求广告,在home，或us的界面调用
	 * 
	 * @param mADRequestConfig
	 *            请求广告的配置
	 * @param listener
	 *            请求结果回调，可为空
	 * @return 支持 广告位列表的adapter
	 */
	public BaseAdapter requestQuavolixAD(ADRequestConfig mADRequestConfig, com.quavolix.adsdk.OnAdListener listener) {
		// Default result: the caller's own adapter, returned unchanged when there is no network or
		// when an exception occurs before handleADWork finishes.
		BaseAdapter feedsAdapter = mADRequestConfig.getFeedsAdapter();
		try {
			// With no network nothing is submitted and no listener is called, so callers must cope
			// with no callback at all.
			if (NetWorkStatusUtil.isNetworkAvailable(mContext)) {
				// May wrap the caller's adapter in an ad-aware one and install it on the list
				// view, or send inventory reports for fixed positions.
				feedsAdapter = handleADWork(mADRequestConfig);
				// The config is remembered for the insert screen only when it is a SCREEN_INSERT
				// request that carries an insert listener.
				if (mADRequestConfig.getOnInsertADListener() != null
						&& mADRequestConfig.getAd_id() == AD_ID.SCREEN_INSERT.value()) {
					this.mADRequestConfigInsertScreen = mADRequestConfig;
				}
				mADRequestConfig.setResolution(DeviceUtils.getScreenWidth(mContext) + "," + DeviceUtils.getScreenWidth(mContext));
				// Sends the ids last returned for this ad id, which getAD recorded via the
				// "|"-joined lastIds on each model, so the server can see what was shown before.
				String lastIds = mADCacheManager.getLastIds(mADRequestConfig.getAd_id());
				mADRequestConfig.setLastIds(lastIds);
				LogUtils.d(TAG, " ids:" + lastIds);
				// The fetch runs off the caller's thread. Its result reaches the handler as
				// LOAD_AD_FINISH or LOAD_AD_FAIL.
				TaskManager.getInstance().submit("ad_sdk", new AdRequestRunnable(this, mADRequestConfig, listener));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return feedsAdapter;
	}

	/**
	 * 请求二次进入间隔时间
	 */
	public void requestQuavolixADSecondDuration() {
		try {
			if (NetWorkStatusUtil.isNetworkAvailable(mContext)) {
				// Fire-and-forget: the task only stores the server value through ADManager, and
				// nothing is reported back to the caller.
				TaskManager.getInstance().submit("ad_sdk_seconde_duration", new AsyncTaskGetADSecondDuration());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从后台请求线上所有广告
	 */
	public void requestQuavolixADListForStatics() {
		try {
			if (NetWorkStatusUtil.isNetworkAvailable(mContext)) {
				// Refreshes the server list of live ad positions that doKucunStatics matches
				// against in getADListForStatics.
				TaskManager.getInstance().submit("ad_sdk_list_statics", new AsyncTaskGetADListForStatics());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上报缓存数据else后续处理
	 */
	final void continueDoKucun() {
		try {
			// Called from the handler after each post finishes or is skipped. The head of the
			// queue is the entry just handled, so it is removed first.
			if (mCachelist.size() > 0) {
				LogUtils.d(
						"mCachelist 移除缓存：" + mCachelist.get(0).getPage_id() + " PosId:"
								+ mCachelist.get(0).getPos_id() + " Size:" + mCachelist.size()
								+ "  Ordinal:" + mCachelist.get(0).getOrdinal());
				mCachelist.remove(0);
			}

			// Cleared before the next head is sent, otherwise doKucunStatics would see a post in
			// flight and return without submitting.
			mIsPosting = false;
			if (mCachelist.size() > 0) {
				ADPositionModel post_model = mCachelist.get(0);
				LogUtils.d("mCachelist 继续发送：" + post_model.getPage_id() + " PosId:"
						+ post_model.getPos_id() + " Size:" + mCachelist.size() + "  Ordinal:"
						+ post_model.getOrdinal());

				// bPre false means the entry is already queued, so it is not added again. If it
				// cannot be posted, CONTINUE is sent so the queue keeps draining.
				doKucunStatics(post_model, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 判断该广告位信息是否已经上报过 */
	private boolean isInCacheList(ADPositionModel adModel) {
		// Compares with ADPositionModel.isEqual rather than equals. Any exception counts as "not
		// present", so a duplicate could then be queued.
		try {
			if (mCachelist.size() > 0) {
				for (ADPositionModel model : mCachelist) {
					if (adModel.isEqual(model)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 根据page_id 请求广告
	 * 
	 * @param httpclient
	 *            http util 的实例
	 * @return 请求到的广告 列表
	 */
	final HashMap<Integer, List<ADModel>> getAD(HttpHelper httpclient, ADRequestConfig config) {
		// Returns null when the request fails or throws, an empty map when it succeeds with no
		// ads, and otherwise ads grouped by their position field.
		HashMap<Integer, List<ADModel>> map = null;
		try {
			HttpResult<List<ADModel>> httpresult = mADManager.requestAD(httpclient, config);
			map = new HashMap<Integer, List<ADModel>>();
			if (httpresult != null && httpresult.isSuccess()) {
				List<ADModel> temp = httpresult.getResult();
				if (temp != null && temp.size() != 0) {
					// Before grouping, the raw list and ad id are sent to the handler, which
					// rebuilds the result cache for this ad id on its own thread.
					if (handler != null && map != null) {
						Message msg = new Message();
						msg.obj = temp;
						msg.arg1 = config.getAd_id();
						msg.what = REFRESH_RESULT_CACHE;
						handler.sendMessage(msg);
					}
					// Collects distinct positions in first-seen order. Example: ads id 7 at
					// position 5, id 8 at 5 and id 9 at 6 give keys [5, 6].
					List<Integer> mKeyList = new ArrayList<Integer>();
					for (ADModel adModel : temp) {
						if (!isInList(adModel.position, mKeyList)) {
							mKeyList.add(adModel.position);
						}
					}
					// For the same example the string becomes "7|8|9|", with a trailing separator
					// after every id.
					StringBuilder ids = new StringBuilder();
					for (ADModel adModel : temp) {
						ids.append(adModel.id).append("|");
					}
					for (Integer position : mKeyList) {
						List<ADModel> list = new ArrayList<ADModel>();
						for (ADModel adModel : temp) {
							// Every model gets the full id string of the whole response, not only
							// of its own position.
							adModel.lastIds = ids.toString();
							// Continuing the example, the map ends up as {5: [7, 8], 6: [9]}, and
							// each list keeps the server's order.
							if (position == adModel.position) {
								list.add(adModel);
							}
						}
						map.put(position, list);
					}
				}
			} else {
				map = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 广告统计
	 * 
	 * @param model
	 *            要上报的广告信息
	 * @param action
	 *            动作ACTION
	 */
	public void postStatics(ADModel model, ACTION action) {
		try {
			// Runs handlePostStatics on a background task. The boolean it returns is discarded, so
			// callers cannot learn whether the report succeeded.
			TaskManager.getInstance().submit("ad_sdk_tongji", new AsyncTaskPostStatics(model, action));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向第三方广告sdk上报数据
	 * 
	 * @param model
	 *            sdk类型广告的model
	 * @param action
	 *            动作类型
	 */
	public void postSDKStatics(ADModel model, ACTION action) {
		try {
			// Third-party SDK reporting is handed to ADManager.callSDKStatics. It does not pass
			// through the cache checks in handlePostStatics.
			TaskManager.getInstance().submit("ad_sdk_tongji_third", new AsyncTaskPostSDKStatics(model, action));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取url图片 统计加载错误率
	 * 
	 * @param imageInfo
	 *            要上报的统计信息
	 */
	public void postImageLoadInfoStatics(ADImageLoadInfo imageInfo) {
		try {
			TaskManager.getInstance().submit("ad_sdk_tongji",
					new AsyncTaskPostImageLoadInfoStatics(imageInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加广告页刷新权限
	 * 
	 * @param page_id
	 *            要增加的广告页id
	 */
	public void addPageRefresh(int page_id) {
		try {
			LogUtils.e("addPageRefresh-->:" + page_id);
			// A page must be marked here before its inventory reports pass the isExistInMarkCache
			// check in doKucunStatics.
			mADCacheManager.markADPage(page_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当列表页面销毁时 ，调用 该方法
	 * 
	 * @param page_id
	 *            页面id
	 * @param mListView
	 *            添加n个广告位的 listview
	 */
	public void removePageRefresh(int page_id, ListView mListView) {
		try {
			// Unmarks the page first, so later inventory reports for it are skipped, and then
			// releases the adapter kept for this page and list view.
			mADCacheManager.removeMarkADPageIfExist(page_id);
			mAdapterManager.removeFeedsAdapter(page_id, mListView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查是缓存上报
	 * 
	 * @param model
	 *            要上报的cache model
	 */
	public void handleCheckNeedToPostKucunStatics(ADPositionModel model) {
		// bPre true: a matched entry is appended to mCachelist when not already queued, and posted
		// at once if nothing is in flight.
		doKucunStatics(model, true);

	}

	/**
	 * 上报
	 * 
	 * @param model
	 *            要上报的model
	 * @param bPre
	 *            true 是否加入缓存
	 */
	public void doKucunStatics(ADPositionModel model, boolean bPre) {
		try {
			// A null model or no network returns silently. No CONTINUE is sent, so a queued head
			// that reaches here leaves mCachelist waiting until the next report arrives.
			if (model == null || !NetWorkStatusUtil.isNetworkAvailable(mContext)) {
				return;
			}
			LogUtils.e("handleCheckNeedToPostKucunStatics :" + model.getPage_id() + "-->" +
					model.getPos_id() + "-->" + model.getOrdinal());
			// Called before any lookup so the model's own data is adjusted before its page,
			// position and ordinal are compared.
			model.handleCheckDataOk();
			// Only pages marked through addPageRefresh are reported. Other pages skip, and when
			// draining (bPre false) they still send CONTINUE to advance the queue.
			if (mADCacheManager.isExistInMarkCache(model)) {
				List<ADPositionModel> list = mADCacheManager.getADListForStatics();
				ADPositionModel result = null;
				if (list != null) {
					// Takes the first server entry with the same page and position id. If the
					// caller gives an ordinal, the entry must also contain that ordinal, otherwise
					// the search goes on.
					for (ADPositionModel model_c : list) {
						if (model_c.getPage_id() == model.getPage_id()
								&& model_c.getPos_id() == model.getPos_id()) {

							if (!TextUtils.isEmpty(model.getOrdinal())) {
								if (model_c.containsOrdinal(model.getOrdinal())) {
									result = new ADPositionModel();
									// The posted model is the server entry, with the caller's
									// awake flag, forum id and ordinal laid over it.
									result.copy(model_c);
									result.setIs_awake(model.iswake);
									result.setForum_id(model.getForum_id());
									result.setOrdinal(model.ordinal);
									break;
								}
							} else {
								result = new ADPositionModel();
								result.copy(model_c);
								result.setIs_awake(model.iswake);
								result.setForum_id(model.getForum_id());
								result.setOrdinal(model.ordinal);
								break;
							}
						}
					}
					if (result != null) {
						// Duplicates are checked with isEqual against every queued entry, so the
						// same report asked for twice while waiting is queued once.
						if (bPre && !isInCacheList(result)) {
							mCachelist.add(result);
						}

						LogUtils.d("mCachelist 加入缓存PageId："
								+ result.getPage_id()
								+ " PosId:"
								+ result.getPos_id()
								+ " Size:"
								+ mCachelist.size()
								+ "  Ordinal:" + model.getOrdinal());
					} else {
						LogUtils.e("不存在服务端下发cache中,跳过 pageid:" + model.getPage_id() + "  PosId:" + model.getPos_id() + "  Ordinal:" + model.getOrdinal());
						// Only the draining path sends CONTINUE. A fresh request (bPre true) that
						// matches nothing was never queued, so there is nothing to advance.
						if (!bPre) {
							Message msg = handler.obtainMessage(KUCUN_TONGJI_CONTINUE, model);
							handler.sendMessage(msg);
						}
						return;
					}
				} else {
					LogUtils.e("获取服务端下发cache为空,跳过");
					if (!bPre) {
						Message msg = handler.obtainMessage(KUCUN_TONGJI_CONTINUE, model);
						handler.sendMessage(msg);
					}
					return;
				}

				// An entry queued while another post is in flight waits here; continueDoKucun will
				// send it later.
				if (mIsPosting) {
					LogUtils.d("mCachelist mIsPosting true");
					return;
				}

				// The daily second-splash limit is checked, and the counter counted, only when a
				// post is about to be sent. A refusal sends CONTINUE whatever bPre is.
				if (isOverLimitToday(model)) {
					LogUtils.e("二次开屏超过次数,不允许上报");
					Message msg = handler.obtainMessage(KUCUN_TONGJI_CONTINUE, model);
					handler.sendMessage(msg);
					return;
				}

				// Set before submitting so a report arriving before the task starts is only
				// queued.
				mIsPosting = true;
				// The key carries the current time so each submission is unique within the
				// "kucun_ad_group" task group.
				TaskManager.getInstance().submitInGroup(
						TaskManager.createTaskKey("kucun_ad_" + System.currentTimeMillis()),
						"kucun_ad_group", new KuCunStaticsTask(result, model));
			} else {
				LogUtils.e("不存在mark cache,跳过");
				if (!bPre) {
					Message msg = handler.obtainMessage(KUCUN_TONGJI_CONTINUE, model);
					handler.sendMessage(msg);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 用户关闭广告接口调用 */
	public void closeAD(ADModel model) {
		try {
			// Models flagged isnotad are never reported as closed.
			if (!model.isnotad) {
				TaskManager.getInstance().submit("ad_sdk_close", new CloseADTask(model));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 广告统计
	 * 
	 * @param httpclient
	 *            http 的封装工具类实例
	 * @param model
	 *            要上报的model
	 * @param action
	 *            动作类型
	 * @return 是否上报成功
	 */
	final boolean handlePostStatics(HttpHelper httpclient, ADModel model, ACTION action) {
		boolean result = false;
		// The two app-start actions ignore model and report through a dedicated endpoint. Success
		// and failure are counted separately in Umeng, per action.
		if (action == ACTION.APP_START_FIRST || action == ACTION.APP_START_SECOND) {
			// A null result records no Umeng event and returns false.
			HttpResult hresult = mADManager.postAppStartStatics(httpclient, action);
			if (hresult != null) {
				if (hresult.isSuccess()) {
					if (action == ACTION.APP_START_FIRST) {
						MobclickAgent.onEvent(BeanManager.getUtilSaver().getContext(), "appbg_send_success_first");
					}
					if (action == ACTION.APP_START_SECOND) {
						MobclickAgent.onEvent(BeanManager.getUtilSaver().getContext(), "appbg_send_success_second");
					}
					result = true;
				} else {
					if (action == ACTION.APP_START_FIRST) {
						MobclickAgent.onEvent(BeanManager.getUtilSaver().getContext(), "appbg_send_fail_first");
					}
					if (action == ACTION.APP_START_SECOND) {
						MobclickAgent.onEvent(BeanManager.getUtilSaver().getContext(), "appbg_send_fail_second");
					}
				}
			}
		} else {
			if (model != null) {
				// A null source is normalised to "" so the equals checks below cannot throw.
				if (model.source == null) {
					model.source = "";
				}
				// By operator precedence this reads: (id not cached AND source not one of the
				// listed SDK names) OR isnotad. Example: an id missing from the cache with source
				// "taobao" is still counted, while any isnotad model is not.
				if (!mADCacheManager.isInADListCache(model.id)
						&& !model.source.equals("taobao")
						&& !model.source.equals("360")
						&& !model.source.equals("tencent")
						&& !model.source.equals("admob")
						&& !model.source.equals("youdao")
						&& !model.source.equals("baidu")
						|| model.isnotad) {// taobao广告不做此限制
					// Only SHOW is suppressed. Clicks and other actions for the same model are
					// still posted.
					if (action.value() == ACTION.SHOW.value()) {
						LogUtils.d(TAG, "找不到广告id缓存：" + model.id + ",所以不统计-->:" + model.position);
						return result;
					}
				}
				HttpResult httpresult = mADManager.postADStatics(httpclient, model, action);
				if (httpresult.isSuccess()) {
					// After a successful post the id leaves the cache, so a second SHOW for it is
					// dropped by the check above unless its source is one of the listed names.
					mADCacheManager.removeAdFromCache(model.id);
					LogUtils.d(TAG, "移除广告id缓存：" + model.id + "--广告位ID：" + model.position);
				}
				try {
					// InMobi native ads also report to the InMobi queue: SHOW is counted as an
					// impression and any other action as a click, both on the handler's thread.
					if (!TextUtils.isEmpty(model.jsshow) && !TextUtils.isEmpty(model.namespace)) {
						if (action == ACTION.SHOW) {
							Message msg = handler.obtainMessage(INMOBI_SHOW, model);
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage(INMOBI_CLICK, model);
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (httpresult != null && httpresult.isSuccess()) {
					LogUtils.d("ad AsyncTaskPostStatics sucess");
					return true;
				} else {
					LogUtils.d("ad AsyncTaskPostStatics fail ");
				}
			}
		}
		// False unless the app-start post succeeded; the ad path returns true directly from inside
		// the branch above.
		return result;

	}

	/** 向列表 上报的event */
	public void callTrackUrl(String trackUrl) {
		try {
			// URLs that the cache does not hold are ignored.
			if (!TextUtils.isEmpty(trackUrl) && mADCacheManager.isLiebaoInCache(trackUrl)) {
				TaskManager.getInstance().submit("ad_sdk_call_track_url", new CallTrackUrlTask(trackUrl));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan, so getAD's key grouping costs O(ads × distinct positions).
	 */
	private boolean isInList(int position, List<Integer> list) {
		boolean isIn = false;
		for (Integer key : list) {
			if (position == key) {
				isIn = true;
				break;
			}
		}
		return isIn;

	}

	/**
	 * 二次开屏的广告是否已经到了每日的上限
	 * 
	 * @param post_model
	 *            要上报的model
	 * @return true 表示到达上限
	 */
	private boolean isOverLimitToday(ADPositionModel post_model) {
		// Only WELCOME-page entries with is_awake equal to 2 are limited. Everything else returns
		// false without touching the stored counters.
		if (post_model == null) {
			return false;
		}
		boolean isOver = false;
		if (post_model.getPage_id() == AD_ID.WELCOME.value() &&
				post_model.getIs_awake() == 2) { // 二次开屏
			Calendar mLastCalendar = (Calendar) Calendar.getInstance().clone();
			// With no stored time the default is now, so the first call is treated as the same day
			// with a count of 0.
			long time = Pref.getLong("second_screen_count_time", mContext, Calendar
					.getInstance().getTimeInMillis());
			mLastCalendar.setTimeInMillis(time);
			boolean isSameDay = DateUtils.isSameDay(mLastCalendar,
					(Calendar) Calendar.getInstance().clone());
			// Example with a limit of 3: stored counts 0, 1 and 2 are raised to 1, 2 and 3 and
			// allowed, then count 3 returns true without updating anything.
			if (isSameDay) {
				int lastcount = Pref.getInt("second_screen_count", mContext, 0);
				// The limit is read fresh on every call from mADCacheManager.
				if (lastcount >= mADCacheManager.getADSecondLimit(mContext)) {
					return true;
				} else {
					lastcount++;
					Pref.saveInt("second_screen_count", lastcount, mContext);
				}
			} else {
				// On a new day the count restarts at 1, which counts the current post.
				Pref.saveInt("second_screen_count", 1, mContext);
			}
			// The timestamp is refreshed on every allowed call, so "same day" is compared with the
			// last allowed post.
			Pref.saveLong("second_screen_count_time", mContext, Calendar
					.getInstance().getTimeInMillis());
		}
		return isOver;
	}

	/** 获取二次开屏广告每日上报次数上限 */
	public int getADSecondLimit(Context context) {
		return mADCacheManager.getADSecondLimit(context);
	}

	/**
	 * 根据page_id 手动封装adapter并赋值
	 * 
	 * @param config
	 *            请求广告的配置
	 */
	private BaseAdapter handleADWork(ADRequestConfig config) {
		// The fallback is the caller's adapter. The catch below also resets to it, so a failure
		// midway never returns a half-built adapter.
		BaseAdapter adapter = config.getFeedsAdapter();
		try {
			// Feed-style features share one adapter for each ad id and list view. Fixed-position
			// features only report inventory.
			if (config.isEnableTaobao() || config.isEnableYoudao() || config.isEnableBaidu() || config.isEnableAdmob()
					|| config.isEnableInmobi() || config.isEnableHomeAD() ||
					config.isEnableCommunityHomeListAD() || config.isEnableTopicItemAD()
					|| config.isEnableTopicDetailItemAD()
			) {
				// Missing ad_pos defaults to 0 before it is passed to the adapter manager.
				int ad_position = 0;
				if (config.getAd_pos() != null) {
					ad_position = config.getAd_pos().value();
				}
				// Looks up an adapter already registered for this ad id and list view, which
				// decides between creating one and reusing it.
				AdapterModel adModel = mAdapterManager.existInMap(config.getAd_id(), config.getFeedsListView());
				if (adModel == null) {
					// The first request for this page creates the wrapper and installs it on the
					// list view. Later refreshes update it without calling setAdapter again.
					adapter = mAdapterManager.createOrUpdateFeedsAdapter(config.getAd_id(), ad_position, config.getFeedsListView(), config.getFeedsAdapter());
					config.getFeedsListView().setAdapter(adapter);
				} else {
					// Without a refresh request the existing wrapper is returned unchanged, and
					// the caller's new adapter is not applied.
					if (!config.isRefreshAdapter()) {
						adapter = adModel.getFeedsAdapter();
					} else {
						adapter = mAdapterManager.createOrUpdateFeedsAdapter(config.getAd_id(), ad_position, config.getFeedsListView(), config.getFeedsAdapter());
					}
				}
			} else {
				// The pregnancy home top ad marks its page, reports inventory at once, then
				// unmarks it. It is a one-shot report; the null list view means no feed adapter is
				// removed.
				if (config.getAd_id() == AD_ID.PREGNANCY_HOME.value() && config.isEnablePregnancyHomeTop()) {
					ADController.getInstance().addPageRefresh(AD_ID.PREGNANCY_HOME.value());
					// For this page the position id equals the page id, with ordinal "1".
					ADPositionModel homeADModel = ADPositionModel.newBuilder().
							withPage_id(config.getAd_id()).
							withPos_id(config.getAd_id()).
							withOrdinal("1").build();
					ADController.getInstance().handleCheckNeedToPostKucunStatics(homeADModel);
					ADController.getInstance().removePageRefresh(AD_ID.PREGNANCY_HOME.value(), null);
				}
				// The beside and header slots are reported without marking their pages here, so
				// they only pass if addPageRefresh was called for those pages beforehand.
				if (config.getAd_id() == AD_ID.TOPIC_DETAIL.value() && config.isEnableBesideAD()) {
					ADPositionModel besideADModel = ADPositionModel.newBuilder().
							withPage_id(AD_ID.TOPIC_DETAIL.value()).
							withPos_id(AD_ID.TOPIC_DETAIL_BESIDE.value()).
							withOrdinal("1").build();
					ADController.getInstance().handleCheckNeedToPostKucunStatics(besideADModel);
				}
				if (config.getAd_id() == AD_ID.BLOCK_HOME.value() && config.isEnableBesideAD()) {
					ADPositionModel besideADModel = ADPositionModel.newBuilder().
							withPage_id(AD_ID.BLOCK_HOME.value()).
							withPos_id(AD_ID.BLOCK_BESIDE.value()).
							withOrdinal("1").build();
					ADController.getInstance().handleCheckNeedToPostKucunStatics(besideADModel);
				}

				if (config.getAd_id() == AD_ID.TOPIC_DETAIL.value() && config.isEnableTopicDetailHeaderAD()) {
					ADPositionModel topicDownloadADModel = ADPositionModel.newBuilder().
							withPage_id(AD_ID.TOPIC_DETAIL.value()).
							withPos_id(AD_ID.TOPIC_DETAIL_DOWNLOAD.value()).
							withOrdinal("1").build();
					ADController.getInstance().handleCheckNeedToPostKucunStatics(topicDownloadADModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			adapter = config.getFeedsAdapter();
		}
		return adapter;
	}

	/** 只做移入 与 移除判断 */
	private boolean filterAndRemove(ADModel adModel, int position, List<ADModel> holdingContainer, Iterator iterator) {
		boolean isAdd = false;
		// Null and SDK sources always return false so handleADFilter can route them elsewhere; in
		// practice the earlier SDK branch already catches the latter.
		if (StringUtils.isNull(adModel.source) || ADSource.isSDKSource(adModel.source)) {
			return isAdd;
		}

		// The match is exact on position. On a match the model is moved out of the response list,
		// and the iterator keeps that removal safe during iteration.
		if (adModel.position == position) {
			holdingContainer.add(adModel);
			iterator.remove();
			isAdd = true;
		}
		return isAdd;
	}

	final TaskModel handleADFilter(TaskModel mTaskModel) {
		try {
			// Nothing is filtered unless the request asked for a refresh; otherwise the map goes
			// to cacheAD untouched.
			if (mTaskModel.mADRequestConfig.isRefreshAdapter()) {
				List<ADModel> mTaobaoList = new ArrayList<ADModel>();
				List<ADModel> mPregnancyHomeTopList = new ArrayList<ADModel>();
				List<ADModel> mCommunityHomeADList = new ArrayList<ADModel>();
				List<ADModel> mHomeADList = new ArrayList<ADModel>();
				List<ADModel> mBeSideList = new ArrayList<ADModel>();
				List<ADModel> mTopicItemADList = new ArrayList<ADModel>();
				List<ADModel> mTopicDetailItemList = new ArrayList<ADModel>();
				List<ADModel> mTopicDetailHeaderList = new ArrayList<ADModel>();
				List<ADModel> mTopicDeailBesideList = new ArrayList<ADModel>();
				List<ADModel> mTopicDeailBottomList = new ArrayList<ADModel>();
				List<ADModel> mInsertList = new ArrayList<ADModel>();
				// 广告对应的map，key表示该广告对应的位置
				HashMap<Integer, List<ADModel>> map = mTaskModel.map;
				// A null map (failed fetch) leaves every bucket empty, so nothing is dispatched.
				if (map != null) {
					Iterator iter = map.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry pairs = (Map.Entry) iter.next();
						List<ADModel> temp = (List<ADModel>) pairs.getValue();
						if (temp != null && temp.size() > 0) {
							for (Iterator iterator = temp.iterator(); iterator.hasNext();) {
								ADModel adModel = (ADModel) iterator.next();
								// Order decides the bucket: SDK sources first, then enabled
								// InMobi, pregnancy top, then each position filter. The first
								// match moves the ad out of the map.
								if (!StringUtils.isNull(adModel.source)
										&& ADSource.isSDKSource(adModel.source)) {
									// SDK-source ads gathered here are all taken out of the map,
									// even those the dispatch loop below does not request.
									mTaobaoList.add(adModel);
									iterator.remove();
								} else if (!StringUtils.isNull(adModel.source)
										&& !ADSource.isSDKSource(adModel.source)
										&& adModel.source.equals("inmobi")
										&& mTaskModel.mADRequestConfig.isEnableInmobi()) {
									// inmobi
									mTaobaoList.add(adModel);
									iterator.remove();
								} else if (!StringUtils.isNull(adModel.source)
										&& !ADSource.isSDKSource(adModel.source)
										&& adModel.position == AD_ID.PREGNANCY_HOME.value()
										&& mTaskModel.mADRequestConfig.isEnablePregnancyHomeTop()) {
									// Pregnancy-top ads must have a position equal to the
									// PREGNANCY_HOME id.
									mPregnancyHomeTopList.add(adModel);
									iterator.remove();
								} else if (mTaskModel.mADRequestConfig.isEnableBesideAD()
										&& (filterAndRemove(adModel, AD_ID.BLOCK_BESIDE.value(),
												mBeSideList, iterator) || filterAndRemove(
												adModel, AD_ID.TOPIC_DETAIL_BESIDE.value(),
												mTopicDeailBesideList, iterator)
										)) {
								} else if (mTaskModel.mADRequestConfig.isEnableTopicDetailHeaderAD()
										&& (
												filterAndRemove(adModel,
														AD_ID.TOPIC_DETAIL_HEADER.value(),
														mTopicDetailHeaderList, iterator)

														|| filterAndRemove(adModel,
														AD_ID.TOPIC_DETAIL_DOWNLOAD.value(),
														mTopicDetailHeaderList, iterator)


										)) {
								} else if (mTaskModel.mADRequestConfig.isEnableTopicDetailBottomAD()
										&& (filterAndRemove(adModel,
										AD_ID.TOPIC_DETAIL_BOTTOM.value(),
										mTopicDeailBottomList, iterator))

										) {

								} else if (mTaskModel.mADRequestConfig.isEnableTopicDetailItemAD()
										&& (filterAndRemove(adModel,
										AD_ID.TOPIC_DETAIL_ITEM.value(),
										mTopicDetailItemList, iterator))) {

								} else if (mTaskModel.mADRequestConfig.isEnableHomeAD()
										&& (filterAndRemove(adModel, AD_ID.HOME.value(),
										mHomeADList, iterator))) {

								} else if (mTaskModel.mADRequestConfig.isEnableTopicItemAD()
										&& (filterAndRemove(adModel,
										AD_ID.BLOCK_ITEM.value(),
										mTopicItemADList, iterator))) {

								} else if (mTaskModel.mADRequestConfig.isEnableCommunityHomeListAD()
										&& (filterAndRemove(adModel,
										AD_ID.COMUNITY_HOME_FEED.value(),
										mCommunityHomeADList,
										iterator))) {

								}
								else if (mTaskModel.mADRequestConfig.getAd_id() == AD_ID.SCREEN_INSERT.value()) {
									// Any ad left on a SCREEN_INSERT request goes to the insert
									// bucket, whatever its position.
									mInsertList.add(adModel);
									iterator.remove();
								}
							}
						}
					}
				}
				// Each bucket below is re-checked against its position and source before dispatch,
				// then handed to a newly created manager along with the current adapter record.
				if (mHomeADList.size() > 0) {
					for (ADModel adModel : mHomeADList) {
						if (!StringUtils.isNull(adModel.source)
								&& !ADSource.isSDKSource(adModel.source)
								&& adModel.position == AD_ID.HOME.value() && mTaskModel.mADRequestConfig != null) {
							getHomeADManager().handleAD(
									adModel,
									mTaskModel.mADRequestConfig,
									mAdapterManager.existInMap(mTaskModel.mADRequestConfig.getAd_id(),
											mTaskModel.mADRequestConfig.getFeedsListView()));
						}
					}
				}

				// Both beside buckets go to the same manager type and differ only in the position
				// checked.
				if (mBeSideList.size() > 0) {
					for (ADModel adModel : mBeSideList) {
						if (!StringUtils.isNull(adModel.source)
								&& !ADSource.isSDKSource(adModel.source)
								&& adModel.position == AD_ID.BLOCK_BESIDE.value() && mTaskModel.mADRequestConfig != null
								&& mTaskModel.mADRequestConfig.isEnableBesideAD()) {
							getBesideADManager().handleAD(adModel, mTaskModel.mADRequestConfig);
						}
					}
				}

				if (mTopicDeailBesideList.size() > 0) {
					for (ADModel adModel : mTopicDeailBesideList) {
						if (!StringUtils.isNull(adModel.source)
								&& !ADSource.isSDKSource(adModel.source)
								&& adModel.position == AD_ID.TOPIC_DETAIL_BESIDE.value() && mTaskModel.mADRequestConfig != null
								&& mTaskModel.mADRequestConfig.isEnableBesideAD()) {
							getBesideADManager().handleAD(adModel, mTaskModel.mADRequestConfig);
						}
					}
				}


				if (mTopicDetailItemList.size() > 0) {
					for (ADModel adModel : mTopicDetailItemList) {
						if (!StringUtils.isNull(adModel.source)
								&& !ADSource.isSDKSource(adModel.source)
								&& adModel.position == AD_ID.TOPIC_DETAIL_ITEM.value()
								&& mTaskModel.mADRequestConfig != null) {
							getTopicDetailADManager().handleItemAD(
									adModel,
									mTaskModel.mADRequestConfig,
									mAdapterManager.existInMap(mTaskModel.mADRequestConfig.getAd_id(),
											mTaskModel.mADRequestConfig.getFeedsListView()));
						}
					}
				}

				// Header and download ads share a bucket; filterAD picks at most one of them to
				// show.
				if (mTopicDetailHeaderList.size() > 0) {
					ADModel adModel = getTopicDetailADManager()
							.filterAD(mTopicDetailHeaderList);
					if (adModel != null
							&& !StringUtils.isNull(adModel.source)
							&& !ADSource.isSDKSource(adModel.source)) {
						getTopicDetailADManager().handleHeaderAD(
								adModel, mTaskModel.mADRequestConfig);
					}
				}

				if (mTopicDeailBottomList.size() > 0) {
					// 一个界面只会显示一个
					ADModel adModel = mTopicDeailBottomList.get(0);
					if (adModel != null && !StringUtils.isNull(adModel.source)
							&& !ADSource.isSDKSource(adModel.source)) {
					}
				}

				if (mTopicItemADList.size() > 0) {
					for (ADModel adModel : mTopicItemADList) {
						if (!StringUtils.isNull(adModel.source)
								&& !ADSource.isSDKSource(adModel.source)
								&& adModel.position == AD_ID.BLOCK_ITEM.value() && mTaskModel.mADRequestConfig != null) {
							getTopicADManager()
									.handleItemAD(
											adModel,
											mTaskModel.mADRequestConfig,
											mAdapterManager
													.existInMap(
															mTaskModel.mADRequestConfig
																	.getAd_id(),
															mTaskModel.mADRequestConfig
																	.getFeedsListView()));
						}
					}
				}
				if (mCommunityHomeADList.size() > 0) {
					for (ADModel adModel : mCommunityHomeADList) {
						if (!StringUtils.isNull(adModel.source)
								&& !ADSource.isSDKSource(adModel.source)
								&& adModel.position == AD_ID.COMUNITY_HOME_FEED.value()
								&& mTaskModel.mADRequestConfig != null) {
							getCommunityHomeADManager().handleItemAD(adModel, mTaskModel.mADRequestConfig,
									mAdapterManager.existInMap(mTaskModel.mADRequestConfig.getAd_id(),
											mTaskModel.mADRequestConfig.getFeedsListView()));
						}
					}
				}
				if (mPregnancyHomeTopList.size() > 0) {
					for (ADModel adModel : mPregnancyHomeTopList) {
						if (!StringUtils.isNull(adModel.source)
								&& !ADSource.isSDKSource(adModel.source)
								&& adModel.position == AD_ID.PREGNANCY_HOME.value() && mTaskModel.mADRequestConfig.isEnablePregnancyHomeTop()
								&& mTaskModel.mADRequestConfig != null) {
							getPregnancyHomeADManager().handleAD(adModel, mTaskModel.mADRequestConfig);
						}
					}
				}
				// Insert ads are stored for handleInsertADShow rather than shown now.
				if (mInsertList.size() > 0) {
					if (mInsertADManager != null) {
						mInsertADManager.save(mInsertList);
					}
				}
				// Dispatched by source name. An SDK ad whose source is not youdao, taobao, admob
				// or inmobi, or whose flag is off, leaves the map without any request.
				if (mTaobaoList.size() > 0) {
					for (ADModel adModel : mTaobaoList) {

						if (!StringUtils.isNull(adModel.source)
								&& adModel.source.equals("youdao")
								&& mTaskModel.mADRequestConfig != null
								&& mTaskModel.mADRequestConfig.isEnableYoudao()) {
							getYoudaoManager().request(
									adModel,
									mTaskModel.mADRequestConfig,
									mAdapterManager.existInMap(
											mTaskModel.mADRequestConfig.getAd_id(),
											mTaskModel.mADRequestConfig.getFeedsListView()));
						}
						if (!StringUtils.isNull(adModel.source)
								&& adModel.source.equals("taobao")
								&& mTaskModel.mADRequestConfig != null
								&& mTaskModel.mADRequestConfig.isEnableTaobao()) {
							getTaobaoManager().request(
									adModel,
									mTaskModel.mADRequestConfig,
									mAdapterManager.existInMap(
											mTaskModel.mADRequestConfig.getAd_id(),
											mTaskModel.mADRequestConfig.getFeedsListView()));
						}

						if (!StringUtils.isNull(adModel.source)
								&& adModel.source.equals("admob")
								&& mTaskModel.mADRequestConfig != null
								&& mTaskModel.mADRequestConfig.isEnableAdmob()) {
							getAdmobManager().request(
									adModel,
									mTaskModel.mADRequestConfig,
									mAdapterManager.existInMap(
											mTaskModel.mADRequestConfig.getAd_id(),
											mTaskModel.mADRequestConfig.getFeedsListView()));
						}
						if (!StringUtils.isNull(adModel.source)
								&& adModel.source.equals("inmobi")
								&& mTaskModel.mADRequestConfig != null
								&& mTaskModel.mADRequestConfig.isEnableInmobi()) {
							getInmobiADManager(mTaskModel.mADRequestConfig.getActivity()).request(adModel, mTaskModel.mADRequestConfig,
									mAdapterManager.existInMap(
											mTaskModel.mADRequestConfig.getAd_id(),
											mTaskModel.mADRequestConfig.getFeedsListView()));
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mTaskModel;
	}

	/**
	 * 淘宝的activityresult 回调 方法
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param activity
	 * @return -
	 */
	public boolean handleTaobaoActivityResult(int requestCode, int resultCode, Intent data,
			Activity activity) {
		return AccountService.getDefault().handleResult(requestCode, resultCode, data, activity);
	}


	public TaobaoManager getTaobaoManager() {
		// These getters build a new manager on every call. Separate calls, including those inside
		// handleADFilter's loops, never share an instance.
		return new TaobaoManager(mContext, adGlobalConfig);
	}

	public YoudaoManager getYoudaoManager() {
		return new YoudaoManager(mContext, adGlobalConfig);
	}

	public AdmobManager getAdmobManager() {
		return new AdmobManager(mContext, adGlobalConfig);
	}

	private TencentManager mTencentManager;
	public TencentManager getTecentManager() {
		return mTencentManager;
	}

	public BesideADManager getBesideADManager() {
		return new BesideADManager(mContext, adGlobalConfig);
	}

	public HomeADManager getHomeADManager() {
		return new HomeADManager(mContext, adGlobalConfig);
	}

	public TopicDetailADManager getTopicDetailADManager() {
		return new TopicDetailADManager(mContext, adGlobalConfig);
	}

	public TopicADManager getTopicADManager() {
		return new TopicADManager(mContext, adGlobalConfig);
	}

	public CommunityHomeADManager getCommunityHomeADManager() {
		return new CommunityHomeADManager(mContext, adGlobalConfig);
	}

	public PregnancyHomeADManager getPregnancyHomeADManager() {
		return new PregnancyHomeADManager(mContext, adGlobalConfig);
	}

	public MyADManager getMyAdManager() {
		return new MyADManager(mContext, adGlobalConfig);
	}

	public InmobiManager getInmobiADManager(Activity activity) {
		// Built from the request's Activity rather than mContext, since the InMobi path needs an
		// Activity.
		return new InmobiManager(activity, adGlobalConfig);
	}

	public ADGlobalConfig getAdGlobalConfig() {
		return adGlobalConfig;
	}

	public void setAdGlobalConfig(ADGlobalConfig adGlobalConfig) {
		this.adGlobalConfig = adGlobalConfig;
	}

	public class AsyncTaskGetADListForStatics implements Runnable {

		@Override
		public void run() {
			try {
				LogUtils.d("删除过期 AsyncTaskGetADListForStatics doInBackground");
				HttpHelper httpclient = new HttpHelper();
				// Stores the server list of live positions, which doKucunStatics reads through
				// getADListForStatics.
				mADManager.requestADListForStatics(httpclient);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public class AsyncTaskGetADSecondDuration implements Runnable {

		@Override
		public void run() {
			try {
				mADManager.requestSecondScreenADDuration(new HttpHelper());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Nested callback used by AsyncTaskGetADList. It is a different type from the top-level
	 * OnAdListener that requestQuavolixAD accepts.
	 */
	public interface OnAdListener {
		public void onSuccess(BaseAdapter adapter);

		public void onError(BaseAdapter adapter);
	}

	public class AsyncTaskGetADList implements Runnable {
		ADRequestConfig config;
		OnAdListener listener;

		public AsyncTaskGetADList(ADRequestConfig config, OnAdListener listener) {
			this.config = config;
			this.listener = listener;
		}

		@Override
		public void run() {
			try {
				// A null map here means the request failed; it is still wrapped and sent as
				// LOAD_AD_FINISH.
				HashMap<Integer, List<ADModel>> map = getAD(new HttpHelper(), config);
				TaskModel model = new TaskModel();
				model.mADRequestConfig = config;
				model.map = map;
				// Listener calls below run from this run method, so they may fire before the
				// handler has processed LOAD_AD_FINISH.
				Message msg = handler.obtainMessage(LOAD_AD_FINISH, model);
				handler.sendMessage(msg);
				// onSuccess fires only when getAD returned a map; a failed request reaches onError.
				if (this.listener != null) {
					if (map != null) {
						this.listener.onSuccess(model.mADRequestConfig.getFeedsAdapter());
					} else {
						this.listener.onError(config.getFeedsAdapter());
					}
				}
			} catch (Exception e) {
				Message msg = handler.obtainMessage(LOAD_AD_FAIL, config);
				handler.sendMessage(msg);
				if (this.listener != null) {
					this.listener.onError(config.getFeedsAdapter());
				}
				e.printStackTrace();
			}
		}

	}

	public class AsyncTaskPostStatics implements Runnable {
		ADModel model;
		ACTION action;

		public AsyncTaskPostStatics(ADModel model, ACTION action) {
			this.model = model;
			this.action = action;

		}

		@Override
		public void run() {
			try {
				HttpHelper httpclient = new HttpHelper();
				// The result is ignored; failures only show up in the log.
				handlePostStatics(httpclient, model, action);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public class AsyncTaskPostSDKStatics implements Runnable {
		ADModel model;
		ACTION action;

		public AsyncTaskPostSDKStatics(ADModel model, ACTION action) {
			this.model = model;
			this.action = action;

		}

		@Override
		public void run() {
			try {
				// No HttpHelper is created here; the SDK-specific reporting is left entirely to
				// ADManager.
				mADManager.callSDKStatics(model, action);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public class AsyncTaskPostImageLoadInfoStatics implements Runnable {
		ADImageLoadInfo mImageInfo;

		public AsyncTaskPostImageLoadInfoStatics(ADImageLoadInfo mImageInfo) {
			this.mImageInfo = mImageInfo;

		}

		@Override
		public void run() {
			try {
				HttpHelper httpclient = new HttpHelper();
				mADManager.postImageLoadInfo(httpclient, mImageInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public class CallTrackUrlTask implements Runnable {
		String url;

		public CallTrackUrlTask(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				HttpHelper httpclient = new HttpHelper();
				mADManager.callTrackUrlApi(httpclient, url);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public class CloseADTask implements Runnable {
		ADModel model;

		public CloseADTask(ADModel model) {
			this.model = model;
		}

		@Override
		public void run() {
			try {
				HttpHelper httpclient = new HttpHelper();
				mADManager.closeAD(httpclient, model);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public class KuCunStaticsTask implements Runnable {
		/**
		 * adModel is the server entry built in doKucunStatics, which is the one posted and later
		 * removed from the mark cache. post_model is the caller's original request.
		 */
		ADPositionModel adModel;
		ADPositionModel post_model;

		public KuCunStaticsTask(ADPositionModel adModel, ADPositionModel post_model) {
			this.adModel = adModel;
			this.post_model = post_model;
		}

		@Override
		public void run() {
			try {
				LogUtils.d("ad call  postImmediatelyADStatics");

				// A true result completes the entry. A false result or an exception skips it so
				// the queue still advances.
				if (mADManager.postImmediatelyADStatics(new HttpHelper(),
						adModel, post_model)) {
					// The server entry travels with the message so the handler can clear its page,
					// position and ordinal from the mark cache.
					Message msg = handler.obtainMessage(KUCUN_TONGJI_COMPLETE, adModel);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(KUCUN_TONGJI_CONTINUE, adModel);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = handler.obtainMessage(KUCUN_TONGJI_CONTINUE, adModel);
				handler.sendMessage(msg);
			}
		}

	}

	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that first
	 * built the controller. Background tasks post here to touch caches, adapters and the InMobi
	 * queue.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					// The list is copied into a fresh ArrayList before refreshADCache, so the
					// cache does not share the list getAD built.
					case REFRESH_RESULT_CACHE:
						if (msg.obj != null) {
							List<ADModel> list = (List<ADModel>) msg.obj;
							ArrayList<ADModel> tempId = new ArrayList<ADModel>();
							for (ADModel adModel : list) {
								tempId.add(adModel);
							}
							mADCacheManager.refreshADCache(msg.arg1, tempId);
						}
						break;
					// Only a successful post sends this message. A failed post sends
					// KUCUN_TONGJI_CONTINUE instead, so later entries are still sent.
					case KUCUN_TONGJI_COMPLETE:
						// Clears the mark for the reported page, position and ordinal, so the same
						// slot is not reported again until it is marked anew; continueDoKucun then
						// advances the queue.
						if (msg.obj instanceof ADPositionModel) {
							ADPositionModel adModel = (ADPositionModel) msg.obj;
							mADCacheManager.removeMarkADPageCache(adModel.getPage_id(),
									adModel.getPos_id(), adModel.getOrdinal());
							continueDoKucun();
						}
						break;
					// Advances the queue without clearing the mark, so the slot stays eligible for
					// a later report.
					case KUCUN_TONGJI_CONTINUE:
						if (msg.obj instanceof ADPositionModel) {
							continueDoKucun();
						}
						break;

					case SAVE_CACHE_FOR_STATICS:
						break;
					case KUCUN_TONGJI:

						break;
					// Runs handleADFilter on this thread because the position managers it calls
					// touch adapters and views. Whatever the filter leaves in the map (ads not
					// routed to any manager) is then cached and handed to the request's listener.
					case LOAD_AD_FINISH:
						if (msg.obj != null) {
							TaskModel mModel = (TaskModel) msg.obj;
							mADCacheManager.cacheAD(handleADFilter(mModel).map);
							if (mModel.mListener != null) {
								mModel.mListener.onComplete(mModel.map);
							}
						}
						break;
					case LOAD_AD_FAIL:
						// Expects a TaskModel in obj and tells its listener the request failed
						// with an empty message.
						if (((TaskModel) msg.obj).mListener != null) {
							((TaskModel) msg.obj).mListener.onFail("");
						}
						break;
					// Reached for every non-SHOW action on an InMobi model; the namespace is
					// checked again before the click is reported.
					case INMOBI_CLICK:
						if (msg.obj instanceof ADModel) {
							ADModel adModel = (ADModel) msg.obj;
							// 发生点击+1
							if (!TextUtils.isEmpty(adModel.namespace)) {

								NativeAdQueue.sharedQueue().reportAdClickAndOpen(adModel.namespace, mContext);
							}
						}
						break;
					// No namespace check here; handlePostStatics only sends this code after
					// confirming both jsshow and namespace are non-empty.
					case INMOBI_SHOW:
						if (msg.obj instanceof ADModel) {
							ADModel adModel = (ADModel) msg.obj;
							// 展示数量+1
							NativeAdQueue.sharedQueue().reportAdImpression(adModel.namespace, mContext);

						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
