/*
 * Plain data for one row, plus the two views it is drawn into. It keeps a reference to its
 * BonusFragment so the row can reach its screen.
 */
package com.cynevan.followersboom;

import android.view.View;
import android.widget.TextView;

import java.util.Date;

/**
 * One row of the bonus list, as BonusListCallback reads it from the server.
 */
class BonusItem {
    BonusFragment fragment;

    String title;
    String description;
    String iconUrl;
    String status;
    String command;
    String link;
    String testType;
    String testCode;
    String popMessage;
    String popTitle;
    int award;
    int count;
    String image;
    String message;
    String postCheck;
    String note;

    boolean enabled;
    // Types other than "once" and "countdown" keep this default.
    boolean available = true;
    boolean claimed;
    /**
     * A row with countingDown set becomes available again once availableAt has passed and the
     * bonus screen's minute check has run.
     */
    boolean countingDown;
    Date availableAt;

    TextView awardView;
    View rowView;

    BonusItem(BonusFragment fragment)
    {
        this.fragment = fragment;
    }
}
