// Stand-in for android.support.v4.content.LocalBroadcastManager (Android support library v4): delivers
// intents to receivers registered in this process, on the main thread, matching them by IntentFilter.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class LocalBroadcastManager {
    private static final Object LOCK = new Object();
    private static LocalBroadcastManager sInstance;

    private static final class Registration {
        final IntentFilter filter;
        final BroadcastReceiver receiver;

        Registration(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }

    private final Context mAppContext;
    private final Handler mHandler;
    private final ArrayList<Registration> mRegistrations = new ArrayList<>();

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new LocalBroadcastManager(context.getApplicationContext() != null
                        ? context.getApplicationContext() : context);
            }
            return sInstance;
        }
    }

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (mRegistrations) {
            mRegistrations.add(new Registration(filter, receiver));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mRegistrations) {
            for (int i = mRegistrations.size() - 1; i >= 0; i--) {
                if (mRegistrations.get(i).receiver == receiver) {
                    mRegistrations.remove(i);
                }
            }
        }
    }

    /** Queues the intent for every receiver whose filter matches; true if any matched. */
    public boolean sendBroadcast(final Intent intent) {
        final ArrayList<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (mRegistrations) {
            for (Registration r : mRegistrations) {
                int match = r.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(mAppContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager");
                if (match >= 0) {
                    targets.add(r.receiver);
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    receiver.onReceive(mAppContext, intent);
                }
            }
        });
        return true;
    }
}
