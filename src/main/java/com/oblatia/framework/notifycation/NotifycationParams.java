/*
 * Carries what NotifycationController needs to show one notification. That is the title and
 * content, the intent opened on tap, the id it is posted and cancelled under, an optional pending
 * intent used as the delete intent, and a silent flag. Instances come from the nested Builder,
 * which copies its fields in through the setters. The setters stay public, so a built object can
 * still be changed.
 */
package com.oblatia.framework.notifycation;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * 通知控制执行所需要的参数对象
 *
 */
public class NotifycationParams {

    //通知必须信息{标题，内容}
    private String title;
    /**
     * Passed to the builder as the notification's body text.
     */
    private String content;
    //通知必须的intent
    private Intent intent;
    //通知的Id,取消通知的时候需要
    private int id;
    //用户删除的时候
    private PendingIntent pendingIntent;
    /**
     * When true, NotifycationManager sets neither sound nor vibration.
     */
    private boolean silent;

    /**
     * Reachable only through Builder.build, so every instance starts from a builder's values.
     */
    private NotifycationParams(Builder builder) {
        setTitle(builder.title);
        setContent(builder.content);
        setIntent(builder.intent);
        setId(builder.id);
        setPendingIntent(builder.pendingIntent);
        setSilent(builder.silent);
    }

    /**
     * A new builder starts with null strings and intents, id 0 and silent false.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Wrapped in a PendingIntent that opens an activity when the notification is tapped.
     */
    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Used as the posted id, and passed to listeners when replacing; 0 if withId was never called.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Becomes the notification's deleteIntent when not null.
     */
    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Each with-method stores one value and returns the same builder, so calls can be chained
     * before build.
     */
    public static final class Builder {
        private String title;
        private String content;
        private Intent intent;
        private int id;
        private PendingIntent pendingIntent;
        private boolean silent;

        private Builder() {
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withContent(String content) {
            this.content = content;
            return this;
        }

        public Builder withIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public Builder withId(int id) {
            this.id = id;
            return this;
        }

        public Builder withPendingIntent(PendingIntent pendingIntent) {
            this.pendingIntent = pendingIntent;
            return this;
        }

        public Builder withSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several.
         */
        public NotifycationParams build() {
            return new NotifycationParams(this);
        }
    }
}
