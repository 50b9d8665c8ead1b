/*
 * Tests the weekly timetable. TimeTableActivity holds one tab per weekday, and the tests reach
 * each tab's TimeTableDayActivity through the tab host's local activity manager. Hours are added
 * and edited through TimeTableEditActivity. Before each test the default time zone is set and
 * semester 1 of R1 gets Maths and Physics, written directly through Semester. TimeZone.setDefault
 * affects the whole JVM, so the previous zone is restored after every test.
 */
package com.velnovo.studenttracker;

import static com.velnovo.studenttracker.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TimePicker;

import com.velnovo.studenttracker.all.Semester;
import com.velnovo.studenttracker.all.Subject;
import com.velnovo.studenttracker.all.TimeTable;
import com.velnovo.studenttracker.ui.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The weekly timetable. These tests run in Asia/Kolkata, where the app was first used; one checks
 * that picked times are kept in another time zone too.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {

	/**
	 * The zone in force before the test, put back by restoreZone.
	 */
	private TimeZone zone;
	private Semester semester;

	@Before
	public void inKolkataWithTwoSubjects() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		// Semester needs a Context, so a bare Activity is built only to supply one.
		semester = new Semester(Robolectric.buildActivity(Activity.class).create().get(), "R1", 1);
		// Maths is added first, so it is spinner position 0 and Physics position 1.
		semester.addSubject(new Subject(null, "R1", 1, "MA101", "Maths", "Dr. Rao", 4));
		semester.addSubject(new Subject(null, "R1", 1, "PH101", "Physics", "Dr. Sen", 3));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Weekday 1 is Monday, as the tab test shows: WeekDay 3 opens Wednesday and tab index 5 is
	 * Saturday.
	 */
	private static TimeTableDayActivity day(int weekDay) {
		return day(1, weekDay);
	}

	private static TimeTableDayActivity day(int sem, int weekDay) {
		TabActivity timetable = start(TimeTableActivity.class, with("R1", sem).putExtra("WeekDay", weekDay));
		// The open tab's activity is the one the local activity manager marks as current.
		return (TimeTableDayActivity) timetable.getLocalActivityManager().getCurrentActivity();
	}

	private static void setTime(TimeTableEditActivity edit, int id, int hour, int minute) {
		TimePicker picker = edit.findViewById(id);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
	}

	private static void pickSubject(TimeTableEditActivity edit, int position) {
		Spinner spinner = edit.findViewById(R.id.timetable_create_spinner_subject);
		spinner.setSelection(position);
		// A Spinner reports a new selection to its listener during layout, so a layout pass is run
		// before the edit is saved.
		layout(spinner);
	}

	/**
	 * hour is the period number, reached by hour - 1 presses of plus. subject is the spinner
	 * position, and the lesson runs from from:15 to to:00. For example, addHour(monday, 2, 1, 10,
	 * 11) is hour 2, Physics, 10:15 to 11:00.
	 */
	private static void addHour(TimeTableDayActivity day, int hour, int subject, int from, int to) {
		menu(day, R.id.timetable_optionsmenu_add);
		nextForResult(day, TimeTableEditActivity.class, edit -> {
			for (int i = 1; i < hour; i++) {
				click(edit, R.id.timetable_create_button_plus);
			}
			pickSubject(edit, subject);
			setTime(edit, R.id.timetable_create_timepicker_fromtime, from, 15);
			setTime(edit, R.id.timetable_create_timepicker_totime, to, 0);
			click(edit, R.id.timetable_create_button_add);
		});
	}

	@Test
	public void timetableHasSixDayTabsOpenOnTheGivenDay() {
		TabActivity timetable = start(TimeTableActivity.class, with("R1", 1).putExtra("WeekDay", 3));
		TabHost tabs = timetable.getTabHost();

		// Six tabs, Monday to Saturday. WeekDay 3 opens Wednesday, whose tab tag is lower case.
		assertEquals(6, tabs.getTabWidget().getTabCount());
		assertEquals("wednesday", tabs.getCurrentTabTag());
		assertEquals("Wednesday", text(timetable.getLocalActivityManager().getCurrentActivity(), R.id.timetable_day_weekday));
		tabs.setCurrentTab(5);
		assertEquals("Saturday", text(timetable.getLocalActivityManager().getCurrentActivity(), R.id.timetable_day_weekday));
	}

	@Test
	public void hoursAddedOnMondayAreListedInOrder() {
		TimeTableDayActivity monday = day(1);
		assertEquals("Monday", text(monday, R.id.timetable_day_weekday));
		addHour(monday, 2, 1, 10, 11);
		assertEquals("Hour 2 added successfully !!!", toast());
		// Hour 2 was added before hour 1 but is listed after it, so rows are ordered by hour
		// number.
		addHour(monday, 1, 0, 9, 10);

		assertEquals(Arrays.asList("1", "2"), rows(monday.getListView(), R.id.timetable_listitem_textview_dayhour));
		assertEquals(Arrays.asList("09:15:00-10:00:00", "10:15:00-11:00:00"), rows(monday.getListView(), R.id.timetable_listitem_textview_time));
		assertEquals(Arrays.asList("Maths", "Physics"), rows(monday.getListView(), R.id.timetable_listitem_textview_subject));
		// Tuesday's list stays empty, because each hour belongs to its own day.
		assertTrue(rows(day(2).getListView(), R.id.timetable_listitem_textview_subject).isEmpty());
	}

	@Test
	public void pickedTimesAreKeptInAnyTimeZone() {
		// Replaces the zone set in @Before; restoreZone still puts back the one saved before that.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		TimeTableDayActivity monday = day(1);
		addHour(monday, 1, 0, 9, 10);

		// A picked 9:15 is shown, and read back into the picker, as 9 o'clock, not shifted by the
		// zone's offset.
		assertEquals(Collections.singletonList("09:15:00-10:00:00"), rows(monday.getListView(), R.id.timetable_listitem_textview_time));
		tap(monday.getListView(), 0);
		nextForResult(monday, TimeTableEditActivity.class, edit ->
			assertEquals(9, (int) ((TimePicker) edit.findViewById(R.id.timetable_create_timepicker_fromtime)).getCurrentHour()));
	}

	@Test
	public void tappedHourIsEditedInPlace() {
		TimeTableDayActivity monday = day(1);
		addHour(monday, 1, 0, 9, 10);

		tap(monday.getListView(), 0);
		nextForResult(monday, TimeTableEditActivity.class, edit -> {
			assertEquals("1", text(edit, R.id.timetable_create_textview_dayhour));
			// Plus is disabled while editing, because the hour number identifies the entry.
			assertFalse(edit.findViewById(R.id.timetable_create_button_plus).isEnabled());
			assertEquals(0, ((Spinner) edit.findViewById(R.id.timetable_create_spinner_subject)).getSelectedItemPosition());
			TimePicker from = edit.findViewById(R.id.timetable_create_timepicker_fromtime);
			assertEquals(Arrays.asList(9, 15), Arrays.asList(from.getCurrentHour(), from.getCurrentMinute()));
			pickSubject(edit, 1);
			setTime(edit, R.id.timetable_create_timepicker_totime, 11, 30);
			click(edit, R.id.timetable_create_button_add);
		});

		assertEquals("Hour 1 modified successfully !!!", toast());
		assertEquals(Collections.singletonList("Physics"), rows(monday.getListView(), R.id.timetable_listitem_textview_subject));
		// Only the end time changed, so the start stays 09:15.
		assertEquals(Collections.singletonList("09:15:00-11:30:00"), rows(monday.getListView(), R.id.timetable_listitem_textview_time));
	}

	@Test
	public void editOpensThisSemestersHourNotAnothers() {
		// An entry for semester 1 with Maths from 08:00 to 09:00 is written directly. Tapping
		// semester 2's hour must not open it.
		semester.addTimeTable(new TimeTable("R1", 1, 1, "MA101", 1, "08:00:00", "09:00:00"));
		Semester second = new Semester(Robolectric.buildActivity(Activity.class).create().get(), "R1", 2);
		second.addSubject(new Subject(null, "R1", 2, "CH201", "Chemistry", "", 3));
		second.addSubject(new Subject(null, "R1", 2, "BI201", "Biology", "", 3));
		TimeTableDayActivity monday = day(2, 1);
		addHour(monday, 1, 1, 9, 10);

		tap(monday.getListView(), 0);
		nextForResult(monday, TimeTableEditActivity.class, edit -> {
			// Position 1 is Biology, semester 2's second subject, and the start hour is 9, not the
			// 8 of the semester 1 entry.
			assertEquals(1, ((Spinner) edit.findViewById(R.id.timetable_create_spinner_subject)).getSelectedItemPosition());
			assertEquals(9, (int) ((TimePicker) edit.findViewById(R.id.timetable_create_timepicker_fromtime)).getCurrentHour());
		});
	}

	@Test
	public void hourShowsThisStudentsSubjectOnlyWhenAnotherHasTheSameCode() {
		// A second student, R2, has a subject with the same code, MA101, under a different name.
		new Semester(Robolectric.buildActivity(Activity.class).create().get(), "R2", 1)
				.addSubject(new Subject(null, "R2", 1, "MA101", "Mathematics", "", 4));
		TimeTableDayActivity monday = day(1);
		addHour(monday, 1, 0, 9, 10);

		// The row shows R1's "Maths", not R2's "Mathematics".
		assertEquals(Collections.singletonList("Maths"), rows(monday.getListView(), R.id.timetable_listitem_textview_subject));
	}

	@Test
	public void contextMenuDeletesAnHour() {
		TimeTableDayActivity monday = day(1);
		addHour(monday, 1, 0, 9, 10);
		addHour(monday, 2, 1, 10, 11);

		// Deleting row 0 removes hour 1 and leaves hour 2.
		contextMenu(monday.getListView(), 0, R.id.timetable_contextmenu_delete);

		assertEquals("Hour 1 deleted successfully !!!", toast());
		assertEquals(Collections.singletonList("2"), rows(monday.getListView(), R.id.timetable_listitem_textview_dayhour));
	}

	@Test
	public void hourCannotBeAddedWithoutSubjects() {
		// With both subjects removed, the edit screen opens with a warning toast, and add cancels
		// instead of saving.
		semester.deleteSubject("R1", 1, "MA101");
		semester.deleteSubject("R1", 1, "PH101");
		TimeTableDayActivity monday = day(1);
		menu(monday, R.id.timetable_optionsmenu_add);
		TimeTableEditActivity edit = next(monday, TimeTableEditActivity.class);
		assertEquals("No subjecst found. Add subjects to semester first", toast());

		click(edit, R.id.timetable_create_button_add);

		assertEquals("Problem adding hour to timetable. No subjects found", toast());
		// The cancelled result leaves semester 1 with no timetable entries for Monday.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
		assertTrue(edit.isFinishing());
		assertTrue(semester.getSemTimeTable("R1", 1, 1).isEmpty());
	}

	@Test
	public void dayMenuOpensTheOtherScreens() {
		TimeTableDayActivity monday = day(1);
		menu(monday, R.id.timetable_optionsmenu_subjects);
		assertEquals(1, startedIntent(monday, SubjectsActivity.class).getIntExtra("SemNumber", 0));
		menu(monday, R.id.timetable_optionsmenu_defaultSemester);
		// The timetable section is code 2, as on the home grid.
		assertEquals(2, startedIntent(monday, SemestersActivity.class).getIntExtra("CurrentActivity", 0));
		menu(monday, R.id.timetable_optionsmenu_home);
		assertEquals("R1", startedIntent(monday, HomeActivity.class).getStringExtra("StudentRollNumber"));
		menu(monday, R.id.timetable_optionsmenu_help);
		startedIntent(monday, HelpActivity.class);
	}
}
