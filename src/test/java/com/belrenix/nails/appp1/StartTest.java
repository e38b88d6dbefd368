/*
 * Checks the launcher entry. The package's launch intent must name the first class in
 * activity_000_classes. The main screen it starts must list every gallery title in Screens order
 * and open the matching gallery on each tap.
 */
package com.belrenix.nails.appp1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theLauncherOpensTheMainScreenWhichListsTheGalleriesAndOpensTheOneTapped() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(app.getResources().getStringArray(R.array.activity_000_classes)[0],
				launch.getComponent().getClassName());
		AndromoActivity main = Screens.start(MainActivity.class, launch);
		ListView list = (ListView) main.findViewById(R.id.list);
		assertEquals(Screens.GALLERIES.length, list.getCount());
		for (int i = 0; i < Screens.GALLERIES.length; i++) {
			assertEquals(main.getString(Screens.TITLES[i]), list.getItemAtPosition(i));
			// Each click starts one activity, and nextStarted consumes it, so each pass through
			// the loop sees only its own.
			shadowOf(list).performItemClick(i);
			assertEquals(Screens.GALLERIES[i].getName(), Screens.nextStarted(main).getComponent().getClassName());
		}
	}
}
