/*
 * Inflates every layout file in the source tree inside a bare activity, finding each one's
 * resource id through the R.layout field of the same name.
 */
package com.solsalor.isite;

import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/** Every layout in src/main/res/layout inflates, with the view classes it names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (String file : new File("src/main/res/layout").list()) {
			// Each file name minus its .xml ending must name an R.layout field, and a runtime
			// failure while inflating is rethrown with the layout's name.
			String name = file.substring(0, file.length() - ".xml".length());
			try {
				int id = R.layout.class.getField(name).getInt(null);
				// Inflating against a FrameLayout parent without attaching gives the root's layout
				// params a parent type to resolve against.
				assertNotNull(inflater.inflate(id, new FrameLayout(activity), false));
			} catch (RuntimeException e) {
				throw new AssertionError("layout " + name, e);
			}
		}
	}
}
