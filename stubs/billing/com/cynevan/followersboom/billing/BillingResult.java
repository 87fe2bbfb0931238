/*
 * Stand-in for the app store's in-app billing service (not the real store): see README.md.
 */
package com.cynevan.followersboom.billing;

public class BillingResult {
    public static final int OK = 0;
    public static final int UNPAID = 1;

    private final int code;
    private final String message;

    public BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + code + ")";
    }
}
