package com.oblatia.app.common.imanager;

import java.util.List;

/**
 * Remembers which avatar pictures of each user were loaded, so that they can be dropped from the
 * image cache when the user changes the avatar.
 */
public interface IAvatarManager {

    void addAvatar(String userId, String avatarUrl);

    boolean hasAvatar(String userId, String avatarUrl);

    void removeAvatar(String userId, String avatarUrl);

    void removeUserAvatars(String userId);

    List<String> getAvatarUrls(String userId);

    List<String> getAllAvatarUrls();

    long saveTimestamp();

    long getTimestamp();

    /**
     * An avatar picture of the user was loaded: it is remembered once.
     */
    default void onAvatarLoaded(String userId, String avatarUrl) {
        if (!hasAvatar(userId, avatarUrl)) {
            addAvatar(userId, avatarUrl);
        }
    }
}
