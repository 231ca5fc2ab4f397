/*
 * Wraps a PrefInterface_ shared-preferences store in typed getters and setters for account data,
 * Drive backup settings and schedule, and message identifiers. Most setters write their argument
 * unconditionally. Password writes depend on the stored savePasswd flag. Name and surname skip
 * null, and email, Drive folder id and backup file id skip null or empty strings. In each of these
 * cases the old value stays.
 */
package com.velnebex.smart24.manager;

import android.text.TextUtils;

import com.velnebex.smart24.interfaces.PrefInterface_;

import javax.inject.Inject;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean(scope = EBean.Scope.Singleton)
public class PrefManager {

    /**
     * Filled in by PrefManager_.init_; every accessor goes through it.
     */
    @Pref
    PrefInterface_ mPrefInterface;

    /**
     * Dagger's PrefManager_Factory returns the PrefManager_ singleton, so a PrefManager built
     * directly with this constructor has no store.
     */
    @Inject
    public PrefManager() {
    }


    public String getUid() {
        return mPrefInterface.uid().get();
    }


    public void setUid(String uid) {
        mPrefInterface.uid().put(uid);
    }

    public String getSessionsCookie() {
        return mPrefInterface.sessionCookie().get();
    }

    public void setSessionsCookie(String sessionsCookie) {
        mPrefInterface.sessionCookie().put(sessionsCookie);
    }

    public String getUserPhoto() {
        return mPrefInterface.user_photo().get();
    }

    public void setUserPhoto(String path) {
        mPrefInterface.user_photo().put(path);
    }

    public String getTelephone() { return mPrefInterface.telephone().get(); }

    public void setTelephone(String telephone) { mPrefInterface.telephone().put(telephone); }

    public String getPasswd() { return mPrefInterface.passwd().get(); }

    /**
     * If savePasswd is false the call does nothing, and an earlier stored password is kept.
     */
    public void setPasswd(String passwd) { if (getSavePasswd()) mPrefInterface.passwd().put(passwd); }

    public String getName() { return mPrefInterface.name().get(); }

    /**
     * Only null is skipped, so an empty string is still stored, unlike setEmail.
     */
    public void setName(String name) { if (name != null) mPrefInterface.name().put(name); }

    public String getSurname() { return mPrefInterface.surname().get(); }

    public void setSurname(String surname) { if (surname != null) mPrefInterface.surname().put(surname); }

    public String getEmail() { return mPrefInterface.email().get(); }

    /**
     * TextUtils.isEmpty is true for null and for "", so neither value can clear a stored email.
     */
    public void setEmail(String email) { if (!TextUtils.isEmpty(email)) mPrefInterface.email().put(email);  }

    public String getDriveFolderId() { return mPrefInterface.driveFolderId().get(); }

    public void setDriveFolderId(String folderId) { if (!TextUtils.isEmpty(folderId)) mPrefInterface.driveFolderId().put(folderId); }

    public void setDriveBackupFileId(String fileId) { if (!TextUtils.isEmpty(fileId)) mPrefInterface.driveBackupFileId().put(fileId); }

    public boolean isRegularBackupActivated() { return mPrefInterface.isRegularBackupActivated().get(); }

    /**
     * Writes the same flag that isRegularBackupActivated reads.
     */
    public void setBackupActivated(boolean isActivated) { mPrefInterface.isRegularBackupActivated().put(isActivated); }

    public long getLastBackupTime() { return mPrefInterface.lastBackupTime().get(); }

    public void setLastBackupTime(long time) { mPrefInterface.lastBackupTime().put(time); }

    public long getNextBackupTime() { return  mPrefInterface.nextBackupTime().get(); }

    public void setNextBackupTime(long time) { mPrefInterface.nextBackupTime().put(time); }

    public long getBackupInterval() { return  mPrefInterface.backupInterval().get(); }

    public void setBackupInterval(long interval) { mPrefInterface.backupInterval().put(interval); }

    public boolean getBackupSms() { return  mPrefInterface.backupSms().get(); }

    public void setBackupSms(boolean backupSms) { mPrefInterface.backupSms().put(backupSms); }

    public boolean getBackupContact() { return  mPrefInterface.backupContact().get(); }

    /**
     * The interval type is an int, kept apart from the long backupInterval.
     */
    public void setBackupTypeInterval(int type) {  mPrefInterface.backupTypeInterval().put(type); }

    public int getBackupTypeInterval() { return  mPrefInterface.backupTypeInterval().get(); }

    public void setBackupContact(boolean backupContact) { mPrefInterface.backupContact().put(backupContact); }

    public boolean getBackupCallLog() { return  mPrefInterface.backupCallLog().get(); }

    public void setBackupCallLog(boolean backupCallLog) { mPrefInterface.backupCallLog().put(backupCallLog); }

    /**
     * This flag and savePasswd are only read through this class, so their values come from the
     * store's defaults or from other writers of the same store.
     */
    public boolean getShowProtectedDialog() { return  mPrefInterface.showProtectedDialog().get(); }

    public boolean getSavePasswd() { return  mPrefInterface.savePasswd().get(); }

    public boolean isAppFirstRunning() { return mPrefInterface.isAppFirstRunning().get(); }

    public void setAppFirstRunning(boolean isFirstRunning) { mPrefInterface.isAppFirstRunning().put(isFirstRunning); }

    public String getExpertId() { return mPrefInterface.expertId().get(); }

    public void setExpertId(String expertId) { mPrefInterface.expertId().put(expertId); }

    public String getMessageId() { return mPrefInterface.messageId().get(); }

    public void setMessageId(String messageId) { mPrefInterface.messageId().put(messageId); }

    public int getNumberMessageId() { return mPrefInterface.numberMessageId().get(); }

    public void setNumberMessageId(int numberMessageId) { mPrefInterface.numberMessageId().put(numberMessageId); }

}
