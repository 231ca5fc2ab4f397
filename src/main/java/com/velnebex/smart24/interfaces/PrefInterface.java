/*
 * Declares the keys, value types and defaults of the app's default shared preferences, covering
 * user profile fields, backup settings, message ids and flags. PrefInterface_ turns each method
 * into a typed field under the same key name; methods without an annotation default there to an
 * empty string, 0 or false.
 */
package com.velnebex.smart24.interfaces;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.APPLICATION_DEFAULT)
public interface PrefInterface {
    
    String uid();

    String name();

    String surname();

    String email();

    String telephone();

    String passwd();

    String driveFolderId();

    String driveBackupFileId();

    String sessionCookie();

    String periodBackup();

    String user_photo();

    @DefaultBoolean(false)
    boolean showShowcase();

    boolean isBackupActivated();

    long lastBackupTime();

    long nextBackupTime();

    long backupInterval();

    int backupTypeInterval();

    boolean backupSms();

    boolean backupContact();

    boolean backupCallLog();

    boolean isRegularBackupActivated();

    @DefaultBoolean(true)
    boolean showProtectedDialog();

    @DefaultBoolean(true)
    boolean savePasswd();

    @DefaultBoolean(false)
    boolean askAuth();

    /**
     * True until something writes false, so a fresh install reads true.
     */
    @DefaultBoolean(true)
    boolean isAppFirstRunning();

    String expertId();

    String messageId();

    int numberMessageId();
}
