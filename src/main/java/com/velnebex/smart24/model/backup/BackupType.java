package com.velnebex.smart24.model.backup;

/**
 * What started a backup. The name travels as the BackupScheduleManager.INTENT_EXTRA_BACKUP_TYPE
 * extra, and valueOf reads it back.
 */
public enum BackupType {
    MANUAL,
    REGULAR,
    BROADCAST_INTENT,
    UNKNOWN
}
