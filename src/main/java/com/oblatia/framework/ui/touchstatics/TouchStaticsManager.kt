/*
 * Samples touch-down positions and reports them as a /touch_statics analytics event. Each
 * ACTION_DOWN posts a background task. The first task loads a JSON switch from DoorPref once; that
 * fixes enabled, the optional rate and id, the last digit of the user id and one random number for
 * the instance's lifetime. Later tasks reuse those fields to decide whether a touch is reported,
 * and send halved coordinates and the most recent page record.
 */
package com.oblatia.framework.ui.touchstatics

import android.content.Context
import android.view.MotionEvent
import com.oblatia.app.common.door.DoorPref
import com.oblatia.framework.entry.FrameworkDocker
import com.oblatia.framework.meetyouwatcher.QuavolixWatcher
import com.oblatia.framework.summer.IStat
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.sdk.common.taskold.ThreadUtil
import com.oblatia.sdk.core.LogUtils
import com.oblatia.sdk.core.StringUtils
import java.util.HashMap
import java.util.Random
import org.json.JSONObject

class TouchStaticsManager {

    /**
     * Set before the config is parsed, so the config is read at most once even when the pref is
     * empty, which leaves enabled false.
     */
    private var started: Boolean = false
    private var enabled: Boolean = false

    /**
     * These flags record whether each key exists, since optInt returns 0 both for a missing key
     * and for an explicit 0.
     */
    private var hasRate: Boolean = false
    private var hasId: Boolean = false
    private var rate: Int = 0
    private var id: Int = 0
    private var random = Random()
    /**
     * Drawn once, from 0 to 99. With rate 30, num <= rate passes for 31 of the 100 values, so
     * about 31% of instances report.
     */
    private var num: Int = 0
    private var userId: Long = 0;
    private var lastUserId = "";

    /**
     * Initializing the holder class creates the single instance on the first getInstance call.
     */
    private object Holder {
        val manager = TouchStaticsManager()
    }

    companion object {
        var tag: String = "TouchStaticsManager"

        fun getInstance(): TouchStaticsManager {
            return Holder.manager
        }

    }

    fun handleTouchEvent(context: Context, ev: MotionEvent) {
        try {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                // Copied here so the task works on plain floats taken from this event.
                val downRawX = ev.rawX
                val downRawY = ev.rawY
                // Until the first task has run, a task is always posted so the config gets loaded;
                // after that, tasks are posted only while enabled.
                if (!started || enabled) {
                    ThreadUtil.addTask(context, object : ThreadUtil.ITasker {
                        override fun onExcute(): Any? {
                            val startTime = System.currentTimeMillis()
                            LogUtils.i(tag, "handleTouchStatics start")
                            if (!started) {
                                started = true
                                val jsonStr = DoorPref.getValue("open_touch_statics", context)
                                if (StringUtils.isNull(jsonStr)) {
                                    return ""
                                }
                                val json = JSONObject(jsonStr)
                                enabled = json.optBoolean("status", false)
                                val data = json.optJSONObject("data")
                                if (data != null) {
                                    hasRate = data.has("rate")
                                    rate = data.optInt("rate")
                                    hasId = data.has("id")
                                    id = data.optInt("id")
                                }
                                userId = FrameworkDocker.getInstance().getUserId();
                                // Last character of the decimal user id: 1234 gives "4" and 0
                                // gives "0". It is compared as text with id, so only an id from 0
                                // to 9 can match.
                                lastUserId = userId.toString().substring(userId.toString().length - 1, userId.toString().length)
                                num = Math.abs(random.nextInt(100))
                            }

                            LogUtils.i(tag, "isOpenTouchStics:" + enabled + "==>mRate:" + rate + "==>mId:" + id)
                            if (!enabled) {
                                return ""
                            }
                            LogUtils.i(tag, "num:" + num + "==>numRate:" + rate + "==>mTempLastUserId:" + lastUserId + "==>hasRate:" + hasRate + "==>hasId:" + hasId);

                            //  条件一：rate和id关联，当前用户id尾数必须要等于id
                            //  条件二：rate和id关联，随机数必须要小于等于rate
                            //  条件三：只设置了rate，随机数必须要小于等于rate
                            //  条件四：只设置了id，用户id尾数要等于id（若都未设置则默认采集所有用户数据）
                            if ((!hasId && !hasRate) ||
                                    (!hasId && hasRate && num <= rate) ||
                                    (hasId && !hasRate && lastUserId == id.toString()) ||
                                    (hasId && hasRate && num <= rate && lastUserId == id.toString())
                            ) {
                                // Reached when neither key is set or every set key passes. For
                                // example, rate 50 with id 7 needs num <= 50 and a user id ending
                                // in 7.
                                val params = HashMap<String, Any>()
                                params.put("x", scaleCoordinate(downRawX).toString())
                                params.put("y", scaleCoordinate(downRawY).toString())
                                val recentPageRecord = QuavolixWatcher.getInstance().getPageRecorder().a(0)
                                params.put("page", recentPageRecord ?: "")
                                ProtocolInterpreter.getDefault().create(IStat::class.java).onEventGa("/touch_statics", params)
                                LogUtils.i(tag, "Touch命中，onEventGa")
                            } else {
                                LogUtils.i(tag, "Touch未命中")
                            }

                            val endTime = System.currentTimeMillis()
                            LogUtils.i(tag, "handleTouchStatics end :" + (endTime - startTime))
                            // The result goes unused, since onFinish does nothing.
                            return null
                        }


                        override fun onFinish(result: Any?) {
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adding 0.5 before truncating rounds halves up for non-negative input: 300.0 gives 150 and
     * 301.0 gives 151.
     */
    private fun scaleCoordinate(f: Float): Int {
        return ((f / 2) + 0.5f).toInt()
    }
}
