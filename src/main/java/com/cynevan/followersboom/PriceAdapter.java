package com.cynevan.followersboom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Two-line rows built from parallel arrays. names and prices must have the same length.
 */
public class PriceAdapter extends ArrayAdapter {

    Context context;
    private String[] names = null;
    private String[] prices = null;

    public PriceAdapter(Context context, String[] names, String[] prices) {
        // The row count comes from names.
        super(context, R.layout.leftnav, names);
        this.context = context;

        this.names = names;
        this.prices = prices;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.buy_coin_item, parent, false);

        TextView nameView = itemView.findViewById(R.id.buy_name_info);
        nameView.setText(names[position]);
        TextView priceView = itemView.findViewById(R.id.buy_price_info);
        priceView.setText(prices[position]);

        return itemView;
    }
}
