/*
 * Launcher activity. It adds the battery screen, InforBatteryActivity, as a fragment filling the
 * content area. A receiver tracks the battery status in isCharging between onCreate and onDestroy.
 */
package com.talredor.fast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher activity: shows the battery screen and keeps isCharging current from the sticky
 * battery-changed broadcast.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance and readable without a reference to the activity.
     * It stays false until the first battery reading arrives.
     */
    static boolean isCharging = false;

    private BroadcastReceiver chargingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status extra gives -1, and any status other than charging (full,
            // discharging, unknown) counts as not charging.
            isCharging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                    == BatteryManager.BATTERY_STATUS_CHARGING;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last reading at once,
        // before any new one.
        registerReceiver(chargingReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // On recreation the fragment manager restores the fragment from the saved state, so adding
        // it again would stack two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new InforBatteryActivity()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(chargingReceiver);
        super.onDestroy();
    }
}
