/*
 * Serializable set of three avatar sizes, built empty, from a single medium value, or from a JSON
 * object.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

import org.json.JSONObject;

public class TopicAvatarModel implements Serializable {
	private static final long serialVersionUID = 12308L;
	public String large;
	public String medium;
	public String small;

	public TopicAvatarModel() {
	}

    /**
     * Sets only medium; large and small stay null.
     */
    public TopicAvatarModel(String mediumAvatar) {
        try {
            this.medium = mediumAvatar;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing key gives an empty string through optString; a null jo throws inside the try and
     * is caught, leaving all three fields null.
     */
    public TopicAvatarModel(JSONObject jo) {
		try {
			this.large = jo.optString("large");
			this.medium = jo.optString("medium");
			this.small = jo.optString("small");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
