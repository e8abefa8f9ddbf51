/*
 * Reads and writes the app's settings in SharedPreferences through one shared instance. Each
 * setting lives in its own private preferences file under a single key. Each getter supplies a
 * default for a key never written: alert "on", volume 100, vibrate true, smart feature true,
 * airplane false.
 */
package com.talredor.fast;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class StoreInformation {
    private static StoreInformation storeInformation;
    /**
     * Static and set only by the first newInstance call; every getter and setter reads preferences
     * through it.
     */
    private static Context context;

    /**
     * Only the first call creates the instance and keeps its activity's application context, so
     * no activity is held after it is destroyed. Later arguments are ignored, and every read and
     * write goes through that context.
     */
    public static StoreInformation newInstance(Activity activity) {
        if (storeInformation == null) {
            storeInformation = new StoreInformation();
            context = activity.getApplicationContext();
        }
        return storeInformation;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called right after returns the new value.
     */
    public void setAlert(String alert) {
        SharedPreferences sp = context.getSharedPreferences("ALERT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ISO", alert);
        editor.apply();
    }

    public String getAlert() {
        SharedPreferences sp = context.getSharedPreferences("ALERT", Context.MODE_PRIVATE);
        // Callers test for "on", so any stored string other than "on" reads as off.
        return sp.getString("ISO", "on");
    }

    public void setVolume(int volume) {
        SharedPreferences sp = context.getSharedPreferences("VOLUME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("VOL", volume);
        editor.apply();
    }

    public int getVolume() {
        SharedPreferences sp = context.getSharedPreferences("VOLUME", Context.MODE_PRIVATE);
        // No range is enforced on write or read; whatever int was last stored is returned.
        return sp.getInt("VOL", 100);
    }

    public void setVibrate(boolean vibrate) {
        SharedPreferences sp = context.getSharedPreferences("VIBRATE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("VIB", vibrate);
        editor.apply();
    }

    public boolean getVibrate() {
        SharedPreferences sp = context.getSharedPreferences("VIBRATE", Context.MODE_PRIVATE);
        return sp.getBoolean("VIB", true);
    }

    public void setSmartFeature(boolean smartFeature) {
        SharedPreferences sp = context.getSharedPreferences("SMART", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("SMA", smartFeature);
        editor.apply();
    }

    public boolean getSmartFeature() {
        SharedPreferences sp = context.getSharedPreferences("SMART", Context.MODE_PRIVATE);
        return sp.getBoolean("SMA", true);
    }

    public void setAirplane(boolean airplane) {
        SharedPreferences sp = context.getSharedPreferences("AIRPLANE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("AIR", airplane);
        editor.apply();
    }

    public boolean getAirplane() {
        SharedPreferences sp = context.getSharedPreferences("AIRPLANE", Context.MODE_PRIVATE);
        return sp.getBoolean("AIR", false);
    }
}
