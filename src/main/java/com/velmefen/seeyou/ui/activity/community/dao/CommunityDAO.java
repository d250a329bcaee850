/*
 * Each instance obtains a fresh BaseDAO from the shared community database factory.
 */
package com.velmefen.seeyou.ui.activity.community.dao;

import com.oblatia.sdk.common.database.BaseDAO;

public class CommunityDAO {

    public BaseDAO baseDAO;

    public CommunityDAO() {
        baseDAO = CommunityDAOFactory.getInstance().createBaseDAO();
    }
}
