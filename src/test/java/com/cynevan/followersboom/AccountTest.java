/*
 * Drives the app end to end against the stub server: login, saved sessions, balance sync, each
 * kind of bonus row, and logout. Each test starts a new MainActivity, but the AccountManager
 * singleton, the preferences file handling and the server are shared. logIn therefore creates a
 * new user every time.
 */
package com.cynevan.followersboom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends AppTestBase {

    @Test
    public void logInShowsTheBonusList() throws Exception {
        logIn();
        // Row 0 is the free coins row, row 1 offers an award of 10, and row 5 hides its award
        // text.
        assertEquals("Free coins", ((TextView) row(0).findViewById(R.id.free_title_title)).getText().toString());
        assertEquals("10", award(1));
        assertEquals(View.INVISIBLE, row(5).findViewById(R.id.free_item_award).getVisibility());
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreConnectionErrors() throws Exception {
        start();
        waitFor(() -> activity.loginForm.getVisibility() == View.VISIBLE);
        activity.userText.setText("boom");
        activity.passwordText.setText("wrong");
        activity.findViewById(R.id.login_button).performClick();
        // Each failed login adds one alert. The second must be the connection error, and the login
        // form must stay up.
        waitFor(() -> alertTitles().size() == 1);
        activity.userText.setText("");
        activity.findViewById(R.id.login_button).performClick();
        waitFor(() -> alertTitles().size() == 2);
        assertEquals("Connection error", alertTitles().get(1));
        assertEquals(View.VISIBLE, activity.loginForm.getVisibility());
    }

    @Test
    public void savedSessionResumesAtTheNextStart() throws Exception {
        logIn();
        // The second start finds the preferences saved by logIn, so loadSession succeeds and the
        // refresh leads straight to the bonus list.
        start();
        waitFor(() -> bonusRows() > 0);
        assertEquals(View.GONE, activity.loginForm.getVisibility());
    }

    @Test
    public void syncShowsTheBalanceAndLooksUpTheHouseAccount() throws Exception {
        logIn();
        sync();
        assertEquals("0 coins", activity.balanceText.getText().toString());
        // After the sync, the account "boom" must show up in AccountManager.users, where
        // UserHandler stores lookup replies.
        waitFor(() -> AccountManager.getInstance().users.containsKey("boom"));
    }

    @Test
    public void bonusListLoadsIconsAndFreesExpiredCountdowns() throws Exception {
        logIn();
        ImageView icon = row(1).findViewById(R.id.free_item_image);
        waitFor(() -> icon.getDrawable() != null);

        BonusItem daily = (BonusItem) bonusFragment().bonuses.get(1);
        // Puts row 1 into a countdown that ends now. One minute of main-looper time must then let
        // the bonus screen's check free the row.
        daily.available = false;
        daily.countingDown = true;
        daily.availableAt = new Date();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(daily.available);
    }

    /** Replies that come after the bonus screen is gone are dropped, and its minute check stops. */
    @Test
    public void leftBonusScreenStopsItsRefreshAndDropsLateReplies() throws Exception {
        logIn();
        BonusItem daily = (BonusItem) bonusFragment().bonuses.get(1);
        daily.available = false;
        daily.countingDown = true;
        daily.availableAt = new Date();
        // Clicking row 3 leaves a post check in flight. The two screen switches that follow
        // replace the bonus fragment before that reply is handled.
        click(3);
        activity.findViewById(R.id.free_coins).performClick();
        activity.getFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.buy_coins).performClick();
        activity.getFragmentManager().executePendingTransactions();
        // sync waits until the late reply has been answered. After that, a minute of looper time
        // must not free the countdown, because the screen is gone.
        sync();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(daily.available);
    }

    @Test
    public void awardIsTickedSyncedThenCountsDownAndARepeatIsRefused() throws Exception {
        logIn();
        click(1);
        // The second click on the same row must be refused, so both the refusal alert and the
        // daily bonus alert must appear.
        click(1);
        waitFor(() -> alertTitles().contains("Problem") && alertTitles().contains("Daily bonus"));
        assertTrue(ticked(1));
        assertEquals("10 coins", activity.balanceText.getText().toString());

        start();
        waitFor(() -> bonusRows() > 0);
        // After a restart the claimed row shows the time left. The pattern accepts 23h or 24h
        // followed by two minute digits, such as 23h:59m.
        assertTrue(award(1).matches("2[34]h:\\d\\dm"));
    }

    @Test
    public void linkBonusIsClaimedAndOpensTheBrowser() throws Exception {
        logIn();
        click(4);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(server.baseUrl(), intent.getDataString());
        // The link row opens the server's base URL and is ticked at once, with no return step.
        assertTrue(ticked(4));
    }

    @Test
    public void postBonusIsTickedAfterTheReturn() throws Exception {
        logIn();
        click(3);
        waitFor(() -> alertTitles().contains("Share a post"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("I earn coins for free #coins", intent.getStringExtra(Intent.EXTRA_TEXT));

        // Pausing and resuming the activity stands for coming back from the share sheet, which is
        // when the pending row gets marked.
        controller.pause().resume();
        waitFor(() -> ticked(3));
        sync();
        assertEquals("30 coins", activity.balanceText.getText().toString());
    }

    @Test
    public void logoutReturnsToTheLoginFormForGood() throws Exception {
        logIn();
        click(5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the logout confirmation clears the session.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.loginForm.getVisibility() == View.VISIBLE);

        // The preferences are now cleared, so the next start finds no session and shows the login
        // form again.
        start();
        waitFor(() -> activity.loginForm.getVisibility() == View.VISIBLE);
    }
}
