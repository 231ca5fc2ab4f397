package com.velnebex.smart24.model.backup;

public class RestoreConfig {
    public boolean restoreSms;
    public boolean restoreCallLog;
    public boolean restoreContact;
    public int currentRestoredItem;
    /**
     * At most this many items of each type; zero or less restores all.
     */
    public int maxRestore;
}
