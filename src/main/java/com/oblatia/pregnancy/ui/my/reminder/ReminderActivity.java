/*
 * Screen that lists the user's reminders through a ReminderAdapter fed by the injected
 * ReminderController. The list reloads from the controller on every resume and whenever the
 * adapter fires its refresh listener. A single-thread timer also recomputes item times every 30
 * seconds and redraws on the UI thread. enterActivity passes a flag telling whether the screen was
 * opened from a notification. Back, by key or title button, then reopens the main screen before
 * finishing.
 */
package com.oblatia.pregnancy.ui.my.reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.ReminderController;
import com.oblatia.pregnancy.ui.main.MainActivity;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ReminderActivity extends PregnancyActivity
{
    private ReminderAdapter adapter;
    /**
     * Read from the launching intent in refreshData2, so it holds the right value once onResume
     * has run.
     */
    private boolean fromNotification;
    @Inject
    ReminderController reminderController;
    private ScheduledExecutorService refreshExecutor;
    
    public ReminderActivity()
    {
        // One worker thread is enough because the task only posts work to the UI thread. It is
        // created per activity instance and shut down in onDestroy.
        this.refreshExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory()
        {
            @Override
            public Thread newThread(@NonNull final Runnable runnable) {
                return new Thread(runnable);
            }
        });	
        this.fromNotification = false;
    }
    
    public static void enterActivity(final Context context, final boolean b)
    {
        final Intent intent = new Intent(context, ReminderActivity.class);
        // The key is spelled as it stands, and refreshData2 reads the same string, so both must
        // change together.
        intent.putExtra("bFromNotifycation", b);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets callers start the screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.layout_reminder);
        this.initViews();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        this.refreshData2();
    }
    
    @Override
    public void onBackPressed() {
        this.backToMain();
    }
    
    private void backToMain() {
        try {
            // Opened normally, the previous screen is still underneath and finishing is enough. A
            // failure starting the main screen is printed and the activity still finishes.
            if (this.fromNotification) {
                MainActivity.start(this, null);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.finish();
    }
    
    private void initViews() {
        this.titleBarCommon.setTitle(R.string.reminder_mine);
        this.titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ReminderActivity.this.backToMain();
            }
        });
        final ListView listView = (ListView)this.findViewById(R.id.listViewReminder);
        this.adapter = new ReminderAdapter(this, this.reminderController);
        this.adapter.setOnRefreshListener(new ReminderAdapter.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ReminderActivity.this.refreshData2();
            }
        });
        listView.setAdapter(this.adapter);
        // Runs once per onCreate, with the first tick 30 seconds after creation.
        this.startRefreshTimer();
    }
    
    private void startRefreshTimer() {
        this.refreshExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Scheduled runs happen on the worker thread, but the controller and adapter are
                // touched here only on the UI thread.
                ReminderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reminderController.refreshItemTimes();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, 30L, 30L, TimeUnit.SECONDS);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the periodic task; without this, ticks would keep firing after the screen is
        // gone.
        this.refreshExecutor.shutdownNow();
    }
    
    private void refreshData2() {
        this.fromNotification = this.getIntent().getBooleanExtra("bFromNotifycation", false);
        // The adapter reads from the list it took from getItems() when it was built, so
        // notifyDataSetChanged redraws whatever that list holds after refreshItems.
        this.reminderController.refreshItems();
        this.adapter.notifyDataSetChanged();
    }
}
