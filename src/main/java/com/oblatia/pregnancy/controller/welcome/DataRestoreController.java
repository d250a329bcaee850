/*
 * Restores a user's account, profile, baby, calendar and TaiDong data into their managers when
 * startRestore runs on a network task. syncUserAccount rebuilds a UserInfoModel from stored
 * preferences and saves an AccountDO. It then either fetches the profile from the server and
 * restores bindings, or rebuilds account, user and baby details from local preferences through
 * restoreLocalAccount. The userId it returns keys the calendar and TaiDong restores, which read
 * legacy records and hand them to their managers. A DataRestoreFinishEvent is posted on the
 * default EventBus after these steps return.
 */
package com.oblatia.pregnancy.controller.welcome;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.HttpProtocolHelper;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.AccountOrigDTO;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.data.BindingInfoDO;
import com.oblatia.pregnancy.data.CalendarRecordDO;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.manager.BabyManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.login.LoginManager;
import com.oblatia.pregnancy.manager.my.BindManager;
import com.oblatia.pregnancy.manager.my.CalendarRecordManager;
import com.oblatia.pregnancy.tools.manager.TaiDongManager;
import com.oblatia.pregnancy.utils.RecoveryUtils;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRestoreController extends PregnancyController {
	@Inject
	CalendarRecordManager calendarRecordManager;
	@Inject
	UserBizManager userBizManager;
	@Inject
	LoginManager loginManager;
	@Inject
	BindManager bindManager;
	@Inject
	TaiDongManager taiDongManager;
	@Inject
	BabyManager babyManager;

	@Inject
	protected HttpProtocolHelper httpProtocolHelper;

	public void startRestore(final Context context) {
		submitNetworkTask("restore-user-data", new HttpRunnable() {
			@Override
			public void run() {
				// The account step runs first because its userId keys the calendar and TaiDong
				// restores; the model is also kept in the userInfo field.
				userInfo = syncUserAccount(context, getHttpHelper());
				isLoggedIn(userInfo);
				// 再恢复日历记录
				restoreCalendarRecords(context, userInfo.userId);

				// 胎动
				restoreTaiDongRecords(context, userInfo.userId);

				// 发统一通知...
				EventBus.getDefault().post(new DataRestoreFinishEvent());
			}
		});
	}

	/**
	 * Posted with no payload after the whole restore sequence, so subscribers react to the end of
	 * the restore rather than to individual steps.
	 */
	public class DataRestoreFinishEvent {
	}

	/**
	 * 胎动记录
	 *
	 * @param context
	 * @param userId
	 */
	private void restoreTaiDongRecords(Context context, int userId) {
		// Tries the per-user database first; for example, userId 42 opens "taidong42.db" and reads
		// table "taidong42".
		String newDBName = StringToolUtils.buildString("taidong" + userId + ".db");
		String tableName = StringToolUtils.buildString("taidong" + userId);
		SQLiteDatabase sqlDB = RecoveryUtils.openDatabaseFile(context, newDBName);
		// When openDatabaseFile returns null, the older database without a user id is tried with
		// table "taidong". If that also fails, nothing is restored.
		if (sqlDB == null) {
			// 未打开用户的文件，查找老版本，即没有userid的旧版本
			tableName = "taidong";
			sqlDB = RecoveryUtils.openDatabaseFile(context, "taidong.db");
		}

		if (sqlDB != null) {
			final Cursor cursor = sqlDB.rawQuery("select * from " + tableName, null);
			List<TaiDongDO> taiDongs = new ArrayList<>();
			TaiDongDO tddo;
			// Each row becomes one TaiDongDO, read column by column through the RecoveryUtils
			// helpers.
			while (cursor.moveToNext()) {
				tddo = new TaiDongDO();
				tddo.setCalendar(RecoveryUtils.getLongColumn(cursor, "calendar"));
				tddo.setCalendar_click(RecoveryUtils.getLongColumn(cursor, "calendar_click"));
				tddo.setCount_taidong(RecoveryUtils.getIntColumn(cursor, "count_taidong"));
				tddo.setCount_record(RecoveryUtils.getIntColumn(cursor, "count_record"));
				tddo.setDes(RecoveryUtils.getStringColumn(cursor, "des"));
				taiDongs.add(tddo);
			}

			// Cursor and database are closed before the insert, and the manager is called only
			// when at least one row was read.
			cursor.close();
			sqlDB.close();
			if (taiDongs.size() > 0) {
				taiDongManager.insertRecords(taiDongs);
			}

		}
	}


	/**
	 * 读取日历记录
	 *
	 * @param context
	 * @param userId
	 */
	private void restoreCalendarRecords(Context context, long userId) {
		// Legacy records are read through the context and saved under userId; what the final
		// argument 1 means is decided inside CalendarRecordManager.
		List<CalendarRecordDO> records = calendarRecordManager.readLegacyRecords(context);
		calendarRecordManager.updateRecords(userId, records, 1);
	}

	/**
	 * Holds the model produced by the latest startRestore run.
	 */
	UserInfoModel userInfo;

	/**
	 * Values read back from preferences; userId is 0 when neither the real nor the virtual user id
	 * was stored.
	 */
	class UserInfoModel {
		String token;
		String virtualToken;
		int userId;
		int mode;
		int loginState;
	}

	public UserInfoModel syncUserAccount(Context context, HttpHelper httpHelper) {
		// The data_sync flag is written before anything else, so it is stored even if a later step
		// throws.
		FileStoreProxy.putBoolean("data_sync", true);

		// 恢复用户的基本信息
		UserInfoModel userModel = new UserInfoModel();
		userModel.token = FileStoreProxy.getString("authentication_token", null,
				"user");
		userModel.virtualToken = FileStoreProxy.getString("authentication_token_virtual", null,
				"user");
		// Prefers the real user id and falls back to the virtual one only when the real one is
		// missing or 0.
		userModel.userId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("user_id", 0);
		if (userModel.userId == 0) {
			userModel.userId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("user_id_virtual", 0);
		}
		userModel.mode = context.getSharedPreferences("param_saver", Context.MODE_PRIVATE).getInt("mode", 0);
		// Defaults apply when the keys are absent: mode 0 and loginState -1.
		userModel.loginState = context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("is_login", -1);
		// 存数据库
		AccountDO accountDO = new AccountDO();
		String token = null;
		// A real token takes priority over a virtual one. The chosen token goes into the account
		// and is reused on the server-parsed account.
		if (!StringToolUtils.isEmpty(userModel.token)) {
			accountDO.setType(0);
			token = userModel.token;
		} else if (!StringToolUtils.isEmpty(userModel.virtualToken)) {
			accountDO.setType(1);
			token = userModel.virtualToken;
		}

		accountDO.setAuthToken(token);
		accountDO.setUserId((long) userModel.userId);
		// 当前模式
		accountDO.setRoleMode(userModel.mode);
		// The saved type is decided again here by isLoggedIn: 0 only when the real token is
		// non-null, and 1 otherwise, whichever token was picked above.
		if (isLoggedIn(userModel)) {
			accountDO.setType(0);
		} else {
			accountDO.setType(1);
		}
		accountManager.get().saveAccount(accountDO, 0);

		// 直接恢复账户信息...
		if (NetWorkStatusUtil.isNetworkAvailable(context) && isLoggedIn(userModel)) {
			httpProtocolHelper.setAccountHeader(true, accountDO);

			HttpResult result = userBizManager.fetchProfile(httpHelper);
			JSONObject response = null;
			try {
				if (result != null && result.isSuccess()) {
					String jsonData = result.getResult().toString();
					response = new JSONObject(jsonData);
					AccountOrigDTO accountDTO = loginManager.parseLoginAccount(response);
					// The parsed account takes the locally known token and user id rather than
					// values from the response.
					accountDTO.accountDO.setAuthToken(token);
					accountDTO.accountDO.setUserId((long) userModel.userId);
					// >> 处理一下绑定数据...从文件中读出来
					String xiuName = FileStoreProxy.getString("xiu_accountname", null,
							"data_saver");
					String qqName = FileStoreProxy.getString("qqname", null,
							"data_saver");
					String sinaName = FileStoreProxy.getString("sinaname", null,
							"data_saver");
					accountDTO.accountDO.setXiuAccountName(xiuName);
					accountDTO.accountDO.setQqUserName(qqName);
					accountDTO.accountDO.setSinaUserName(sinaName);
					// <<结束
					accountDTO.accountDO.setType(0);// 标记为真实用户
					accountManager.get().saveAccount(accountDTO.accountDO, 0);
					mUserInfoManager.get().saveUserInfo(accountDTO.userInfoDO);
					accountDTO.babyDO.setUserId(accountDTO.accountDO.getUserId());
					babyManager.saveBaby(accountDTO.babyDO);
					menstrualTimeManager.get().saveMenstrualStart(accountDTO.userInfoDO.getUserId(),
							accountDTO.menstrualTimeDO.getStartTime(), accountDTO.menstrualTimeDO.getStartTime());
					restoreBindings(httpHelper);
				} else {
					// A null or failed result falls back to local data. A JSONException also
					// falls back to local data in the catch below.
					restoreLocalAccount(accountDO, userModel.userId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				restoreLocalAccount(accountDO, userModel.userId);
			}
		} else {
			restoreLocalAccount(accountDO, userModel.userId);
		}

		return userModel;
	}

	/**
	 * Rebuilds from preferences what the server would otherwise supply, and updates the AccountDO
	 * with the stored names before the user and baby details are saved.
	 */
	private void restoreLocalAccount(AccountDO accountDO, long userId) {
		Context context = PregnancyApp.getContext();
		// >> 本地化...
		String nickName = FileStoreProxy.getString("my_name", null,
				"data_saver");
		String headUrl = FileStoreProxy.getString("my_head_pic", null,
				"data_saver");
		String xiuName = FileStoreProxy.getString("xiu_accountname", null,
				"data_saver");
		String qqName = FileStoreProxy.getString("qqname", null,
				"data_saver");
		String sinaName = FileStoreProxy.getString("sinaname", null,
				"data_saver");

		accountDO.setNickName(nickName);
		accountDO.setUserHeadPicUrl(headUrl);
		accountDO.setXiuAccountName(xiuName);
		accountDO.setQqUserName(qqName);
		accountDO.setSinaUserName(sinaName);

		accountManager.get().updateAccount(accountDO);

		// Defaults apply when the keys are missing: period duration 5, period circle 28, yuchan 0,
		// height 160 and marry false.
		int period_duration = context.getSharedPreferences("data_saver", Context.MODE_PRIVATE)
				.getInt("period_duration", 5);
		int period_circle = context.getSharedPreferences("data_saver", Context.MODE_PRIVATE)
				.getInt("period_circle", 28);
		long yuchan = context.getSharedPreferences("data_saver", Context.MODE_PRIVATE).getLong(
				"USERYUCHANQI11", 0L);

		float height = context.getSharedPreferences("data_saver", Context.MODE_PRIVATE).getFloat(
				"my_height", 160F);

		boolean is_marry = context.getSharedPreferences("data_saver", Context.MODE_PRIVATE)
				.getBoolean("my_marry", false);

		String city = FileStoreProxy.getString("myc_city", null,
				"data_saver");
		String hospital = FileStoreProxy.getString("myc_hospital",
				null, "data_saver");
		String birthdayNode = FileStoreProxy.getString("my_birthday", null,
				"data_saver");
		// >>用户信息
		UserInfoDO userInfo = mUserInfoManager.get().getUserInfo();
		userInfo.setUserId(userId);
		userInfo.setPeriodDuration(period_duration);
		userInfo.setPeriodCircle(period_circle);
		userInfo.setYuChanQi(yuchan);
		userInfo.setUserBirthdayTime(birthdayNode);
		userInfo.setUserHeight(height);
		userInfo.setIsMerried(is_marry);
		userInfo.setUserCity(city);
		userInfo.setUserHospital(hospital);
		mUserInfoManager.get().saveUserInfo(userInfo);

		// >> 宝宝信息
		String babyNickName = FileStoreProxy.getString(
				"baby_nickname" + userId, null,
				"data_saver");
		// Baby keys carry the user id as a suffix; for example, userId 42 reads "baby_weight42",
		// with default weight 5.0 and birth and gender 0. "babyout_date" has no suffix.
		float babyWeight = context.getSharedPreferences("data_saver", Context.MODE_PRIVATE)
				.getFloat("baby_weight" + userId, 5.0f);
		int babyBorn = context.getSharedPreferences("data_saver", Context.MODE_PRIVATE).getInt(
				"baby_born" + userId, 0);
		int gender = context.getSharedPreferences("data_saver", Context.MODE_PRIVATE).getInt(
				"baby_gender" + userId, 0);
		long babyBorn_time = context.getSharedPreferences("data_saver", Context.MODE_PRIVATE)
				.getLong("babyout_date", 0L);
		BabyDO babyDO = babyManager.getCurrentBaby();
		babyDO.setBabyNickName(babyNickName);
		babyDO.setBabyWeight(babyWeight);
		babyDO.setBabyNatureBirth(babyBorn);
		babyDO.setBabyGender(gender);
		babyDO.setBabyBirthday(babyBorn_time);
		babyDO.setUserId(userId);
		babyManager.saveBaby(babyDO);
	}

	private void restoreBindings(HttpHelper httpHelper) {
		// The stored account is changed and written back only when binding info arrives; a null
		// result or null payload leaves it untouched.
		AccountDO localAccount = accountManager.get().getAccount();
		HttpResult<BindingInfoDO> result = bindManager.getBindingInfo(httpHelper);
		BindingInfoDO bios = result != null ? result.getResult() : null;
		if (bios != null) {
			bindManager.setBindingInfo(bios);
			localAccount.setMainAccount(bios.main);
			// The phone becomes the user's phone only when it is the main account, but it is
			// always stored as the binding phone.
			if ("phone".equals(bios.main)) {
				localAccount.setUserPhone(bios.phone);
			}
			localAccount.setUserBindingPhone(bios.phone);
			// 这个时候才去同步用户分享信息
			if (bios.qq != null) {
				// Any failure in the QQ lookup, including a null result, is caught, so the Sina
				// lookup and the final update still run.
				HttpResult qqr = loginManager.requestQqUserInfo(httpHelper, AppSwitcher.getQqAppId(),
						bios.qq.token, bios.qq.id);
				try {
					JSONObject qqResponse = new JSONObject(qqr.getResult().toString());
					// optInt returns 0 when "ret" is missing, so such a response is also treated
					// as success.
					if (qqResponse.optInt("ret") == 0) {
						String name = qqResponse.optString("nickname");
						localAccount.setBindingQQToken(bios.qq.token);
						localAccount.setBindingQQuid(bios.qq.id);
						localAccount.setBindingQQUserName(name);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bios.sina != null) {
				HttpResult slr = loginManager.requestWeiboUserInfo(httpHelper,
						bios.sina.token, bios.sina.id);
				try {
					// The Sina values are stored whenever the response parses, with no status
					// check.
					JSONObject jo = new JSONObject(slr.getResult().toString());
					String name = jo.optString("name");
					localAccount.setBindingSinaToken(bios.sina.token);
					localAccount.setBindingSinaUid(bios.sina.id);
					localAccount.setBindingSinaUserName(name);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			accountManager.get().updateAccount(localAccount);
		}
	}


	private boolean isLoggedIn(UserInfoModel userModel) {
		// Only the real token counts; a stored virtual token alone does not make the user logged
		// in.
		return userModel != null && userModel.token != null;
	}
}
