/*
 * Robolectric tests that sign in and reach the catalogue, subscription and buy screens by clicking
 * views. They then check both the views and the account JSON that account() returns. Each screen
 * change is confirmed with await for the expected fragment. After a back press the view and list
 * are looked up again from what await returns. Each purchase is expected to add orders[0] and to
 * start a browser intent for the server base plus pay/ and the order id.
 */
package com.velnebex.smart24.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velnebex.smart24.ApiServer;
import com.velnebex.smart24.App;
import com.velnebex.smart24.R;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.fragment.BuyServiceFragment;
import com.velnebex.smart24.ui.fragment.ClientServiceFragment;
import com.velnebex.smart24.ui.fragment.HowItWorkFragment;
import com.velnebex.smart24.ui.fragment.ServicesFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.velnebex.smart24.ui.ContentScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The catalogue, my subscription, buying a tariff, a prepaid card on the buy screen. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Set by catalogue() or, in the prepaid-card test, by App.startSignedIn() directly; JUnit
     * builds a new instance for each test, so no activity carries over.
     */
    private HomeActivity mActivity;

    /** Signs in and opens the catalogue: the tariff header, then the programs for sale. */
    private RecyclerView catalogue() throws Exception {
        mActivity = App.startSignedIn();
        ServicesFragment services = open(mActivity, R.id.sliding_menu_services_layout, ServicesFragment.class);
        // Callers read rows 0 to 2: row 0 is the tariff header with the buy and how-it-works
        // links, and rows 1 and 2 are programs.
        return list(services.getView(), R.id.fragment_services_content_view, 3);
    }

    @Test
    public void catalogueBuysAProgramWithAutoRenewal() throws Exception {
        RecyclerView list = catalogue();
        View header = row(list, 0);
        assertEquals("Помощь эксперта", text(header, R.id.view_service_name_text));
        assertEquals(mActivity.getString(R.string.buy_service), text(header, R.id.view_service_buy_service_text));
        assertEquals("Антивирус", text(row(list, 1), R.id.view_service_name_text));
        header.findViewById(R.id.view_service_how_this_work_text).performClick();
        await(mActivity, HowItWorkFragment.class);
        mActivity.onBackPressed();
        // The list comes from the ServicesFragment that await returns after back, so the VPN row
        // is read from the screen now shown.
        list = list(await(mActivity, ServicesFragment.class).getView(), R.id.fragment_services_content_view, 3);
        View vpn = row(list, 2);
        assertEquals("VPN", text(vpn, R.id.view_service_name_text));

        vpn.findViewById(R.id.view_service_buy_service_text).performClick();
        Intent browser = started(mActivity);
        // Buying from a program row is expected to create orders[0] with item vpn and auto true;
        // with an id of 42, the browser data must be the server base followed by pay/42.
        JSONObject order = account().getJSONArray("orders").getJSONObject(0);
        assertEquals("vpn", order.getString("item"));
        assertTrue(order.getBoolean("auto"));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ApiServer.start() + "pay/" + order.getString("id"), browser.getDataString());
    }

    @Test
    public void subscriptionShowsTheActiveServiceAndTurnsAutoRenewalOff() throws Exception {
        // The foreground layout of row 0 opens ClientServiceFragment, whose one-row list holds the
        // active service; the checkbox is read only after pass(600).
        row(catalogue(), 0).findViewById(R.id.view_allservice_foreground_layout).performClick();
        View screen = await(mActivity, ClientServiceFragment.class).getView();
        RecyclerView active = list(screen, R.id.contentView, 1);
        pass(600);
        assertEquals("Помощь эксперта на месяц", text(row(active, 0), R.id.view_active_service_name));
        assertTrue(((CheckBox) screen.findViewById(R.id.fragment_client_service_auto_checkbox)).isChecked());

        // back on the screen, the button keeps its word and auto-renewal stays as it was
        screen.findViewById(R.id.fragment_client_service_how_button).performClick();
        await(mActivity, HowItWorkFragment.class);
        mActivity.onBackPressed();
        View back = await(mActivity, ClientServiceFragment.class).getView();
        assertEquals(mActivity.getString(R.string.client_services_prolong), text(back, R.id.fragment_clientService_button));
        list(back, R.id.contentView, 1);
        pass(600);
        CheckBox auto = (CheckBox) back.findViewById(R.id.fragment_client_service_auto_checkbox);
        assertTrue(auto.isChecked());
        // The server still has auto true for help_month, so going to how-it-works and back changed
        // neither the checkbox nor the account.
        assertTrue(account().getJSONObject("services").getJSONObject("help_month").getBoolean("auto"));

        auto.performClick();
        // The test waits for the server's help_month.auto to turn false before asserting the
        // checkbox, so the unchecked state is checked after the account has changed.
        App.waitUntil(() -> !account().getJSONObject("services").getJSONObject("help_month").getBoolean("auto"));
        assertFalse(auto.isChecked());
    }

    @Test
    public void buyingATariffOpensThePaymentPageAndNothingIsPaid() throws Exception {
        row(catalogue(), 0).findViewById(R.id.view_service_buy_service_text).performClick();
        View screen = await(mActivity, BuyServiceFragment.class).getView();
        RecyclerView tariffs = list(screen, R.id.fragment_buy_service_recycler_view, 3);
        Button buy = (Button) screen.findViewById(R.id.fragment_buy_service_buy_button);
        assertTrue(buy.isEnabled());
        row(tariffs, 0).findViewById(R.id.view_rates_layout).performClick();
        // Buy starts enabled, tapping tariff row 0 disables it, and tapping row 1 enables it
        // again, so the row that is tapped decides whether buying is allowed.
        assertFalse(buy.isEnabled());
        View halfYear = row(tariffs, 1);
        assertEquals("6 месяцев", text(halfYear, R.id.view_rates_name_view));
        halfYear.findViewById(R.id.view_rates_layout).performClick();
        assertTrue(buy.isEnabled());

        buy.performClick();
        Intent browser = started(mActivity);
        String order = account().getJSONArray("orders").getJSONObject(0).getString("id");
        assertEquals(ApiServer.start() + "pay/" + order, browser.getDataString());
        // The admin POST on pay/<id> must contain the fixed phrase. The order then still reads
        // unpaid with item help_halfyear, and no help_halfyear service exists, so opening the
        // payment page pays nothing.
        assertTrue(ApiServer.admin("POST", "pay/" + order, "").contains("не оплачен"));
        JSONObject account = account();
        assertEquals("unpaid", account.getJSONArray("orders").getJSONObject(0).getString("status"));
        assertEquals("help_halfyear", account.getJSONArray("orders").getJSONObject(0).getString("item"));
        assertFalse(account.getJSONObject("services").has("help_halfyear"));
    }

    @Test
    public void prepaidCardOnTheBuyScreen() throws Exception {
        mActivity = App.startSignedIn();
        TextView promo = (TextView) mActivity.findViewById(R.id.sliding_menu_stock_price_text);
        // The menu's stock price text must be non-empty before the stock entry is opened, and the
        // help_month expiry is saved so it can be compared after activation.
        App.waitUntil(() -> promo.getText().length() > 0);
        long expires = account().getJSONObject("services").getJSONObject("help_month").getLong("expires");
        View screen = open(mActivity, R.id.sliding_menu_stock_layout, BuyServiceFragment.class).getView();
        Button activate = (Button) screen.findViewById(R.id.fragment_buy_service_activate_button);
        EditText code = (EditText) screen.findViewById(R.id.fragment_buy_service_code_text);
        assertFalse(activate.isEnabled());

        code.setText("CARD-0000-0000");
        activate.performClick();
        // The first code must be rejected with the error text before the second one is tried;
        // activate starts disabled while no code is typed.
        App.waitUntil(() -> shows("Неверный код активации"));

        code.setText("CARD-1111-2222");
        activate.performClick();
        App.waitUntil(() -> shows(mActivity.getString(R.string.success_activate_dialog)));
        assertEquals("", code.getText().toString());
        // A valid card clears the field and moves help_month's expiry on by 30 days in seconds: 30
        // * 86400 = 2,592,000, so 1,000,000 becomes 3,592,000.
        assertEquals(expires + 30 * 86400, account().getJSONObject("services").getJSONObject("help_month").getLong("expires"));
    }
}
