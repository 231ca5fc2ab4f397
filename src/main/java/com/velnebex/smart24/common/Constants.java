/*
 * Static values shared across the app: server and streaming endpoints, SIP account settings, date
 * formats, timings, screen, dialog and request codes, backup file naming, and enums that pair a
 * numeric id with a title or resource. The enums that offer a lookup scan values() one by one and
 * return null when nothing matches, so callers must check the result. Date formats are fixed to
 * the UK locale, so month names don't follow the device language.
 */
package com.velnebex.smart24.common;

import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;

import com.velnebex.smart24.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Class contain all application static constants (E.g. API URL and keys)
 */
@lombok.AllArgsConstructor
public class Constants {

    public static final String SUPPORT_RUSSIAN_TELEPHONE = "8–800–555–01–00";
    public static final String SUPPORT_UKRAINE_TELEPHONE = "0–800–555–010";
    public static final String API_URL = "http://api.example/";
    public static final String URL_PLAY_SERVICES = "https://play.google.com";
    public static final String DEVELOPER_URL = "http://developer.example/";
    public static final String DESIGN_URL = "http://design.example/";
    public static final String TEAM_VIEWER_PACKAGE = "com.teamviewer.quicksupport.market";

    // Apk url which download from server
    public static final String TV_APK_URL = "http://files.example/pub/files/QuickSupport.apk";
    public static final String STREAM_URL = "rtmp://stream.example/video/";


    public static final String PASSWORD = "YOUR_SIP_PASSWORD";
    public static final String USERNAME = "1000";
    public static final String SERVER = "sip.example";
    /**
     * Written in user@host form, with the same host as SERVER.
     */
    public static final String SIP_ADDRESS = "2000@sip.example";

    public static final String EMAIL = "INFO@SUPPORT.EXAMPLE";
    public static final int PRODUCT_TYPE = 1;
    public static final int SERVICE_TYPE = 0;
    public static final String DEVICE_ADMIN_CLASS = "com.google.android.gms.mdm.receivers.MdmDeviceAdminReceiver";
    public static final String DEVICE_ADMIN_PACKAGE = "com.google.android.gms";
    public static final String CODE_PRICE_UA = "UAH";
    /**
     * Gives, for example, 04 Apr 2010, and the English month abbreviation stays the same whatever
     * the device locale is.
     */
    public static final SimpleDateFormat FULL_DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.UK);
    // 04.Apr.2010
    public static final SimpleDateFormat FULL_POINT_DATE_FORMAT = new SimpleDateFormat("dd.MMM.yyyy", Locale.UK);
    public static final SimpleDateFormat CHAT_DATE_FORMAT = new SimpleDateFormat("HH:mm", Locale.UK);
    /**
     * MMMM prints the full month name, so a date reads like 17 July.
     */
    public static final SimpleDateFormat CHAT_SYSTEM_DATE_FORMAT = new SimpleDateFormat("dd MMMM", Locale.UK);
    // 20150717_175044
    public static final SimpleDateFormat CAMERA_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK);
    public static final float NO_TRANSPARENT_ALPHA = 1.0F;
    /**
     * Alpha runs from 0 to 1, so 0.2 leaves a view at 20% opacity while 1.0 is fully opaque.
     */
    public static final float TRANSPARENT_ALPHA = 0.2F;
    public static final int MINIMUM_REQUEST_TIME = 2000;
    public static final int MAXIMUM_REQUEST_TIME = 10000;
    public static final String STREAM_OR_SIP_SCREEN = "STREAM_OR_SIP_SCREEN";
    /**
     * The screen codes run 0 to 3 with no gaps; STREAM_OR_SIP_SCREEN is a key string and is
     * separate from these values.
     */
    public static final int CHAT_SCREEN = 0;
    public static final int STREAM_SCREEN = 1;
    public static final int SIP_SCREEN = 2;
    public static final int CALL_SCREEN = 3;
    public static final int MAX_PHOTO_WIDTH = 250;
    public static final int MAX_PHOTO_HEIGHT = 250;
    public static final String KEY_CHAT = "key_chat";
    public static final int HANDLER_LOADING_TIME = 500;
    /**
     * The two values differ, so a result handler can tell a gallery pick from a camera capture.
     */
    public static final int REQUEST_GALLERY_PHOTO = 100;
    public static final int REQUEST_CAMERA_PHOTO = 101;
    public static final long SPLASH_SCREEN_DURATION = 3000L;
    /**
     * Derived from the splash duration: 3000 / 5 = 600, so the fade takes a fifth of the splash
     * time and scales with any change to SPLASH_SCREEN_DURATION.
     */
    public static final long SPLASH_SCREEN_ALPHA_DURATION = SPLASH_SCREEN_DURATION / 5;
    /**
     * Resolved once, when this class first loads, so it keeps the external storage path as it was
     * at that moment.
     */
    public static final File APP_STORAGE = Environment.getExternalStorageDirectory();
    /**
     * Parsed once at class load into a content URI for the SMS provider.
     */
    public static final Uri SMS_PROVIDER = Uri.parse("content://sms");
    public static final Uri CALLLOG_PROVIDER = CallLog.Calls.CONTENT_URI;
    /**
     * Backups are labelled with a zip MIME type but saved with a .bak file extension.
     */
    public static final String BACKUP_MIME_TYPE = "application/zip";
    public static final String BACKUP_FILE_EXT = ".bak";
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    public static final String SMS_FILE_PREFIX = "backup_sms";
    public static final String CONTACT_FILE_PREFIX = "backup_contact";
    public static final String CALLOG_FILE_PREFIX = "backup_callog";
    public static final String KEY_SKIP_ITEM = "key_skip_item";
    public static final String DRIVE_BACKUP_FOLDER = "mobile_content_store";
    /**
     * Same action string as the platform DownloadManager's download-complete broadcast.
     */
    public static final String BROADCAST = "android.intent.action.DOWNLOAD_COMPLETE";
    public static final String DRIVE_ID_EXTRA = "drive_id_extra";

    // Dialog buttons
    public static final CharSequence[] DIALOG_GET_PHOTO_ITEMS = {"ЗАГРУЗИТЬ СНИМОК", "СДЕЛАТЬ СНИМОК"};
    // Phone codes for registration
    public static final int PHONE_CODE_NONE = 0;
    public static final int PHONE_CODE_UKRAINE = 1;
    public static final int PHONE_CODE_RUSSIA = 2;
    public static final int PHONE_CODE_ANOTHER = 3;

    //Code no auth
    public static final int CODE_NO_AUTH = 20;
    public static final int CODE_NO_DUBLICAT = 58;

    // Intervals to send backup
    public static final int INTERVAL_DAY = 1;
    public static final int INTERVAL_WEEK = 2;
    public static final int INTERVAL_MONTH = 3;
    public static final int INTERVAL_YEAR = 4;

    public static final int HDPI_DENSITY = 0;
    public static final int XHDPI_DENSITY = 1;
    public static final int XXHDPI_DENSITY = 2;

    /**
     * Each constant carries a numeric id and a readable title, set in that order through the
     * Lombok all-args constructor. The ids run 0 to 23 with no gaps, so each one equals the
     * constant's ordinal().
     */
    @lombok.AllArgsConstructor
    public enum FragmentsEnum {
        LOGIN_FRAGMENT(0, "Login fragment"),
        REGISTER_FRAGMENT(1, "Registration fragment"),
        HOME_FRAGMENT(2, "Home fragment"),
        NEWS_FRAGMENT(3, "Do it himself fragment"),
        BACKUP_FRAGMENT(4, "backup fragment"),
        FORGET_PASSWORD_FRAGMENT(5, "Forget password fragment"),
        ABOUT_PROGRAM_FRAGMENT(6, "About program fragment"),
        PROCESS_FRAGMENT(7, "Process fragment"),
        PROFILE_FRAGMENT(8, "Profile fragment"),
        SERVICES_FRAGMENT(9, "Services fragment"),
        UTILITY_FRAGMENT(10, "Utility fragment"),
        CLIENT_SERVICE_FRAGMENT(11, "СlientService fragment"),
        DEVELOPERS_FRAGMENT(12, "Developers fragment"),
        EDIT_USER_FRAGMENT(13, "Edit user fragment"),
        CHAT_FRAGMENT(14, "Chat fragment"),
        HOW_IT_WORK_FRAGMENT(15, "How it work fragment"),
        PROGRAM_LIST_FRAGMENT(16, "Program list fragment"),
        PROGRAM_DETAILED_FRAGMENT(17, "Program detailed fragment"),
        PERIOD_BACKUP_FRAGMENT(18, "Period backup fragment"),
        NEWS_DETAILED_FRAGMENT(19, "News detailed fragment"),
        BUY_SERVICE_FRAGMENT(20, "Buy service fragment"),
        NOTIFICATION_FRAGMENT(21, "Notification fragment"),
        SIP_FRAGMENT(22, "Sip fragment"),
        EXPERT_FRAGMENT(23, "Expert fragment"),
        /**
         * The lone semicolon ends the constant list so that fields and methods can follow; the
         * trailing comma before it is legal Java.
         */
        ;

        private int fragmentId;
        private String title;

        /**
         * Scans values() in order: getById(5) returns FORGET_PASSWORD_FRAGMENT, while any id
         * outside 0 to 23, such as 24, falls through to null.
         */
        public static FragmentsEnum getById(int id) {
            for (FragmentsEnum event : FragmentsEnum.values()) {
                if (event.getId() == id) {
                    return event;
                }
            }
            return null;
        }

        public int getId() {
            return fragmentId;
        }

        public String getTitle() {
            return title;
        }
    }

    // Dialog enum
    @lombok.AllArgsConstructor
    public enum DialogEnum {
        /**
         * Every mode uses the app name string as its title. Ids start at 100 and skip 103, so
         * getId(), not ordinal(), gives the stored value.
         */
        ONE_BUTTON_MODE(100, R.string.app_name),
        TWO_BUTTON_MODE(101, R.string.app_name),
        PROGRESS_MODE(102, R.string.app_name),
        INPUT_MODE(104, R.string.app_name),
        GET_PHOTO_MODE(105, R.string.app_name),
        ACTIVATE_CARD_MODE(106, R.string.app_name),
        CLOSE_CHAT_MODE(107, R.string.app_name),
        LIST_MODE(108, R.string.app_name),
        CHECK_OLD_VERSION(109, R.string.app_name);

        private int dialogId;
        /**
         * Holds an R.string resource id, not the text itself.
         */
        private int titleRes;

        public int getId() {
            return dialogId;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    /**
     * Ids follow the same 100, 101, 102, 104 pattern as DialogEnum, skipping 103, and each title
     * comes from a period_backup string resource.
     */
    @lombok.AllArgsConstructor
    public enum PeriodsBackupEnum {
        ONE_DAY_MODE(100, R.string.period_backup_day),
        WEEK_MODE(101, R.string.period_backup_week),
        MONTH_MODE(102, R.string.period_backup_month),
        YEAR_MODE(104, R.string.period_backup_year),
        ;

        private int dialogId;
        private int titleRes;

        public int getId() {
            return dialogId;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    // Which app using add-ons
    @lombok.AllArgsConstructor
    @lombok.Getter
    public enum AddonsEnum {

        /**
         * Each constant pairs a device brand string with the download URL of a matching add-on
         * APK; LG and LGE share the same URL.
         */
        LG_ADDON("LG", "http://files.example/pub/files/com.teamviewer.quicksupport.addon.lg.apk"),
        LGE_ADDON("LGE", "http://files.example/pub/files/com.teamviewer.quicksupport.addon.lg.apk"),
        LENOVO_ADDON("LENOVO", "http://files.example/pub/files/com.teamviewer.quicksupport.addon.lenovo.apk"),
        HTC_ADDON("HTC", "http://files.example/pub/files/com.teamviewer.quicksupport.addon.htc.apk"),
        SAMSUNG_ADDON("SAMSUNG", "http://files.example/pub/files/com.teamviewer.quicksupport.addon.samsung.apk");
        private String brandName;
        private String apkUrl;

        /**
         * Uses String.equals on the stored name, so the match is exact and case-sensitive:
         * "SAMSUNG" finds SAMSUNG_ADDON, but "Samsung" or a null argument yields null.
         */
        public static AddonsEnum findByBrandName(String brandName) {
            for (AddonsEnum addon : AddonsEnum.values()) {
                if (addon.getBrandName().equals(brandName)) {
                    return addon;
                }
            }
            return null;
        }
    }

    public enum AboutProgramTypeEnum {
        START_SCREEN_TYPE,
        PC_TYPE,
        MOBILE_TYPE,
        TABLET_TYPE
    }

    /**
     * These constants have no fields, so only their names and ordinals tell them apart; GET_PHOTO
     * and CLOSE_CHAT_RESULT nest further result kinds inside it.
     */
    @lombok.AllArgsConstructor
    @lombok.Getter
    public enum DialogResult {
        OK,
        CANCEL;

        @lombok.AllArgsConstructor
        @lombok.Getter
        public enum GET_PHOTO {
            LOAD_FROM_CAMERA,
            LOAD_FROM_GALERY
        }

        @lombok.AllArgsConstructor
        @lombok.Getter
        public enum CLOSE_CHAT_RESULT {
            GOOD,
            BAD
        }
    }

    public enum ProcessEnum {
        BACKUP_PROCESS,
        RESTORE_PROCESS
    }
}
