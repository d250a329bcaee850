/*
 * Describes how notifications look and behave. It holds two icon resources and a color that
 * NotifycationManager chooses between by SDK level, plus whether sound is on and which ringtone
 * plays. It also says whether vibration is on and whether NotifycationController limits showing to
 * 8:00 to 23:00. Instances are built through the nested Builder, and public setters allow later
 * changes.
 */
package com.oblatia.framework.notifycation;

public class NotifycationSetting{
	
    //通知基本信息： 图标，通知颜色，铃声，以及是否开启铃声，震动，时间段设置
	private int legacyIcon;
	/**
	 * Accent color, applied only together with legacyIcon.
	 */
	private int color;
    /**
     * Icon used on the SDK levels where legacyIcon is not.
     */
    private int smallIcon;
    private boolean soundEnabled;
    /**
     * Either a value containing internalringtone_ followed by an id from 1000 to 1003, or anything
     * else, which plays the system default sound.
     */
    private String ringtone;
    private boolean vibrateEnabled;
    /**
     * Read on every show call, so a change affects the next notification.
     */
    private boolean restrictedHours;//是否开启时间段限制
    
	/**
	 * Only Builder.build calls this, copying every builder field through the setters.
	 */
	private NotifycationSetting(Builder builder) {
		setLegacyIcon(builder.legacyIcon);
		setColor(builder.color);
		setSmallIcon(builder.smallIcon);
		setSoundEnabled(builder.soundEnabled);
		setRingtone(builder.ringtone);
		setVibrateEnabled(builder.vibrateEnabled);
		setRestrictedHours(builder.restrictedHours);
	}

	public static Builder builder() {
		return new Builder();
	}

	public int getLegacyIcon() {
		return legacyIcon;
	}

	public void setLegacyIcon(int legacyIcon) {
		this.legacyIcon = legacyIcon;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(int smallIcon) {
		this.smallIcon = smallIcon;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public String getRingtone() {
		return ringtone;
	}

	public void setRingtone(String ringtone) {
		this.ringtone = ringtone;
	}

	public boolean isVibrateEnabled() {
		return vibrateEnabled;
	}

	public void setVibrateEnabled(boolean vibrateEnabled) {
		this.vibrateEnabled = vibrateEnabled;
	}

	public boolean isRestrictedHours() {
		return restrictedHours;
	}

	public void setRestrictedHours(boolean restrictedHours) {
		this.restrictedHours = restrictedHours;
	}

    /**
     * Unset fields default to 0, false or null, so sound, vibration and the hour limit are off
     * unless turned on.
     */
    public static final class Builder {
        private int legacyIcon;
        private int color;
        private int smallIcon;
        private boolean soundEnabled;
        private String ringtone;
        private boolean vibrateEnabled;
        private boolean restrictedHours;

        private Builder() {
        }

        public Builder withLegacyIcon(int legacyIcon) {
        	this.legacyIcon = legacyIcon;
        	return this;
        }
        
        public Builder withColor(int color) {
        	this.color = color;
        	return this;
        }
        
        public Builder withSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder withSoundEnabled(boolean soundEnabled) {
            this.soundEnabled = soundEnabled;
            return this;
        }
        
        public Builder withRingtone(String ringtone) {
            this.ringtone = ringtone;
            return this;
        }

        public Builder withVibrateEnabled(boolean vibrateEnabled) {
            this.vibrateEnabled = vibrateEnabled;
            return this;
        } 
        
        public Builder withRestrictedHours(boolean restrictedHours) {
            this.restrictedHours = restrictedHours;
            return this;
        } 
        
        /**
         * Each call returns a new setting, which NotifycationController takes through init or
         * updateSetting.
         */
        public NotifycationSetting build() {
            return new NotifycationSetting(this);
        }
    }
}
