/*
 * Runs the relative-management requests for the active baby and reports each outcome through the
 * default EventBus instead of returning it. Each public request method hands a HttpRunnable to
 * submitNetworkTask. Inside it, one RelativeManageManager method is called, the HttpResult is
 * checked, and a RelativeEvent tagged 1 to 4 is posted, or a RelativeFail for the identity update.
 * The relative list may arrive as protobuf or as JSON, and both are turned into RelativeDO lists.
 * The only state the methods share is the injected manager.
 */
package com.velmefen.baby.ui.main.relative.controller;

import Response.baby.InviteUserOuterClass.InviteUser;
import Response.baby.InviteUserOuterClass.InviteUser.Invite;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.google.protobuf.InvalidProtocolBufferException;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.controller.BabyTimeController;
import com.velmefen.baby.event.RelativeEvent;
import com.velmefen.baby.event.RelativeFail;
import com.velmefen.baby.ui.main.relative.manager.RelativeManageManager;
import com.velmefen.baby.ui.main.timeaxis.model.RelativeDO;
import com.velmefen.baby.ui.utils.HttpResultUtils;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class RelativeManageController extends BabyTimeController {

    /**
     * Injected manager that builds and sends every request below, returning the raw HttpResult or
     * null.
     */
    @Inject
    RelativeManageManager mRelativeManageManager;

    @Inject
    public RelativeManageController() {

    }

    /**
     * Always posts RelativeEvent(1, list), whatever the outcome, so subscribers must handle two
     * empty forms. The list is null when the request fails, the protobuf bytes don't parse, or the
     * JSON content is empty. It is an empty list when the protobuf reply carries a non-zero code.
     * user_id is passed to the manager, which sends it only when it is above zero.
     */
    public void loadRelativeList(final long user_id) {
        submitNetworkTask("requst_relative_list", new HttpRunnable() {
            @Override
            public void run() {
                List<RelativeDO> relativeDOs = null;
                // The baby id is read when the task runs, not when loadRelativeList is called.
                int baby_id = getActiveBabyInfoDO2().getId();
                HttpResult result = mRelativeManageManager.getInviteUsers(getHttpHelper(), baby_id, user_id);
                if (result != null && result.isSuccess()) {
                    // A protobuf reply is parsed from the raw entry bytes. Any other reply is read
                    // as text, unwrapped by HttpResultUtils, and then parsed as a RelativeDO
                    // array.
                    if (isProtobuf(result)) {
                        try {
                            if (result.getEntry() != null) {
                                InviteUser inviteUsers = InviteUser.parseFrom(result.getEntry().data);
                                relativeDOs = buildRelativeList(inviteUsers);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String content = HttpResultUtils.parseResponseData(BabyApplication.getContext(), result.getResult().toString());
                        if (!StringUtils.isEmpty(content)) {
                            relativeDOs = JSONArray.parseArray(content, RelativeDO.class);
                        }
                    }


                }
                EventBus.getDefault().post(new RelativeEvent(1, relativeDOs));
            }
        });
    }

    /**
     * Maps each Invite, in order, to a RelativeDO by copying baby, user and identity ids, identity
     * name, upload privilege, last visit, visit count, avatar and screen name. It returns a new
     * list and never null; the list stays empty when the message is null or its code is not 0.
     */
    private List<RelativeDO> buildRelativeList(InviteUser inviteUsers) {
        List<RelativeDO> relativeList = new ArrayList<RelativeDO>();
        if (inviteUsers != null && inviteUsers.getCode() == 0) {
            List<Invite> inviteList = inviteUsers.getInviteList();
            if (inviteList != null) {
                for (int i = 0; i < inviteList.size(); i++) {
                    Invite invite = inviteList.get(i);
                    RelativeDO relative = new RelativeDO(invite.getBabyId(), invite.getUserId(),
                            invite.getIdentityId(), invite.getIdentityName(), invite.getUploadPrivilege(),
                            invite.getLastVisit(), invite.getVisitTimes(), invite.getAvatar(), invite.getScreenName());
                    relativeList.add(relative);
                }
            }

        }
        return relativeList;
    }

    /**
     * Posts RelativeEvent(2, relative, on) only when the response unwraps to non-empty content. A
     * null or failed result posts nothing, and the passed RelativeDO is not changed here.
     */
    public void updatePrivilege(final RelativeDO relative, final boolean on) {
        submitNetworkTask("update_privilege", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = mRelativeManageManager.postInvitePrivilege(getHttpHelper(),
                        relative.getBaby_id(), relative.getUser_id(), on);
                if (result != null && result.isSuccess()) {
                    String content = HttpResultUtils.parseResponseData(BabyApplication.getContext(), result.getResult().toString());
                    if (!StringUtils.isEmpty(content)) {
                        EventBus.getDefault().post(new RelativeEvent(2, relative, on));
                    }

                }
            }
        });
    }

    /**
     * Posts RelativeEvent(3, relative) only when parseResultData returns non-empty data. A code
     * from 900 to 999 shows the server message as a toast and posts nothing.
     */
    public void deleteRelative(final RelativeDO relative) {
        submitNetworkTask("mother_delete_relative", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = mRelativeManageManager.deleteInviteCode(getHttpHelper(), relative.getBaby_id(), relative.getUser_id());
                if (result != null && result.isSuccess()) {
                    String content = parseResultData(BabyApplication.getContext(), result.getResult().toString());
                    if (!StringUtils.isEmpty(content)) {
                        EventBus.getDefault().post(new RelativeEvent(3, relative));
                    }
                }
            }
        });
    }

    /**
     * setDefaultName is never sent to the server; it is only carried through in RelativeEvent(4,
     * setDefaultName, relative). On success the passed RelativeDO is changed in place.
     */
    public void updateIdentityName(final RelativeDO relative, final boolean setDefaultName) {
        submitNetworkTask("update_relative_identify_name", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = mRelativeManageManager.postInviteUser(getHttpHelper(),
                        relative.getBaby_id(), relative.getUser_id(), relative.getIdentity_id(), relative.getIdentity_name());
                // A null or unsuccessful HttpResult posts no event at all. Only a reply that
                // arrives and is then rejected or unreadable reaches a RelativeFail.
                if (result != null && result.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getResult().toString());
                        int code = jsonObject.optInt("code");
                        // Codes 900 through 1000 inclusive are treated as a rejection: the server
                        // message is shown as a toast and RelativeFail is posted.
                        if (code >= 900 && code <= 1000) {
                            ToastUtils.showToast(BabyApplication.getContext(), jsonObject.optString("msg"));
                            EventBus.getDefault().post(new RelativeFail());
                        } else {
                            // The server's identity is copied into the caller's object so the
                            // posted event carries the saved name, not the requested one; a
                            // missing "data" makes parse fail and the catch posts a failure.
                            RelativeDO data = JSONArray.parseObject(jsonObject.optString("data"), RelativeDO.class);
                            relative.setIdentity_id(data.getIdentity_id());
                            relative.setIdentity_name(data.getIdentity_name());
                            EventBus.getDefault().post(new RelativeEvent(4, setDefaultName, relative));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new RelativeFail());
                    }
                }
            }
        });
    }

    // codes 900..999 carry a message for the user instead of data
    private String parseResultData(Context context, String resultContent) {
        // Returns the JSON "data" string, or null when the body is not JSON or the code is in the
        // message range. optString gives an empty string when data is absent, which callers treat
        // like null through their isEmpty checks.
        try {
            JSONObject jsonObject = new JSONObject(resultContent);
            int code = jsonObject.optInt("code");
            if (code >= 900 && code < 1000) {
                ToastUtils.showToast(context, jsonObject.optString("msg"));
                return null;
            } else {
                return jsonObject.optString("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Shortens a count with integer division, truncating rather than rounding, and joins the
     * quotient with a suffix: 250,000,000 gives 2 plus 亿, and 15,000 gives 1 plus 万. Both tests
     * are strict, so exactly 100,000,000 falls to the second branch and becomes 10000 plus 万,
     * while exactly 10,000 prints as "10000". Negative counts print unchanged.
     */
    public String formatCount(long count) {
        if (count > 100000000) {
            return StringUtils.concat(count / 100000000, "亿");
        } else if (count > 10000) {
            return StringUtils.concat(count / 10000, "万");
        }
        return String.valueOf(count);
    }


}
