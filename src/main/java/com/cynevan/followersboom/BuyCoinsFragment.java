package com.cynevan.followersboom;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cynevan.followersboom.billing.SkuDetails;

/**
 * Lists the store items loaded into PurchaseManager.inventory and starts a purchase when one is
 * tapped.
 */
public class BuyCoinsFragment extends Fragment
{
    ListView listView = null;

    public static BuyCoinsFragment newInstance() {

        return new BuyCoinsFragment();
    }

    public void purchase(int index)
    {
        PurchaseManager.getInstance().purchase(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_buy_coins, container, false);

        this.listView = view.findViewById(R.id.buyCoinsList);

        // Read once when the view is built. An empty inventory gives an empty list.
        String[] names = new String[PurchaseManager.getInstance().inventory.size()];
        String[] prices = new String[PurchaseManager.getInstance().inventory.size()];

        for (int i = 0; i < PurchaseManager.getInstance().inventory.size(); i++)
        {
            SkuDetails sku = (SkuDetails)PurchaseManager.getInstance().inventory.elementAt(i);

            // Non-greedy, so each pair is removed separately, e.g. "100 Coins (extra)" becomes
            // "100 Coins " with the trailing space kept.
            names[i] = sku.getTitle().replaceAll("\\(.*?\\)", "");  // drop parenthesized text from the store title
            prices[i] = sku.getPrice();
        }

        // Row i matches inventory element i, which purchase(index) depends on.
        PriceAdapter adapter = new PriceAdapter(getActivity(), names, prices);
        this.listView.setAdapter(adapter);

        listView.setOnItemClickListener(new BuyCoinsClickListener(this));

        return view;
    }
}
