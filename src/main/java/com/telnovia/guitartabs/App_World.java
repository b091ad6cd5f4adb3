/*
 * Holds process-wide static slots for the application context, the shared SoundManager_Guitar and
 * server_domain. The setters only store the reference they are given, so each getter returns null
 * until its setter has run.
 */
package com.telnovia.guitartabs;

import android.app.Application;
import android.content.Context;

public class App_World extends Application {
    public static Context globalappcontext;
    /**
     * Read once, when the class is initialised, from the system property guitartabs.server_domain;
     * the literal is used only when that property is absent.
     */
    public static String server_domain = System.getProperty("guitartabs.server_domain", "203.0.113.10");

    public static SoundManager_Guitar soundManager;

    public static SoundManager_Guitar getSoundManager() {
        return soundManager;
    }

    public static void setSoundManager(SoundManager_Guitar manager) {
        soundManager = manager;
    }

    public static Context getGlobalAppContext() {
        return globalappcontext;
    }

    public static void setGlobalAppContext(Context globalappcontext_) {
        globalappcontext = globalappcontext_;

    }

}
