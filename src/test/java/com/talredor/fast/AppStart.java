/*
 * The battery reading is sent first, so it is already sticky when the launched activity registers
 * for it. The run then resolves the launcher activity from the package manager and runs it to
 * resumed. Finally it walks the decor view depth-first, printing each TextView, and draws the same
 * tree into a PNG file.
 */
package com.talredor.fast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, with Robolectric as the device. The device's battery is
 * stood in for by a sticky ACTION_BATTERY_CHANGED made from system properties (level, plugged,
 * health, temperature, voltage, technology, status). Prints each TextView and writes
 * target/app-start.png. Run by the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Integer.getInteger returns the default 0 when a property is unset or not a number, and
        // an unset technology puts a null extra.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 0))
                .putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("plugged", 0))
                .putExtra(BatteryManager.EXTRA_HEALTH, Integer.getInteger("health", 0))
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("temperature", 0))
                .putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.getInteger("voltage", 0))
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, System.getProperty("technology"))
                .putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("status", 0)));
        // The launcher activity comes from the manifest rather than a named class, so the run
        // follows whatever the manifest declares as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> start =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view has its laid-out size.
        View window = Robolectric.buildActivity(start, launch).setup().get().getWindow().getDecorView();
        print(window);
        // createBitmap throws if the decor view measured zero wide or high. NATIVE graphics mode
        // makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory, so the run fails if it is
        // missing.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/app-start.png");
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            // getResourceEntryName gives only the entry part of the id, for example charge1.
            String id = view.getId() == View.NO_ID ? "(no id)" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        // Children are visited in order after their parent, so output follows the layout top to
        // bottom.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
