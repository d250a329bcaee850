/*
 * Serves as a process-wide entry point into the pregnancy tools: it answers EventBus events,
 * supplies proxy implementations through a factory, and forwards task, jump and statistics calls
 * to controllers. The single instance is created on the first getInstance through a holder class.
 * Its constructor registers for events and then has its Lazy fields filled by injection. Every
 * controller and proxy sits behind a Lazy, so none is built until a handler or forwarding method
 * first uses it, and later uses get that same object. The proxies become reachable through the
 * protocol interpreter only after registerBeanFactory is called.
 */
package com.oblatia.pregnancy.tools.outside;

import android.content.Context;
import android.os.Handler;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.VirtualIdEvent;
import com.oblatia.framework.summer.BeanFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.photo.event.EnterCameraEvent;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.PregnancyTaskDO;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.tools.controller.FloatLayerController;
import com.oblatia.pregnancy.tools.controller.PregnancyTaskController;
import com.oblatia.pregnancy.tools.controller.TaiDongController;
import com.oblatia.pregnancy.tools.controller.ToolsStaticController;
import com.oblatia.pregnancy.tools.controller.VaccineController;
import com.oblatia.pregnancy.tools.event.BabyBirthdayChangeEvent;
import com.oblatia.pregnancy.tools.event.TaiDongEvent;
import com.oblatia.pregnancy.tools.event.YuChanQiChangeEvent;
import com.oblatia.pregnancy.tools.manager.MergeDataManager;
import com.oblatia.pregnancy.tools.proxy.BabyTime2ToolImp;
import com.oblatia.pregnancy.tools.proxy.Pregnancy2ToolImp;
import com.oblatia.pregnancy.tools.proxy.PregnancyHome2ToolImp;
import com.oblatia.pregnancy.tools.proxy.Seeyou2ToolImp;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import javax.inject.Inject;

public class PregnancyToolDock  {

	@Inject
	Lazy<VaccineController> vaccineController;
	@Inject
	Lazy<AntenatalCareDetailController> antenatalCareDetailController;
	@Inject
	Lazy<MergeDataManager> mergeDataManager;
	@Inject
	Lazy<Pregnancy2ToolImp> pregnancyMain2ToolImp;
	@Inject
	Lazy<Seeyou2ToolImp> seeyouClientMain2ToolImp;
	@Inject
	Lazy<TaiDongController> taiDongControllerLazy;
	@Inject
	Lazy<PregnancyTaskController> pregnancyTaskController;
	@Inject
	Lazy<ToolJumperUtil> mToolJumperUtil;
	@Inject
	Lazy<PregnancyHome2ToolImp> pregnancyHome2ToolImp;
	@Inject Lazy<ToolsStaticController> mToolsStaticController;
	@Inject
	Lazy<BabyTime2ToolImp> babyTime2ToolImp;

	/**
	 * This static field is created when the class initializes, separately from the holder, so it
	 * exists before any getInstance call.
	 */
	public static EnterToolActivity enterToolActivity = new EnterToolActivity();

	/**
	 * The JVM initializes Holder only on the first getInstance call. The dock, its event
	 * registration and its injection therefore happen once, lazily, with no explicit locking.
	 */
	private static final class Holder {
		public static PregnancyToolDock instance = new PregnancyToolDock();
	}

	private PregnancyToolDock() {
		// Registration comes before injection, and the event handlers below read the injected Lazy
		// fields.
		EventBus.getDefault().register(this);
		PregnancyToolApp.inject(this);
	}

	public static PregnancyToolDock getInstance(){
		return Holder.instance;
	}

	//注入实现proxy的工厂
	public void registerBeanFactory() {
		// Only requests for the four proxy classes are answered, each from its Lazy so the
		// implementation is built on first request. Any other protocol class gets null.
		ProtocolInterpreter.getDefault().addFactory(new BeanFactory() {

			@Override
			public <T> Object getBean(Class<T> protocol) {
				if (protocol.equals(Pregnancy2ToolImp.class)) {
					return pregnancyMain2ToolImp.get();
				} else if (protocol.equals(Seeyou2ToolImp.class)) {
					return seeyouClientMain2ToolImp.get();
				} else if (protocol.equals(PregnancyHome2ToolImp.class)) {
					return pregnancyHome2ToolImp.get();
				}else if (protocol.equals(BabyTime2ToolImp.class)){
					return babyTime2ToolImp.get();
				}
				return null;
			}
		});
	}


	/**
	 * EventBus delivers onEventMainThread methods on the main thread, whichever thread posted the
	 * event. Entering the camera only posts the float layer show event.
	 */
	public void onEventMainThread(EnterCameraEvent event){
		FloatLayerController.postShowEvent();
	}

	//虚拟ID变化后重新查询胎动缓存
	public void onEventMainThread(VirtualIdEvent eventInfo){
		// Nothing is read from the event. The handler just calls the controller's cache fetch with
		// the application context and fixed arguments.
		taiDongControllerLazy.get().fetchTaiDongCache(PregnancyToolApp.getContext(),true, TaiDongEvent.TYPE_THIRD);
	}
	
	public void onEventMainThread(BabyBirthdayChangeEvent eventInfo){
	}
	
	//更改预产期时
	public void onEventMainThread(YuChanQiChangeEvent info){
		// Only the due date is taken from the event, and it is saved with the application context.
		antenatalCareDetailController.get().saveAntenatalDate(PregnancyToolApp.getContext(), info.dueDate);
	}

	/**
	 * 登录完成后触发初始化数据
	 */
	public void onEventMainThread(LoginEvent eventInfo){
		//延迟处理
		Handler handler = new Handler();
		// new Handler() binds to the current thread's looper, which is the main thread inside this
		// handler, so the runnable also runs there about 500 ms later. Data is merged before the
		// float layer service starts.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mergeDataManager.get().mergeData(PregnancyToolApp.getContext());
				FloatLayerController.startFloatLayerService(PregnancyToolApp.getContext());
			}
		},500);
	}


	/**
	 * These methods only forward to a Lazy controller, creating it on first use.
	 */
	public void updatePregnancyTask(PregnancyTaskDO ptdo){
		pregnancyTaskController.get().postTaskState(ptdo);
	}

	public void updateHomeDataTasks(ArrayList<HomeDataTaskDO> list){
		// A copy is handed over, so changes the caller later makes to its own list do not reach
		// the list the controller received. A null list throws here, in the ArrayList constructor.
		pregnancyTaskController.get().syncHomeTasks(new ArrayList<HomeDataTaskDO>(list));
	}

	public void jumpToTool(Context context, ToolJumpDO jumpData){
		mToolJumperUtil.get().jumpToTool(context,jumpData);
	}

	public void updateToolsStatic(String toolName,int state){
		// The tool name and state go to the jump report unchanged. The tips exposure report below
		// uses the same controller instance.
		mToolsStaticController.get().reportToolJump(toolName,state);
	}

	public void showHomeTips(Context context,HomeTipsStaticDO homeTipsDO){
		mToolsStaticController.get().reportTipsExposure(context,homeTipsDO);
	}
}
