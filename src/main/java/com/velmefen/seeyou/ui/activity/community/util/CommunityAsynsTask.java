/*
 * Base for community background tasks. It passes the group name, unique name and priority to
 * SeeyouAsyncTask, and uses the shared community group and priority 0 when the caller leaves them
 * out.
 */
package com.velmefen.seeyou.ui.activity.community.util;

import com.oblatia.sdk.common.taskold.SeeyouAsyncTask;

public abstract class CommunityAsynsTask<Params, Progress, Result> extends SeeyouAsyncTask<Params, Progress, Result> {
    public static final String GROUP_NAME = "community_asynctask_group";

    public CommunityAsynsTask(String groupName, String uniqueName, int priority) {
        super(groupName, uniqueName, priority);
    }

    public CommunityAsynsTask(String uniqueName, int priority) {
        super(GROUP_NAME, uniqueName, priority);
    }

    public CommunityAsynsTask(String uniqueName) {
        super(GROUP_NAME, uniqueName, 0);
    }
}
