/*
 * Wraps the pregnancy stub so screens can read and change the active baby and the user's own baby.
 * It fetches the user's own and followed babies from the server on a network task, saves them
 * locally, picks a baby to switch to or refresh, and reports results through EventBus events that
 * carry the caller's `from` tag. It also builds age labels: gestation weeks while a due date
 * applies, otherwise age since birth. Timestamps passed in are in seconds. Dates from the stub are
 * in milliseconds, and server due dates are in seconds.
 */
package com.velmefen.baby.controller;

import com.velmefen.baby.app.API;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.common.data.EncryptDO;
import com.velmefen.baby.event.CreateBabyAlbumEvent;
import com.velmefen.baby.event.ModifyBabyInfoEvent;
import com.velmefen.baby.event.SwitchBabyResultEvent;
import com.velmefen.baby.event.UpdateBabyInfoEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.BabyInfoInviteDO;
import com.velmefen.baby.ui.utils.BabyBronDayUtil;
import com.velmefen.baby.ui.utils.PregnancyDataUtil;
import com.velmefen.baby.ui.utils.YuerJSONUtil;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyCommonController extends BabyController {

	/**
	 * 是否登录
	 * 
	 * @return
	 */
	@Override
	public boolean isLogined2() {
		return getPregnancyStub().isLogined();
	}

	/**
	 * 获取当前使用宝宝id
	 * 
	 * @return
	 */
	public int getActiveBabyId2() {
		return getPregnancyStub().getActiveBabyId();
	}

	/**
	 * 获取当前使用宝宝id
	 * 
	 * @return
	 */
	public String getActiveBabyIdString() {

		return String.valueOf(getPregnancyStub().getActiveBabyId());
	}

	/**
	 * 获取自己的宝宝id
	 * 
	 * @return
	 */
	public String getOwnBabyIdString() {
		return String.valueOf(getPregnancyStub().getOwnBabyId());
	}

	/**
	 * 是否当前宝宝的信息完整
	 * 
	 * @return
	 */
	public boolean isActiveBabyInfoComplete() {
		BabyInfoDO babyInfoDO = getActiveBabyInfoDO2();
		// A baby counts as complete only when the object exists, the birthday string is non-empty
		// and the gender is non-zero; 0 means unset.
		if (babyInfoDO == null || StringUtils.isEmpty(babyInfoDO.getBirthday()) || babyInfoDO.getGender() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 是否有完整的当前宝宝
	 * 
	 * @return
	 */
	public boolean hasCompleteActiveBaby() {
		BabyInfoDO babyInfoDO = getActiveBabyInfoDO2();
		if (babyInfoDO == null || StringUtils.isEmpty(babyInfoDO.getBirthday()) || babyInfoDO.getGender() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 判断该宝宝 个人信息是否填写完整
	 * 
	 */
	public boolean isBabyInfoComplete(BabyInfoDO babyInfoDO) {
		// This is the same completeness test used when choosing a fallback baby in the list
		// request below.
		if (babyInfoDO == null || StringUtils.isEmpty(babyInfoDO.getBirthday()) || babyInfoDO.getGender() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 获取当前自己的宝宝基本信息的对象
	 * 
	 * @return
	 */
	public BabyInfoDO getOwnBabyInfoDO2() {
		return getPregnancyStub().getOwnBabyInfoDO();
	}

	/**
	 * 获取自己可以邀请的数量
	 * 
	 * @return
	 */
	public int getOwnInviteCount() {
		return getPregnancyStub().getOwnBabyInfoDO().getInvite_count();
	}

	/**
	 * 获取当前激活宝宝的基本信息对象
	 * 
	 * @return
	 */
	public BabyInfoDO getActiveBabyInfoDO2() {
		return getPregnancyStub().getActiveBabyInfoDO();
	}

	/**
	 * 获取上传权限
	 * 
	 * @return
	 */
	public int getUploadPrivilege() {
		BabyInfoDO babyInfoDO = getActiveBabyInfoDO2();
		// Returns 0 when there is no active baby instead of failing.
		return babyInfoDO != null ? babyInfoDO.getUpload_privilege() : 0;
	}

	/**
	 * 创建并激活宝宝,返回创建激活结果
	 * 
	 * @param babyInfoDO
	 *            宝宝基本信息对象
	 * @return
	 */
	public int createAndActivateBaby(BabyInfoDO babyInfoDO, int dataFrom) {

		// The stub returns 1 on success. The avatar is copied to the pregnancy side only when the
		// baby that is active afterwards is the user's own.
		int result = getPregnancyStub().createAndActiveBaby(babyInfoDO);
		if (result == 1 && getActiveBabyId2() == getPregnancyStub().getOwnBabyId()) {
			getPregnancyStub().setBabyAvatarForPregnancy(babyInfoDO.getAvatar());
		}
		return result;
	}

	/**
	 * 删除ID匹配的宝宝，返回删除结果
	 * 
	 * @param babyId
	 * @return
	 */
	public int deleteBaby2(int babyId) {

		return getPregnancyStub().deleteBaby(babyId);
	}

	/**
	 * 切换当前宝宝
	 * 
	 * @param from
	 * @param babyId
	 */
	public void switchToBaby(String from, int babyId) {
		BabyInfoDO babyInfoDO;
		// If the baby is already stored locally, it is activated at once and the result event is
		// posted. Otherwise the list is fetched and the switch happens after the fetch as type 8.
		if ((babyInfoDO = getPregnancyStub().getBabyInfo(babyId)) != null) {
			createAndActivateBaby(babyInfoDO, 1);
			EventBus.getDefault().post(new SwitchBabyResultEvent(babyInfoDO, from));
		} else {
			switchBabyIdWithMessage(babyId, from);

		}
	}

	/**
	 * 创建宝宝并且发送创建事件
	 * 
	 * @param babyInfoDO
	 */
	public void createBabyWithAlbumEvent(BabyInfoDO babyInfoDO, int dataFrom) {
		int result = createAndActivateBaby(babyInfoDO, dataFrom);
		// The album event carries true only for result 1; any other code reports failure.
		EventBus.getDefault().post(new CreateBabyAlbumEvent(1 == result ? true : false));
	}

	public void uploadEvent2() {
		getPregnancyStub().uploadEvent();
	}

	/**
	 * 获取用户认证令牌
	 * 
	 * @return
	 */
	public String getAuthToken2() {
		return getPregnancyStub().getAuthToken();
	}

	/**
	 * 获取当前宝宝的昵称
	 * 
	 * @return
	 */
	public String getBabyNickname() {
		BabyInfoDO babyInfoDO = getActiveBabyInfoDO2();
		return babyInfoDO != null ? babyInfoDO.getNickname() : getPregnancyStub().getActiveBabyNickName();
	}

	/**
	 * 根据type请求宝宝列表
	 * 
	 * @param type
	 */
	public void requestBabyListByType(final int type) {
		// Uses babyId 0 and an empty `from` tag.
		requestMultiBabySn(type, 0, "");
	}

	/**
	 * 切换当前宝宝
	 * 
	 * @param babyId
	 * @param from
	 */
	public void switchBabyIdWithMessage(final int babyId, final String from) {
		// Type 8 makes the fetched list activate the baby whose id matches and post a switch
		// result.
		requestMultiBabySn(8, babyId, from);
	}

	/**
	 * 获取宝宝列表，不能切换
	 * 
	 * @param from
	 */
	public void requestBabyListWithMessage(final int type, final String from) {
		requestMultiBabySn(type, 0, from);
	}

	/**
	 * 根据type和babyId请求宝宝列表
	 * 
	 * @param type
	 * @param from
	 * @param babyId
	 */
	public void requestBabyWithMessage(final int type, final String from, final int babyId) {
		requestMultiBabySn(type, babyId, from);
	}

	/**
	 * Handles type 4 or 8 (activate `babyId` and post a switch result; 4 also fills in default
	 * names) and type 6 (post a refresh of the chosen baby without switching). Any other type is
	 * only logged.
	 */
	private void requestMultiBabySn(final int type, final int babyId, final String from) {
		submitNetworkTask("request-multi-baby-sn", new HttpRunnable() {

			@Override
			public void run() {
				// Read before the request, so the choice below compares against the id that was
				// effective when the task started.
				int effectBabyId = getPregnancyStub().getEffectBabyId();
				HashMap<String, String> params = new HashMap<String, String>();
				HttpResult<EncryptDO> result = mBabyManager.requestEncryptData(1, getHttpHelper(), API.GET_MULTI_BABY_DATA, params);
				// 结果字符串
				String resultStr = mBabyManager.getDecodedData(result);

				List<BabyInfoDO> multiBabySn = new ArrayList<BabyInfoDO>();
				List<BabyInfoDO> listBabyInfo = null;
				BabyInfoDO effectiveBabyParamDO = null;
				// Any exception while parsing or saving is swallowed. The switch below still runs
				// with whatever was collected, which may be an empty list and a null chosen baby.
				try {
					JSONObject jsonObject = new JSONObject(resultStr);

					String ownBabys = jsonObject.optString("own_baby");
					String careBabys = jsonObject.optString("care_baby");

					// 解析
					listBabyInfo = YuerJSONUtil.getInstance().parseList(BabyInfoDO.class, ownBabys);
					List<BabyInfoDO> listCareInfo = YuerJSONUtil.getInstance().parseList(BabyInfoDO.class, careBabys);

					// 保存已关注和自己的默认资料
					getPregnancyStub().saveBabyInfoList(listBabyInfo);
					getPregnancyStub().saveBabyInfoList(listCareInfo);

					// 合并自己和关注的宝宝
					multiBabySn.addAll(listBabyInfo);
					multiBabySn.addAll(listCareInfo);

					// There is no break, so if an id appears in both lists, the last complete
					// match wins.
					for (BabyInfoDO babyInfoDO : multiBabySn) {
						if (babyInfoDO.getId() == effectBabyId && isBabyInfoComplete(babyInfoDO))
							effectiveBabyParamDO = babyInfoDO;
					}

					// 切换宝宝的时候，考虑默认设置在服务器宝宝id结构变化时，会因本地数据指向不对，导致此处结果为空，因此空了以后再取第一个
					if (effectiveBabyParamDO == null && listBabyInfo != null && listBabyInfo.size() > 0 && isBabyInfoComplete(listBabyInfo.get(0))) {
						effectiveBabyParamDO = listBabyInfo.get(0);
					}

					if (effectiveBabyParamDO == null && listCareInfo != null && listCareInfo.size() > 0) {
						for (BabyInfoDO babyInfoDO : listCareInfo) {
							if (isBabyInfoComplete(babyInfoDO)) {
								effectiveBabyParamDO = babyInfoDO;
								break;
							}
						}
					}

				} catch (Exception e) {
				}

				switch (type) {
				case 4:
				case 8:
					// Searches own babies first, then followed ones, by exact id; completeness is
					// not checked here.
					BabyInfoDO activeBabyInfoDO = null;
					for (BabyInfoDO babyInfoDO : multiBabySn) {
						if (babyInfoDO.getId() == babyId) {
							activeBabyInfoDO = babyInfoDO;
							break;
						}
					}

					if (activeBabyInfoDO != null) {
						createAndActivateBaby(activeBabyInfoDO, 1);
					}

					// Posted even when no baby matched, so listeners receive a null baby on
					// failure.
					EventBus.getDefault().post(new SwitchBabyResultEvent(activeBabyInfoDO, from));

					if (type == 4) {
						// 需要做默认名的检验工作
						ensureDefaultBabyNames(listBabyInfo);
					}
					break;
				case 6:
					// 更新宝宝信息,不触发宝宝切换
					EventBus.getDefault().post(new UpdateBabyInfoEvent(effectiveBabyParamDO, from));
					break;
				default:
					LogUtils.d("requestMultiBabySn", "type error!");
					break;
				}
			}
		});

	}

	/**
	 * 帮助用户设置默认的自己的宝宝信息
	 * 
	 * @param listBabyInfo
	 */
	private void ensureDefaultBabyNames(List<BabyInfoDO> listBabyInfo) {
		/**
		 * 用户第一次下载我的宝宝，判断宝宝资料是否设置。如未设置给定默认名字“宝宝”
		 */
		if (listBabyInfo != null && listBabyInfo.size() != 0) {
			// For a logged-in user whose first own baby exists on the server (id above 0) but has
			// a blank nickname, a default nickname is posted for that baby.
			if (isLogined2() && StringUtils.isBlank(listBabyInfo.get(0).getNickname()) && listBabyInfo.get(0).getId() > 0) {
				postBabyInfoByAvatar("", "宝宝", null, -1, listBabyInfo.get(0).getId(), API.POST_MULTI_BABY_DATA);
			}

		} else {
			if (isLogined2()) {
				// With no own babies on the server, a logged-in user in role mode 1 who has a due
				// date gets a default baby created from that due date.
				if (getRoleMode2() == 1 && getPregnancyStub().getYuChanQi() > 0) {
					postBabyInfoByAvatar("", BabyApplication.getContext().getString(R.string.baby_default_name), DateUtils.formatDate(getPregnancyStub().getYuChanQi()), 3, 0,
							API.PUT_MULTI_BABY_DATA);
				}
			} else {
				// Logged out: only the locally stored own baby is patched. `change` records
				// whether the record must be saved again.
				boolean change = false;
				BabyInfoDO babyInfoDO = getOwnBabyInfoDO2();
				if (getRoleMode2() == 3 || getRoleMode2() == 1) {
					if (StringUtils.isBlank(babyInfoDO.getNickname())) {
						babyInfoDO.setNickname("宝宝");
						change = true;
					}
					// A missing birthday is filled from the due date. Both the millisecond field
					// and the formatted string are set so they stay consistent.
					if (babyInfoDO.getBabyBirthday() == 0 && getPregnancyStub().getYuChanQi() > 0) {
						Calendar calendar = DateUtils.toCalendar(getPregnancyStub().getYuChanQi());
						babyInfoDO.setBabyBirthday(calendar.getTimeInMillis());
						babyInfoDO.setBirthday(DateUtils.formatDate(calendar.getTimeInMillis()));
						change = true;
					}
					// 性别未设置时给定默认值，不触发保存
					if (babyInfoDO.getGender() == 0) {
						// Because `change` is not set here, this default is saved only if another
						// field also changed.
						babyInfoDO.setGender(3);
					}
				} else if (getRoleMode2() == 2) {
					// Role mode 2 gets a default nickname only once gender and birthday are
					// already set.
					if (babyInfoDO.getGender() > 0 && babyInfoDO.getBabyBirthday() > 0 && StringUtils.isBlank(babyInfoDO.getNickname())) {
						babyInfoDO.setNickname("宝宝");
						change = true;
					}
				}

				if (babyInfoDO.getIs_own() == 0) {
					babyInfoDO.setIs_own(1);
					change = true;
				}

				if (babyInfoDO.getUser_id().longValue() == 0) {
					babyInfoDO.setUser_id(getUserId2());
					change = true;
				}

				// Saved under the current user id, which the lines above may also have written
				// into the record.
				if (change) { // 如果需要修改，覆盖之前的信息为新的
					getPregnancyStub().saveBabyInfo(getUserId2(), babyInfoDO);
				}
			}
		}
	}

	/**
	 * Removes the user's link to a followed baby, then posts an UnFollowBaby event with the
	 * outcome.
	 */
	public void deleteBabyInviteCode(final int babyId, final String from) {
		submitNetworkTask("delete_baby_invite_code", new HttpRunnable() {

			@Override
			public void run() {
				String msg = "";
				// Stays -1 if the request or JSON parsing throws, so any exception is reported as
				// a failure.
				int code = -1;
				Map<String, String> postParams = new HashMap<String, String>();
				postParams.put("baby_id", String.valueOf(babyId));
				try {
					HttpResult result = mBabyManager.requestWithoutParse(getHttpHelper(), API.DELETE_BABY_INVITE_CODE.getUrl(),
							API.DELETE_BABY_INVITE_CODE.getMethod(), new RequestParams(postParams));
					JSONObject resultObj = new JSONObject(result.getResult().toString());
					code = resultObj.optInt("code", -1);
					msg = resultObj.optString("msg");

				} catch (ParseException | IOException | HttpException | JSONException e) {
					e.printStackTrace();
				}
				// Code 905 is treated as success, the same as 0.
				if (code == 0 || code == 905) {
					EventBus.getDefault().post(new ModifyBabyInfoEvent.UnFollowBaby(from, true, msg, babyId));
				} else {
					EventBus.getDefault().post(new ModifyBabyInfoEvent.UnFollowBaby(from, false, msg, -1)); // 错误的话，把babaId设成-1，表示取消关注的babyId无效
				}
			}
		});

	}

	/**
	 * 当前激活宝宝是否是自己的宝宝
	 * 
	 * @return
	 */
	public synchronized boolean isOwnActiveBaby() {

		BabyInfoDO babyInfoDO = getActiveBabyInfoDO2();
		// True only when an active baby exists and its owner id equals the current user id.
		return babyInfoDO != null && babyInfoDO.getUser_id().longValue() == getUserId2() ? true : false;
	}

	/**
	 * 获得某一个阶段宝宝年龄。规划准备期会转换成孕X周X天
	 * 
	 * @param timestamp
	 * @return
	 */
	public String getAgeTextAt(long timestamp) {
		long bornTime;
		long yuChanQi;
		int roleMode;
		// For the user's own baby, the stub's due date and the current role mode override the
		// values stored on the baby record.
		if (isOwnActiveBaby() && getOwnBabyInfoDO2() != null) {
			bornTime = getOwnBabyInfoDO2().getBabyBirthday();
			yuChanQi = getPregnancyStub().getYuChanQi();
			roleMode = getRoleMode2();
		} else {
			// This branch also runs when the baby is not the user's own. With no active baby the
			// age since birth is used. The due date here is stored in seconds and is scaled to
			// milliseconds.
			BabyInfoDO activeBabyInfoDO = getActiveBabyInfoDO2();
			if (activeBabyInfoDO == null) {
				return getBornDateText(timestamp);
			}
			bornTime = activeBabyInfoDO.getBabyBirthday();
			yuChanQi = activeBabyInfoDO.getDue_date() * 1000L;
			roleMode = activeBabyInfoDO.getMode();
		}

		int prenantDay = 0;
		// Gestation applies in role mode 1 whenever a due date exists. In modes 2 and 3 it applies
		// only when the moment is before the birth time. The `timestamp * 1000` converts seconds
		// to milliseconds.
		if (yuChanQi > 0 && (((roleMode == 3 || roleMode == 2) && timestamp * 1000 < bornTime) || roleMode == 1)) { // 存在预产期时按孕期计算
			Calendar todayCal = DateUtils.toCalendar(timestamp * 1000);
			Calendar dueDateCal = DateUtils.toCalendar(yuChanQi);
			// 280 days is a full term counted back from the due date. For example, a daysBetween
			// of 30 gives day 250.
			prenantDay = 280 - DateUtils.daysBetween(todayCal, dueDateCal);
		}
		// Days 1 to 294 show gestation weeks, which allows 14 days past a 280-day term; a
		// daysBetween of -14 still gives 294. Anything outside that range falls back to age since
		// birth.
		if (prenantDay > 0 && prenantDay <= 294) {
			return PregnancyDataUtil.formatGestationWeeks(prenantDay);
		} else {
			return getBornDateText(timestamp);
		}
	}

	/**
	 * 获得未关注好友年龄的文字
	 * 
	 * @param searchType
	 * @param inviteDO
	 * @return
	 */
	public String getInviteAgeText(int searchType, BabyInfoInviteDO inviteDO) {
		// 生日
		Date birthday = BabyBronDayUtil.parseIsoDate(inviteDO.getBirthday());
		// 状态
		return getAgeText(searchType, inviteDO.getMode(), inviteDO.getDue_date(), birthday.getTime());
	}

	/**
	 * 获取宝宝的年龄文字
	 * 
	 * @param babyInfoDO
	 * @return
	 */
	public String getBabyAgeText(BabyInfoDO babyInfoDO) {
		// Passes the birthday in milliseconds and the due date in seconds; getAgeText handles the
		// scaling.
		return getAgeText(babyInfoDO.getIs_own(), babyInfoDO.getMode(), babyInfoDO.getDue_date(), babyInfoDO.getBabyBirthday());
	}

	/**
	 * Unlike getAgeTextAt, this measures against the current time, and only state 1 triggers
	 * gestation text.
	 */
	private String getAgeText(int isOwn, int state, long dueDateSecond, long misBorn) {
		long yuChanQi;
		// For an own baby, the stored mode is replaced by the current role mode and the stub's due
		// date, which is already in milliseconds.
		if (isOwn == 1) { // 自己的宝宝需要使用设置的ymd
			yuChanQi = getPregnancyStub().getYuChanQi();
			state = getRoleMode2();
		} else {
			// Due dates from other users are in seconds and are scaled to milliseconds.
			yuChanQi = dueDateSecond * 1000;
		}

		int day = 0;
		String text = "";
		if (yuChanQi > 0 && state == 1) { // 怀孕期间存在预产期
			day = 280 - DateUtils.daysBetween(Calendar.getInstance(), DateUtils.toCalendar(yuChanQi));
		}
		if (day > 0 && day <= 294) {
			text = PregnancyDataUtil.formatGestationWeeks(day);
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(misBorn);
			// `misBorn` is a millisecond time; the age is measured up to now.
			text = BabyBronDayUtil.getInstance().formatAge(calendar.getTime(), BabyBronDayUtil.now());
		}
		return text;
	}

	public String getBornDateText(long timestamp) {
		// Measures the active baby's age at the given moment in seconds. When there is no active
		// baby, a fixed fallback birthday is used.
		String str = BabyBronDayUtil.getInstance().formatAge(BabyBronDayUtil.parseIsoDate(getBirthdayString()), new Date(timestamp * 1000));
		return str;
	}

	/**
	 * 返回宝宝年龄，老于1岁用年表示
	 * 
	 * @param timestamp
	 * @return
	 */
	public String getAgeInMonthsText(long timestamp) {
		String text = "";
		try {
			Date birday = BabyBronDayUtil.parseIsoDate(getBirthdayString());
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(birday.getTime());
			Calendar now = Calendar.getInstance();
			now.setTimeInMillis(timestamp * 1000);
			// For example, 27 months gives year 2 and remainMonth 3, which prints as 2岁3个月, while
			// 24 months prints as 2岁. A negative count means the moment is before birth.
			int month = DateUtils.monthsBetween(calendar, now);
			if (month < 0) {
				text = "出生前";
			} else if (month == 0) {
				text = "未满月";
			} else if (month < 12) {
				text = month + "个月";
			} else {
				int year = month / 12;
				int remainMonth = month % 12;
				text = remainMonth == 0 ? year + "岁" : year + "岁" + remainMonth + "个月";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * 返回生日字符串
	 * 
	 * @return
	 */
	public String getBirthdayString() {
		// Falls back to a fixed date literal when there is no active baby, so callers always get a
		// parseable string.
		return getActiveBabyInfoDO2() != null ? getActiveBabyInfoDO2().getBirthday() : "2016-01-01";
	}
}
