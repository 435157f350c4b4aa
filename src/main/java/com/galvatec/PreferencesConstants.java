/*
 * Holds the key strings and default values for the app's SharedPreferences file named by
 * APP_MAIN_PREF, grouped into nested holder classes: session and settings, push notifications,
 * storage paths and phone verification. Code opens the file by that name and then reads or writes
 * each entry through one of these keys, as ProfileFragment does for the name, email, mobile and
 * academy fields. Extending BaseColumns also brings in its _ID and _COUNT column names.
 */
package com.galvatec;

import android.provider.BaseColumns;

/**
 * Fields declared in an interface are implicitly public static final, so APP_MAIN_PREF can be read
 * without any implementing class.
 */
public interface PreferencesConstants extends BaseColumns {
    /**
     * Changing this name makes the app open a different, empty preferences file, so every stored
     * value would read back as its default.
     */
    String APP_MAIN_PREF = "TuitionClassManagementSystem";

    /**
     * Classes nested in an interface are implicitly public and static, so these constants are
     * reached as PreferencesConstants.SessionManager.USER_NAME with no instance.
     */
    class SessionManager {
        public static final String USER_NAME = "user_name";
        public static final String USER_CODE = "user_code";
        /**
         * Only the string value reaches the preferences file, not the constant's name. Altering
         * any key string here leaves values saved under the old string unreachable.
         */
        public static final String USER_EMAIL = "use_mail";
        public static final String USER_MOBILE = "user_mobile";
        public static final String USER_SPONSOR_ID = "user_sponsor_id";
        public static final String USER_SENDER_ID = "user_sender_id";
        public static final String USER_ACADEMY_NAME = "user_academy_name";
        public static final String USER_ACADEMY_ADDRESS = "user_academy_address";
        public static final String USER_PASSWORD = "user_password";
        public static final String USER_SMS_BALANCE = "user_sms_balance";
        public static final String USER_SMS_CHARGES = "user_sms_charges";
        public static final String USER_PLAN_NAME = "user_plan_name";
        public static final String USER_SLIDER_CODE = "user_slider_code";
        public static final String USER_PLAN_START_DATE = "user_plan_start_date";
        public static final String USER_PLAN_END_DATE = "user_plan_end_date";
        /**
         * The constant's name and its key string differ; what is stored on disk is "user_id".
         */
        public static final String AUTH_SALT = "user_id";
        public static final String VERSION_CODE = "version_code";
        public static final String VERSION_NAME = "version_name";
        public static final String VERSION_REMARKS = "version_remarks";
        public static final String FCM_REG_ID = "my_fcm_reg_id";
        public static final String ACCOUNT_SESSION = "my_account_session";
        public static final String ACCOUNT_SESSION_ALERT_1 = "my_account_sessionalert_1";
        public static final String SMS_SENDER_KEY = "sender_key";
        public static final String DAILY_MESSAGE_LIMIT = "daily_message_limits";
        /**
         * This default, MESSAGE_SEND_GAP_DEFAULT and ONE_SHOT_LIMIT_DEFAULT are held as strings,
         * so a caller needing a number must parse them, for example "100" to 100.
         */
        public static final String DAILY_LIMIT_DEFAULT = "100";
        public static final String SENT_MESSAGE_COUNT = "sent_message_count";
        public static final String SENT_MESSAGE_FLAG = "sent_message_flag";
        public static final String REMOVE_CONTACTS = "remove_contacts";
        public static final String REMOVE_CONTACT_NUMBER = "remove_contact_number";
        public static final String WHATSAPP = "whatsapp";
        /**
         * These two are package names rather than preference keys; they differ only by the ".w4b"
         * suffix.
         */
        public static final String WHATSAPP_BUSINESS_DEFAULT = "com.whatsapp.w4b";
        public static final String WHATSAPP_DEFAULT = "com.whatsapp";
        public static final String SMS_WAY = "sms_way";
        public static final String MESSAGE_SEND_GAP = "message_send_gap";
        public static final String MESSAGE_SEND_GAP_DEFAULT = "300";
        public static final String WHATSAPP_COUNT = "whatsapp_count";
        public static final String BACKUP_DATE_TIME = "backup_date_time";
        public static final String GROUP_CONTACTS = "group_contacts";
        public static final String GROUP_NAME = "grabbed_group_name";
        public static final String DATE_FORMAT = "date_format";
        /**
         * A date pattern: yyyy gives a four-digit year, and MM and dd give a two-digit month and
         * day, joined by hyphens.
         */
        public static final String DATE_FORMAT_DEFAULT = "yyyy-MM-dd";
        public static final String DUAL_SIM = "dual_sim_selection";
        public static final String SELECTED_NUMBER = "selected_number";
        /**
         * An int rather than a key string, so it can't serve as a getString default without
         * conversion.
         */
        public static final int DEAFULT_SIM = 0;
        public static final String BACKUP_FOLDER = "backup_folder";
        public static final String ACCESSIBILITY_SERVICE = "accessibility_service";
        public static final String USER_LOGIN_COUNTER = "user_login_counter";
        public static final String ORIFINAL_USER_SMS_BALANCE = "original_user_sms_balance";
        public static final String ANTIBAN_CHECKBOX = "antiban_checkbox";
        public static final String COUNTRY_CALLING_CODE = "country_calling_code";
        public static final String SEARCH_FUN = "search_fun";
        public static final String ACCESSIBILITY_SERVICE_GLOBAL = "accessibility_service_global";
        public static final String ACCESSIBILITY_SERVICE_GROUP = "accessibility_service_group";
        public static final String COUNTRY_CURRENCY = "country_currency";
        public static final String ACCESSIBILITY_SERVICE_GROUP_NAME = "accessibility_service_group_name";

        public static final String WHITE_LEBLE = "white_lable";
        public static final String SUPER_GROUP_SENDER = "super_group_sender";
        public static final String COUNTRY_NAME = "country_name";
        public static final String COUNTRY_CODE = "country_code";
        public static final String USER_LOGIN_COUNTER_CHECK = "user_login_counter_check";
        public static final String UNSUBSCRIBE_CHECKBOX = "unsubscribe_checkbox";
        public static final String AUTO_UNSUSCRIBED = "auto_unsubscribed";

        public static final String ANDROID_SUPPORT = "android_support";
        public static final String DESKTOP_SUPPORT = "desktop_support";

        public static final String YOUTUBE_HINDI = "youtube_hindi";
        public static final String YOUTUBE_ENGLISH = "youtube_english";
        public static final String CHOTU_PLAN = "chotu_plan";
        public static final String MOTU_PLAN = "motu_plan";
        public static final String ONE_SHOT_LIMIT = "one_shot_limits";
        public static final String ONE_SHOT_LIMIT_DEFAULT = "50";
        public static final String SEND_MEDIA_FILES = "send_media_file";

    }

    class PushNotificationConfig {
        /**
         * The two IDs are distinct so a plain and a big-image notification can be shown together;
         * Android replaces a posted notification that reuses the same ID.
         */
        public static final int NOTIFICATION_ID = 100;
        public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
        public static final String PUSH_NOTIFICATION = "pushNotification";
        public static final String REGISTRATION_COMPLETE = "registrationComplete";
        public static final String TOPIC_GLOBAL = "global";

    }

    class FileManager {
        /**
         * The paths are built by concatenation, so PROFILE_PIC is "/WhatsPromo/Profile Pics" and
         * ADS_PIC is "/WhatsPromo/ADS Pics". The leading slash lets them be appended straight to a
         * directory path string without adding a separator.
         */
        public static final String MAIN_DIR = "/WhatsPromo";
        public static final String PROFILE_PIC = MAIN_DIR + "/Profile Pics";
        public static final String ADS_PIC = MAIN_DIR + "/ADS Pics";
    }

    class Verification {
        public static final String MOBILE_NUMBER = "mobile_number";
        public static final String OTP_CODE = "otp_code";
    }

}
