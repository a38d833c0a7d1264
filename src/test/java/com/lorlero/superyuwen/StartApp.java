/*
 * Launches whatever activity the package manager resolves for MAIN/LAUNCHER in this package, after
 * starting the content server. It then pumps the main looper through TestSupport.waitFor until the
 * home tab's topic list has more than one row. After that, collect walks the laid-out decor tree
 * for text, and the decor is rendered into a bitmap that is saved next to the test classes.
 */
package com.lorlero.superyuwen;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Starts the app as the launcher does (the manifest's MAIN/LAUNCHER activity) against the content
 * server, waits for the home tab's data, prints the first screen's visible texts and writes a PNG
 * of it. Not part of the test run; start it by
 * mvn -B -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		// Takes the first resolved activity; if the manifest declares no launcher activity, the
		// list is empty and get(0) throws.
		String name = found.get(0).activityInfo.name;
		System.out.println("launcher: " + name);
		// asSubclass throws ClassCastException if the resolved class is not an Activity.
		Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
		// The launcher intent is made explicit with the resolved class, and setup() drives the
		// activity to resumed and visible so the decor has a size.
		final Activity activity = Robolectric.buildActivity(cls, launcher.setClassName(
				RuntimeEnvironment.getApplication(), name)).setup().get();
		final View decor = activity.getWindow().getDecorView();
		// TestSupport.waitFor idles the main looper and rechecks every 20 ms for up to 20 seconds,
		// then fails with an AssertionError.
		TestSupport.waitFor(() -> ((ListView) decor.findViewById(R.id.topicList)).getCount() > 1);

		StringBuilder texts = new StringBuilder();
		collect(decor, texts);
		System.out.println("visible texts:" + texts);

		// Uses the decor's laid-out size; a zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// the build directory: the parent of test-classes (…/test-classes/com/lorlero/superyuwen/StartApp.class)
		File buildDir = new File(StartApp.class.getResource("StartApp.class").toURI())
				.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
		// FileOutputStream overwrites any start.png left by an earlier run.
		File png = new File(buildDir, "start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}

	/**
	 * Pre-order, depth-first walk: a view's own text is appended before its children's, each
	 * non-empty TextView (buttons included) on its own indented line.
	 */
	private static void collect(View v, StringBuilder into) {
		// Stops at a view that is hidden or wholly clipped, such as list rows or pager pages off
		// screen, and skips its entire subtree.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			into.append("\n  ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), into);
			}
		}
	}
}
