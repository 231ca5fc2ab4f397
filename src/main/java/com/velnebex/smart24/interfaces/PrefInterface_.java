/*
 * Typed access to the default shared preferences, with one accessor per key declared in
 * PrefInterface. Reader methods return a field bound to a key and its default, which is read when
 * that field is queried. edit() returns an editor whose methods return writable fields that hand
 * the editor back, so writes can be chained. Reader and editor name each key by the same string,
 * and the defaults given here decide what a missing key reads as.
 */
package com.velnebex.smart24.interfaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class PrefInterface_ extends SharedPreferencesHelper {
    
    /**
     * Uses the app-wide default preferences file, not the activity-private file that
     * ActivityModule provides.
     */
    public PrefInterface_(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }
    
    /**
     * Each call wraps the same preferences in a new editor; chained writes take effect once that
     * editor is applied.
     */
    public PrefInterfaceEditor_ edit() {
        return new PrefInterfaceEditor_(getSharedPreferences());
    } 
    
    /**
     * String keys default to an empty string, so an unset uid or name reads as empty rather than
     * null.
     */
    public StringPrefField uid() {
        return stringField("uid", "");
    }
    
    public StringPrefField name() {
        return stringField("name", "");
    }
    
    public StringPrefField surname() {
        return stringField("surname", "");
    }
    
    public StringPrefField email() {
        return stringField("email", "");
    }
    
    public StringPrefField telephone() {
        return stringField("telephone", "");
    }
    
    public StringPrefField passwd() {
        return stringField("passwd", "");
    }
    
    public StringPrefField driveFolderId() {
        return stringField("driveFolderId", "");
    }
    
    public StringPrefField driveBackupFileId() {
        return stringField("driveBackupFileId", "");
    }
    
    /**
     * Empty by default, so a missing key reads the same as an empty stored cookie.
     */
    public StringPrefField sessionCookie() {
        return stringField("sessionCookie", "");
    }
    
    public StringPrefField periodBackup() {
        return stringField("periodBackup", "");
    }
    
    public StringPrefField user_photo() {
        return stringField("user_photo", "");
    }
    
    /**
     * Boolean keys default to false unless noted; for example, showShowcase reads false until true
     * is written.
     */
    public BooleanPrefField showShowcase() {
        return booleanField("showShowcase", false);
    }
    
    public BooleanPrefField isBackupActivated() {
        return booleanField("isBackupActivated", false);
    }
    
    /**
     * Long times default to 0, so lastBackupTime reads 0 until a value is written; the unit is
     * chosen by the writers, not here.
     */
    public LongPrefField lastBackupTime() {
        return longField("lastBackupTime", 0);
    }
    
    public LongPrefField nextBackupTime() {
        return longField("nextBackupTime", 0);
    }
    
    /**
     * Reads 0 when unset, the same as a stored interval of zero.
     */
    public LongPrefField backupInterval() {
        return longField("backupInterval", 0);
    }
    
    /**
     * Int default is 0, identical to what an explicit write of 0 reads back, so 0 cannot mark an
     * unset key.
     */
    public IntPrefField backupTypeInterval() {
        return intField("backupTypeInterval", 0);
    }
    
    public BooleanPrefField backupSms() {
        return booleanField("backupSms", false);
    }
    
    public BooleanPrefField backupContact() {
        return booleanField("backupContact", false);
    }
    
    public BooleanPrefField backupCallLog() {
        return booleanField("backupCallLog", false);
    }
    
    public BooleanPrefField isRegularBackupActivated() {
        return booleanField("isRegularBackupActivated", false);
    }
    
    public BooleanPrefField showProtectedDialog() {
        return booleanField("showProtectedDialog", true);
    }
    
    public BooleanPrefField savePasswd() {
        return booleanField("savePasswd", true);
    }
    
    public BooleanPrefField askAuth() {
        return booleanField("askAuth", false);
    }
    
    public BooleanPrefField isAppFirstRunning() {
        return booleanField("isAppFirstRunning", true);
    }
    
    public StringPrefField expertId() {
        return stringField("expertId", "");
    }
    
    public StringPrefField messageId() {
        return stringField("messageId", "");
    }
    
    /**
     * Last reader; each reader here has a matching editor method below under the identical key
     * string.
     */
    public IntPrefField numberMessageId() {
        return intField("numberMessageId", 0);
    }
    
    /**
     * Writable counterpart of the readers above; each method returns a field for one key whose
     * setter hands this editor back, so several writes can be chained before applying.
     */
    public static final class PrefInterfaceEditor_ extends EditorHelper<PrefInterfaceEditor_> {
        
        /**
         * Package-private, so code outside this package gets an editor only through edit().
         */
        PrefInterfaceEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }
        
        /**
         * Editor methods carry no default; defaults live only in the readers above.
         */
        public StringPrefEditorField<PrefInterfaceEditor_> uid() {
            return stringField("uid");
        }
        
        public StringPrefEditorField<PrefInterfaceEditor_> name() {
            return stringField("name");
        }
        
        public StringPrefEditorField<PrefInterfaceEditor_> surname() {
            return stringField("surname");
        }
        
        public StringPrefEditorField<PrefInterfaceEditor_> email() {
            return stringField("email");
        }
        
        public StringPrefEditorField<PrefInterfaceEditor_> telephone() {
            return stringField("telephone");
        }
        
        public StringPrefEditorField<PrefInterfaceEditor_> passwd() {
            return stringField("passwd");
        }
        
        public StringPrefEditorField<PrefInterfaceEditor_> driveFolderId() {
            return stringField("driveFolderId");
        }
        
        public StringPrefEditorField<PrefInterfaceEditor_> driveBackupFileId() {
            return stringField("driveBackupFileId");
        }
        
        /**
         * Writes the sessionCookie key; this string must stay identical to the reader's, or stored
         * values become invisible to reads.
         */
        public StringPrefEditorField<PrefInterfaceEditor_> sessionCookie() {
            return stringField("sessionCookie");
        }
        
        public StringPrefEditorField<PrefInterfaceEditor_> periodBackup() {
            return stringField("periodBackup");
        }
        
        public StringPrefEditorField<PrefInterfaceEditor_> user_photo() {
            return stringField("user_photo");
        }
        
        public BooleanPrefEditorField<PrefInterfaceEditor_> showShowcase() {
            return booleanField("showShowcase");
        }
        
        public BooleanPrefEditorField<PrefInterfaceEditor_> isBackupActivated() {
            return booleanField("isBackupActivated");
        }
        
        /**
         * Long fields store the raw value, and the readers return it as stored, so the caller's
         * unit is kept.
         */
        public LongPrefEditorField<PrefInterfaceEditor_> lastBackupTime() {
            return longField("lastBackupTime");
        }
        
        public LongPrefEditorField<PrefInterfaceEditor_> nextBackupTime() {
            return longField("nextBackupTime");
        }
        
        public LongPrefEditorField<PrefInterfaceEditor_> backupInterval() {
            return longField("backupInterval");
        }
        
        /**
         * Int editor for the key read by backupTypeInterval with default 0.
         */
        public IntPrefEditorField<PrefInterfaceEditor_> backupTypeInterval() {
            return intField("backupTypeInterval");
        }
        
        public BooleanPrefEditorField<PrefInterfaceEditor_> backupSms() {
            return booleanField("backupSms");
        }
        
        public BooleanPrefEditorField<PrefInterfaceEditor_> backupContact() {
            return booleanField("backupContact");
        }
        
        public BooleanPrefEditorField<PrefInterfaceEditor_> backupCallLog() {
            return booleanField("backupCallLog");
        }
        
        public BooleanPrefEditorField<PrefInterfaceEditor_> isRegularBackupActivated() {
            return booleanField("isRegularBackupActivated");
        }
        
        /**
         * Writing false is the only way to turn off a flag whose reader defaults to true; a
         * missing key reads true again.
         */
        public BooleanPrefEditorField<PrefInterfaceEditor_> showProtectedDialog() {
            return booleanField("showProtectedDialog");
        }
        
        public BooleanPrefEditorField<PrefInterfaceEditor_> savePasswd() {
            return booleanField("savePasswd");
        }
        
        public BooleanPrefEditorField<PrefInterfaceEditor_> askAuth() {
            return booleanField("askAuth");
        }
        
        public BooleanPrefEditorField<PrefInterfaceEditor_> isAppFirstRunning() {
            return booleanField("isAppFirstRunning");
        }
        
        public StringPrefEditorField<PrefInterfaceEditor_> expertId() {
            return stringField("expertId");
        }
        
        public StringPrefEditorField<PrefInterfaceEditor_> messageId() {
            return stringField("messageId");
        }
        
        /**
         * Last editor field, pairing with numberMessageId above under the same key.
         */
        public IntPrefEditorField<PrefInterfaceEditor_> numberMessageId() {
            return intField("numberMessageId");
        }
        
    }
    
}
