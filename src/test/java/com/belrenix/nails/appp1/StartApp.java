/*
 * Looks up the package's launch intent and starts its activity through Screens.start. It then
 * draws the window's decor view into an ARGB_8888 bitmap of the same size, saves it as PNG, and
 * walks the view tree printing every non-empty TextView.
 */
package com.belrenix.nails.appp1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The README's start command, not a test: starts the activity that the manifest marks
 * MAIN/LAUNCHER as Android does, writes its screen to target/start.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws IOException, ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Screens.start(Class.forName(launch.getComponent().getClassName()), launch);
		View screen = activity.getWindow().getDecorView();
		// setup() has laid out the decor view, so its width and height are the screen size. A zero
		// size would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// target/start.png is resolved against the working directory, and the target folder must
		// already exist.
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/start.png; its texts:");
		print(screen);
	}

	/**
	 * Depth-first, each parent before its children, so the texts print in view-tree order.
	 */
	private static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
