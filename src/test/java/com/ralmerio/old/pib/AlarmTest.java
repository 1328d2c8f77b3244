/*
 * Checks the Reminder row of the menu end to end: tapping it must schedule a wake-up alarm about
 * 14 h 8 min ahead, and firing that alarm must show a toast and bring the main screen back up as a
 * new task.
 */
package com.ralmerio.old.pib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	/**
	 * Row position of Reminder in the menu list, counted from 0.
	 */
	private static final int REMINDER = 4;
	/**
	 * (14 * 60 + 8) min = 848 min = 50,880 s = 50,880,000 ms.
	 */
	private static final long AHEAD = (14 * 60 + 8) * 60 * 1000L;

	@Test
	public void theReminderRowSetsAnAlarmThatStartsTheApp() throws Exception {
		Activity menu = App.launch();
		// The alarm time is computed inside the tap, so it must fall between the clock read before
		// and after it, each plus AHEAD.
		long before = System.currentTimeMillis();
		App.tap(menu, R.id.list, REMINDER);
		long after = System.currentTimeMillis();

		ScheduledAlarm alarm = shadowOf((AlarmManager) menu.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= before + AHEAD && alarm.getTriggerAtMs() <= after + AHEAD);

		// Fires the alarm's pending intent as the alarm service would; idling the main looper then
		// delivers it.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Start Alarm", ShadowToast.getTextOfLatestToast());
		Application app = RuntimeEnvironment.getApplication();
		// The start is read from the application, not from the menu activity.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
