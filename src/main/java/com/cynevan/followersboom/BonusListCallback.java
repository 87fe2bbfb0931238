package com.cynevan.followersboom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rebuilds the bonus list from the server reply and attaches a new adapter.
 */
class BonusListCallback extends ResponseCallback {

    BonusFragment fragment;

    BonusListCallback(BonusFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {

        JSONObject info = (JSONObject)result;

        JSONArray jsonInfo = info.optJSONArray("info");

        // Replaced, not merged: claimed and countdown state come only from this reply.
        fragment.bonuses = new ArrayList<>();

        for (int i = 0; i < jsonInfo.length(); i++) {
            JSONObject item = jsonInfo.optJSONObject(i);

            BonusItem b = new BonusItem(fragment);
            b.title = item.optString("title");
            b.description = item.optString("description");
            b.iconUrl = item.optString("iconURL");

            b.status = "";
            b.command = item.optString("command");
            b.link = item.optString("link");

            b.testType = item.optString("testType");
            b.testCode = item.optString("testCode");
            b.popMessage = item.optString("popmsg");
            b.popTitle = item.optString("poptitle");

            b.award = item.optInt("award");
            b.count = 0;
            b.enabled = true;
            b.image = item.optString("image");
            b.message = item.optString("msg");
            b.postCheck = item.optString("postCheck");

            // "once" items count as claimed when info[testCode] > 0. A missing key gives 0, which
            // means available.
            if (b.testType.equals("once")) {
                b.claimed = info.optInt(b.testCode, 0) > 0;
                b.available = !b.claimed;
            }

            if (b.testType.equals("countdown")) {
                // A missing key yields an empty string, which fails to parse, so the item becomes
                // available at once.
                String timeStr = info.optString(b.testCode);
                if (timeStr != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    // Timestamps are read as GMT, pattern yyyy-MM-dd'T'HH:mm:ss.SSS.
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

                    try {
                        b.availableAt = sdf.parse(timeStr);

                    } catch (ParseException ex) {
                        b.availableAt = new Date();
                    }
                }
                else {
                    b.availableAt = new Date();
                }
                Date now = new Date();
                long diff = b.availableAt.getTime() - now.getTime();

                // Only "once" and "countdown" set availability here. Other test types keep
                // BonusItem's own defaults.
                if (diff <= 0) {
                    b.available = true;
                    b.countingDown = false;
                }
                else {
                    b.available = false;
                    b.countingDown = true;
                }
            }

            b.note = "";

            fragment.bonuses.add(b);
        }

        // Requires the fragment's view to exist, since activeFragment and listView are set in
        // onCreateView. Once the user has left the screen there is no activity to draw rows with.
        if (fragment.activeFragment.getActivity() == null) return;
        BonusAdapter adapter = new BonusAdapter(fragment, fragment.activeFragment.getActivity(), fragment.bonuses);
        fragment.listView.setAdapter(adapter);
    }

    @Override
    public void onFailure(Object result) {

    }
}
