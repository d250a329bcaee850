/*
 * Base for community managers: it holds a context, an HTTP protocol helper built from that context
 * and the BaseDAO taken from a new CommunityDAO. Subclasses reach the database through the
 * protected dao field. getHttpBizProtocol builds the business protocol from the same context.
 */
package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.dao.CommunityDAO;
import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.http.HttpBizProtocol;

public class CommunityBaseManager extends FrameworkManager {
	private Context context;
	protected HttpProtocolHelper httpProtocolHelper;
	protected BaseDAO dao;

	public CommunityBaseManager(Context context) {
		this.context = context;
		httpProtocolHelper = new HttpProtocolHelper(this.context);
		dao = new CommunityDAO().baseDAO;
	}

	@Override
	public HttpBizProtocol getHttpBizProtocol() {
		// Combines the stored context with the helper's parameters as read at the time of each
		// call.
		return HttpProtocolHelper.createBizProtocol(context, httpProtocolHelper.getParams());
	}

}
