/*
 * Shows the current battery voltage, temperature, health, charge level, technology and plug source
 * in a fragment, along with three image buttons and a banner ad. onCreateView binds the views and
 * registers batteryInfoReceiver for the sticky ACTION_BATTERY_CHANGED broadcast. The fields
 * therefore fill at once with the last known state and refresh on each later change. The receiver
 * writes into the TextViews and instance fields, so it relies on onCreateView having bound them
 * first. onDestroy unregisters it and destroys the ad, and the settings button goes through
 * settingClick, which checks HomeActivity's charging flag before opening SettingActivity.
 */
package com.talredor.fast;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class InforBatteryActivity extends Fragment {
    ImageView settings, batteryusage, rating;
    RelativeLayout inforlayout;
    TextView voltage, temperature, health, charge, technology, plugged;
    /**
     * Only ever assigned false, in the receiver's unplugged branch.
     */
    boolean turnOnConnectionCheck = false;
    /**
     * Keeps its previous text when a health value outside the four handled constants arrives,
     * since no branch assigns it then.
     */
    String healthString;
    String batterPlug;
    int batteryLevel;
    /**
     * Static, so one value is shared by every instance; the receiver copies the raw
     * tenths-of-a-degree reading into it.
     */
    static int temp = 0;
    AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.inforbattery_fragment, container, false);
        settings = (ImageView) view.findViewById(R.id.setting);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingClick();
            }
        });
        batteryusage = (ImageView) view.findViewById(R.id.battery_usage);
        batteryusage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionsBattery();
            }
        });
        rating = (ImageView) view.findViewById(R.id.rating);
        rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMarket(getContext(), "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            }
        });
        voltage = (TextView) view.findViewById(R.id.voltage1);
        temperature = (TextView) view.findViewById(R.id.temperature1);
        health = (TextView) view.findViewById(R.id.health1);
        charge = (TextView) view.findViewById(R.id.charge1);
        technology = (TextView) view.findViewById(R.id.technology1);
        plugged = (TextView) view.findViewById(R.id.plugged1);
        inforlayout = (RelativeLayout) view.findViewById(R.id.inforlayout);

        // Because the broadcast is sticky, the receiver runs right after registration with the
        // latest battery state instead of waiting for the next change; onDestroy pairs this with
        // unregisterReceiver.
        getActivity().registerReceiver(this.batteryInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return view;
    }
    /**
     * resolveActivity returns null when no activity handles the power usage action, and then
     * nothing happens instead of startActivity throwing ActivityNotFoundException.
     */
    private void openOptionsBattery() {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        PackageManager manager = getContext().getPackageManager();
        ResolveInfo info = manager.resolveActivity(intent, 0);
        if(info != null){
            startActivity(intent);
        }
    }
    /**
     * If no app handles the view intent, the same intent is tried once more, and a failure there
     * is caught and dropped, so the tap simply does nothing.
     */
    public void launchMarket(Context context, String url) {
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }catch (ActivityNotFoundException e){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }catch (Exception ex){
                return;
            }
        }
    }
    public void settingClick() {
        // While HomeActivity's static charging flag is true, settings stay closed and a long toast
        // is shown instead.
        if (!HomeActivity.isCharging) {
            Intent myIntent = new Intent(getActivity(), SettingActivity.class);
            startActivity(myIntent);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.warning_charging), Toast.LENGTH_LONG).show();
        }
    }

    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Each int extra falls back to 0 when missing; for health and plug, 0 matches none of
            // the constants checked below.
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int plug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            Bundle bundle = intent.getExtras();
            // Bundle.getString returns null when the technology extra is absent, and that null is
            // passed straight to setText.
            String tech = bundle.getString(BatteryManager.EXTRA_TECHNOLOGY);
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            batteryLevel = level;
            if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                healthString = getString(R.string.good);
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                healthString = getString(R.string.over_heat);
            }

            if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                healthString = getString(R.string.battery_dead);
            }
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                healthString = getString(R.string.battery_cool);
            }
            // Only USB and AC get names; any other plug value, including 0 when running on
            // battery, falls into the none branch below.
            if (plug == BatteryManager.BATTERY_PLUGGED_USB) {
                batterPlug = getString(R.string.usb);
            }
            if (plug == BatteryManager.BATTERY_PLUGGED_AC) {
                batterPlug = getString(R.string.charger);
            }
            if (plug != BatteryManager.BATTERY_PLUGGED_USB && plug
                    != BatteryManager.BATTERY_PLUGGED_AC) {
                batterPlug = getString(R.string.none);
                if (turnOnConnectionCheck) {
                }
                turnOnConnectionCheck = false;
            }
            InforBatteryActivity.this.health.setText(healthString);
            charge.setText(level + "%");
            plugged.setText(batterPlug);
            // the extra is in tenths of a degree Celsius
            int temp_convert = temp / 10;
            // Integer division truncates toward zero, so a reading of 287 shows as 28°C and -15 as
            // -1°C.
            InforBatteryActivity.this.temperature.setText(temp_convert + "\u00b0C");
            technology.setText(tech);
            // The millivolt extra is shown unchanged with a suffix, e.g. 4012 becomes "4012mV".
            InforBatteryActivity.this.voltage.setText(voltage + "mV");
            InforBatteryActivity.this.temp = temp;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // mAdView is null until onCreateView runs, hence the guard.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(this.batteryInfoReceiver);
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
