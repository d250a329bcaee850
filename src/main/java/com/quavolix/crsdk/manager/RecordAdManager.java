/*
 * Runs the insert-screen ads shown after record actions, plus an animated icon ad taken from the
 * DING_KUN_DAN slot. initData sorts each slot's list by planid, highest first. It then preloads
 * first images, reads the config and downloads the icon's zip package. showInsertAd is the main
 * entry. For ALGOMENORRHEA it decides whether to show or remove the icon by posting AnimADEvent on
 * EventBus; for other types it checks availability and the daily cap, shows one
 * RecordInsertAdView, and marks or drops the model. onResume, onPause, tabChangeEvent and
 * dkdIconStatusChange share the dkdShow and page flags to re-report icon shows. They also enforce
 * the per-round show limit stored through SPUtil.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quavolix.android.react.zip.ReactZipManager;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.event.AnimADEvent;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.RecordADType;
import com.quavolix.crsdk.model.RecordLoveType;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.quavolix.crsdk.util.FileUtil;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.view.record.RecordInsertAdView;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.download.interfaces.DLTaskListener;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 记录插屏广告的管理
 * 
 *
 */
public class RecordAdManager extends BaseManager{
	
	// 卯酉灯是否正在展示 false:没有展示  true:正在展示
	private boolean dkdShow = false;
	
	// 上一个显示的广告数据
	private CRModel mLastShowAdCRModel;
	
	// 用户是否手动关闭icon：false 没有
	private boolean isAdClose;
	
	// 当前选中的tab的位置   1 是我的美柚 tab
	private int currentTabPosition;
	
	/**
	 * Tab position remembered by tabChangeEvent while the icon is showing and the pregnancy tool
	 * is absent, so that re-selecting tab 1 while already on tab 1 does not report the show again.
	 */
	private int lastPostion;
	
	// 是否有孕管家
	private boolean isShowPregrnancyTool;
	
	// 卯酉灯上次上报展示日志的时间
	private long iconShowTime;
	
	// 卯酉灯显示的特殊需求  存一个显示的时间点
	private long animShowWhatDay;
	
	/**
	 * Loaded once in initData; while it is null, overShowCount never caps any slot.
	 */
	private CRConfigModel crConfigModel ;
	
	// 离开页面后应用是否仍在前台且亮屏 true:是
	private boolean isDkdAdPage;
	
	// 当前页面是否是卯酉灯页面
	private boolean isCurDkdAdPage;
	
	private static final String TAG = "RecordAdManager";

	public RecordAdManager(Context context) {
		super(context);
	}
	
	@Override
	public void initData(HashMap<Integer, List<CRModel>> adDataMap) {
		// The lists are sorted in place inside the map, so the order set here is the order
		// showInsertAd and getDkdAdData later walk.
		super.initData(adDataMap);
		// 给所有的数据进行排序  按id从大到小排序
		sortLoveAd(adDataMap, RecordADType.PERIOD_COME_Y);
		sortLoveAd(adDataMap, RecordADType.PERIOD_COME_N);
		sortLoveAd(adDataMap, RecordADType.PERIOD_GO_Y);
		sortLoveAd(adDataMap, RecordADType.PERIOD_GO_N);
		sortLoveAd(adDataMap, RecordADType.LOVE_Y);
		sortLoveAd(adDataMap, RecordADType.LOVE_N);
		sortLoveAd(adDataMap, RecordADType.PERIOD_FLOW);
		sortLoveAd(adDataMap, RecordADType.ALGOMENORRHEA);
		sortLoveAd(adDataMap, RecordADType.DING_KUN_DAN);
		
		// 预加载图片
		// 准备预加载的广告数据
		preLoadAdImage(RecordADType.PERIOD_COME_Y);
		preLoadAdImage(RecordADType.PERIOD_COME_N);
		preLoadAdImage(RecordADType.PERIOD_GO_Y);
		preLoadAdImage(RecordADType.PERIOD_GO_N);
		preLoadAdImage(RecordADType.LOVE_Y);
		preLoadAdImage(RecordADType.LOVE_N);
		crConfigModel = CRController.getInstance().getCRCacheManager().getADConfig();
		
		// 下载动画包
		CRModel crModel = getDkdAdData();
		// Only the first DING_KUN_DAN model after sorting, the one with the highest planid, drives
		// the animation package download.
		if(null!=crModel&&null!=crModel.animates){
			dlZip(crModel.animates.animate_zip_url,crModel);
		}
	}
	
	/**
	 * 开始预下载某一个插屏的图片
	 * 
	 * @param adType
	 */
	private void preLoadAdImage(RecordADType adType) {
		if(null==adDataMap||adDataMap.size()<=0){////数据都没有则不执行图片预加载操作
			return ;
		}
		// One params object is shared by every load started below.
		final ImageLoadParams params = new ImageLoadParams();
		params.animatedGif = true;// 开启缓存
		params.imageScaleType = ImageView.ScaleType.FIT_XY;
		List<CRModel> list = adDataMap.get(adType.getPostionID());
		if(null == list || list.size() <= 0){
			return ;
		}
		for (CRModel model :list){
			List<String> url = model.getImages();
			// Only the first image of each model is requested, and all callbacks are empty, so the
			// results are ignored here.
			if(url != null && url.size() > 0){
				// 开始预加载第一名的
				ImageLoader.getInstance().loadImage(mContext.getApplicationContext(), url.get(0), params, new AbstractImageLoader.onCallBack() {
					@Override
					public void onSuccess(ImageView pair, Bitmap bmp, String url, Object... array) {

					}

					@Override
					public void onFail(String url, Object... array) {

					}

					@Override
					public void onProgress(int cur, int total) {

					}

					@Override
					public void onExtend(Object... array) {

					}
				});
			}
		}
	}
	
	/**
	 * 对某一插屏广告数据进行排序
	 * 
	 * @param adDataMap
	 * @param recordADType 
	 */
	private void sortLoveAd(HashMap<Integer, List<CRModel>> adDataMap, RecordADType recordADType) {
		if(null==adDataMap||adDataMap.size()==0){
			return ;
		}
		if(null==recordADType){
			return ;
		}
		if(null==adDataMap.get(recordADType.getPostionID())||adDataMap.get(recordADType.getPostionID()).size()==0){
			return ;
		}
		// Sorts by planid, largest first; for example planids 5, 9, 7 end up as 9, 7, 5.
		Collections.sort(adDataMap.get(recordADType.getPostionID()), new Comparator<CRModel>() {
			@Override
			public int compare(CRModel lhsModel, CRModel rhsModel) {
				// 按planid从大到小排序
				if(lhsModel.planid == rhsModel.planid){
					return 0;
				}
				return lhsModel.planid.compareTo(rhsModel.planid) > 0 ? -1 : 1;
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see com.quavolix.crsdk.manager.BaseManager#onResume(android.app.Activity)
	 */
	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		// Set while this page is resumed; dkdIconStatusChange only uploads show logs when it is
		// true.
		isCurDkdAdPage = true;
		// 卯酉灯正在展示 且离开后仍在前台 回来时重新上报展示
		if(isDkdAdPage && dkdShow && (currentTabPosition == 1 || isShowPregrnancyTool) ){
			
			// 上传行为日志
			uploadShowDkdIcon();
			
		}
		// Cleared after use, so a later resume reports again only if the delayed check in onPause
		// sets it anew.
		isDkdAdPage = false;
	}

	/**
	 * 卯酉展示日志上传   添加计数
	 */
	private void uploadShowDkdIcon() {
		CRModel model = getDkdAdData();
		if(null!=model){
			// 800 ms debounce: two calls 500 ms apart produce one SHOW log and one limit check.
			if(System.currentTimeMillis()-iconShowTime>800){
				CRController.getInstance().postStatics(model, ACTION.SHOW);
				// 这里是重新展示了这个动画 要重置一下这个时间
				iconShowTime = System.currentTimeMillis();
				
				// 重新展示该动画后判断是否达到了次数上限，如果返回true会清除
				if(dkdShowLimit()){
					// dkdShowLimit also adds one to the round counter when still under the limit,
					// so each reported show counts toward the round.
					dkdShow = false;
					// 移除卯酉灯
					EventBus.getDefault().post(new AnimADEvent(3,null));
				}
			}else{
				return;
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.quavolix.crsdk.manager.BaseManager#onPause(android.app.Activity)
	 */
	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		isDkdAdPage = false;
		isCurDkdAdPage = false;
		if(dkdShow&&(currentTabPosition == 1 || isShowPregrnancyTool)){
			// 展示了卯酉灯  但有时候是不是在这个页面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs one second after pausing, on the Looper of the thread that called
                    // onPause. It marks isDkdAdPage only if a running activity name is found and
                    // the screen is on, so that the next onResume re-reports the icon.
                    if(!TextUtils.isEmpty(AdSytemUtil.getRunningActivityName(QuavolixFramework.getContext())) && AdSytemUtil.powerOn()){
                        isDkdAdPage = true;
                    }
                }
            },1000);

		}else{
			isDkdAdPage = false;
		}
	}
	
	/**
	 * 展示记录插屏广告
	 * @param currentWhatdays 
	 * 
	 * @param degree
	 */
	public void showInsertAd(Activity activity,RecordADType type,RecordLoveType loveType,long currentWhatdays,int degree,OnInsertCRListener listener){
		// A negative degree never shows anything. For ALGOMENORRHEA it also removes the icon when
		// the record day matches the day the icon was shown for.
		if(degree<0){
			if(type==RecordADType.ALGOMENORRHEA){
				// 同一天取消了症状 卯酉灯也展示终止
				if(DateUtils.isSameDay(animShowWhatDay,currentWhatdays)){
					dkdShow = false;
					// 移除卯酉灯
					EventBus.getDefault().post(new AnimADEvent(3,null));
				}
			}
			return;
		}
		// These two types remove the icon first and then still go through the normal insert flow
		// below.
		if(type==RecordADType.PERIOD_GO_Y||type==RecordADType.PERIOD_COME_N){
			dkdShow = false;
			// 移除卯酉灯
			EventBus.getDefault().post(new AnimADEvent(3,null));
		}
		// ALGOMENORRHEA never reaches the insert-ad path; it only shows or removes the icon.
		if(type==RecordADType.ALGOMENORRHEA){
			// 卯酉灯
			if(showDkd(RecordADType.DING_KUN_DAN)){
				// 展示并记录
				CRModel crModel = getDkdAdData();
				// The icon needs an unpacked package path, which dlZip sets after a download or
				// when the stored version matches. Without it, an icon shown for the same day is
				// removed.
				if(null!=crModel&&null!=crModel.animate_config&&!TextUtils.isEmpty(crModel.animate_config.animateZipPath)){
					
					// 有症状之后  判断症状是否命中 命中则展示卯酉灯
					if(dkdDegreeHit(degree,crModel)){
						// On a hit, the day, the flags and the model are recorded, the show time
						// is persisted, and event 0 carries the model.
						animShowWhatDay = currentWhatdays;
						dkdShow = true;
						isAdClose = false;
						mLastShowAdCRModel=getDkdAdData();
						// 展示成功之后  记录展示时间  注意：这个时间保存在sp里面！！！！！！
						setAnimateLastTime(RecordADType.DING_KUN_DAN, System.currentTimeMillis());
						// 清除点击次数   这样下次从一轮开始倒计时
						clearShowLimit(RecordADType.DING_KUN_DAN);
						EventBus.getDefault().post(new AnimADEvent(0,crModel));
					}else{
						// 同一天 症状不再命中
						if(DateUtils.isSameDay(animShowWhatDay,currentWhatdays)){
							dkdShow = false;
							// 移除卯酉灯
							EventBus.getDefault().post(new AnimADEvent(3,null));
						}
					}
				}else{
					// 移除卯酉灯
					if(dkdShow){
						// 移除icon
						if(DateUtils.isSameDay(animShowWhatDay,currentWhatdays)){
							dkdShow = false;
							EventBus.getDefault().post(new AnimADEvent(3,null));
						}
					}
				}
			}
		}else{
			// Short-circuit order matters: overShowCount increments the daily count when allowed,
			// so the count only grows after isShowInsertAd has confirmed a matching ad.
			if(!isShowInsertAd(type,loveType,degree)||overShowCount(type)){
				return;
			}
			// 展示广告
			int position = 0;
			// 获取广告数据 
			int linkHash = type.getPostionID();
			// Not null here, because isShowInsertAd already found a non-empty list under the same
			// key for these types.
			List<CRModel> adData = adDataMap.get(type.getPostionID());
			int size = adData.size();
			// 结束还是爱爱的标签
			boolean finish = false;
			// Walks the sorted list until the first model already shown, and picks the first one
			// whose parsed dialog_action contains loveType. For example, [A{other}, B{loveType}]
			// gives position 1, and a list that starts with a shown model gives -1 and returns.
			if(type==RecordADType.LOVE_Y){
				position = -1;
				// 排序过的 从设置的id最大的开始取值 遇到展示过的就停止
				for(int i=0;i<size&&!adData.get(i).showAd;i++){
					// 对比标签
					List<String> ac = adData.get(i).dialog_action;
					List<RecordLoveType> type2s = analysisLoveType(ac);
					for(RecordLoveType type2 :type2s){
						if(type2==loveType){
							// 用这个标签
							finish = true;
							position = i;
							break;
						}
					}
					if(finish){
						break;
					}
				}
				if(position<0){
					return;
				}
			}else{
				// PERIOD_COME/GO and LOVE_N skip this block and keep position 0, the highest
				// planid still in the list.
				if(type==RecordADType.PERIOD_FLOW || type == RecordADType.ALGOMENORRHEA){
					// 判断症状
					if(degree<0){
						return;
					}
					position = -1;
					// 排序过的 按照最大的id 去命中流量的症状
					for(int i=0;i<size;i++){
						CRModel item = adData.get(i);
						// 命中了流量的症状
						int value = item.record_degree;
						// record_degree is a bitmask of degrees. For example, degree 2 with
						// record_degree 5 (binary 101) gives 4 & 5 = 4, a hit; degree 1 gives 2 &
						// 5 = 0, a miss.
						boolean hit = ((1<<degree)&value)>0;
						if(hit){
							if(!item.showAd){
								position = i;
								break;
							}
						}
					}
					if(position<0){
						return;
					}
				}
			}
			// insert ad 处理
			CRModel adItem = adData.get(position);
			// 弹出广告
			showInsertAdView(activity,adItem,listener);
			// 记录该广告已经显示过了
			adItem.showAd = true;
			// 删除已展示的广告
			if(type!=RecordADType.LOVE_Y&&type!=RecordADType.PERIOD_FLOW&&type!=RecordADType.ALGOMENORRHEA){
				// LOVE_Y and PERIOD_FLOW keep shown models, flagged showAd, so later scans skip or
				// stop at them. Other types drop the model, so the next call takes the next
				// highest planid. Once a list is empty, its key is removed and isShowInsertAd then
				// returns false for that slot.
				adData.remove(position);
			}
			if(adData.isEmpty()){
				// 该广告位没有广告了 移除
				adDataMap.remove(linkHash);
			}
		}
	}

	/**
	 * 解析dialog_action
	 * 
	 * @param dialog_action
	 * @return
	 */
	private List<RecordLoveType> analysisLoveType(List<String> dialog_action) {
		// Each action string goes through RecordLoveType.convert; unknown strings, which give
		// null, are dropped, and a null input yields an empty list.
		List<RecordLoveType> list = new ArrayList<RecordLoveType>();
		RecordLoveType type = null;
		if(dialog_action!=null){
			for(String action : dialog_action){
				type = RecordLoveType.convert(action);
				if(type!=null){
					list.add(type);
				}
			}
		}
		return list;
	}

	/**
	 * 展示插屏广告view   用builder模式
	 * 
	 * @param activity
	 * @param adItem
	 * @param listener 
	 */
	private void showInsertAdView(Activity activity, CRModel adItem, OnInsertCRListener listener) {
		// Builds and shows the dialog for one model, passing the caller's listener through.
		new RecordInsertAdView.Builder(activity).initData(adItem).registerListener(listener).show();
	}

	/**
	 * 判断是否允许展示插屏
	 * 
	 * @param type
	 * @param loveType
	 * @param degree
	 * @return
	 */
	private boolean isShowInsertAd(RecordADType type, RecordLoveType loveType,int degree) {
		if(null==type){
			return false;
		}
		if(null==adDataMap){
			return false;
		}
		// 首选判断是否还有广告位
		List<CRModel> adData = null;
		// ALGOMENORRHEA is checked against the DING_KUN_DAN list, not its own slot.
		if(type==RecordADType.ALGOMENORRHEA){
			// 直接取卯酉灯的
			adData = adDataMap.get(RecordADType.DING_KUN_DAN.getPostionID());
		}else{
			adData = adDataMap.get(type.getPostionID());
		}
		if(null==adData||adData.isEmpty()){
			return false;
		}
		// 接下来检查判定类型
		// 没有记录  大姨妈来了，大姨妈走了 无论什么数据都允许展示
		if(type == RecordADType.PERIOD||type == RecordADType.PERIOD_COME_Y||type == RecordADType.PERIOD_COME_N
				||type == RecordADType.PERIOD_GO_Y||type == RecordADType.PERIOD_GO_N||type == RecordADType.LOVE_N){
			// These types are allowed whenever their slot is non-empty, whatever loveType or
			// degree is passed.
			return true;
		}else{
			if(type==RecordADType.LOVE_Y){
				// 判断爱爱的类型
				for(CRModel model:adData){
					// Shown ads stay in the list, and showInsertAd stops at the first one, so this does too.
					if(model.showAd){
						break;
					}
					if(model.dialog_action != null && model.dialog_action.size() > 0){
						// Matches loveType.getType() against the raw action strings, whereas
						// showInsertAd matches parsed RecordLoveType values; loveType must be
						// non-null for LOVE_Y.
						if(model.dialog_action.contains(loveType.getType())){
							return true;
						}
					}
				}
				return false;
			}else{
				if(type==RecordADType.PERIOD_FLOW){
					// 判断流量
					for(CRModel model:adData){
						// Same bit test as in showInsertAd; degree is non-negative here, because
						// showInsertAd returns earlier for negative degrees.
						boolean hit = ((1<<degree)&model.record_degree)>0;
						if(hit){
							// 判断是否有命中的
							if(!model.showAd){
								return true;
							}
						}
					}
					return false;
				}else if(type==RecordADType.ALGOMENORRHEA){
					// 看有没有添加命中的症状
					for(CRModel model:adData){
						boolean hit = ((1<<degree)&model.record_degree)>0;
						if(hit){
							// 判断是否有命中的
							if(!model.showAd){
								return true;
							}
						}
					}
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * 展示点是否达到上限
	 * 
	 * @param type
	 * @return
	 */
	private boolean overShowCount(RecordADType type){
		boolean over = false;
		if(null==type){
			return over;
		}
		if(null==crConfigModel){
			return over;
		}
		// 判断show次数
		// 获取当前展示的广告位次数
		int showCount = getShowCount(type);
		// 获取配置要展示的次数 0 没有限制
		int fred = 0;
		// Caps are keyed by the position id as a string; an absent key or 0 means no daily cap.
		if(null != crConfigModel.getRecordFred() && crConfigModel.getRecordFred().containsKey(type.getPostionID()+"")){
			fred = crConfigModel.getRecordFred().get(type.getPostionID()+"");
		}
		// 获取上次展示的直接
		long showLastTime = getLastShowTime(type);
		Calendar showTime = (Calendar) Calendar.getInstance().clone();
		showTime.setTimeInMillis(showLastTime);
		// 如果上次和当前不在同一天
		if(!DateUtils.isSameDay(showTime,Calendar.getInstance())){
			// 清空展示次数
			clearShowCount(type);
		}
		// 0代表无限制
		if(fred!=0){
			// Example: cap 2 with 2 shows already today gives over = true. When there is no cap,
			// neither the count nor the last show time is updated.
			if(DateUtils.isSameDay(showTime,Calendar.getInstance())&&showCount>=fred){
				// 过了最大次数
				over = true;
			}else{
				// 次数加1
				setShowCount(type);
			}
		}
		return over;
	}
	
	/**
	 * 判断卯酉灯是否展示
	 * 
	 * @param type
	 * @return
	 */
	private boolean showDkd(RecordADType type){
		if(null==type){
			return false;
		}
		if(null==adDataMap){
			return false;
		}
		// 获取广告数据
		int interval = getAnimateInterval();
		long animatLastShowTime = getAnimateLastTime(type);
		// 首先判断interval  为0代表无限制
		// 上次展示的时间为 0 代表是初次展示
		if(interval==0||animatLastShowTime==0){
			return true;
		}
		// 判断间隔 如果上次展示 是不同天  那么是允许展示的 间隔限制不管用
		Calendar lastShowTime = (Calendar) Calendar.getInstance().clone();
		lastShowTime.setTimeInMillis(animatLastShowTime);
		// A last show on an earlier day always allows showing, whatever the interval.
		if(!DateUtils.isSameDay(lastShowTime,Calendar.getInstance())){
			return true;
		}
		Date time1 = new Date();
		time1.setTime(animatLastShowTime);
		Date time2 = new Date();
		time2.setTime(System.currentTimeMillis());
		long times = time2.getTime()-time1.getTime();
		long seconds = times/1000;
		
		// The interval is in seconds and the test is strict. With an interval of 300, a show 300 s
		// ago is refused and one 301 s ago is allowed.
		if(interval<seconds){
			// 符合
			return true;
		}
		return false;
	}
	
	/**
	 * 判断卯酉灯展示是否命中症状
	 * 
	 * @param record_degree
	 * @param crModel
	 * @return
	 */
	public boolean dkdDegreeHit(int record_degree, CRModel crModel) {
		// Same bitmask test as the insert path, applied to the icon model's record_degree.
		boolean hit = ((1<<record_degree)&crModel.record_degree)>0;
		return hit;
	}
	/**
	 * 处理下载动画包
	 * @param url
	 * @param crModel
	 */
	public void dlZip(String url,final CRModel crModel){
		final String dirPath = VideoDownManager.getRecordZipDir(QuavolixFramework.getContext());
		// 判断文件是否存在
		final File dirFile = new File(dirPath);
		// A missing or empty directory clears the stored version, so newVersion returns true and
		// the package is downloaded again.
		if(null==dirFile||dirFile.listFiles()==null || dirFile.listFiles().length == 0){
			// 说明不存在 不应该有版本    恢复版本号
			setRecordVersion("");
		}
		// The url itself is the version. The same url, ignoring case, reuses the existing
		// directory.
		if(!newVersion(url)){
			if(null!=crModel.animate_config){
				// 有文件 告知路径
				crModel.animate_config.setAnimateZipPath(dirPath);
			}
			return;
		}
		// 要下载了 如果有文件  删除文件
		if (dirFile.exists() && dirFile.listFiles().length > 0){
			// 有文件 才删除
			File[] files = dirFile.listFiles();
			for(File file:files){
				file.delete();
			}
		}
		// 是新版本 需要下载
		FileUtil.dlFile(url, dirPath, new DLTaskListener() {
			@Override
			public void onStart(String url, String directory_to_save_file) {
				super.onStart(url, directory_to_save_file);
			}
			@Override
			public void onFinish(File file) {
				super.onFinish(file);
				if(null!=file){
					// 解压文件
					ReactZipManager.getInstance().unzip(url, file, dirPath);
					if (null!=dirFile&&dirFile.listFiles() != null && dirFile.listFiles().length > 0) {
						// 有文件 告知路径
						if(null!=crModel.animate_config){
							crModel.animate_config.setAnimateZipPath(dirPath);
						}
						// 下载成功才记录版本
						setRecordVersion(url);
					}else{
						// 没有文件  版本为空
						setRecordVersion("");
					}
				}
			}
			
			@Override
			public void onError(String error) {
				super.onError(error);
			}
			
		});
		
	}
	
	/**
	 * 获得卯酉灯展示的时间间隔
	 * 
	 * @return
	 */
	public int getAnimateInterval(){
		// Returns 0, meaning no interval limit, when there is no icon model or no animate_config.
		CRModel crModel = getDkdAdData();
		if(null!=crModel){
			return crModel.animate_config==null?0:crModel.animate_config.animate_interval;
		}else{
			return 0;
		}
	}

	/**
	 * 关闭view
	 */
	public void closeAd() {
		// Only resets local state; no removal event is posted here.
		isAdClose = true;
		dkdShow = false;
		mLastShowAdCRModel=null;
	}
	
	/**
	 * 切换到不同的tab
	 * 
	 * @param position   1 是我的美柚 tab
	 * @param isShowPregrnancyMyTool 
	 */
	public void tabChangeEvent(int position,boolean isShowPregrnancyMyTool) {
		// Does something only while the icon is showing and the pregnancy tool is absent. Moving
		// to tab 1 from another tab runs the limit check, which counts one show, then either
		// reports SHOW and posts event 2, or posts event 3. Any other tab posts event 3.
		currentTabPosition = position;
		isShowPregrnancyTool = isShowPregrnancyMyTool;
		if(dkdShow){
			// 卯酉灯在我的美柚首页 我的工具不是出现
			if(!isShowPregrnancyMyTool){
				if(position==1){
					if(lastPostion!=position){// 不是同一个
						if(!dkdShowLimit()){//没有达到上限
							// 显示卯酉灯
							if(null!=mLastShowAdCRModel){
								CRController.getInstance().postStatics(mLastShowAdCRModel, ACTION.SHOW);
								EventBus.getDefault().post(new AnimADEvent(2,null));
							}else{
								// 移除卯酉灯
								EventBus.getDefault().post(new AnimADEvent(3,null));
							}
						}else{
							// 置空卯酉灯
							EventBus.getDefault().post(new AnimADEvent(3,null));
						}
					}
				}else{
					// 移除卯酉灯
					EventBus.getDefault().post(new AnimADEvent(3,null));
				}
				lastPostion = position;
			}
		}
	}
	
	/**
	 * 获取卯酉灯的广告数据
	 * 
	 * @return
	 */
	public CRModel getDkdAdData(){
		// Returns the highest-planid DING_KUN_DAN model, or null when that slot is missing or
		// empty.
		if(null!=adDataMap){
			List<CRModel> list = adDataMap.get(RecordADType.DING_KUN_DAN.getPostionID());
			if(null!=list&&list.size()>0){
				return list.get(0);
			}
		}
		return null;
	}
	
	/**
	 * Keeps the last animate_show_limit seen, so the limit can still be checked after the icon
	 * model or its config disappears.
	 */
	int lastShotLimit = 0;
	/**
	 * 判定卯酉灯展示次数是否达到上限 注意：会自动计数加1
	 * @return
	 */
	public boolean dkdShowLimit(){
		// The counter starts at 1, and removal happens once limit < count. With a limit of 3,
		// calls at counts 1, 2 and 3 pass and store 2, 3 and 4; the call at 4 returns true and
		// clears mLastShowAdCRModel.
		boolean isTrue = false;
		// 获取限制
		int limit = getAnimateShowLimit(RecordADType.DING_KUN_DAN);
		CRModel crModel = getDkdAdData();
		if(crModel != null && crModel.animate_config != null){
			lastShotLimit = crModel.animate_config.animate_show_limit;
		}
		if (crModel == null || crModel.animate_config == null) {
			// 没有配置时 用上次记录的上限判断
			if(dkdShow){
				boolean isRemove = showLimit(lastShotLimit,limit);
				if(!isRemove){
					setAnimateShowCount(RecordADType.DING_KUN_DAN);
				}else{
					mLastShowAdCRModel = null;
					isTrue = true;
				}
			}else{
				isTrue = true;
			}
		}else{
			boolean isRemove = showLimit(crModel.animate_config.animate_show_limit,limit);
			if(!isRemove){
				// 计数加1
				setAnimateShowCount(RecordADType.DING_KUN_DAN);
			}else{
				mLastShowAdCRModel = null;
				isTrue = true;
			}
		}
		
		return isTrue;
	}

	/**
	 * True when the configured limit is below the current count.
	 */
	private boolean showLimit(int config,int current){
		return config < current;
	}

	/**
	 * 卯酉灯 icon的状态变化通知
	 * 
	 * @param crModel
	 * @param isShow
	 */
	public void dkdIconStatusChange(CRModel crModel, boolean isShow) {
		// isShow true reports the show only while this page is resumed. isShow false runs the
		// limit check, which counts one use, removes the icon with event 3 when over the limit,
		// and always posts a CLICK log.
		if(dkdShow&&null!=crModel){
			if(isShow){
				// 封面 显示成功
				// 判断当前是否在卯酉灯页面
				if(isCurDkdAdPage)uploadShowDkdIcon();
			}else{
				// 封面结束 
				// 计数 记录点击次数 注意为什么这里计数 是因为 卯酉灯展示的次数和插屏很像----插屏是点击完移除----卯酉灯也是只要点击了移除，概不跳转
				if(dkdShowLimit()){
					dkdShow = false;
					// 移除卯酉灯
					EventBus.getDefault().post(new AnimADEvent(3,crModel));
				}
				// 发送动画点击日志
				CRController.getInstance().postStatics(crModel, ACTION.CLICK);
			}
		}
	}

	/**
	 * 获取上次展示卯酉灯的时间点
	 * @param type
	 * @return
	 */
	public long getAnimateLastTime(RecordADType type){
		// Stored per position id; the default 0 is read by showDkd as "never shown".
		return (Long) SPUtil.getUserParam(KEY_ANI_INTERVAL_TIME + type.getPostionID(), 0L);
	}
	
	private static final String KEY_ANI_INTERVAL_TIME = "animate_interval_time_value_";
	/**
	 * 记录动画展示时间点
	 * 
	 * @param type
	 * @param time
	 */
	public void setAnimateLastTime(RecordADType type,long time){
		SPUtil.setUserParam(KEY_ANI_INTERVAL_TIME+type.getPostionID(), time);
	}
	
	/**
	 * 获取记录的版本号
	 * @return true : 新版本 需要更新  false 无需更新
	 */
	public boolean newVersion(String version){
		// An empty stored value always means a new version; otherwise the stored url is compared
		// with the given one, ignoring case.
		String v = (String) SPUtil.getUserParam(KEY_RECORD_VERSION, "");
		if(TextUtils.isEmpty(v)){
			return true;
		}else if(v.equalsIgnoreCase(version)){
			return false;
		}else{
			return true;
		}
	}
	
	private static final String KEY_INSERT = "record_insert_ad_";

	/**
	 * 获取插屏广告展示次数
	 * 
	 * @param type
	 * @return
	 */
	private int getShowCount(RecordADType type){
		// Daily insert-ad count per position id, defaulting to 0 and reset by overShowCount on a
		// new day.
		return (Integer) SPUtil.getUserParam(mContext, KEY_INSERT+type.getPostionID(), 0);
	}
	
	/**
	 * 插屏广告计数加1
	 * 
	 * @param type
	 */
	private void setShowCount(RecordADType type){
		// Also stamps the current time, which overShowCount uses for its same-day test.
		int showCount  = getShowCount(type);
		SPUtil.setUserParam(mContext, KEY_INSERT+type.getPostionID(), showCount+1);
		// 记录时间
		setShowLastTime(type,System.currentTimeMillis());
	}
	
	/**
	 * 清除插屏广告计数
	 * 
	 * @param type
	 */
	private void clearShowCount(RecordADType type){
		// Resets only the count; the last show time is left as it was.
		SPUtil.setUserParam(mContext, KEY_INSERT+type.getPostionID(), 0);
	}

	private static final String KEY_RECORD_VERSION = "record_ding_kun_dan";
	private static final String KEY_INSERT_SHOW_TIME="record_insert_show_time_value_";
	/**
	 * 获取上次展示时间
	 * 
	 * @param type
	 */
	public long getLastShowTime(RecordADType type){
		return (Long) SPUtil.getUserParam(mContext, KEY_INSERT_SHOW_TIME+type.getPostionID(), 0L);
	}
	
	/**
	 * 记录上次插屏展示时间
	 * 
	 * @param type
	 */
	public void setShowLastTime(RecordADType type,long time){
		SPUtil.setUserParam(mContext, KEY_INSERT_SHOW_TIME+type.getPostionID(), time);
	}

	/**
	 * 设置新版本号
	 * @param version
	 */
	public void setRecordVersion(String version){
		// An empty string marks "no package", which forces newVersion to return true.
		SPUtil.setUserParam(KEY_RECORD_VERSION, version);
	}

	private static final String KEY_ANI_CLICK_COUNT = "animate_show_limit_";

	/**
	 * 标记卯酉灯展示次数加1！
	 * @param type
	 */
	public void setAnimateShowCount(RecordADType type){
		// Read, add one, write back through SPUtil.
		int showLimit  = getAnimateShowLimit(type);
		SPUtil.setUserParam(KEY_ANI_CLICK_COUNT+type.getPostionID(), showLimit+1);
	}
	
	/**
	 * 清除卯酉灯展示次数！
	 * @param type
	 */
	public void clearShowLimit(RecordADType type){
		// Resets to 1 rather than 0, matching the read default below.
		SPUtil.setUserParam(KEY_ANI_CLICK_COUNT+type.getPostionID(), 1);
	}

	/**
	 * 获取卯酉灯展示次数 默认为1
	 * @param type
	 * @return
	 */
	public int getAnimateShowLimit(RecordADType type){
		// Returns 1 when nothing is stored yet.
		return (Integer) SPUtil.getUserParam(KEY_ANI_CLICK_COUNT + type.getPostionID(), 1);
	}
}
