/*
 * Fetches a fresh token for a failed upload's model on its own thread, since the token request
 * blocks; the upload itself is not retried.
 */
package com.oblatia.framework.biz.util.qiniu;

import java.util.ArrayList;
import java.util.List;

class TokenRefreshRunnable implements Runnable {
	final UploadCallback owner;

	TokenRefreshRunnable(UploadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		List<UnUploadPicModel> list = new ArrayList<UnUploadPicModel>();
		list.add(owner.model);
		owner.controller.getUploadTokenFromNetwork(list);
	}
}
