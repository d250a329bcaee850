/*
 * Serves as the single startup point that links this module's implementations into shared
 * registries and reacts to account state changes. Dagger injects a Lazy for each implementation,
 * so none is built until first use. init saves the context and calls initShowBox on the caller's
 * thread. It also submits a background task that loads emoji, installs the two dispatch listeners
 * and registers a BeanFactory that resolves classes to these Lazy values. The
 * AccountStatusCallback methods forward login, logout and mode changes to
 * ExtendOperationController, the event listener and EventBus.
 */
package com.oblatia.pregnancy.proxy;

import android.content.Context;

import com.velmefen.baby.proxy.Pregnancy2BabyTimeImp;
import com.velmefen.seeyou.ui.activity.community.search.event.SearchEventDispatcher;
import com.oblatia.app.common.event.ExitLoginEvent;
import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.app.common.support.LocalSocialService;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.summer.BeanFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.expression.EmojiConversionUtil;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AccountStatusCallback;
import com.oblatia.pregnancy.manager.AvatarManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.sdk.common.task.TaskManager;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CompatInit implements AccountStatusCallback {
	/**
	 * Stays null until init runs, and onLoginSuccess passes it along unchanged, so init should
	 * come first.
	 */
	private Context context;

	@Inject
	Lazy<AccountManager> accountManager;

	@Inject
	Lazy<AvatarManager> avatarManager;

	/**
	 * The injection adapter calls this package-private constructor. Every field is filled in
	 * afterwards by member injection, not here.
	 */
	@Inject
	CompatInit(){}
	@Inject
	Lazy<DefaultIUtilEventDispatchListener> defaultIUtilEventDispatchListener;
	@Inject
	Lazy<SearchPregnancyDispatchListener> mSearchPregnancyDispatchListener;
	@Inject
	Lazy<PregnancyHome2PregnancyImp> mPregnancyHomeImp;
	@Inject
	Lazy<FollowAppImplement> mFollowAppImplement;
	@Inject
	Lazy<PregnancyTool2PregnancyImp> mPregnancyToolImp;
	@Inject
	Lazy<CommunityModuleExtraStub> mCommunityModuleExtraStub;
	@Inject
	Lazy<CommunityModuleOperateStub> mCommunityModuleOperateStub;
	@Inject
	Lazy<SeeyouHome2PregnancyMainImp> mSeeyouHome2PregnancyMainImp;
	@Inject
	Lazy<BabyTime2PregnancyImp> mBabyTime2PregnancyImp;
	@Inject
	Lazy<AccountLoginStub> accountLoginStubLazy;
	@Inject
	Lazy<Message2PregnancyImp> message2PregnancyImp;
	@Inject
	Lazy<BabyMultiManager> babyMultiManager;
	@Inject
	Lazy<News2PregnancyMainImp> news2PregnancyMainImpLazy;
	@Inject
	Lazy<AdCommonImp> adCommonImpLazy;
	@Inject
	Lazy<Pregnancy2BabyTimeImp> pregnancy2BabyTimeImpLazy;

	@Inject
	Lazy<QuavolixUIImp> quavolixUIImpLazy;
	
	@Inject
	Lazy<QuavolixFrameworkImp> quavolixFrameworkImpLazy;

	@Inject
	Lazy<SeeyouToAccountStubImpl> seeyouToAccountStubLazy;

	/**
	 * initShowBox runs on the caller's thread straight away. The listeners and the factory are set
	 * up in the submitted task, so whether they exist when init returns depends on when
	 * TaskManager runs that task. Both paths read the same Lazy, which gives back the same
	 * instance each time.
	 */
	public void init(final Context context){
		this.context = context;
		TaskManager.getInstance().submit("init-emoji", new Runnable() {

			@Override
			public void run() {
				EmojiConversionUtil.getInstance().loadEmojis(context);
				// Reading these Lazy values here is the first time the two listeners are created,
				// unless something else read them earlier.
				SearchEventDispatcher.getInstance().setListener(mSearchPregnancyDispatchListener.get());
				UtilEventDispatcher.getInstance().setListener(defaultIUtilEventDispatchListener.get());
				// Resolves cross-module interface lookups to the injected implementations
				ProtocolInterpreter.getDefault().addFactory(new BeanFactory() {

					@Override
					public <T> Object getBean(Class<T> clazz) {
						if(clazz.equals(AccountManager.class)){
							return accountManager.get();
						}else if(clazz.equals(BabyMultiManager.class)){
							return babyMultiManager.get();
						}else if(clazz.equals(PregnancyHome2PregnancyImp.class)){
							return mPregnancyHomeImp.get();
						}else if(clazz.equals(PregnancyTool2PregnancyImp.class)){
							return mPregnancyToolImp.get();
						}else if(clazz.equals(FollowAppImplement.class)){
							return mFollowAppImplement.get();
						}else if(clazz.equals(CommunityModuleExtraStub.class)){
							return mCommunityModuleExtraStub.get();
						}else if(clazz.equals(CommunityModuleOperateStub.class)){
							return mCommunityModuleOperateStub.get();
						}else if(clazz.equals(SeeyouHome2PregnancyMainImp.class)){
							return mSeeyouHome2PregnancyMainImp.get();
						}else if(clazz.equals(BabyTime2PregnancyImp.class)){
							return mBabyTime2PregnancyImp.get();
						}else if(clazz.equals(AccountLoginStub.class)){
							return accountLoginStubLazy.get();
						}else if(clazz.equals(Message2PregnancyImp.class)){
							return message2PregnancyImp.get();
						}else if(clazz.equals(News2PregnancyMainImp.class)){
							return news2PregnancyMainImpLazy.get();
						}else if(clazz.equals(AdCommonImp.class)){
							return adCommonImpLazy.get();
						}else if(clazz.equals(Pregnancy2BabyTimeImp.class)){
							return pregnancy2BabyTimeImpLazy.get();
						}else if(clazz.equals(QuavolixUIImp.class)){
							return quavolixUIImpLazy.get();
						}else if(clazz.equals(QuavolixFrameworkImp.class)){
							return quavolixFrameworkImpLazy.get();
						}else if(clazz.equals(SeeyouToAccountStubImpl.class)){
							return seeyouToAccountStubLazy.get();
						}
						return null;
					}
				});
			}
		});

		// This call does not depend on the task above, so it may run before the emoji are loaded
		// or the listeners are set.
		defaultIUtilEventDispatchListener.get().initShowBox();
	}

	public AccountManager getAccountManager() {
		// The manager is built on the first call; every later call returns that same instance.
		return accountManager.get();
	}

	public AvatarManager getAvatarManager() {
		return avatarManager.get();
	}

	/**
	 * The UtilSaver and LocalSocialService proxies are created eagerly and put into the bean map
	 * when this strategy is constructed. config returns null, so it supplies no extra mappings of
	 * its own.
	 */
	public static class PregnancyBean extends com.oblatia.app.common.support.BeanFactory.BeanCreateStrategy {

		public PregnancyBean() {
			getBeanMap().put(UtilSaver.class, new UtilSaverProxy());
			getBeanMap().put(LocalSocialService.class, new SocialServiceProxy());
		}

		@Override
		public Map<Class<?>, String> config() {
			return null;
		}

	}

	@Override
	public void onModeChange(int i) {
		// The mode value i is ignored, and the same fixed operation code is sent with an empty
		// argument each time.
		ExtendOperationController.getInstance().handleOperation(-1239, "");

	}

	@Override
	public void onLoginSuccess(AccountDO accountdo) {
		// The account object is not used. Two fixed operation codes are sent in order, then the
		// message box is set up with the context saved by init.
		ExtendOperationController.getInstance().handleOperation(-5000, "");
		ExtendOperationController.getInstance().handleOperation(-1060003, "");
		defaultIUtilEventDispatchListener.get().initWMMessageBox(context);
	}

	@Override
	public void onLogout(AccountDO accountdo) {
		// The account is not inspected; any subscriber to ExitLoginEvent on the default bus
		// handles the logout.
		EventBus.getDefault().post(new ExitLoginEvent());
	}

}
