/*
 * Groups backup and restore event types as static nested classes, each holding at most one value
 * passed to its constructor. On the data-holding classes, Lombok's @Data adds accessors, equals,
 * hashCode and toString, and @ConstructorProperties names each constructor parameter for
 * bean-aware tooling.
 */
package com.velnebex.smart24.events;

import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.model.backup.BackupState;
import com.velnebex.smart24.model.backup.RestoreState;

import java.beans.ConstructorProperties;

import lombok.Data;

public class UserBackupEvens {

    @Data
    public static class UserStartBackup {
        private boolean mSkip;

        @ConstructorProperties("skip")
        public UserStartBackup(boolean skip) {
            this.mSkip = skip;
        }
    }

    @Data
    public static class UserProcessBackup {
        private BackupState mBackupState;

        @ConstructorProperties("backupState")
        public UserProcessBackup(BackupState backupState) {
            this.mBackupState = backupState;
        }
    }

    public static class UserPeriodBackup {

    }

    @Data
    public static class UserStartRestore {

        @ConstructorProperties("id")
        public UserStartRestore(String id) {
            this.mId = id;
        }

        /**
         * Left package-private, unlike the other fields, so same-package code can read it directly
         * besides the generated getter.
         */
        String mId;
    }

    @Data
    public static class UserProcessRestore {

        @ConstructorProperties("restoreState")
        public UserProcessRestore(RestoreState restoreState) {
            this.mRestoreState = restoreState;
        }

        private RestoreState mRestoreState;
    }

    @Data
    public static class UserStartProcess {

        @ConstructorProperties("processEnum")
        public UserStartProcess(Constants.ProcessEnum processEnum) {
            this.mProcessEnum = processEnum;
        }

        private Constants.ProcessEnum mProcessEnum;
    }

    @Data
    public static class UserFinishProcess {

        @ConstructorProperties("changedSmsProvider")
        public UserFinishProcess(boolean changedSmsProvider) {
            this.mChangedSmsProvider = changedSmsProvider;
        }

        private boolean mChangedSmsProvider;
    }
}
