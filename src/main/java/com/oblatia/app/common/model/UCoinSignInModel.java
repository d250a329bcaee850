package com.oblatia.app.common.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a daily sign-in: the coins earned, the new total and the streak. Read from the
 * JSON {"user_id", "is_sign", "coin", "total_currency", "score", "score_desc", "weekly_sign",
 * "continuous", "real_continuous", "coin_day": [...], "message"}, the data of an eco answer.
 */
public class UCoinSignInModel implements Serializable {

    public String userId;
    /** A new sign-in was made. */
    public boolean h;
    /** The coins the user has now. */
    public int c;
    /** Days signed in a row, today included. */
    public int d;
    /** The score. */
    public int b;
    /** The coins earned by this sign-in. */
    public int e;
    /** The score text's number. */
    public int g;
    /** Sign-ins this week. */
    public int f;
    /** Coins of each day of the streak. */
    public List<Integer> k;
    /** The server's message. */
    public String i;

    /** Days of the streak; counts the coins of coinCounts / earnCoins. */
    public int continuousDays;
    public int signDays;
    public List<Integer> earnCoins;
    public List<Integer> coinCounts;

    public UCoinSignInModel(JSONObject json, String defaultMessage) {
        json = json.optJSONObject("data") != null ? json.optJSONObject("data") : json;
        userId = json.optString("user_id");
        h = json.optBoolean("is_sign", true);
        c = json.optInt("total_currency");
        d = json.optInt("real_continuous");
        b = json.optInt("score");
        e = json.optInt("coin");
        g = json.optInt("score_desc");
        f = json.optInt("weekly_sign");
        i = json.optString("message", defaultMessage);
        continuousDays = json.optInt("continuous");
        signDays = continuousDays;
        k = new ArrayList<>();
        JSONArray days = json.optJSONArray("coin_day");
        if (days != null) {
            for (int n = 0; n < days.length(); n++) {
                k.add(days.optInt(n));
            }
        }
        earnCoins = k;
        coinCounts = k;
    }
}
