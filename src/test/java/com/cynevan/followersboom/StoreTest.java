/*
 * Robolectric tests of buying coin packs: they open the buy-coins list, click a row so the billing
 * helper runs a purchase, then check the balance text and alert titles. The helper answers unpaid
 * until setPaying(true) and keeps unconsumed purchases in a static map, so a purchase whose server
 * report failed is still owned on a later start.
 */
package com.cynevan.followersboom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.cynevan.followersboom.billing.Purchase;
import com.cynevan.followersboom.billing.SkuDetails;

public class StoreTest extends AppTestBase {

    /** Opens the buy-coins screen and returns row i as the price adapter draws it. */
    View buyRow(int i) {
        activity.findViewById(R.id.buy_coins).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.buyCoinsList);
        // With a null convertView the adapter inflates a new row, so its texts can be read without
        // the list being laid out.
        return list.getAdapter().getView(i, null, list);
    }

    void buy(int i) {
        View row = buyRow(i);
        ((ListView) activity.findViewById(R.id.buyCoinsList)).performItemClick(row, i, i);
    }

    String balance() throws Exception {
        sync();
        return activity.balanceText.getText().toString();
    }

    @Test
    public void setupFillsTheInventoryAndSendsAnUnconsumedPurchaseAgainOnce() throws Exception {
        logIn();
        for (int i = 0; i < PurchaseManager.productIds.length; i++) {
            assertEquals(PurchaseManager.productIds[i], ((SkuDetails) PurchaseManager.getInstance().inventory.get(i)).getSku());
        }
        // Points requests at a port where the test expects no server, so the purchase is owned but
        // its report fails.
        ApiService.getInstance().baseUrl = "http://localhost:1/";
        PurchaseManager.getInstance().billingHelper.setPaying(true);
        buy(0);
        AccountManager.getInstance().syncFollows(null);
        waitFor(() -> alertTitles().contains("Connection error"));

        ApiService.getInstance().baseUrl = server.baseUrl();
        // Back on the stub server, start is expected to find the still-owned purchase and send it
        // again.
        start();
        waitFor(() -> alertTitles().contains("Coins Purchased"));
        start();
        // 100 is the pack at index 0; a second start must not add it again.
        assertEquals("100 coins", balance());
    }

    @Test
    public void buyListShowsThePacksWithoutTheBracketedPart() throws Exception {
        logIn();
        assertEquals("100 Coins ", ((TextView) buyRow(0).findViewById(R.id.buy_name_info)).getText().toString());
        assertEquals("$24.99", ((TextView) buyRow(5).findViewById(R.id.buy_price_info)).getText().toString());
    }

    @Test
    public void buyingCoinsNeedsPayingAndIsVerified() throws Exception {
        logIn();
        buy(1);
        assertEquals("0 coins", balance());
        assertFalse(alertTitles().contains("Coins Purchased"));

        PurchaseManager.getInstance().billingHelper.setPaying(true);
        buy(1);
        waitFor(() -> alertTitles().contains("Coins Purchased"));
        assertEquals("250 coins added.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("250 coins", balance());

        // The signature "forged" is not the Base64 SHA-256 of this data, so the purchase must be
        // refused.
        PurchaseManager.getInstance().processPurchase(new Purchase("followersboom.coins1",
                "{\"orderId\":\"forged\",\"productId\":\"followersboom.coins1\"}", "forged"), null);
        waitFor(() -> alertTitles().contains("Bad Signature"));
        assertEquals("250 coins", balance());
    }
}
