/*
 * Settings screen that shows and edits stored toggles for alert, vibration, an automatic charging
 * feature and airplane mode, plus a volume value changed through a dialog. onCreate binds the
 * views, and checkStatus loads each value from the StoreInformation singleton into its switch
 * before attaching the listeners. onCreate then chooses between ads and a store link based on
 * network state. Each switch listener writes the new value back to StoreInformation and shows a
 * toast, and the smart feature switch also starts or stops ChargerFasterService. The toolbar menu
 * either shows the interstitial loaded in onCreate or opens a store page.
 */
package com.talredor.fast;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SettingActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView txt_title, txt_volume;
    RelativeLayout change_volume, more_ap, speed_app_cover, admob1;
    AdView mAdView;
    SwitchCompat ringtone, vibrate, smart_feature, plane;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    /**
     * Package id promoted by the more-apps row and the menu fallback; it is assigned in onCreate,
     * so it is null before that runs.
     */
    String package_App;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txt_title = (TextView) findViewById(R.id.main_toolbar_title);
        txt_title.setText(R.string.title_setting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        change_volume = (RelativeLayout) findViewById(R.id.change_volume);
        change_volume.setOnClickListener(click_volume);
        ringtone = (SwitchCompat) findViewById(R.id.switch_ringtone);
        vibrate = (SwitchCompat) findViewById(R.id.switch_vibrate);
        smart_feature = (SwitchCompat) findViewById(R.id.switch_auto_charger);
        plane = (SwitchCompat) findViewById(R.id.switch_auto_charger1);
        txt_volume = (TextView) findViewById(R.id.txt_volume);
        more_ap = (RelativeLayout) findViewById(R.id.more_ap);
        more_ap.setOnClickListener(click_more);
        speed_app_cover = (RelativeLayout) findViewById(R.id.speed_app_cover);
        admob1 = (RelativeLayout) findViewById(R.id.admob1);
        // Needs ringtone, vibrate, smart_feature, plane and txt_volume, all bound above; it runs
        // before mAdView is looked up.
        checkStatus();
        mAdView = (AdView) findViewById(R.id.adView);

        package_App = "com.example.fast.charging.batterysaver";
        // Network state is checked only here: when online, the banner and an interstitial are
        // loaded, otherwise a cover row links to the store page. mInterstitialAd stays null for a
        // screen opened offline, even if the network returns later.
        if (isAvailable(SettingActivity.this)) {
            speed_app_cover.setVisibility(View.INVISIBLE);
            admob1.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            requestNewInterstitial();
            Log.i("DEBUG"," internet") ;
        } else {
            admob1.setVisibility(View.INVISIBLE);
            speed_app_cover.setVisibility(View.VISIBLE);
            speed_app_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchMarket("https://play.google.com/store/apps/details?id=com.example.fast.charging.batterysaver");
                }
            });
        }

        changeColorStatusBar();
    }

    /**
     * setStatusBarColor only takes effect when the window draws system bar backgrounds and the
     * status bar is not translucent, so both flag changes come before it.
     */
    public void changeColorStatusBar() {
        Window window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }


    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then returns null,
     * and also when a network exists but is not connected.
     */
    public boolean isAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * mInterstitialAd must already exist; the request is kept in the adRequest field, which the
     * local variable of the same name in onCreate does not set.
     */
    private void requestNewInterstitial() {
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Each switch gets its stored state before any listener is attached, so loading fires no
     * listener and shows no toast; attaching the listeners first would re-save every value and
     * toast it on each start.
     */
    public void checkStatus() {
        if (StoreInformation.newInstance(this).getAirplane()) {
            plane.setChecked(true);
        } else {
            plane.setChecked(false);
        }
        if (StoreInformation.newInstance(this).getAlert().equals("on")) {
            ringtone.setChecked(true);
        } else {
            ringtone.setChecked(false);
        }

        // With the default of true, the service is started the first time this screen opens,
        // before the user touches the switch.
        if (StoreInformation.newInstance(this).getSmartFeature()) {
            startService(new Intent(getBaseContext(), ChargerFasterService.class));
            smart_feature.setChecked(true);
        } else {
            stopService(new Intent(getBaseContext(), ChargerFasterService.class));
            smart_feature.setChecked(false);
        }
        if (StoreInformation.newInstance(this).getVibrate()) {
            vibrate.setChecked(true);
        } else {
            vibrate.setChecked(false);
        }
        // Volume is stored as an int and shown as plain text, e.g. the default shows "100".
        txt_volume.setText(String.valueOf(StoreInformation.newInstance(this).getVolume()));
        plane.setOnCheckedChangeListener(click_airplane);
        ringtone.setOnCheckedChangeListener(click_ringtone);
        vibrate.setOnCheckedChangeListener(click_vibrate);
        smart_feature.setOnCheckedChangeListener(click_smart_feature);
    }

    private View.OnClickListener click_volume = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Showing the dialog changes nothing here; the label only changes through
            // callBackDialog.
            DialogCustom dialogCustom = new DialogCustom(SettingActivity.this);
            dialogCustom.show();
        }
    };

    /**
     * Updates only the label; nothing is written to StoreInformation here, so storing the value is
     * left to the caller.
     */
    public void callBackDialog(String number) {
        txt_volume.setText(number);
    }


    /**
     * buttonView.isChecked() equals isChecked here, and setChecked with the state the button
     * already has does not notify listeners again, so these calls cause no recursion. The alert is
     * kept as "on" or "off", matching the equals("on") test in checkStatus.
     */
    private CompoundButton.OnCheckedChangeListener click_ringtone = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isChecked()) {
                StoreInformation.newInstance(SettingActivity.this).setAlert("on");
                ringtone.setChecked(true);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_alert_on), Toast.LENGTH_LONG).show();
            } else {
                StoreInformation.newInstance(SettingActivity.this).setAlert("off");
                ringtone.setChecked(false);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_alert_off), Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * The service is started or stopped in the same step that saves the flag, so its running state
     * follows the switch.
     */
    private CompoundButton.OnCheckedChangeListener click_smart_feature = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView.isChecked()) {
                startService(new Intent(getBaseContext(), ChargerFasterService.class));
                StoreInformation.newInstance(SettingActivity.this).setSmartFeature(true);
                smart_feature.setChecked(true);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_auto_open_turn_on), Toast.LENGTH_LONG).show();
            } else {
                stopService(new Intent(getBaseContext(), ChargerFasterService.class));
                StoreInformation.newInstance(SettingActivity.this).setSmartFeature(false);
                smart_feature.setChecked(false);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_auto_open_turn_off), Toast.LENGTH_LONG).show();
            }

        }
    };
    private CompoundButton.OnCheckedChangeListener click_vibrate = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isChecked()) {
                StoreInformation.newInstance(SettingActivity.this).setVibrate(true);
                vibrate.setChecked(true);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_vibrate_turn_on), Toast.LENGTH_LONG).show();
            } else {
                StoreInformation.newInstance(SettingActivity.this).setVibrate(false);
                vibrate.setChecked(false);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_vibrate_turn_off), Toast.LENGTH_LONG).show();
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener click_airplane = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isChecked()) {
                StoreInformation.newInstance(SettingActivity.this).setAirplane(true);
                plane.setChecked(true);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_airplane_turn_on), Toast.LENGTH_LONG).show();
            } else {
                StoreInformation.newInstance(SettingActivity.this).setAirplane(false);
                plane.setChecked(false);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_airplane_turn_off), Toast.LENGTH_LONG).show();
            }
        }
    };
    private View.OnClickListener click_more = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launchMarket("https://play.google.com/store/apps/details?id=" + package_App);
        }
    };

    /**
     * If no activity handles the view intent, the same intent is tried once more; a second failure
     * is caught and dropped, leaving the screen as it was.
     */
    public void launchMarket(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception ex) {
                return;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_button, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home case has no break or return, so after finish() control reaches the R.id.setting
        // test, which fails, and super's result is returned.
        switch (id) {
            case android.R.id.home:
                finish();
        }
        if (id == R.id.setting) {
            // The interstitial exists only if the screen opened online; after it is shown a new
            // one is requested for the next tap. When offline or when none exists, the item opens
            // the store page instead.
            if (isAvailable(this) && mInterstitialAd != null) {
                mInterstitialAd.show();
                requestNewInterstitial();
            } else {
                launchMarket("https://play.google.com/store/apps/details?id=" + package_App);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
