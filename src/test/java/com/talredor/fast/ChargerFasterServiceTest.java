/*
 * Follows the smart feature end to end. With a fresh StoreInformation, opening the settings starts
 * ChargerFasterService. Robolectric only records that start, so the test creates the service from
 * the recorded intent. A charger connection must then open HomeActivity in a new task. After the
 * switch stops the service and the service is destroyed, a connection opens nothing.
 */
package com.talredor.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ChargerFasterServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void connectCharger() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Idling the main looper delivers the broadcast to whatever receiver is registered at that
        // moment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chargerOpensTheAppUntilTheSmartFeatureIsTurnedOff() throws Exception {
        SettingScreenTest.forgetStoreInformation();
        SettingActivity settings = SettingScreenTest.openSettings();
        // create() runs onCreate, which registers the power receiver.
        ServiceController<ChargerFasterService> service =
                Robolectric.buildService(ChargerFasterService.class, shadowOf(app).getNextStartedService()).create();

        connectCharger();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        settings.findViewById(R.id.switch_auto_charger).performClick();
        assertEquals(ChargerFasterService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // stopService is only recorded. destroy() runs onDestroy, which unregisters the receiver,
        // so the next connection reaches nothing.
        service.destroy();
        connectCharger();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
