/*
 * A restore's progress: its state, its counters, the DataType being restored and any error. All
 * fields are public and may be changed in place. transition instead returns a new object, so a
 * listener that already holds the old object does not see the state change. The no-argument
 * constructor gives INITIAL with zero counts and no type or error.
 */
package com.velnebex.smart24.model.backup;

import com.velnebex.smart24.preferences.DataType;

public class RestoreState {
    public SyncState state;
    public int currentRestoredCount;
    public int itemsToRestore;
    public int restoredCount;
    public int duplicateCount;
    public DataType dataType;
    public Exception exception;

    public RestoreState() {
        this(SyncState.INITIAL, 0, 0, 0, 0, null, null);
    }

    public RestoreState(SyncState state, int currentRestoredCount, int itemsToRestore, int restoredCount,
                        int duplicateCount, DataType dataType, Exception exception) {
        this.state = state;
        this.currentRestoredCount = currentRestoredCount;
        this.itemsToRestore = itemsToRestore;
        this.restoredCount = restoredCount;
        this.duplicateCount = duplicateCount;
        this.dataType = dataType;
        this.exception = exception;
    }

    /**
     * A copy in the new state that keeps this state's counts.
     */
    public RestoreState transition(SyncState newState, Exception e) {
        // The counters and dataType are copied. The exception is replaced by e, even when e is
        // null, so an earlier error is dropped.
        return new RestoreState(newState, currentRestoredCount, itemsToRestore, restoredCount, duplicateCount, dataType, e);
    }

    @Override
    public String toString() {
        return "RestoreState{state=" + state + ", currentRestoredCount=" + currentRestoredCount
                + ", itemsToRestore=" + itemsToRestore + ", restoredCount=" + restoredCount
                + ", duplicateCount=" + duplicateCount + ", dataType=" + dataType + ", exception=" + exception + '}';
    }
}
