/*
 * Runs the friend-invite network calls for the current baby on background tasks and reports each
 * outcome by posting an event on the default EventBus instead of returning it. Each of the four
 * request methods submits a HttpRunnable through submitNetworkTask; alterFriendPermission does so
 * only for a non-null identity. The runnable calls the injected FriendInviteManager with the
 * inherited HTTP helper and baby serial, turns the reply into a FriendInviteEven or a
 * FriendManageEven, and posts it. Subscribers tell results apart by which event fields are set.
 * The same baby serial also builds the invitation page links.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.alibaba.fastjson.JSON;
import com.velmefen.baby.app.API;
import com.velmefen.baby.common.data.EncryptDO;
import com.velmefen.baby.common.data.IdentityDO;
import com.velmefen.baby.common.data.InviteCodeDO;
import com.velmefen.baby.common.event.FriendManageEven;
import com.velmefen.baby.controller.BabyTimeController;
import com.velmefen.baby.ui.utils.BabyHttpUtils;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInviteController extends BabyTimeController {

	@Inject
	FriendInviteManager manager;
	@Inject
	public FriendInviteController() {

	}

	/**
	 * 拉取身份点请求
	 *
	 * @param identity_id
	 * @param mode
	 */
	public void loadFriendInvite(final int identity_id, final int mode) {
		submitNetworkTask("getFriendInvite", new HttpRunnable() {
			@Override
			public void run() {
				FriendInviteMsgModel friendInvite = manager.getFriendInviteMsg(getHttpHelper(),getBabySn(),null,identity_id);
				// Nothing is posted when the manager returns null or the list is null or empty, so
				// subscribers get no event in that case.
				if(friendInvite!=null && friendInvite.identity_data!=null && friendInvite.identity_data.size()>0){
					// The posted list holds only entries that pass filterValidIdentities, while
					// msgModel still carries the full reply.
					List<IdentityDO>identities = filterValidIdentities(friendInvite.identity_data);
					FriendInviteEven even = new FriendInviteEven(friendInvite,identities,mode);
					EventBus.getDefault().post(even);
				}
			}
		});
	}

	/**
	 * 发送请求，创建一个身份点
	 * @param identity_name
	 */
	public void createIdentity(final String identity_name) {
		submitNetworkTask("postNewIdentity", new HttpRunnable() {

			@Override
			public void run() {
				HttpResult result = manager.addIdentity(getHttpHelper(), getBabySn(), identity_name);
				if (result!=null){
					try {
						if (result.isSuccess()){
							IdentityDO identityDO = new IdentityDO();
							JSONObject object = new JSONObject(((EncryptDO)result.getResult()).data);
							// A successful reply carries the new identity as JSON text in the data
							// field, which is parsed directly into IdentityDO.
							identityDO = JSON.parseObject(((EncryptDO)result.getResult()).data, IdentityDO.class);
							FriendInviteEven even = new FriendInviteEven(identityDO,null);
							EventBus.getDefault().post(even);
						}else {

							// On failure the event has a null identity and the server's error
							// text, so subscribers check identity for null to detect failure.
							IdentityDO  identityDO = null;
							String errorMessage = result.getErrorMessage();
							FriendInviteEven even = new FriendInviteEven(identityDO,errorMessage);
							EventBus.getDefault().post(even);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * 获取邀请码请求
	 */
	public void getPowerCode() {
		submitNetworkTask("generate-invite-code", new HttpRunnable() {
			@Override
			public void run() {
				HttpResult result = manager.requestInviteCode(getHttpHelper(),getBabySn());
				if (result != null) {
					InviteCodeDO inviteInfo;
					// Only a zero error_code counts as success; any other code posts nothing.
					if (result!=null  && ((EncryptDO)result.getResult()).error_code==0){
						if(((EncryptDO)result.getResult()).mode == 1)//加密
						{
							String unEncrypt = BabyHttpUtils.decrypt(((EncryptDO)result.getResult()).data);
							inviteInfo = JSON.parseObject(unEncrypt, InviteCodeDO.class);
						}
						else
						{
							inviteInfo = JSON.parseObject(((EncryptDO)result.getResult()).data, InviteCodeDO.class);
						}
						// A null or empty code posts nothing. A usable code is saved under the
						// invite_code key before the event is posted.
						if(inviteInfo!=null && inviteInfo.invite_code!=null && !inviteInfo.invite_code.equals("")){
							FileStoreProxy.setValue("invite_code", inviteInfo.invite_code);
							FriendInviteEven even = new FriendInviteEven(inviteInfo.invite_code,null);
							EventBus.getDefault().post(even);
						}
					}
				}
			}
		});
	}


	/**
	 * 邀请权限修改请求
	 *
	 * @param identity
	 */
	public void alterFriendPermission(final IdentityDO identity) {
		if(identity!= null){
			submitNetworkTask("postAlterFriendPermission", new HttpRunnable() {
				@Override
				public void run() {
					String element;
					HttpResult result = manager.manageIdentity(getHttpHelper(), identity);
					if (result!=null){
						try{
							if(result.isSuccess()){
								// The event carries the identity, its id, the success flag, the
								// error text (null on success) and the identity's type.
								FriendManageEven even = new FriendManageEven(identity,identity.getIdentity_id(),result.isSuccess(),null,identity.type);
								EventBus.getDefault().post(even);
							}else {
								element = result.getErrorMessage();
								FriendManageEven even = new FriendManageEven(identity,identity.getIdentity_id(),result.isSuccess(),element,identity.type);
								EventBus.getDefault().post(even);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			});
		}
	}


	/**
	 * 将返回的身份点数据进行有效化 通过identity_id
	 * @param list
	 * @return
	 */
	public List<IdentityDO> filterValidIdentities(List<IdentityDO> list) {
		List<IdentityDO>newList = new ArrayList<>();
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				// Keeps ids 1 to 5 inclusive, in input order; for ids 0, 1, 3, 5, 6 the result
				// holds the entries with 1, 3 and 5. A new list is returned, empty for null or
				// empty input.
				if(list.get(i).identity_id<=5 && list.get(i).identity_id > 0){
					newList.add(list.get(i));
				}
			}
		}
		return newList;
	}



	public String getReviewUrl() {
		// Builds the same link as getInviteUrl, with type=review added.
		return API.METHOD_INVITATION_H5.getUrl()+"?baby_sn="+getBabySn()+"&type=review";
	}

	public String getInviteUrl() {
		return API.METHOD_INVITATION_H5.getUrl()+"?baby_sn="+getBabySn();
	}
	/**
	 * 邀请相关请求广播的事件
	 * 1、正常返回 得到IdentityDO;
	 * 2、非正常返回，得到错误信息String
	 */
	public static class FriendInviteEven{
		public IdentityDO identity;
		public FriendInviteMsgModel msgModel;
		public List<IdentityDO> identities;
		public String inviteCode;
		/**
		 * Defaults to the family mode from FriendInviteActivity; only the message-list constructor
		 * overrides it.
		 */
		public int type = FriendInviteActivity.MODE_FAMILY;
		public String errorMessage;
		public FriendInviteEven(IdentityDO identity,String errorMessage){
			this.identity = identity;
			this.errorMessage = errorMessage;
		}
		public FriendInviteEven(FriendInviteMsgModel msgModel, List<IdentityDO> identities, int mode){
			this.msgModel= msgModel;
			this.identities = identities;
			this.type = mode;
		}
		public FriendInviteEven(String inviteCode,String errorMessage){
			this.inviteCode = inviteCode;
			this.errorMessage = errorMessage;
		}
	}

}
