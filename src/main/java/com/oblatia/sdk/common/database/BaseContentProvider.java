package com.oblatia.sdk.common.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's database behind a content provider. Subclasses give the {@link DaoConfig}; the
 * {@link BaseContentResolver} of the same authority stores through it. The provider also answers
 * content URIs "content://authority/table" with plain SQL on that table.
 */
public abstract class BaseContentProvider extends ContentProvider {

    private static final Map<String, BaseContentProvider> PROVIDERS = new HashMap<String, BaseContentProvider>();

    private DbManager dbManager;
    private String authority;

    protected abstract DaoConfig createDaoConfig();

    /** The provider of the authority in this process, if it has started. */
    static synchronized BaseContentProvider forAuthority(String authority) {
        return PROVIDERS.get(authority);
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        if (info != null) authority = info.authority;
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        DbManager.setDefaultContext(getContext());
        if (authority != null) {
            synchronized (BaseContentProvider.class) {
                for (String a : authority.split(";")) PROVIDERS.put(a, this);
            }
        }
        return true;
    }

    /** The database, opened on first use. */
    public synchronized DbManager getDbManager() {
        if (dbManager == null) dbManager = DbManager.getInstance(createDaoConfig());
        return dbManager;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String t = table(uri);
        if (t == null) return null;
        return getDbManager().getDatabase().query('"' + t + '"', projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        String t = table(uri);
        return t == null ? null : "vnd.android.cursor.dir/" + t;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String t = table(uri);
        if (t == null) return null;
        long id = getDbManager().getDatabase().insert('"' + t + '"', null, values);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String t = table(uri);
        if (t == null) return 0;
        return getDbManager().getDatabase().delete('"' + t + '"', selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String t = table(uri);
        if (t == null) return 0;
        return getDbManager().getDatabase().update('"' + t + '"', values, selection, selectionArgs);
    }
}
