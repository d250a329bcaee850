/*
 * Holds one feedback message parsed from JSON: its id, text, creation-time string, type and image
 * URLs. getCalendar turns created_at into a Calendar for sortByTime. When the string is empty or
 * does not parse, it falls back to the current time.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.annotation.SuppressLint;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackModel implements Serializable {
    static final long serialVersionUID = 6693445170L;
    // idx	String	反馈内容id
    // content	String	反馈内容
    // created_at	String	创建时间
    public String idx;
    public String content;
    public String created_at;
    public int type;
    /**
     * Starts empty and stays so when the response has no "images" key.
     */
    public List<String> images = new ArrayList<>();

    public FeedBackModel(JSONObject jSONObject) {
        try {
            this.idx = jSONObject.optString("idx");
            this.content = jSONObject.optString("content");
            this.created_at = jSONObject.optString("created_at");
            // Defaults to 0 when missing, a value the adapter labels neither as the user nor as a
            // reply.
            this.type = jSONObject.optInt("type");

            // 图片
            if (jSONObject.has("images")) {
                // If "images" is not an array, optJSONArray gives null and the exception is
                // caught. An error partway through keeps the URLs read before it.
                JSONArray imagesArray = jSONObject.optJSONArray("images");
                int imgCount = imagesArray.length();
                for (int k = 0; k < imgCount; k++) {
                    String imgPath = imagesArray.getString(k);
                    this.images.add(imgPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回日期
     */
    @SuppressLint("SimpleDateFormat")
    public Calendar getCalendar() {
        Calendar currcalendar = null;
        try {
            if (StringUtils.isNull(created_at)) {
                currcalendar = Calendar.getInstance();
                return currcalendar;
            } else {
                // Single-letter M and d accept months and days with or without a leading zero. The
                // text is read in the device's default time zone.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
                Date nextTime = fmt.parse(created_at);
                currcalendar = Calendar.getInstance();
                currcalendar.setTime(nextTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure gives the current time, matching the empty-string case.
            currcalendar = Calendar.getInstance();
        }
        return currcalendar;
    }
}
