package com.ralmerio.old.pib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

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
}
