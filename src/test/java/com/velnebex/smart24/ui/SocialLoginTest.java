/*
 * Robolectric tests of the login screen's social buttons. Each sign-in test puts a user into a
 * network SDK through its static setter and clicks the matching button. It waits for HomeFragment
 * to replace LoginFragment, then reads the account from the server's admin state by the stored
 * uid. signInWith checks the social id under the network's type key, the name split into first and
 * last, and has_photo. The @After method clears the Facebook, Google and OK users, since they are
 * set through static methods and would otherwise leak into the next test.
 */
package com.velnebex.smart24.ui;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;
import com.velnebex.smart24.ApiServer;
import com.velnebex.smart24.App;
import com.velnebex.smart24.R;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.fragment.HomeFragment;
import com.velnebex.smart24.ui.fragment.LoginFragment;
import com.vk.sdk.VKServiceActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.ok.android.sdk.Odnoklassniki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in through a social network; each person is new to the API stand-in, so it is registered. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    @After
    public void signOutEverywhere() {
        com.facebook.AccessToken.setCurrentAccessToken(null);
        com.facebook.Profile.setCurrentProfile(null);
        PlusClient.setSignedInPerson(null);
        Odnoklassniki.setSignedInUser(null, null, null);
    }

    @Test
    public void okRegistersThenSignsInAndAgainWithoutRegistering() throws Exception {
        Odnoklassniki.setSignedInUser("ok555", "Olga Ivanova", "http://i.ok.example/555.jpg");
        // Type "3" is the key for OK in the account's social map; the Facebook test uses "1" and
        // the Google test "0".
        HomeActivity activity = signInWith(R.id.fragment_login_button_okontakte, "3", "ok555", "Olga", "Ivanova");
        // The uid and the whole admin state are kept; signing out and in again with the same OK
        // user must give the same uid and an identical state, so the second login adds no account.
        String uid = App.prefs().getUid();
        String accounts = ApiServer.admin("GET", "_admin/state", "");

        activity.findViewById(R.id.sliding_menu_lockout_layout).performClick();
        App.waitUntil(() -> App.screen(activity) instanceof LoginFragment);
        activity.findViewById(R.id.fragment_login_button_okontakte).performClick();
        App.waitUntil(() -> App.screen(activity) instanceof HomeFragment);
        assertEquals(uid, App.prefs().getUid());
        assertEquals(accounts, ApiServer.admin("GET", "_admin/state", ""));
    }

    @Test
    public void facebookRegistersThenSignsIn() throws Exception {
        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("fb-token", "app", "fb777"));
        com.facebook.Profile.setCurrentProfile(new com.facebook.Profile("fb777", "Fedor", null, "Petrov", "Fedor Petrov", Uri.EMPTY));
        signInWith(R.id.fragment_login_button_facebook, "1", "fb777", "Fedor", "Petrov");
    }

    @Test
    public void googleRegistersThenSignsIn() throws Exception {
        // Only an id, a display name and an image are supplied, so the expected name and surname
        // come from splitting the two-word display name.
        PlusClient.setSignedInPerson(new Person() {
            public String getId() {
                return "g999";
            }

            public String getDisplayName() {
                return "Galina Orlova";
            }

            public Image getImage() {
                return () -> "https://lh3.example/g999.jpg";
            }
        });
        signInWith(R.id.fragment_login_button_google, "0", "g999", "Galina", "Orlova");
    }

    @Test
    public void okWithTheNetworkDownSaysSo() throws Exception {
        Odnoklassniki.setSignedInUser("ok555", "Olga Ivanova", "http://i.ok.example/555.jpg");
        String api = ApiServer.start();
        // Points the API at another address so the OK sign-in cannot reach the server; the finally
        // block restores the address from ApiServer.start() so later tests reach it again.
        System.setProperty(ApiManager.API_URL_PROPERTY, "http://127.0.0.1:9/");
        try {
            HomeActivity activity = loginScreen();
            activity.findViewById(R.id.fragment_login_button_okontakte).performClick();
            App.waitUntil(() -> activity.getString(R.string.server_error_exception_message).equals(ShadowToast.getTextOfLatestToast()));
            // A failed request shows the server-error toast and leaves the login screen in place.
            assertTrue(App.screen(activity) instanceof LoginFragment);
        } finally {
            System.setProperty(ApiManager.API_URL_PROPERTY, api);
        }
    }

    @Test
    public void vkOpensTheSdkSignIn() throws Exception {
        HomeActivity activity = loginScreen();
        activity.findViewById(R.id.fragment_login_button_vkontakte).performClick();
        // The VK button only has to start the SDK's VKServiceActivity; no account is checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VKServiceActivity.class.getName(), started.getComponent().getClassName());
    }

    private static HomeActivity loginScreen() throws Exception {
        // Clearing the first-run flag skips the intro slides, so start lands on LoginFragment.
        App.prefs().setAppFirstRunning(false);
        HomeActivity activity = App.start();
        assertTrue(App.screen(activity) instanceof LoginFragment);
        return activity;
    }

    private static HomeActivity signInWith(int button, String socialType, String socialId, String name, String surname) throws Exception {
        HomeActivity activity = loginScreen();
        activity.findViewById(button).performClick();
        App.waitUntil(() -> App.screen(activity) instanceof HomeFragment);

        JSONObject account = new JSONObject(ApiServer.admin("GET", "_admin/state", "uid=" + App.prefs().getUid()));
        assertEquals(socialId, account.getJSONObject("social").getString(socialType));
        assertEquals(name, account.getString("name"));
        assertEquals(surname, account.getString("surname"));
        assertTrue(account.getBoolean("has_photo"));
        return activity;
    }
}
