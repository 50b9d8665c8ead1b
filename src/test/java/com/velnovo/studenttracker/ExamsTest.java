/*
 * Robolectric tests of the exam screens, driving ExamActivity and EditExamActivity through the Ui
 * helpers. Each test starts from semester 1 of roll number R1, with Maths (MA101, 4 credits) and
 * Physics (PH101, 3) written straight through Semester, and an ExamActivity open on it. addExam
 * fills the editor through the options menu. The checks read the list rows, the toasts, the shadow
 * alarm manager and the shadow notification manager.
 */
package com.velnovo.studenttracker;

import static com.velnovo.studenttracker.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.velnovo.studenttracker.all.Semester;
import com.velnovo.studenttracker.all.Subject;
import com.velnovo.studenttracker.ui.*;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Exams of a semester and their alarms. */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

	/**
	 * Direct store access, used to seed subjects and to read back exams and alert ids.
	 */
	private Semester semester;
	private ExamActivity screen;

	@Before
	public void semesterWithTwoSubjects() {
		// A bare activity only supplies the context the store needs.
		semester = new Semester(Robolectric.buildActivity(Activity.class).create().get(), "R1", 1);
		semester.addSubject(new Subject(null, "R1", 1, "MA101", "Maths", "", 4));
		semester.addSubject(new Subject(null, "R1", 1, "PH101", "Physics", "", 3));
		screen = start(ExamActivity.class, with("R1", 1));
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Adds an exam on 10 March 2027 at 10:00, with an alert when days or hours are given. */
	private void addExam(String name, int subject, int days, int hours) {
		menu(screen, R.id.exams_optionsmenu_add);
		nextForResult(screen, EditExamActivity.class, edit -> {
			type(edit, R.id.exam_create_edittext_examname, name);
			Spinner subjects = edit.findViewById(R.id.exam_create_spinner_subject);
			// Index 0 and 1 pick Maths and Physics, in the order the subjects were added.
			subjects.setSelection(subject);
			layout(subjects);
			((DatePicker) edit.findViewById(R.id.exam_create_datepicker_examdate)).updateDate(2027, 2, 10);
			TimePicker time = edit.findViewById(R.id.exam_create_timepicker_examtime);
			time.setCurrentHour(10);
			time.setCurrentMinute(0);
			((CheckBox) edit.findViewById(R.id.exam_create_checkbox_alert)).setChecked(days + hours > 0);
			// The day and hour steppers start at 0, so n presses give n; the edit test reads 1 and
			// 3 back after one and three presses.
			for (int i = 0; i < days; i++) {
				click(edit, R.id.exam_create_button_plus_days);
			}
			for (int i = 0; i < hours; i++) {
				click(edit, R.id.exam_create_button_plus_hours);
			}
			click(edit, R.id.exam_create_button_schedule);
		});
	}

	@Test
	public void addedExamsAreListedAndTheAlertFiresAheadOfTime() {
		addExam("Mid", 0, 1, 3);
		assertEquals("Mid exam of Maths added successfully !!!", toast());
		addExam("Lab", 1, 0, 0);

		assertEquals(Arrays.asList("Mid", "Lab"), rows(screen.getListView(), R.id.exam_listitem_textview_examname));
		assertEquals(Arrays.asList("Maths", "Physics"), rows(screen.getListView(), R.id.exam_listitem_textview_subject));
		// Both exams are at 10:00 on 10 March, the picker's month 2 being March since Calendar
		// months count from 0.
		assertEquals(Arrays.asList("10.03.2027 / 10:00:00", "10.03.2027 / 10:00:00"), rows(screen.getListView(), R.id.exam_listitem_textview_time));

		// Only Mid asked for an alert; Lab had 0 days and 0 hours.
		assertEquals(1, alarms().getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
		Calendar expected = Calendar.getInstance();
		// 10 March 10:00 less 1 day and 3 hours is 9 March 07:00.
		expected.set(2027, 2, 9, 7, 0);
		// Compared in whole minutes, since Calendar.getInstance keeps the current seconds and
		// milliseconds.
		assertEquals(expected.getTimeInMillis() / 60000, alarm.getTriggerAtMs() / 60000);
		alarms().fireAlarm(alarm);
		idle();
		// The receiver notifies under the exam's alert id, and the first alert gets id 1.
		Notification shown = notifications().getNotification(1);
		assertEquals("Mid exam of Maths", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("10.03.2027 / 10:00:00", shown.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void examShowsThisStudentsSubjectOnlyWhenAnotherHasTheSameCode() {
		// Another student has the same subject code under a different name; the exam must still
		// show R1's name.
		new Semester(Robolectric.buildActivity(Activity.class).create().get(), "R2", 1)
				.addSubject(new Subject(null, "R2", 1, "MA101", "Mathematics", "", 4));
		addExam("Mid", 0, 0, 0);

		assertEquals(Arrays.asList("Maths"), rows(screen.getListView(), R.id.exam_listitem_textview_subject));
	}

	@Test
	public void examWithoutANameIsRefused() {
		menu(screen, R.id.exams_optionsmenu_add);
		EditExamActivity edit = next(screen, EditExamActivity.class);
		click(edit, R.id.exam_create_button_schedule);

		assertEquals("Please fill the mandatory exam name. eg: Mid-Semester", toast());
		// The editor stays open and nothing is stored.
		assertFalse(edit.isFinishing());
		assertTrue(semester.getSemExams("R1", 1).isEmpty());
	}

	@Test
	public void examCannotBeScheduledWithoutSubjects() {
		// Semester 2 of R1 has no subjects.
		EditExamActivity edit = start(EditExamActivity.class, with("R1", 2));
		assertEquals("No subjecst found. Add subjects to semester first", toast());
		click(edit, R.id.exam_create_button_schedule);

		assertEquals("Problem adding exam. No subjects found", toast());
		// It finishes cancelled, rather than staying open as it does with a missing name.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void editedExamMovesAndLosesItsAlarm() {
		addExam("Mid", 0, 1, 3);

		tap(screen.getListView(), 0);
		nextForResult(screen, EditExamActivity.class, edit -> {
			assertEquals("Mid", text(edit, R.id.exam_create_edittext_examname));
			// The name is locked when editing, as the subject code is in EditSubjectActivity.
			assertFalse(edit.findViewById(R.id.exam_create_edittext_examname).isEnabled());
			CheckBox alert = edit.findViewById(R.id.exam_create_checkbox_alert);
			assertTrue(alert.isChecked());
			assertEquals("1", text(edit, R.id.exam_create_textview_alerttime_days));
			assertEquals("3", text(edit, R.id.exam_create_textview_alerttime_hours));
			((DatePicker) edit.findViewById(R.id.exam_create_datepicker_examdate)).updateDate(2027, 2, 12);
			alert.setChecked(false);
			// Unticking the alert disables the day stepper.
			assertFalse(edit.findViewById(R.id.exam_create_button_plus_days).isEnabled());
			click(edit, R.id.exam_create_button_schedule);
		});

		assertEquals("Mid exam of Maths modified successfully !!!", toast());
		assertEquals(Arrays.asList("12.03.2027 / 10:00:00"), rows(screen.getListView(), R.id.exam_listitem_textview_time));
		// Turning the alert off cancels the alarm set when the exam was added.
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void contextMenuDeletesAnExamWithItsAlarmAndNotification() {
		addExam("Mid", 0, 1, 3);
		// Fires Mid's alarm so that notification 1 is on show before the delete.
		alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
		idle();
		// End gets the next alert id, 2, as the last check confirms.
		addExam("End", 1, 2, 0);
		assertNotNull(notifications().getNotification(1));

		contextMenu(screen.getListView(), 0, R.id.exams_contextmenu_delete);

		assertEquals("Mid exam of Maths deleted successfully !!!", toast());
		assertEquals(Arrays.asList("End"), rows(screen.getListView(), R.id.exam_listitem_textview_examname));
		// Deleting Mid clears both its posted notification and its alarm, while End's alarm
		// remains.
		assertNull(notifications().getNotification(1));
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(Integer.valueOf(2), semester.getExamAlertId("R1", 1, "PH101", "End"));
	}

	@Test
	public void examsMenuOpensTheOtherScreens() {
		menu(screen, R.id.exams_optionsmenu_subjects);
		assertEquals(1, startedIntent(screen, SubjectsActivity.class).getIntExtra("SemNumber", 0));
		menu(screen, R.id.exams_optionsmenu_defaultSemester);
		assertEquals(4, startedIntent(screen, SemestersActivity.class).getIntExtra("CurrentActivity", 0));
		menu(screen, R.id.exams_optionsmenu_home);
		assertEquals("R1", startedIntent(screen, HomeActivity.class).getStringExtra("StudentRollNumber"));
		menu(screen, R.id.exams_optionsmenu_help);
		// Only checks that HelpActivity was started; it gets no extras.
		startedIntent(screen, HelpActivity.class);
	}
}
