/*
 * Drives the app from its launcher with Robolectric and native graphics. The first test finds the
 * launcher activity through the package manager and pins the splash delay between 1.9 and 2.1 s.
 * It then renders the home screen to target/start.png and prints its visible texts. The second
 * test walks from the splash through home, the village lists and a village, down to a maps link,
 * then into the map tools. The next helper builds whatever activity the given one started last,
 * and tapCard clicks an adapter item by position.
 */
package com.veltavel.villagemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as the README's start command runs it: the manifest's launcher activity, the
 * splash's 2 s, then the screen that shows, printed with its visible texts and saved as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The activity class is taken from the manifest's launch intent and loaded by name, so the
        // test follows whatever the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Nothing has started after 1900 ms, but something has after 2100 ms, so the splash delay
        // lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(New_Third_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // visible() attaches the views to a window, so they are laid out with a size and isShown
        // can be true.
        Activity shown = Robolectric.buildActivity(New_Third_Activity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = shown.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Showing: " + shown.getClass().getName() + "\nVisible texts:" + texts);
        int width = root.getWidth(), height = root.getHeight();
        // The bitmap takes the decor view's laid-out size, so the whole window is drawn into it.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
        assertTrue(shown.findViewById(R.id.btn_star).isShown() && shown.findViewById(R.id.btn_village).isShown());
    }

    /**
     * The activity that the given one started last, created and shown.
     */
    private static Activity next(Activity from) {
        // This pops the last started intent; if nothing was started it is null, and getComponent
        // throws a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity shown;
        try {
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapping the checked exception as an AssertionError fails the test without a throws
            // clause on every caller.
            throw new AssertionError(e);
        }
        TestApp.idle();
        return shown;
    }

    private static void tapCard(Activity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        // This clicks the view the adapter builds for that position, with no recycled view, rather
        // than a laid-out child of the grid.
        grid.getAdapter().getView(position, null, grid).performClick();
        TestApp.idle();
    }

    @Test
    public void fromTheLauncherToAVillageSearchAndTheMapTools() {
        Activity splash = Robolectric.buildActivity(New_SplashActivity.class).setup().get();
        // Two seconds of idling is enough for the splash to start the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity home = next(splash);
        home.findViewById(R.id.btn_village).performClick();
        Activity start = next(home);
        start.findViewById(R.id.villagemap).performClick();
        TestApp.idle();
        Activity states = next(start);
        tapCard(states, R.id.home_list, 1);
        Activity state = next(states);
        tapCard(state, R.id.state_list, 0);
        Activity district = next(state);
        // The first district entry is expected to be named Paithan, and the test then taps the
        // second entry.
        assertEquals("Paithan", ((TextView) ((GridView) district.findViewById(R.id.dis_list)).getAdapter()
                .getView(0, null, null).findViewById(R.id.name)).getText().toString());
        tapCard(district, R.id.dis_list, 1);
        Activity villages = next(district);
        tapCard(villages, R.id.city_list, 0);
        // Tapping a village starts a VIEW intent for a maps query on the village's name.
        assertEquals("http://maps.google.co.in/maps?q=Pishor", shadowOf(villages).getNextStartedActivity().getDataString());

        // This goes back to the same home activity built earlier, whose star button leads on to
        // the map tools.
        home.findViewById(R.id.btn_star).performClick();
        TestApp.idle();
        assertTrue(next(home) instanceof New_MainActivity);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view is skipped along with its whole subtree, so only texts on screen are
        // collected.
        if (!view.isShown()) {
            return;
        }
        // A TextView gives its text, and any other view gives its content description; empty or
        // null values are left out.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (text != null && text.length() > 0) {
            texts.append("\n  ").append(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
