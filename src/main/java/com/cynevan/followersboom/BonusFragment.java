package com.cynevan.followersboom;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * Lists bonus offers and keeps countdown rows up to date while the fragment is shown.
 */
public class BonusFragment extends Fragment {

    ListView listView = null;

    /**
     * Set in onCreateView. Code that calls getActivity through it needs the view to have been
     * created.
     */
    BonusFragment activeFragment = null;

    List bonuses = new ArrayList<>();       //items for bonus list
    /**
     * -1 means no bonus is waiting to be marked claimed.
     */
    int pendingIndex = -1;

    Timer refreshTimer = new Timer();
    Handler handler = null;     //runs the minute check while the fragment is resumed
    int counter = 0;


    public static BonusFragment newInstance() {

        return new BonusFragment();
    }

    final void onItemClicked(int row) {
        BonusItem item = (BonusItem)bonuses.get(row);

        // Logout is checked before enabled/available, so it works on any row.
        if (item.command.equals("Logout")) {
            new AlertDialog.Builder(activeFragment.getActivity())
                    .setTitle("Logout")
                    .setMessage("Are you sure you want to logout?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(R.string.my_yes, new LogoutClickListener(this))
                    .setNegativeButton(R.string.my_no, null)
                    .show();

        } else if (item.enabled) {
            if (item.available) {

                if (item.command.equals("award"))  //award
                {
                    // Marked claimed only when the server confirms, in BonusAwardCallback.
                    AccountManager.getInstance().claimAward(item.link, new BonusAwardCallback(this, row));

                } else if (item.command.equals("link"))    //link
                {
                    // Link bonuses are marked claimed before the browser opens, with no
                    // confirmation step.
                    markClaimed(row, 1);

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.link));
                    startActivity(browserIntent);

                } else if (item.command.equals("post"))  //post
                {
                    AccountManager.getInstance().checkPost(item.image, new PostCheckCallback(this, item, row));
                }
            }
        }
    }

    /**
     * Updates the item's state even when its row has no view yet. The view is updated only if the
     * adapter has bound one.
     */
    final void markClaimed(int row, int mode)  //1 = checkmark, 2 = coin
    {
        BonusItem item = (BonusItem)this.bonuses.get(row);

        item.available = false;
        item.countingDown = false;
        item.claimed = true;

        if (item.awardView != null) {
            if (mode == 1) {
                Drawable img = FollowersBOOM.getAppContext().getResources().getDrawable(R.drawable.tick);
                // Same 40x40 bounds the adapter uses for the tick.
                img.setBounds(0, 0, 40, 40);
                item.awardView.setCompoundDrawables(null, null, img, null);
                item.awardView.setText("");
            } else {
                Drawable img = FollowersBOOM.getAppContext().getResources().getDrawable(R.drawable.coinsmall);
                item.awardView.setCompoundDrawables(null, null, img, null);
                item.awardView.setText("" + item.award);
            }
        }

        // Redraws the rows so the adapter shows the new state.
        this.listView.invalidateViews();
    }

    private void startRefresh()
    {
        // Reloads the list from the server, then posts the minute check on the main looper.
        AccountManager.getInstance().fetchFreeInfo(new BonusListCallback(this));

        handler = new Handler(activeFragment.getActivity().getMainLooper());
        Runnable bonusRefresh = new BonusRefreshTask(this, handler);

        // 60000 ms = one minute. BonusRefreshTask reposts itself at the same interval.
        handler.postDelayed(bonusRefresh, 60000);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bonuses, container, false);

        this.activeFragment = this;

        this.listView = view.findViewById(R.id.freecoins_list);

        this.listView.setOnItemClickListener(new BonusItemClickListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A successful post marks the row at pendingIndex claimed.
        AccountManager.getInstance().postInstaPost(new PendingPostCallback(this));
        AccountManager.getInstance().syncFollows(null);

        this.startRefresh();

        if (listView != null) {

            // make bonuses whose countdown has run out available again
            if (bonuses != null) {
                for (int i = 0; i < bonuses.size(); i++) {
                    BonusItem item = (BonusItem) bonuses.get(i);
                    if (item.countingDown) {
                        Date now = new Date();
                        long diff = item.availableAt.getTime() - now.getTime();

                        // Zero counts as expired, the same rule used in BonusListCallback and
                        // BonusRefreshTask.
                        if (diff <= 0) {
                            item.countingDown = false;
                            item.available = true;
                        }
                    }
                }
            }

            listView.invalidateViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the minute check; onResume starts it again.
        handler.removeCallbacksAndMessages(null);
    }
}
