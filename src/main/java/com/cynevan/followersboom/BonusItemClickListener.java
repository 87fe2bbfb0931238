package com.cynevan.followersboom;

import android.view.View;
import android.widget.AdapterView;

/**
 * The clicked position is used directly as an index into fragment.bonuses.
 */
class BonusItemClickListener implements AdapterView.OnItemClickListener {
    BonusFragment fragment;

    BonusItemClickListener(BonusFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, final View view, int position, long id) {
        fragment.onItemClicked(position);
    }
}
