/*
 * An immutable progress snapshot that is posted to the bus: the state, the items done out of
 * itemsToSync, and an exception. In BackupService, the exception is set only together with
 * SyncState.ERROR.
 */
package com.velnebex.smart24.model.backup;

public class BackupState {
    public final SyncState state;
    public final int currentSyncedItems;
    public final int itemsToSync;
    public final Exception exception;

    public BackupState(SyncState state, int currentSyncedItems, int itemsToSync, Exception exception) {
        this.state = state;
        this.currentSyncedItems = currentSyncedItems;
        this.itemsToSync = itemsToSync;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "BackupState{state=" + state + ", currentSyncedItems=" + currentSyncedItems
                + ", itemsToSync=" + itemsToSync + ", exception=" + exception + '}';
    }
}
