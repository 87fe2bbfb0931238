/*
 * Keeps one shared session and sends every account request through send, which puts the token pair
 * in front of the caller's fields. Each public request method pairs a server path with a handler.
 * The handlers write what they read back into this object's package-visible fields and then call
 * the caller's Callback. signIn, loadSession and clearSession keep the token, validation string,
 * user id and balance in step with the "session" preferences. updateCoinsDisplay and clearSession
 * act on the attached MainActivity, so their effects show only once that activity is set.
 */
package com.cynevan.followersboom;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The signed-in account, the server config and the requests made for them. Each request carries the
 * session token.
 */
public class AccountManager {
    /**
     * Created eagerly with the class, so getInstance never returns null and every caller shares
     * the same fields.
     */
    private static AccountManager instance = new AccountManager();

    public static class User {
        public String id;
    }

    // Set from the config by ConfigHandler.
    int coinsPerFollow;
    int coinCost;
    JSONArray cachedList;
    boolean allowClientSwitch;
    boolean useFakeClient;
    boolean useLegacyApi;
    /**
     * Both lists start empty and stay empty until the config fills them.
     */
    List<String> clientKeys = new ArrayList<>();
    List<String> headerCodes = new ArrayList<>();
    int attempts;
    String userCode;
    String clientCode;
    /**
     * Stays false until the config has been read.
     */
    boolean clientReady = false;

    // Set by StatusHandler.
    long sequence;
    long coins;
    boolean activeState;

    public User currentUser;
    /**
     * Null before sign-in and after clearSession. send still adds the "token" pair, but ApiRequest
     * drops a pair whose value is null, so such requests carry no token field.
     */
    String token;
    String userValidate;
    /** Replies of lookupUser, by user name. */
    Map<String, JSONObject> users = new HashMap<>();

    /** The start, whose balance text and login form this account drives. */
    MainActivity activity;

    private AccountManager()
    {}

    public static AccountManager getInstance()
    {
        return instance;
    }

    /**
     * Prepends the token pair to the caller's name/value pairs. Example: lookupUser("boom") builds
     * {"token", token, "user", "boom"}, an array of length 2 + 2. The fields must stay in pairs,
     * because ApiRequest reads them two at a time and ignores an unpaired last entry.
     */
    private void send(String path, ResponseHandler handler, String... fields)
    {
        String[] all = new String[fields.length + 2];
        all[0] = "token";
        all[1] = token;
        System.arraycopy(fields, 0, all, 2, fields.length);
        ApiService.getInstance().post(path, handler, all);
    }

    public void loadConfig(Callback callback)
    {
        send("config", new ConfigHandler(this, callback));
    }

    public void login(String user, String password, Callback callback)
    {
        send("login", new LoginHandler(this, callback), "user", user, "password", password);
    }

    public void refresh(Callback callback)
    {
        send("refresh", new RefreshHandler(this, callback));
    }

    public void syncFollows(Callback callback)
    {
        send("status", new StatusHandler(this, callback));
    }

    public void fetchFreeInfo(ResponseCallback callback)
    {
        send("bonuses", new ResponseCallbackHandler(callback));
    }

    public void claimAward(String link, Callback callback)
    {
        // The bonus's link string itself is the request path, appended to ApiService.baseUrl.
        send(link, new CallbackHandler(callback));
    }

    public void checkPost(String image, Callback callback)
    {
        send("postcheck", new CallbackHandler(callback), "image", image);
    }

    public void postInstaPost(Callback callback)
    {
        send("post", new CallbackHandler(callback));
    }

    public void lookupUser(String user, Callback callback)
    {
        send("user", new UserHandler(this, user, callback), "user", user);
    }

    public void submitPurchase(String data, String signature, ResponseCallback callback)
    {
        send("purchase", new ResponseCallbackHandler(callback), "data", data, "signature", signature);
    }

    /**
     * Replaces the whole session at once and saves it straight away, so a later start can resume
     * it through loadSession.
     */
    void signIn(String token, String userValidate, String userId)
    {
        this.token = token;
        this.userValidate = userValidate;
        currentUser = new User();
        currentUser.id = userId;
        saveSession();
    }

    private SharedPreferences preferences()
    {
        return FollowersBOOM.getAppContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    void saveSession()
    {
        // currentUser must already be set, because its id is read without a null check. apply
        // writes in the background, while the fields in memory already hold the new values.
        preferences().edit()
                .putString("token", token)
                .putString("userValidate", userValidate)
                .putString("userID", currentUser.id)
                .putLong("coins", coins)
                .apply();
    }

    /**
     * Reads back what saveSession stored. Returns false when no session was saved.
     */
    boolean loadSession()
    {
        SharedPreferences preferences = preferences();
        // The "token" key marks a saved session. clearSession removes every key, so after a logout
        // this returns false and the login form is shown.
        if (!preferences.contains("token")) return false;

        token = preferences.getString("token", null);
        userValidate = preferences.getString("userValidate", null);
        currentUser = new User();
        // A missing user id reads as "" and a missing balance reads as 0.
        currentUser.id = preferences.getString("userID", "");
        coins = preferences.getLong("coins", 0);
        // Shows the stored balance at once, before any status sync has run.
        updateCoinsDisplay();
        return true;
    }

    void clearSession()
    {
        preferences().edit().clear().apply();
        token = null;
        userValidate = null;
        currentUser = null;
        // With no attached activity, the session is still cleared but nothing on screen changes.
        if (activity != null) activity.showLogin();
    }

    void showConnectionError()
    {
        FollowersBOOM.showAlertDialog("Connection error", "Could not reach the server, please try again.");
    }

    void updateCoinsDisplay()
    {
        // Example: coins 10 shows "10 coins", the text the tests compare against.
        if (activity != null) activity.balanceText.setText(coins + " coins");
    }

    /**
     * Decodes the Base64 text, decrypts it using the UTF-8 bytes of key as the AES key, and
     * returns the plaintext read as UTF-8. A key whose byte length is not 16, 24 or 32 makes init
     * throw. Bad Base64 or bad padding also throws to the caller.
     */
    public static String aesDecrypt(String key, String text) throws Exception
    {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
    }
}
