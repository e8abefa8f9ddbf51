/*
 * Tests the battery screen through HomeActivity under Robolectric. battery() builds a reading with
 * a fixed level, temperature, voltage and technology and a chosen health, plug and status.
 * launch() makes a discharging reading sticky and starts the launcher activity. broadcast() sends
 * a later reading and runs the main looper so the screen sees it. The tests check the labels, the
 * Settings and usage buttons, the rate link and the banner.
 */
package com.talredor.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BatteryScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The fixed values give known labels: level 57 shows "57%", temperature 312 (tenths of a
     * degree) shows "31°C", and voltage 4200 shows "4200mV".
     */
    static Intent battery(int health, int plugged, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    /** Starts the app from its launcher intent on a battery that is discharging. */
    static HomeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The reading is sent before the activity is built, so the sticky intent is there when
        // HomeActivity registers its receiver, and each test starts out not charging.
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_HEALTH_GOOD,
                BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // This confirms that the manifest's launcher is HomeActivity, because the next line builds
        // HomeActivity by class.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    private void broadcast(int health, int plugged, int status) {
        app.sendStickyBroadcast(battery(health, plugged, status));
        // A sticky broadcast is delivered through the main looper, so idling it lets the receivers
        // update the views before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheReadingAndEachLaterOne() {
        HomeActivity home = launch();
        assertEquals("57%", text(home, R.id.charge1));
        assertEquals("Good", text(home, R.id.health1));
        assertEquals("USB", text(home, R.id.plugged1));
        assertEquals("31\u00b0C", text(home, R.id.temperature1));
        assertEquals("Li-ion", text(home, R.id.technology1));
        assertEquals("4200mV", text(home, R.id.voltage1));

        // Each later reading replaces the labels. AC plugged shows "Charger", plugged 0 shows
        // "None", and status 0 is neither charging nor discharging.
        broadcast(BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_PLUGGED_AC, 0);
        assertEquals("Overheat", text(home, R.id.health1));
        assertEquals("Charger", text(home, R.id.plugged1));
        broadcast(BatteryManager.BATTERY_HEALTH_DEAD, 0, 0);
        assertEquals("Dead", text(home, R.id.health1));
        assertEquals("None", text(home, R.id.plugged1));
        broadcast(BatteryManager.BATTERY_HEALTH_COLD, 0, 0);
        assertEquals("Cold", text(home, R.id.health1));
    }

    @Test
    public void settingsOpenOnlyWhileNotCharging() {
        HomeActivity home = launch();
        home.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // After a charging reading, the same click starts nothing and shows the warning_charging
        // toast instead.
        broadcast(BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_AC,
                BatteryManager.BATTERY_STATUS_CHARGING);
        home.findViewById(R.id.setting).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.warning_charging), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usageOpensOnlyWhenTheDeviceHasThatScreen() {
        HomeActivity home = launch();
        // Nothing on the device resolves ACTION_POWER_USAGE_SUMMARY yet, so the click starts
        // nothing.
        home.findViewById(R.id.battery_usage).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Registering an activity for the action makes it resolvable, and the same click then
        // starts it.
        ResolveInfo usage = new ResolveInfo();
        usage.activityInfo = new ActivityInfo();
        usage.activityInfo.packageName = "com.android.settings";
        usage.activityInfo.name = "PowerUsageSummary";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), usage);
        home.findViewById(R.id.battery_usage).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void rateOpensTheStorePage() {
        launch().findViewById(R.id.rating).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.talredor.fast", store.getDataString());
    }

    @Test
    public void bannerIsLoadedOnOpen() {
        // In this banner the request field keeps the last loadAd argument, so non-null shows a
        // load happened during launch.
        assertNotNull(((AdView) launch().findViewById(R.id.adView)).request);
    }
}
