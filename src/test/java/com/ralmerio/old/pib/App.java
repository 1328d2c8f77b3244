package com.ralmerio.old.pib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

	/** Starts the activity that an intent asks for, and shows what it fetches in the background. */
	static Activity start(Intent intent) {
		Set<Thread> running = running();
		Activity screen = show(intent);
		settle(running);
		return screen;
	}

	/** Starts the activity that an intent asks for, while what it fetches may still be on its way. */
	static Activity show(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The threads that run now. */
	static Set<Thread> running() {
		return new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	}

	/** Waits for the threads started since the running ones to end, then runs what they handed to the UI thread. */
	static void settle(Set<Thread> running) {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			try {
				if (!running.contains(thread) && !thread.isDaemon()) {
					thread.join();
				}
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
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
