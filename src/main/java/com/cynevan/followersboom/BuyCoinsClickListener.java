package com.cynevan.followersboom;

import android.view.View;
import android.widget.AdapterView;

/**
 * The tapped row position is passed on as the inventory index.
 */
class BuyCoinsClickListener implements AdapterView.OnItemClickListener {
    BuyCoinsFragment fragment;

    BuyCoinsClickListener(BuyCoinsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, final View view, int position, long id) {
        fragment.purchase(position);
    }
}
