package com.ralmerio.old.pib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as a person would: started from the launcher, rows tapped. */
final class App {

	private App() {
	}

	/** Starts the activity that the manifest names as the launcher. */
	static Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Starts the activity that an intent asks for. */
	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps a row of a screen's list and returns the intent that the tap started. */
	static Intent tap(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** The texts that a screen's list shows in its rows' textId views; none while it has no adapter. */
	static List<String> rows(Activity screen, int listId, int textId) {
		ListView list = (ListView) screen.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return rows;
	}
}
