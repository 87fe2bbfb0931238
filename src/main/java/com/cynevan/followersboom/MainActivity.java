/*
 * Wires the views and buttons and registers itself with FollowersBOOM and AccountManager, so
 * alerts and balance updates land on it. It then starts billing setup and the config request. The
 * config reply continues through ConfigCallback, and a login continues through SignedInCallback;
 * both call back into showScreen or showLogin. These two methods swap between the login form and
 * the account area, which hosts one fragment at a time in the fragment frame.
 */
package com.cynevan.followersboom;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The start: sets up the store, loads the config, then resumes the saved session or shows the
 * login form. Once signed in it shows the balance and the bonus and buy-coins screens.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    TextView balanceText;
    View loginForm;
    View accountView;
    EditText userText;
    EditText passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        balanceText = findViewById(R.id.balance);
        loginForm = findViewById(R.id.login_form);
        accountView = findViewById(R.id.account_view);
        userText = findViewById(R.id.user_name);
        passwordText = findViewById(R.id.password);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.free_coins).setOnClickListener(this);
        findViewById(R.id.buy_coins).setOnClickListener(this);

        // Must run before loadConfig. A failed config shows its alert through
        // FollowersBOOM.activity, and loadSession updates balanceText through
        // AccountManager.activity.
        FollowersBOOM.activity = this;
        AccountManager.getInstance().activity = this;

        PurchaseManager.getInstance().setup(this, null);
        AccountManager.getInstance().loadConfig(new ConfigCallback(this));
    }

    @Override
    public void onClick(View view) {
        // Only the three buttons wired above reach this method, so any click that is neither login
        // nor free coins opens the buy-coins screen.
        if (view.getId() == R.id.login_button) {
            AccountManager.getInstance().login(userText.getText().toString(), passwordText.getText().toString(),
                    new SignedInCallback(this));
        } else if (view.getId() == R.id.free_coins) {
            showScreen(BonusFragment.newInstance());
        } else {
            showScreen(BuyCoinsFragment.newInstance());
        }
    }

    void showScreen(Fragment fragment) {
        loginForm.setVisibility(View.GONE);
        accountView.setVisibility(View.VISIBLE);
        // replace removes whatever fragment was in the frame, so switching between the bonus and
        // buy-coins screens detaches the earlier screen.
        getFragmentManager().beginTransaction().replace(R.id.fragment_frame, fragment).commit();
    }

    void showLogin() {
        // The frame may be empty, as on a first start, so a fragment is removed only when one is
        // there.
        Fragment shown = getFragmentManager().findFragmentById(R.id.fragment_frame);
        if (shown != null) {
            getFragmentManager().beginTransaction().remove(shown).commit();
        }
        accountView.setVisibility(View.GONE);
        loginForm.setVisibility(View.VISIBLE);
    }
}
