/*
 * Drives the account screens of HomeActivity under Robolectric: sign-in, registration, password
 * recovery by SMS code, log-out, profile editing and the refresh of user data on resume. Each test
 * starts the activity through App, fills views with type(), taps buttons, then waits with
 * App.waitUntil for a screen, a toast or a dialog text, since server answers arrive
 * asynchronously. It then checks both what PrefManager stored and the account state that
 * ApiServer.admin reports. dialog(), dialogText() and clickOk() work on the newest showing
 * InformationDialog that has a positive button, so clickOk may only be called once such a dialog
 * is up.
 */
package com.velnebex.smart24.ui;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velnebex.smart24.ApiServer;
import com.velnebex.smart24.App;
import com.velnebex.smart24.R;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.dialog.InformationDialog;
import com.velnebex.smart24.ui.fragment.EditUserFragment;
import com.velnebex.smart24.ui.fragment.ForgetPasswordFragment;
import com.velnebex.smart24.ui.fragment.HomeFragment;
import com.velnebex.smart24.ui.fragment.LoginFragment;
import com.velnebex.smart24.ui.fragment.RegistrationFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Phone of the account the server already knows: signing in with it and secret1 yields uid
     * demo0001, and registering it again is refused.
     */
    private static final String PHONE = "+380501112233";

    /**
     * The same PrefManager the app uses, taken from App.prefs(), so assertions read exactly what
     * the screens stored.
     */
    private PrefManager mPrefs;

    @Before
    public void setUp() throws Exception {
        mPrefs = App.prefs();
        // Set before any test starts an activity, so every run begins with the flag cleared
        // whatever earlier tests left in the prefs.
        mPrefs.setAppFirstRunning(false);
    }

    @Test
    public void signInAfterAWrongPassword() throws Exception {
        HomeActivity activity = App.start();
        assertTrue(App.screen(activity) instanceof LoginFragment);
        type(activity, R.id.fragment_login_phone_text, PHONE);
        type(activity, R.id.fragment_login_password_text, "wrong");
        activity.findViewById(R.id.fragment_login_signin_button).performClick();
        // The toast appears only after the server answers, so the test waits for any toast before
        // checking its text.
        App.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Неверный пароль", ShadowToast.getTextOfLatestToast());
        // A refused sign-in must leave no uid stored.
        assertEquals("", mPrefs.getUid());

        // Only the password is retyped; the phone field keeps the number typed above.
        type(activity, R.id.fragment_login_password_text, "secret1");
        activity.findViewById(R.id.fragment_login_signin_button).performClick();
        App.waitUntil(() -> App.screen(activity) instanceof HomeFragment);
        assertEquals("demo0001", mPrefs.getUid());
        assertEquals("secret1", mPrefs.getPasswd());
        // The menu name is filled after the home screen shows, so it is waited for rather than
        // asserted at once.
        App.waitUntil(() -> text(activity, R.id.sliding_menu_name_text).equals("Иван Петренко"));
    }

    @Test
    public void registerAfterAnAlreadyRegisteredPhone() throws Exception {
        HomeActivity activity = App.start();
        activity.findViewById(R.id.fragment_login_registration).performClick();
        // Runs the fragment transaction posted by the click, so App.screen sees the new fragment.
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof RegistrationFragment);
        type(activity, R.id.fragment_reg_name_text, "Олег");
        type(activity, R.id.fragment_reg_surname_text, "Коваль");
        type(activity, R.id.fragment_reg_phone_text, PHONE);
        type(activity, R.id.fragment_reg_password_text, "pass42");
        type(activity, R.id.fragment_reg_password_repeat_text, "pass42");
        // Both password fields must mask their input.
        assertTrue(hidden(activity, R.id.fragment_reg_password_text) && hidden(activity, R.id.fragment_reg_password_repeat_text));
        activity.findViewById(R.id.fragment_reg_signup_button).performClick();
        String registered = activity.getString(R.string.phone_number_already_registered);
        // dialogText returns null until the dialog shows, and registered.equals(null) is false, so
        // this waits for the dialog with exactly that message.
        App.waitUntil(() -> registered.equals(dialogText(activity)));
        // The error dialog is dismissed before the form is changed and sent again.
        clickOk(activity);

        // Only the phone changes; name, surname and both passwords keep their earlier values.
        type(activity, R.id.fragment_reg_phone_text, "+380679998877");
        activity.findViewById(R.id.fragment_reg_signup_button).performClick();
        App.waitUntil(() -> App.screen(activity) instanceof HomeFragment);
        // The phone goes into the query without its plus sign, since a raw "+" in a query string
        // would be read as a space.
        String account = ApiServer.admin("GET", "_admin/state", "phone=380679998877");
        // The whole state string is the assertion message, so a failure shows what the server
        // holds.
        assertTrue(account, account.contains("\"name\": \"Олег\"") && account.contains("\"password\": \"pass42\""));
        assertTrue(account, account.contains("\"uid\": \"" + mPrefs.getUid() + "\""));
    }

    @Test
    public void signUpLeftBeforeItsAnswer() throws Exception {
        HomeActivity activity = App.start();
        activity.findViewById(R.id.fragment_login_registration).performClick();
        ShadowLooper.idleMainLooper();
        type(activity, R.id.fragment_reg_name_text, "Олег");
        type(activity, R.id.fragment_reg_surname_text, "Коваль");
        type(activity, R.id.fragment_reg_phone_text, "+380679998877");
        type(activity, R.id.fragment_reg_password_text, "pass42");
        type(activity, R.id.fragment_reg_password_repeat_text, "pass42");
        activity.findViewById(R.id.fragment_reg_signup_button).performClick();
        // Back is pressed right after the tap, before the sign-up answer can arrive.
        activity.onBackPressed();
        // past the ten seconds after which the sign-up offers to try again
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Even after the delayed callbacks have run, the app must still be on the login screen.
        assertTrue(App.screen(activity) instanceof LoginFragment);
    }

    @Test
    public void recoverThePasswordBySmsAfterAWrongCode() throws Exception {
        HomeActivity activity = App.start();
        activity.findViewById(R.id.fragment_login_forget_password).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof ForgetPasswordFragment);
        type(activity, R.id.fragment_forget_phone_text, PHONE);
        activity.findViewById(R.id.fragment_forget_send_button).performClick();
        // Waits for the dialog that asks for the code from the SMS.
        App.waitUntil(() -> activity.getString(R.string.enter_code_sms).equals(dialogText(activity)));
        // The number is URL-encoded here, so its "+" reaches the server as %2B and not as a space.
        String sms = ApiServer.admin("GET", "_admin/sms", "phone=" + URLEncoder.encode(PHONE, "UTF-8"));
        // Captures the digits of the code field in the JSON of the SMS the server sent.
        Matcher code = Pattern.compile("\"code\": \"(\\d+)\"").matcher(sms);
        assertTrue(sms, code.find());

        ((EditText) dialog(activity).getDialog().findViewById(R.id.dialog_input_edit_text)).setText("000000");
        clickOk(activity);
        App.waitUntil(() -> "Неверный код из СМС".equals(dialogText(activity)));
        clickOk(activity);

        // Grants the permission to the application before it sends the SMS_RECEIVED broadcast
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BROADCAST_SMS);
        Intent incoming = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The (?s) flag lets the pattern span lines, so the whole JSON is replaced by the captured
        // text field; that text is wrapped in a single PDU from a different sender.
        incoming.putExtra("pdus", new Object[]{deliverPdu("+380000000000", sms.replaceAll("(?s).*\"text\": \"([^\"]+)\".*", "$1"))});
        // Tells the receiver the PDU is in the GSM format built by deliverPdu.
        incoming.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(incoming);
        App.waitUntil(() -> App.screen(activity) instanceof HomeFragment);
        // Every broadcast of the fragment's notification action must be addressed to this package,
        // so the SMS code is not seen by other apps.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (ForgetPasswordFragment.ACTION_NOTIFICATION_RECEIVER.equals(sent.getAction())) {
                assertEquals("the code stays in the app", activity.getPackageName(), sent.getPackage());
            }
        }
        // The code from the SMS becomes the new password, both in the prefs and on the server.
        assertEquals(code.group(1), mPrefs.getPasswd());
        String account = ApiServer.admin("GET", "_admin/state", "uid=demo0001");
        assertTrue(account, account.contains("\"password\": \"" + code.group(1) + "\""));
    }

    @Test
    public void logOutFromTheSlidingMenu() throws Exception {
        HomeActivity activity = App.startSignedIn();
        // Opens the sliding menu so its lockout row can be clicked.
        activity.getSlidingMenu().toggle();
        activity.findViewById(R.id.sliding_menu_lockout_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof LoginFragment);
        assertEquals("", mPrefs.getUid());
        assertEquals("", mPrefs.getSessionsCookie());
        // Concatenating name and surname checks in one assertion that both are empty.
        assertEquals("", mPrefs.getName() + mPrefs.getSurname());
        // Log-out keeps the phone in the login field and leaves the password masked.
        assertEquals(PHONE, text(activity, R.id.fragment_login_phone_text));
        assertTrue(hidden(activity, R.id.fragment_login_password_text));
    }

    @Test
    public void editTheNameAndPasswordAfterAnEmptyPhone() throws Exception {
        HomeActivity activity = App.startSignedIn();
        activity.findViewById(R.id.sliding_menu_setting_image).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof EditUserFragment);
        type(activity, R.id.fragment_edit_phone_edit_text, "");
        // This button submits the edit form; with the phone emptied it must set an error on the
        // phone field instead of sending.
        activity.findViewById(R.id.fragment_edit_account_add_photo_button).performClick();
        ShadowLooper.idleMainLooper();
        EditText phone = (EditText) activity.findViewById(R.id.fragment_edit_phone_edit_text);
        // getError returns a CharSequence, so String.valueOf turns it into text, or into "null"
        // when no error was set.
        assertEquals(activity.getString(R.string.empty_text), String.valueOf(phone.getError()));

        type(activity, R.id.fragment_edit_phone_edit_text, PHONE);
        type(activity, R.id.fragment_edit_name_edit_text, "Пётр");
        type(activity, R.id.fragment_edit_passwd_edit_text, "nova55");
        type(activity, R.id.fragment_edit_repeat_passwd_edit_text, "nova55");
        activity.findViewById(R.id.fragment_edit_account_add_photo_button).performClick();
        App.waitUntil(() -> activity.getString(R.string.success_edited_user_info).equals(dialogText(activity)));
        // The server is checked before the success dialog is dismissed, so the change has reached
        // it by the time the dialog shows.
        assertTrue(ApiServer.admin("GET", "_admin/state", "uid=demo0001").contains("\"name\": \"Пётр\""));
        clickOk(activity);
        App.waitUntil(() -> App.screen(activity) instanceof HomeFragment);
        assertEquals("Пётр", mPrefs.getName());
        // The menu joins the new name with the unchanged surname.
        assertEquals("Пётр Петренко", text(activity, R.id.sliding_menu_name_text));
        assertEquals("nova55", mPrefs.getPasswd());

        // a second edit starts from the new password; sent empty, the password stays on both sides.
        // The saved photo is no longer in memory, so it is loaded again for the screen.
        Picasso.with(activity).invalidate(mPrefs.getUserPhoto());
        activity.findViewById(R.id.sliding_menu_setting_image).performClick();
        ShadowLooper.idleMainLooper();
        ImageView photo = (ImageView) activity.findViewById(R.id.fragment_edit_account_add_photo);
        // Waits until the photo is loaded back into the edit screen before the fields are checked.
        App.waitUntil(() -> photo.getDrawable() != null);
        // The edit screen pre-fills the password field with the stored password.
        assertEquals("nova55", text(activity, R.id.fragment_edit_passwd_edit_text));
        type(activity, R.id.fragment_edit_passwd_edit_text, "");
        type(activity, R.id.fragment_edit_repeat_passwd_edit_text, "");
        activity.findViewById(R.id.fragment_edit_account_add_photo_button).performClick();
        App.waitUntil(() -> activity.getString(R.string.success_edited_user_info).equals(dialogText(activity)));
        clickOk(activity);
        App.waitUntil(() -> App.screen(activity) instanceof HomeFragment);
        assertEquals("nova55", mPrefs.getPasswd());
        assertTrue(ApiServer.admin("GET", "_admin/state", "uid=demo0001").contains("\"password\": \"nova55\""));
    }

    @Test
    public void userDataAndPromoRefreshedOnResume() throws Exception {
        HomeActivity activity = App.startSignedIn();
        // Waits until the first load of both the promo price and the name is done, so it cannot
        // overwrite the change made below.
        App.waitUntil(() -> text(activity, R.id.sliding_menu_stock_price_text).length() > 0
                && text(activity, R.id.sliding_menu_name_text).equals("Иван Петренко"));
        // the account is changed elsewhere, in the same session
        post("api/changedata", "uid=demo0001&name=" + URLEncoder.encode("Степан", "UTF-8") + "&surname="
                + URLEncoder.encode("Петренко", "UTF-8") + "&phone=%2B380501112244&passwd=&passwdcheck=&image_person=");
        // Pausing and resuming on the main thread makes the activity reload user data and the
        // promo from the server.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.runOnMainSync(() -> {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnResume(activity);
        });
        App.waitUntil(() -> text(activity, R.id.sliding_menu_name_text).equals("Степан Петренко"));
        // The phone shown in the menu comes from the server's new data, not from the prefs set at
        // sign-in.
        assertEquals("+380501112244", text(activity, R.id.sliding_menu_phone_text));
        assertEquals("от 99 грн\n1 месяц", text(activity, R.id.sliding_menu_stock_price_text));
    }

    /** Whether the field shows its text as dots. */
    private static boolean hidden(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    /**
     * Idles the main looper after setting the text, so work posted by text listeners runs before
     * the next step.
     */
    private static void type(HomeActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The newest shown InformationDialog other than a progress one, or null. */
    private static InformationDialog dialog(HomeActivity activity) {
        // Fragments are scanned in the manager's order and the last match is kept, which is the
        // newest dialog; requiring a positive button leaves out progress dialogs.
        InformationDialog found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InformationDialog && ((InformationDialog) fragment).getDialog() != null
                    && ((InformationDialog) fragment).getDialog().isShowing()
                    && ((AlertDialog) ((InformationDialog) fragment).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                found = (InformationDialog) fragment;
            }
        }
        return found;
    }

    private static String dialogText(HomeActivity activity) {
        // Returns null while no matching dialog shows, so waitUntil conditions built on it simply
        // stay false.
        InformationDialog dialog = dialog(activity);
        if (dialog == null) {
            return null;
        }
        TextView input = (TextView) dialog.getDialog().findViewById(R.id.dialog_input_info_text);
        // Input dialogs carry their prompt in dialog_input_info_text; plain ones use the
        // platform's message view.
        TextView message = input != null ? input : (TextView) dialog.getDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void clickOk(HomeActivity activity) {
        ((AlertDialog) dialog(activity).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A GSM SMS-DELIVER PDU with a 7-bit text (digits, latin letters and spaces stand for themselves). */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // Only the digits are encoded; the international form is marked by the type-of-address
        // byte below.
        String digits = from.replace("+", "");
        // SMSC information length of zero: the PDU carries no service centre address.
        pdu.write(0);
        pdu.write(0x04);
        // The address length counts digits, not bytes: 12 for the sender used in the recovery
        // test.
        pdu.write(digits.length());
        pdu.write(0x91);
        // Digits are packed two per byte, the first in the low nibble: "38" gives 0x83, and an odd
        // last digit is paired with 0xF.
        for (int i = 0; i < digits.length(); i += 2) {
            int low = digits.charAt(i) - '0';
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | low);
        }
        // Protocol identifier and data coding scheme are both zero, the latter meaning the GSM
        // 7-bit default alphabet.
        pdu.write(0);
        pdu.write(0);
        // Fills the seven-byte service centre timestamp with one repeated byte.
        for (int i = 0; i < 7; i++) {
            pdu.write(0x11);
        }
        // Any other character becomes a space, so each one left has the same code in ASCII and in
        // the GSM alphabet: "a-1" is sent as "a 1".
        String body = text.replaceAll("[^0-9A-Za-z ]", " ");
        // The user data length of a 7-bit message counts characters (septets), not bytes.
        pdu.write(body.length());
        int bits = 0;
        int value = 0;
        // Septets are packed least significant bit first: "12" is 0x31 then 0x32, giving value
        // 0x1931 after 14 bits, which writes 0x31 and leaves 0x19 in 6 bits.
        for (char c : body.toCharArray()) {
            value |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(value & 0xFF);
                value >>>= 8;
                bits -= 8;
            }
        }
        // Flushes the bits of the last partial byte, 0x19 in the "12" example.
        if (bits > 0) {
            pdu.write(value & 0xFF);
        }
        return pdu.toByteArray();
    }

    private static void post(String path, String form) throws Exception {
        // the app's own session, as the app stored it
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiServer.start() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Sending the stored session cookie makes the server treat this change as coming from the
        // app's own session.
        connection.setRequestProperty("Cookie", App.prefs().getSessionsCookie());
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        // Reading the status code sends the request; a status other than 200 fails the test.
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }
}
