/*
 * Joins a user's menstrual periods with their ovulation test strips. It sorts both lists, puts
 * strips into cycles, formats cycle date ranges and builds timing advice, and it stores, edits,
 * uploads and syncs strip photos. Slow work goes through submitNetworkTask or submitLocalTask.
 * Results come back as EventBus events (OvulatePagerForMenstrualTimeEvent, OvulatePagerEvent,
 * OvulateCropPhotoEvent) rather than as return values. Cycle indexes are positions in a period
 * list sorted by start time, which may begin with a placeholder period. Both managers are set by
 * the injector, so the controller must be obtained through it.
 */
package com.oblatia.pregnancy.controller.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONArray;
import com.velmefen.yunqi.R;
import com.oblatia.framework.biz.util.qiniu.QiniuController;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
import com.oblatia.pregnancy.app.Constant;
import com.oblatia.pregnancy.app.HttpProtocolHelper;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.OvulatePagerRemoteDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.manager.tools.MenstrualTimeManager;
import com.oblatia.pregnancy.manager.tools.OvulatePagerManager;
import com.oblatia.pregnancy.ui.tools.OvulatePaperActivity;
import com.oblatia.pregnancy.utils.DateUtils;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class OvulatePagerController extends PregnancyController {
	/**
	 * Set by the injector's injectMembers; it stays null on an instance built with new and never
	 * injected.
	 */
	@Inject
	OvulatePagerManager ovulatePagerManager;
	@Inject
	MenstrualTimeManager menstrualTimeManager;

	/**
	 * 查询经期历史数据
	 * */
	public void queryMenstrualTime(final Context context) {
		// Runs as a network task and answers only by posting OvulatePagerForMenstrualTimeEvent.
		// The posted list is null when the manager returns null, so subscribers must handle that
		// case.
		submitNetworkTask("queryMentrualTime", new HttpRunnable() {
			@Override
			public void run() {
				long user_id = accountManager.getUserId();
				List<MenstrualTimeDO> mntList = menstrualTimeManager.getMenstrualTimes(user_id);
				if (mntList != null) {
					// Ascending by start time. Later steps rely on index 0 being the earliest
					// period and each later index being the following one.
					Collections.sort(mntList, new Comparator() {
						@Override
						public int compare(Object arg0, Object arg1) {
							return compareStartTime((MenstrualTimeDO) arg0, (MenstrualTimeDO) arg1);
						}

						public int compareStartTime(MenstrualTimeDO o1, MenstrualTimeDO o2) {
							return o1.getStartTime() > o2.getStartTime() ? 1 : (o1.getStartTime() < o2.getStartTime() ? -1 : 0);
						}
					});
					List<OvulatePaperDO> oPaper = ovulatePagerManager.getOvulatePapers(accountManager.getUserId());
					if (oPaper != null && oPaper.size() > 0) {
						Collections.sort(oPaper);// 做升序排序
						// If the earliest strip predates every recorded period, a placeholder
						// period is inserted at the front. It starts at midnight of that strip's
						// day, so no strip falls outside a cycle; an empty mntList gets it too.
						if (mntList.isEmpty() || oPaper.get(0).getShootTime() < mntList.get(0).getStartTime()) {// 说明排卵与经期有交叉的情况，需要补充一个假的经期
							Calendar calendar = Calendar.getInstance();
							calendar.setTimeInMillis(oPaper.get(0).getShootTime());
							DateUtils.truncateToDay(calendar);
							MenstrualTimeDO temp = new MenstrualTimeDO();
							temp.setStartTime(calendar.getTimeInMillis());
							mntList.add(0, temp);
						}
					}
				}
				EventBus.getDefault().post(new OvulatePagerForMenstrualTimeEvent(mntList));
			}
		});
	}

	/**
	 * Carries the sorted period list. It may hold a placeholder at index 0 with only its start
	 * time set.
	 */
	public class OvulatePagerForMenstrualTimeEvent {
		public List<MenstrualTimeDO> menstrualTimes;

		public OvulatePagerForMenstrualTimeEvent(List<MenstrualTimeDO> list) {
			menstrualTimes = list;
		}
	}

	/**
	 * Sets the upload flag on each of the user's strips that lacks it. The whole list is written
	 * back only when at least one flag changed, so a list that is already fully uploaded causes no
	 * write.
	 */
	private void markUnuploadedPagers(HttpHelper httpHelper) {
		long user_id = accountManager.getUserId();
		List<OvulatePaperDO> list = ovulatePagerManager.getOvulatePapers(user_id);
		if (list != null) {

			List<OvulatePaperDO> pagers = new ArrayList<OvulatePaperDO>();
			for (OvulatePaperDO ovulate : list) {
				if (!ovulate.getIsUpload()) {
					pagers.add(ovulate);
					ovulate.setIsUpload(true);
				}
			}

			if (pagers.size() > 0) {
				ovulatePagerManager.updateOvulatePapers(list);
			}

		}
	}

	/**
	 * Replaces the user's local strips with the server's copy. Nothing is deleted when the request
	 * fails, when the body is null or the literal "false", or when the parsed list is empty, so
	 * local data survives an empty or failed answer.
	 */
	private void syncRemotePagers(HttpHelper httpHelper) {
		HttpResult result = ovulatePagerManager.fetchOvulatePapers(httpHelper);
		if (result.isSuccess() && result.getResult() != null && !"false".equals(result.getResult())) {
			List<OvulatePagerRemoteDO> ovulatesRemote = JSONArray.parseArray((String) result.getResult(), OvulatePagerRemoteDO.class);
			if (ovulatesRemote != null) {
				List<OvulatePaperDO> pagers = new ArrayList<OvulatePaperDO>();
				long user_id = accountManager.getUserId();
				for (OvulatePagerRemoteDO pRemote : ovulatesRemote) {
					OvulatePaperDO paper = new OvulatePaperDO();
					paper.setRemoteIamgeUrl(pRemote.getImg());
					// Label "2" is stored as degree -1; any other label must parse as an integer.
					// A non-numeric label, id or time throws NumberFormatException and ends the
					// sync before anything is deleted.
					if (pRemote.getLabel().equals("2")) {
						paper.setDegree(-1);
					} else {
						paper.setDegree(Integer.valueOf(pRemote.getLabel()));
					}
					paper.setId(Integer.valueOf(pRemote.getId()));
					// Server time is in seconds and is stored in milliseconds, e.g. 1500000000
					// becomes 1500000000000.
					paper.setShootTime(Long.valueOf(pRemote.getTime()) * 1000);
					paper.setUserId(user_id);
					paper.setIsUpload(true);
					pagers.add(paper);
				}

				if (pagers.size() > 0) {
					// Delete comes before save, so afterwards the stored set is exactly the remote
					// list, with every strip marked uploaded.
					ovulatePagerManager.deleteOvulatePapersByUser(user_id);
					ovulatePagerManager.saveOvulatePapers(pagers);
				}

			}
		}
	}

	/**
	 * Queues photo uploads for the given strips as a network task; null or empty input does
	 * nothing. Each strip's remote URL is set on the object in memory before the upload is queued
	 * and is not written to storage here.
	 */
	public void postOvulatePagers(final List<OvulatePaperDO> pagers, final String type) {
		submitNetworkTask("postOvulatePager", new HttpRunnable() {
			@Override
			public void run() {
				if (pagers == null || pagers.size() == 0) {
					return;
				}
				List<UnUploadPicModel> arrPircModel = new ArrayList<UnUploadPicModel>();
				for (OvulatePaperDO paper : pagers) {
					UnUploadPicModel p = new UnUploadPicModel();
					// The name is the text after the last path separator. For example, a path
					// ending in /cache/ovulate_crop_1700 gives ovulate_crop_1700, and a path with
					// no separator is used whole, because lastIndexOf returns -1.
					String imageName = paper.getLocalImageUrl().substring(paper.getLocalImageUrl().lastIndexOf(File.separator) + 1);
					p.setStrFileName(imageName);
					p.setStrFilePathName(paper.getLocalImageUrl());
					// The remote URL is a fixed static host prefix plus the same file name that is
					// handed to the uploader.
					paper.setRemoteIamgeUrl(StringToolUtils.buildString(new Object[] { "http://static.example/", imageName }));
					arrPircModel.add(p);
				}

				if (arrPircModel.size() > 0) {
					QiniuController controller = QiniuController.getInstance(PregnancyApp.getContext());
					// Hands the batch to the shared QiniuController instance along with the
					// protocol from HttpProtocolHelper.
					controller.addUnloadPicModel(arrPircModel, false, new HttpProtocolHelper().getProtocol(), null);
				}

			}
		});
	}

	/**
	 * 根据时间戳，获取当前的用户所在的月经周期信息,返回String[]。 [0]是周期的开始日期，[1]是周期的结束日期，[2]是周期的下标
	 */
	public String[] getCurrentCycleLabels(long timeStamps) {
		// Stays null only when the manager returns no period list.
		String[] laber = null;
		List<MenstrualTimeDO> mntList = menstrualTimeManager.getMenstrualTimes(accountManager.getUserId());
		if (mntList != null) {
			Collections.sort(mntList, new Comparator() {
				@Override
				public int compare(Object arg0, Object arg1) {
					return compareStartTime((MenstrualTimeDO) arg0, (MenstrualTimeDO) arg1);
				}

				public int compareStartTime(MenstrualTimeDO o1, MenstrualTimeDO o2) {
					return o1.getStartTime() > o2.getStartTime() ? 1 : (o1.getStartTime() < o2.getStartTime() ? -1 : 0);
				}
			});

			List<OvulatePaperDO> oPaper = ovulatePagerManager.getOvulatePapers(accountManager.getUserId());
			if (oPaper != null && oPaper.size() > 0) {
				Collections.sort(oPaper);// 做升序排序
				// Uses the same placeholder rule as queryMenstrualTime, so the index returned here
				// matches the list that method posts.
				if (mntList.isEmpty() || oPaper.get(0).getShootTime() < mntList.get(0).getStartTime()) {// 说明排卵与经期有交叉的情况，需要补充一个假的经期
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(oPaper.get(0).getShootTime());
					DateUtils.truncateToDay(calendar);
					MenstrualTimeDO temp = new MenstrualTimeDO();
					temp.setStartTime(calendar.getTimeInMillis());
					mntList.add(0, temp);
				}
			}
			int position = 0;
			// Scans from the latest period backwards and takes the first one that starts at or
			// before the timestamp. With starts on days 1, 29 and 57 and a timestamp on day 40,
			// position is 1. A timestamp before every start leaves position at 0.
			for (int i = mntList.size() - 1; i >= 0; i--) {
				MenstrualTimeDO menstrualTimeDO = mntList.get(i);
				if (menstrualTimeDO.getStartTime() <= timeStamps) {
					position = i;
					break;
				}
			}

			// formatCycleDates reads mntList at position, so it needs a non-empty list.
			String[] time = formatCycleDates(mntList, position);
			return new String[] { time[0], time[1], String.valueOf(position) };
		}
		return laber;
	}

	/**
	 * Builds month/day labels for the cycle at position. A cycle that is not the last ends the day
	 * before the next one starts. The last cycle ends getCycleDays() - 1 days after its start:
	 * that date is shown while it is still ahead, otherwise 今天. For example, a last start on day
	 * 57 with 28-day cycles ends on day 84.
	 */
	public String[] formatCycleDates(List<MenstrualTimeDO> mntList, int position) {
		SimpleDateFormat formatter = new SimpleDateFormat("M月d日");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mntList.get(position).getStartTime());
		String startTime = formatter.format(calendar.getTime());
		String endTime;
		if (position == mntList.size() - 1) {
			calendar.add(Calendar.DATE, getCycleDays() - 1);
			if (Calendar.getInstance().getTimeInMillis() < calendar.getTimeInMillis()) {
				endTime = formatter.format(calendar.getTime());
			} else {
				endTime = "今天";
			}
		} else {
			calendar.setTimeInMillis(mntList.get(position + 1).getStartTime());
			calendar.add(Calendar.DATE, -1);
			endTime = formatter.format(calendar.getTime());
		}

		return new String[] { startTime, endTime };
	}

	@Override
	public int getCycleDays() {
		// Read from mUserInfoManager; formatCycleDates uses it to close the latest cycle.
		return mUserInfoManager.getCycleDays();
	}

	/**
	 * 判断当前天是否是经期
	 */
	public boolean isMenstrualDay(long timeStamps) {
		// Passes the timestamp and the current user's id straight to
		// MenstrualTimeManager.hasMenstrualTimeBefore.
		return menstrualTimeManager.hasMenstrualTimeBefore(timeStamps, accountManager.getUserId());
	}

	/**
	 * Moves strips saved under the visitor account to the signed-in user by rewriting their user
	 * id. It changes nothing when the current account is a visitor, when there is no visitor
	 * account, or when that account has no strip list.
	 */
	public void migrateLocalPagers() {
		if (accountManager.isVisitor()) {
			return;
		}
		AccountDO current = accountManager.getVisitorAccount();
		if (current == null) {
			return;
		}
		List<OvulatePaperDO> pagers = ovulatePagerManager.getOvulatePapers(current.getUserId().longValue());
		if (pagers == null) {
			return;
		}
		long currentUserId = accountManager.getUserId();
		for (OvulatePaperDO paper : pagers) {
			paper.setUserId(currentUserId);
		}
		ovulatePagerManager.updateOvulatePapers(pagers);
	}

	/**
	 * 查询排卵试纸
	 */
	public List<OvulatePaperDO> loadOvulatePagers() {
		// Migration runs first, so strips saved before signing in are part of the returned list.
		migrateLocalPagers();
		return ovulatePagerManager.getOvulatePapers(accountManager.getUserId());
	}

	/**
	 * Sorts strips into cycles off the calling thread and posts a TYPE_CYCLES OvulatePagerEvent;
	 * nothing is posted when mntList is null. mntList must be sorted ascending by start time, as
	 * queryMenstrualTime posts it.
	 */
	public void groupPagersByCycle(final List<MenstrualTimeDO> mntList, final List<OvulatePaperDO> opaper, final int currentPosition) {
		submitLocalTask("queryMentrualTime", new Runnable() {
			@Override
			public void run() {
				Map<String, List<OvulatePaperDO>> group = new HashMap<String, List<OvulatePaperDO>>();
				// 对试纸按经期分组
				int position = 0;
				if (mntList != null) {
					position = mntList.size() - 1;
					for (int index = 0; index < mntList.size(); index++) {
						MenstrualTimeDO menstrualTimeDO = mntList.get(index);
						List<OvulatePaperDO> paperList = new ArrayList<OvulatePaperDO>();
						// Keys are start times turned into strings. Two periods with the same
						// start time share one key, and the later put replaces the earlier list.
						group.put(String.valueOf(menstrualTimeDO.getStartTime()), paperList);
						if (opaper != null) {
							for (OvulatePaperDO paperDO : opaper) {
								// A strip belongs to a cycle when start <= shootTime < next start;
								// the last cycle has no upper bound. Strips shot before the first
								// start go into no group. With starts on days 0, 28 and 56, a
								// strip from day 30 goes under the key for day 28.
								if (index < mntList.size() - 1) {
									MenstrualTimeDO nextMntDO = mntList.get(index + 1);
									if (menstrualTimeDO.getStartTime() <= paperDO.getShootTime() && paperDO.getShootTime() < nextMntDO.getStartTime()) {
										group.get(String.valueOf(menstrualTimeDO.getStartTime())).add(paperDO);
										// position ends as the highest index that holds a strip,
										// or as the last index when no strip matched.
										position = index;
									}
								} else {
									if (menstrualTimeDO.getStartTime() <= paperDO.getShootTime()) {
										group.get(String.valueOf(menstrualTimeDO.getStartTime())).add(paperDO);
										position = index;
									}
								}
							}
						}
					}
					// Any caller-supplied index other than -1 replaces the computed one.
					if (currentPosition != -1) {
						position = currentPosition;
					}
					EventBus.getDefault().post(new OvulatePagerEvent(OvulatePagerEvent.TYPE_CYCLES, group, position));
				}
			}

		});

	}

	/**
	 * Writes the cropped image to the cache and builds a strip record for it. A new strip (isEdit
	 * false) is saved and queued for upload. An edit only gets the record posted back with isEdit
	 * and source. OvulateCropPhotoEvent follows in both cases, with success false and a null path
	 * when the file could not be written.
	 */
	public void saveCroppedBitmap(final Context context, final Bitmap bitmap, final long shootTime, final boolean isEdit, final String source) {
		submitLocalTask("save-Cropped-Bitmap", new Runnable() {
			@Override
			public void run() {
				boolean ret = true;
				// The file name is /ovulate_crop_ plus the current time in milliseconds, placed
				// under Constant.getCachePath().
				File file = saveBitmapToCache(context, Constant.getCachePath(), StringToolUtils.buildString("/ovulate_crop_", Long.valueOf(System.currentTimeMillis())), bitmap);
				if (file != null) {
					OvulatePaperDO paperDO = new OvulatePaperDO();
					paperDO.setShootTime(shootTime);
					paperDO.setUserId(accountManager.getUserId());
					paperDO.setLocalImageUrl(file.getAbsolutePath());
					if (!isEdit) {
						ovulatePagerManager.saveOvulatePaper(paperDO);
						List<OvulatePaperDO> pagers = new ArrayList<OvulatePaperDO>();
						pagers.add(paperDO);
						postOvulatePagers(pagers, "add");
					}
					EventBus.getDefault().post(new OvulatePagerEvent(OvulatePagerEvent.TYPE_PAGER_SAVED, paperDO, isEdit, source));
				} else {
					ret = false;
				}
				EventBus.getDefault().post(new OvulateCropPhotoEvent(ret, file != null ? file.getAbsolutePath() : null));
			}
		});
	}

	/**
	 * Result of saveCroppedBitmap: success is false and path is null when the image was not
	 * written.
	 */
	public class OvulateCropPhotoEvent {
		public boolean success;
		public String path;

		public OvulateCropPhotoEvent(boolean ret, String filePath) {
			success = ret;
			path = filePath;
		}
	}

	/** 保存图片到本地缓存 **/
	public File saveBitmapToCache(Context context, String path, String imageProfileUrl, Bitmap bitmap) {
		// Returns null for a null bitmap or when creating or writing the file throws IOException;
		// otherwise returns the written file.
		File cropFile = null;
		if (bitmap == null)
			return cropFile;
		LogUtils.d("保存本地缓存文件路径：" + path + "/" + imageProfileUrl);
		File f = new File(path, imageProfileUrl);
		// Creates any missing parent folders first, so that createNewFile can make the file.
		if (!f.exists()) {
			File file = f.getParentFile();
			file.mkdirs();
		}
		try {
			f.createNewFile();
			FileOutputStream fOut = null;
			fOut = new FileOutputStream(f);
			// JPEG at quality 50 gives a smaller cache file at the cost of some image detail.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
			fOut.close();
			cropFile = f;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cropFile;
	}

	public static class FinishOvulatePagerShootActvity {
	}

	/**
	 * Writes the given strips as a network task; no event is posted when it finishes.
	 */
	public void updateOvulatePagers(final List<OvulatePaperDO> pagers) {
		submitNetworkTask("updataOvulate", new HttpRunnable() {
			public void run() {
				ovulatePagerManager.updateOvulatePapers(pagers);
			}
		});
	}

	public void updateOvulatePager(final OvulatePaperDO paper) {
		submitNetworkTask("updata", new HttpRunnable() {
			public void run() {
				// Stores the edited strip's details off the calling thread; nothing is uploaded or
				// posted.
				ovulatePagerManager.updateOvulatePaperDetails(paper);
				List<OvulatePaperDO> pagers = new ArrayList<OvulatePaperDO>();
				pagers.add(paper);
			}
		});
	}

	/**
	 * 将图片反色
	 * 
	 * 每个像素的RGB分量取反
	 * */
	public Bitmap invertBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];

		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				int position = i * width + j;
				pixels[position] = pixels[position] | (0xff << 24);// 填充alpha通道
				// Rebuilds the pixel from its red, green and blue bytes with alpha 0xff, so the
				// value is unchanged from the step above.
				pixels[position] = ((pixels[position] >> 16) & 0xff) << 16 | 0xff000000 | ((pixels[position] >> 8) & 0xff) << 8 | (pixels[position] & 0xff);
				// Each channel becomes 0xff minus itself. Subtracting 0x01000000 equals adding
				// 0xFF000000 in 32-bit int arithmetic, so alpha stays 0xff. For example,
				// 0xFF102030 becomes 0xFFEFDFCF.
				pixels[position] = (0xff - ((pixels[position] & 0x00ff0000) >>> 16) << 16) - 0x01000000 + (0xff - ((pixels[position] & 0x0000ff00) >>> 8) << 8) + (0xff - (pixels[position] & 0x000000ff));
			}
		}

		// RGB_565 keeps 5 or 6 bits per channel and no alpha, so the inverted colours are stored
		// at lower precision.
		Bitmap succeedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);// 创建一个新的bitmap
		succeedBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return succeedBitmap;
	}

	public String getWeekdayName(long startTime) {
		StringBuffer weekDay = new StringBuffer();
		weekDay.append("周");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(startTime);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 maps Sunday to 0 and 天,
		// and Monday to 1 and 一.
		int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		switch (day) {
		case 0:
			weekDay.append("天");
			break;
		case 1:
			weekDay.append("一");
			break;
		case 2:
			weekDay.append("二");
			break;
		case 3:
			weekDay.append("三");
			break;
		case 4:
			weekDay.append("四");
			break;
		case 5:
			weekDay.append("五");
			break;
		case 6:
			weekDay.append("六");
			break;
		}
		return weekDay.toString();
	}

	/**
	 * Builds advice text from a peak time plus afterHours. Minutes past 30 round the delay up by
	 * one hour. If that moment has already passed, the full date and hour are shown with minutes
	 * set to zero. Otherwise the hour is shown for today, or with 24 subtracted for tomorrow. For
	 * example, a peak at 14:40 with afterHours 12 gives 13 hours, and 14 + 13 = 27 shows tomorrow
	 * at 3.
	 */
	public String getMakeLoveAdvice(OvulatePaperActivity activity, long peakTimeStamps, int afterHours) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(peakTimeStamps);
		int hours = calendar.get(Calendar.HOUR_OF_DAY);// 这是24小时制

		int minute = calendar.get(Calendar.MINUTE);
		if (minute > 30) {
			afterHours++;
		}
		calendar.add(Calendar.HOUR_OF_DAY, afterHours);
		if (Calendar.getInstance().getTimeInMillis() > calendar.getTimeInMillis()) {
			String timeValue;
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, 0);
			String adviceFormat = activity.getResources().getString(R.string.advice_make_love_time_yesterday);
			SimpleDateFormat sf = new SimpleDateFormat("M月d日 HH:mm");
			timeValue = sf.format(new Date(calendar.getTimeInMillis()));

			return String.format(adviceFormat, timeValue);
		} else {
			int start = hours + afterHours;
			if (hours + afterHours < 24) {
				String adviceFormat = activity.getResources().getString(R.string.advice_make_love_time_today);
				return String.format(adviceFormat, String.valueOf(start));
			} else {
				int nextDayRight = start - 24;
				String adviceFormat = activity.getResources().getString(R.string.advice_make_love_time_tomorrow);
				return String.format(adviceFormat, String.valueOf(nextDayRight));
			}
		}
	}

	public void deleteOvulatePagers(final List<OvulatePaperDO> paperList) {
		// Deletion runs as a network task inside OvulatePagerControllerClosure8, which is given
		// this controller and the list.
		submitNetworkTask("deleteOvulatePager", new OvulatePagerControllerClosure8(this, paperList));
	}

	/**
	 * 内部使用的Event模型
	 */
	public static class OvulatePagerEvent {

		/**
		 * TYPE_CYCLES fills cycleGroups and selectedIndex, and TYPE_PAGER_SAVED fills pager,
		 * isEdit and source. Fields that a constructor does not set keep their default values.
		 */
		public static final int TYPE_DEFAULT = 0;

		public static final int TYPE_CYCLES = 1;

		public static final int TYPE_PAGER_SAVED = 2;

		public static final int TYPE_ERROR = 3;

		/**
		 * Every constructor overwrites this default with its type argument.
		 */
		public int eventType = TYPE_CYCLES;

		public Map<String, List<OvulatePaperDO>> cycleGroups;

		public int selectedIndex;

		public List<OvulatePaperDO> pagers;

		public OvulatePaperDO pager;

		public boolean isEdit;

		public String source;

		public OvulatePagerEvent(int type) {
			this.eventType = type;

		}

		public OvulatePagerEvent(int type, OvulatePaperDO pager, boolean isEdit, String source) {
			this.pager = pager;
			this.eventType = type;
			this.isEdit = isEdit;
			this.source = source;
		}

		/**
		 * The only constructor that fills pagers.
		 */
		public OvulatePagerEvent(int type, List<OvulatePaperDO> pagers) {
			this.pagers = pagers;
			this.eventType = type;
		}

		public OvulatePagerEvent(int type, Map<String, List<OvulatePaperDO>> cycleGroups, int selectedIndex) {
			this.cycleGroups = cycleGroups;
			this.selectedIndex = selectedIndex;
			this.eventType = type;
		}

	}

	public boolean hasPagerOnDay(long timeStamps) {
		// Passes the timestamp and the current user's id to the manager.
		return ovulatePagerManager.hasOvulatePaper(timeStamps, accountManager.getUserId());
	}

	public void deletePagerById(int id) {
		// Runs on the calling thread and uses only the strip id, not the user id.
		ovulatePagerManager.deleteOvulatePaper(id);
	}

}
