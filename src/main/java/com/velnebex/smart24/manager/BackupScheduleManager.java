package com.velnebex.smart24.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.velnebex.smart24.model.backup.BackupType;
import com.velnebex.smart24.service.BackupService_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class BackupScheduleManager {

    public static final String INTENT_EXTRA_BACKUP_TYPE = "com.velnebex.smart24.BackupTypeAsString";

    private static final String TAG = BackupScheduleManager.class.getSimpleName();

    @Bean
    PrefManager mPrefManager;

    @RootContext
    Context mContext;

    public BackupScheduleManager() {
    }

    public long scheduleRegularBackup() {
        return scheduleBackup(mPrefManager.getBackupInterval(), BackupType.REGULAR, false);
    }

    public long scheduleImmediateBackup() {
        // An interval of -1 puts the trigger time 1000 ms in the past, so the alarm fires at once.
        return scheduleBackup(-1, BackupType.BROADCAST_INTENT, true);
    }

    public void cancel() {
        // 0 marks that no backup is pending.
        PrefManager_.getInstance_(mContext).setNextBackupTime(0);

        getAlarmManager(mContext).cancel(createPendingIntent(mContext, BackupType.REGULAR));
    }

    /**
     * Schedule the next backup with the provided interval in seconds
     *
     * @return time in milliseconds of when the next backup is scheduled, or -1 if none was scheduled
     */
    private long scheduleBackup(long backupInterval, BackupType backupType, boolean immediate) {

        long scheduledTime = -1;
        // A regular backup needs a positive interval; otherwise no alarm is set and -1 is
        // returned.
        if (immediate || backupInterval > 0) {
            // The interval is in seconds. For example, 3600 gives now + 3,600,000 ms. The long
            // operand keeps the product from overflowing int.
            scheduledTime = System.currentTimeMillis() + (1000 * backupInterval);
            PrefManager_.getInstance_(mContext).setNextBackupTime(scheduledTime);

            getAlarmManager(mContext)
                    .set(
                            AlarmManager.RTC_WAKEUP,
                            scheduledTime,
                            createPendingIntent(mContext, backupType));
        }

        return scheduledTime;
    }

    private static AlarmManager getAlarmManager(Context ctx) {
        return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent createPendingIntent(Context context, BackupType backupType) {
        // The type in the action makes one pending intent per type. PendingIntent.getService then
        // matches an earlier one of the same type, so setting it again replaces its alarm, and
        // cancel removes it.
        Intent intent = new Intent(context, BackupService_.class)
                .setAction(backupType.name())
                .putExtra(INTENT_EXTRA_BACKUP_TYPE, backupType.name());
        return PendingIntent.getService(
                context,
                0,
                intent,
                0);
    }
}
