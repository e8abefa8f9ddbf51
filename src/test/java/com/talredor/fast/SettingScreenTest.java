/*
 * Tests SettingActivity as it is opened from the battery screen, starting each test from a fresh
 * StoreInformation. The tests check the title and stored switch values, that each switch stores
 * its value and shows its toast, and that the service starts or stops with the smart feature. They
 * also cover the volume dialog, the store links, and the ad and offline views.
 */
package com.talredor.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {
    /**
     * The page that More apps and the offline cover open. It is distinct from the app's own page,
     * which Rate opens.
     */
    static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.example.fast.charging.batterysaver";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the settings as the battery screen's Settings button does. */
    static SettingActivity openSettings() {
        // This goes through launch(), so the battery reads as discharging and the Settings click
        // is allowed.
        BatteryScreenTest.launch().findViewById(R.id.setting).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity is built from the intent that the click recorded, with its extras intact.
        return Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
    }

    /** StoreInformation keeps its instance in a static field, which outlives a test. */
    static void forgetStoreInformation() throws Exception {
        // The field is looked up by name, so renaming it in StoreInformation makes
        // getDeclaredField throw NoSuchFieldException.
        Field instance = StoreInformation.class.getDeclaredField("storeInformation");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        forgetStoreInformation();
    }

    private static boolean checked(SettingActivity settings, int id) {
        return ((SwitchCompat) settings.findViewById(id)).isChecked();
    }

    private void clickAndSeeToast(SettingActivity settings, int id, int toast) {
        settings.findViewById(id).performClick();
        // Only the latest toast is kept, so each click's toast must be checked before the next
        // click.
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    private String nextStoppedService() {
        return shadowOf(app).getNextStoppedService().getComponent().getClassName();
    }

    @Test
    public void opensWithTitleColourAndStoredValues() {
        SettingActivity settings = openSettings();
        assertEquals("Settings", settings.txt_title.getText().toString());
        assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(settings.getResources().getColor(R.color.colorPrimary), settings.getWindow().getStatusBarColor());
        // With a fresh store, ringtone, vibrate and the smart feature read on, the airplane switch
        // reads off, and the volume reads 100.
        assertTrue(checked(settings, R.id.switch_ringtone));
        assertTrue(checked(settings, R.id.switch_vibrate));
        assertTrue(checked(settings, R.id.switch_auto_charger));
        assertFalse(checked(settings, R.id.switch_auto_charger1));
        assertEquals("100", settings.txt_volume.getText().toString());
        assertEquals(ChargerFasterService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With the feature off in the store, the next open shows the switch off and records a stop
        // of the service.
        StoreInformation.newInstance(settings).setSmartFeature(false);
        assertFalse(checked(openSettings(), R.id.switch_auto_charger));
        assertEquals(ChargerFasterService.class.getName(), nextStoppedService());
    }

    @Test
    public void switchesStoreTheirValuesWithToasts() {
        SettingActivity settings = openSettings();
        // This clears the start recorded by this open, so the later getNextStartedService sees
        // only the start caused by the smart-feature switch.
        shadowOf(app).clearStartedServices();
        clickAndSeeToast(settings, R.id.switch_ringtone, R.string.mode_alert_off);
        clickAndSeeToast(settings, R.id.switch_vibrate, R.string.mode_vibrate_turn_off);
        clickAndSeeToast(settings, R.id.switch_auto_charger1, R.string.mode_airplane_turn_on);
        clickAndSeeToast(settings, R.id.switch_auto_charger, R.string.mode_auto_open_turn_off);
        assertEquals(ChargerFasterService.class.getName(), nextStoppedService());

        // A reopened screen reads every switch back from the store, which shows the clicks were
        // saved and not only drawn.
        SettingActivity reopened = openSettings();
        assertEquals("off", StoreInformation.newInstance(reopened).getAlert());
        assertFalse(checked(reopened, R.id.switch_ringtone));
        assertFalse(checked(reopened, R.id.switch_vibrate));
        assertTrue(checked(reopened, R.id.switch_auto_charger1));
        assertFalse(checked(reopened, R.id.switch_auto_charger));

        clickAndSeeToast(reopened, R.id.switch_ringtone, R.string.mode_alert_on);
        clickAndSeeToast(reopened, R.id.switch_vibrate, R.string.mode_vibrate_turn_on);
        clickAndSeeToast(reopened, R.id.switch_auto_charger1, R.string.mode_airplane_turn_off);
        clickAndSeeToast(reopened, R.id.switch_auto_charger, R.string.mode_auto_open_turn_on);
        assertEquals(ChargerFasterService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        StoreInformation store = StoreInformation.newInstance(reopened);
        assertEquals("on", store.getAlert());
        assertTrue(store.getVibrate());
        assertFalse(store.getAirplane());
        assertTrue(store.getSmartFeature());
    }

    @Test
    public void volumeDialogStoresThePickedValue() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.change_volume).performClick();
        DialogCustom dialog = (DialogCustom) ShadowDialog.getLatestDialog();
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seek_volume);
        assertEquals(100, seekBar.getProgress());
        // Moving the bar to 40 and pressing OK should close the dialog and show "40" both on this
        // screen and on a new open, which reads the store.
        seekBar.setProgress(40);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("40", settings.txt_volume.getText().toString());
        assertEquals("40", openSettings().txt_volume.getText().toString());
    }

    @Test
    public void moreAppsOpensTheStorePage() {
        openSettings().findViewById(R.id.more_ap).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
    }

    @Test
    public void onlineShowsAdsAndTheItemShowsTheInterstitial() {
        SettingActivity settings = openSettings();
        // Robolectric reports a connected network by default, so the screen takes the online
        // branch.
        assertEquals(View.VISIBLE, settings.admob1.getVisibility());
        assertEquals(View.INVISIBLE, settings.speed_app_cover.getVisibility());
        assertNotNull(((AdView) settings.findViewById(R.id.adView)).request);
        AdRequest first = settings.mInterstitialAd.request;
        assertNotNull(first);

        // The menu item shows the interstitial and loads a fresh request, which is checked here as
        // a different object from the first one.
        shadowOf(settings).clickMenuItem(R.id.setting);
        assertTrue(settings.mInterstitialAd.shown);
        assertNotSame(first, settings.mInterstitialAd.request);
    }

    @Test
    public void offlineShowsTheStoreCoverAndTheItemOpensTheStore() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the screen take the offline branch: the ads are hidden and the
        // store cover is shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SettingActivity settings = openSettings();
        assertEquals(View.INVISIBLE, settings.admob1.getVisibility());
        assertEquals(View.VISIBLE, settings.speed_app_cover.getVisibility());

        settings.speed_app_cover.performClick();
        assertEquals(STORE_PAGE, shadowOf(app).getNextStartedActivity().getDataString());
        // While offline, the same menu item opens the store page instead of an ad.
        shadowOf(settings).clickMenuItem(R.id.setting);
        assertEquals(STORE_PAGE, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void upArrowAndBackCloseTheScreen() {
        SettingActivity settings = openSettings();
        // android.R.id.home is the up arrow's item id.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());

        settings = openSettings();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }
}
