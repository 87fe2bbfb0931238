package com.cynevan.followersboom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Renders bonus rows. Title rows show only headline and description; other rows also show an award
 * state.
 */
public class BonusAdapter extends ArrayAdapter {

    BonusFragment fragment;
    Context context;
    private List items = null;

    public BonusAdapter(BonusFragment fragment, Context context, List objects) {
        super(context, R.layout.leftnav, objects);
        this.fragment = fragment;
        this.context = context;

        items = objects;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BonusItem info = (BonusItem) items.get(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View currentView = null;

        // Title rows never set awardView, so markClaimed leaves their display alone.
        if (info.command.equals("title")) {
            currentView = inflater.inflate(R.layout.free_coin_title, parent, false);
            TextView title = currentView.findViewById(R.id.free_title_title);
            title.setText(info.title);
            TextView desc = currentView.findViewById(R.id.free_title_description);
            desc.setText(info.description);

        } else {
            currentView = inflater.inflate(R.layout.free_coin_item, parent, false);
            TextView title = currentView.findViewById(R.id.free_item_title);
            title.setText(info.title);
            TextView desc = currentView.findViewById(R.id.free_item_description);
            desc.setText(info.description);

            // Logout rows hide the award and use a fixed icon.
            if (info.command.equals("Logout")) {
                TextView award = currentView.findViewById(R.id.free_item_award);
                award.setVisibility(View.INVISIBLE);
                ImageView image = currentView.findViewById(R.id.free_item_image);
                image.setImageResource(R.drawable.logout);

            } else {

                TextView award = currentView.findViewById(R.id.free_item_award);
                // Precedence: claimed tick, then the countdown label, then the coin amount.
                if (info.claimed) {
                    Drawable img = FollowersBOOM.getAppContext().getResources().getDrawable(R.drawable.tick);
                    img.setBounds(0, 0, 40, 40);
                    award.setCompoundDrawables(null, null, img, null);
                    award.setText("");
                } else if (info.countingDown) {
                    Date now = new Date();
                    long diff = info.availableAt.getTime() - now.getTime();
                    // Example: diff = 5,430,000 ms gives h = 1 and m = 90 - 60 = 30, shown as
                    // "01h:30m". Hours are not capped at 24.
                    int h = (int) TimeUnit.MILLISECONDS.toHours(diff);
                    int m = (int) (TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)));
                    String time = String.format("%02dh:%02dm", h, m);
                    // Clears any coin or tick icon left from an earlier state.
                    award.setCompoundDrawables(null, null, null, null);
                    award.setText(time);
                } else {
                    award.setText("" + info.award);
                    Drawable img = FollowersBOOM.getAppContext().getResources().getDrawable(R.drawable.coinsmall);
                    img.setBounds(0, 0, 40, 40);
                    award.setCompoundDrawables(null, null, img, null);
                }

                ImageView image = currentView.findViewById(R.id.free_item_image);


                FollowersBOOM.imageLoader.loadImage(info.iconUrl, image);

                // The item points at its latest view so markClaimed changes what is on screen.
                info.awardView = award;
                info.rowView = currentView;
            }



        }

        return currentView;
    }
}
