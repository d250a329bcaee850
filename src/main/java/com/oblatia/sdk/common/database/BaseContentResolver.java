package com.oblatia.sdk.common.database;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Context;

/**
 * The DAO of the database behind the content provider of an authority (a
 * {@link BaseContentProvider} of this app). When no such provider runs in this process, the DAO
 * opens a database named after the authority itself.
 */
public class BaseContentResolver extends BaseDAO {

    private final Context context;
    private final String authority;
    private DbManager dbManager;

    public BaseContentResolver(Context context, String authority) {
        this.context = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        this.authority = authority;
        DbManager.setDefaultContext(this.context);
    }

    public String getAuthority() {
        return authority;
    }

    @Override
    protected synchronized DbManager getDbManager() {
        if (dbManager != null) return dbManager;
        BaseContentProvider provider = BaseContentProvider.forAuthority(authority);
        if (provider == null && context != null) {
            ContentProviderClient client = null;
            try {
                client = context.getContentResolver().acquireContentProviderClient(authority);
                ContentProvider local = client == null ? null : client.getLocalContentProvider();
                if (local instanceof BaseContentProvider) provider = (BaseContentProvider) local;
            } catch (Exception ignored) {
                // no provider for the authority
            } finally {
                if (client != null) client.close();
            }
        }
        if (provider != null) {
            dbManager = provider.getDbManager();
        } else {
            DaoConfig config = new DaoConfig(context);
            config.setDbName(authority + ".db");
            dbManager = DbManager.getInstance(config);
        }
        return dbManager;
    }
}
