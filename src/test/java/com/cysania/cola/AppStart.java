/*
 * Walks the app from its splash screen through each screen it opens by itself, using the base
 * class's in-process server, looper stepping and text reader. start builds the splash and hands
 * each screen to follow. follow steps app time until a screen start is recorded, builds that
 * screen from the recorded intent, lets it load, prints its texts and passes its decor view to
 * save, which draws a PNG of it. Each follow consumes the intent it found, so the guide branch can
 * call it again to catch the screen its button opens.
 */
package com.cysania.cola;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;

import com.cysania.cola.activity.GuideActivity;
import com.cysania.cola.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the shop server, launches the manifest's launcher screen through
 * the manifest's Application, runs the app through the splash to the screen it leads to, prints that
 * screen's class and visible texts and saves a picture of it under target/screens/. On a first run the
 * splash leads to the guide: its start button is tapped, as a new user would, and the main screen follows.
 * Not a test of a job: the README runs it alone (mvn -q test -Dtest=AppStart).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		System.out.println("shop server: " + server.baseUrl());
		// setup() takes the splash to resumed; with the main looper paused, nothing it schedules
		// runs until follow steps app time.
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
		screen = follow(screen);
		// Only a first run reaches the guide; on other runs the first follow already returned the
		// screen after the splash, and nothing more is followed.
		if (screen instanceof GuideActivity) {
			View start = screen.findViewById(R.id.bt_guide_start);
			// The button is made visible before the tap, whatever page the guide shows, so the tap
			// does not depend on paging through the guide.
			start.setVisibility(View.VISIBLE);
			start.performClick();
			screen = follow(screen);
		}
	}

	/** Runs the app until it opens another screen, then shows that screen and what it says. */
	private Activity follow(Activity from) throws Exception {
		Intent intent = null;
		// Polls at most 200 steps of 50 ms, about 10 s of app time; getNextStartedActivity removes
		// the intent it returns, so each recorded start is handled once.
		for (int i = 0; i < 200 && intent == null; i++) {
			runFor(50);
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// When no screen starts within those steps the run fails, naming the screen it waited on.
		if (intent == null)
			throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
		// The class comes from the intent's component, so the next screen is built with the very
		// intent the app sent, extras included; a class that is not an Activity makes asSubclass
		// throw.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, intent).setup().visible().get();
		// Two seconds of app time let the new screen ask the server and fill in before its texts
		// are read.
		runFor(2000);
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + type.getName() + " ==");
		System.out.print(visibleText(root));
		save(root, type.getSimpleName());
		return screen;
	}

	private static void save(View root, String name) throws Exception {
		int width = root.getResources().getDisplayMetrics().widthPixels;
		int height = root.getResources().getDisplayMetrics().heightPixels;
		// With the qualifiers w360dp-h640dp-xhdpi (density 2) the display is 720 by 1280 pixels;
		// the view is measured and laid out at exactly that size so it matches the bitmap pixel
		// for pixel.
		root.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		// The folder is relative to the working directory; a later run overwrites the picture of a
		// screen with the same simple name.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		// The stream is closed even when compress throws.
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("(picture: target/screens/" + name + ".png)");
	}
}
