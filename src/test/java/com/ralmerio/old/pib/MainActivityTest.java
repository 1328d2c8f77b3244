/*
 * Launches the app and checks that the menu lists the six categories in order above an ad banner,
 * and that tapping a category row opens the feed screen with that category's name, id and feed
 * address.
 */
package com.ralmerio.old.pib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherListsTheCategoriesAndATapOpensOne() {
		Activity menu = App.launch();
		assertTrue(menu instanceof MainActivity);
		assertEquals(asList("English Releases", "Hindi Releases", "English Features", "Hindi Features", "Reminder", "Save Article"),
				App.rows(menu, R.id.list, R.id.title));
		// The banner is the first child of the ad holder.
		assertTrue(((LinearLayout) menu.findViewById(R.id.myadsView)).getChildAt(0) instanceof AdView);

		Intent opened = App.tap(menu, R.id.list, 2);
		assertEquals(SecondActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("English Features", opened.getStringExtra("name"));
		assertEquals(3, opened.getIntExtra("id", 0));
		// The address carries host and path with no scheme.
		assertEquals("news.example.org/rss/english-features.xml", opened.getStringExtra("url"));
	}
}
