/*
 * A single shared holder, created with the class, whose two public fields stay null until they are
 * set.
 */
package com.cynevan.followersboom;

/**
 * The server key and version that ConfigHandler reads from the config.
 */
public class AppSettings {
    private static AppSettings instance = new AppSettings();

    public String key;
    public String version;

    public static AppSettings getInstance()
    {
        return instance;
    }
}
