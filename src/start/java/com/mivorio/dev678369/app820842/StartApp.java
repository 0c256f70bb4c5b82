/*
 * Finds the launcher activity the way a home screen would, from the package's launch intent and
 * the ActivityInfo it resolves to, then builds it through Robolectric. It waits until the grid's
 * thumbnails have arrived. It then prints the screen's class, the action bar title and, for each
 * grid cell on screen, its file and what its thumbnail holds.
 */
package com.mivorio.dev678369.app820842;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: Robolectric, the app's host here, opens the manifest's launcher
 * activity as the phone would, brings it on screen and prints what the screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launch intent is the one a launcher would send, so the start does not depend on any
        // activity class named in this code.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(launch.getComponent(), 0);
        // info.name is the activity's fully qualified class name, which Class.forName needs.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.name);
        // setup() takes the activity through creation to resumed, and visible() shows its window
        // so views get laid out with real sizes.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().visible().get();

        RecyclerView grid = activity.findViewById(R.id.recycler);
        // File names are indexed by adapter position, and their count is the number of loaded
        // cells to wait for; with fewer cells on screen, the loop gives up after 100 tries, about
        // five seconds of sleeping.
        String[] files = activity.getResources().getStringArray(R.array.Gallery158100_photo_index_files);
        // The thumbnails load on ImageLoader's thread and arrive through the main looper.
        for (int tries = 0; tries < 100 && loaded(grid) < files.length; tries++) {
            Thread.sleep(50);
            // Runs whatever the loader has posted to the main looper so far.
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + launcher.getSimpleName());
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        // Only cells laid out on screen are children, so photos off screen are not printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            int position = grid.getChildAdapterPosition(grid.getChildAt(i));
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            String shown = "not loaded";
            if (thumbnail.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
                // The centre pixel's RGB with alpha masked off, without leading zeros; for
                // example, 0xFF00FF00 prints "ff00".
                shown = bitmap.getWidth() + "x" + bitmap.getHeight() + " photo, colour #"
                        + Integer.toHexString(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF)
                        + ", cell " + thumbnail.getWidth() + "x" + thumbnail.getHeight() + " px";
            }
            System.out.println("Cell " + position + " (" + files[position] + "): " + shown);
        }
    }

    /**
     * Counts cells whose thumbnail has any drawable at all, not only a loaded bitmap.
     */
    private static int loaded(RecyclerView grid) {
        int count = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            if (thumbnail.getDrawable() != null) {
                count++;
            }
        }
        return count;
    }
}
