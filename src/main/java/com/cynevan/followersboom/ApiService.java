/*
 * Holds the app-wide base URL and user code, and turns each post into an ApiRequest that copies
 * both at the moment of the call. Changing either one therefore affects only later posts.
 * AsyncTask.execute runs the requests on its serial executor.
 */
package com.cynevan.followersboom;

/**
 * Sends form posts to the server one after another, in the order they were asked for.
 */
public class ApiService {
    private static ApiService instance;

    /** Paths are resolved against this; it comes from the server_url setting. */
    public String baseUrl;
    private String userCode;

    private ApiService(String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    public static synchronized ApiService getInstance()
    {
        if (instance == null) {
            // Created lazily under the class lock. FollowersBOOM.onCreate must already have set
            // the application context, because the base URL is read from its resources.
            instance = new ApiService(FollowersBOOM.getAppContext().getString(R.string.server_url));
        }
        return instance;
    }

    /**
     * Sent as the X-User-Code header of every later request.
     */
    public void setUserCode(String userCode)
    {
        this.userCode = userCode;
    }

    /**
     * fields are name, value pairs; a null value is left out.
     */
    public void post(String path, ResponseHandler handler, String... fields)
    {
        // The path is appended directly, so baseUrl must end with whatever separator the paths
        // expect.
        new ApiRequest(baseUrl + path, userCode, fields, handler).execute();
    }
}
