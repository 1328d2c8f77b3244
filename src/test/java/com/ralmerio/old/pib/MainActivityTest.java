package com.ralmerio.old.pib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
		ListView list = (ListView) menu.findViewById(R.id.list);
		String[] rows = { "English Releases", "Hindi Releases", "English Features", "Hindi Features", "Reminder", "Save Article" };
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title);
			assertEquals(rows[i], title.getText().toString());
		}
		assertTrue(((LinearLayout) menu.findViewById(R.id.myadsView)).getChildAt(0) instanceof AdView);

		Intent opened = App.tap(menu, R.id.list, 2);
		assertEquals(SecondActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("English Features", opened.getStringExtra("name"));
		assertEquals(3, opened.getIntExtra("id", 0));
		assertEquals("news.example.org/rss/english-features.xml", opened.getStringExtra("url"));
	}
}
