/*
 * Tests the home-screen widget under Robolectric by creating a widget through the shadow
 * AppWidgetManager, running the update service its provider starts, and reading the views last
 * pushed for that widget id. Widget settings live in the shared preferences read by the widget
 * code, under WidgetCategory, WidgetProfile and WidgetSemester. They are written either directly
 * by configure or through WidgetConfigureActivity. Seed data and settings must be in place before
 * place(), since the service reads them when it runs, and every refresh click leaves one more
 * pending service start for runStartedService to run.
 */
package com.velnovo.studenttracker;

import static com.velnovo.studenttracker.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnovo.studenttracker.all.Exam;
import com.velnovo.studenttracker.all.Profiles;
import com.velnovo.studenttracker.all.Semester;
import com.velnovo.studenttracker.all.Student;
import com.velnovo.studenttracker.all.Subject;
import com.velnovo.studenttracker.all.TimeTable;
import com.velnovo.studenttracker.ui.*;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home-screen widget and its settings. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A bare activity used only as the context for the model objects that seed data before any
	 * screen opens.
	 */
	private final Activity seeder = Robolectric.buildActivity(Activity.class).create().get();
	private final SharedPreferences settings = app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
	/**
	 * Set by place and checked by runStartedService, so runStartedService only works after place.
	 */
	private int widgetId;

	/** Places the widget, as a launcher does, and runs the service the provider starts. */
	private View place() {
		// Binding the id to the provider makes the provider start the update service, but
		// Robolectric only records that start, so runStartedService has to run it.
		widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MyWidgetProvider.class, R.layout.widget_layout);
		return runStartedService();
	}

	private View runStartedService() {
		// Takes the oldest recorded service start, so each click on the update button must be
		// matched by exactly one call here.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UpdateWidgetService.class.getName(), started.getComponent().getClassName());
		// The service must be told about exactly this widget id and no other.
		assertArrayEquals(new int[] {widgetId}, started.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
		Robolectric.buildService(UpdateWidgetService.class, started).create().startCommand(0, 1);
		// The view inflated from the last RemoteViews the service gave for this widget id.
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
	}

	private static String shown(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	private Intent openedByTitle(View widget) {
		widget.findViewById(R.id.launchtt).performClick();
		idle();
		// Null if the title's click started nothing.
		return shadowOf(app).getNextStartedActivity();
	}

	private void configure(String category, String profile, int semester) {
		// commit writes synchronously, so the service sees these values as soon as it runs.
		settings.edit().putString("WidgetCategory", category).putString("WidgetProfile", profile)
				.putInt("WidgetSemester", semester).commit();
	}

	@Test
	public void unconfiguredWidgetAsksToBeConfigured() {
		View widget = place();

		assertEquals("Tap here to configure", shown(widget, R.id.launchtt));
		assertEquals("Widget category not set", shown(widget, R.id.widget_listitem_textview_subject));
		assertEquals(WidgetConfigureActivity.class.getName(), openedByTitle(widget).getComponent().getClassName());
	}

	@Test
	public void settingsPickedFromTheHomeGridAreStored() {
		Profiles profiles = new Profiles(seeder);
		profiles.addStudent(new Student(seeder, "Ann", "R1", null, null, null, null));
		profiles.addStudent(new Student(seeder, "Bob", "R2", null, null, null, null));
		// R2 gets semesters 1 and 3 and R1 none, so choosing Bob must yield a two-entry semester
		// spinner whose position 1 is semester 3.
		new Student(seeder).addSemester(new Semester(seeder, "R2", 1));
		new Student(seeder).addSemester(new Semester(seeder, "R2", 3));
		HomeActivity home = start(HomeActivity.class, new Intent().putExtra("StudentRollNumber", "R1"));
		click(home, R.id.home_widget);

		nextForResult(home, WidgetConfigureActivity.class, configure -> {
			Spinner category = configure.findViewById(R.id.widgetconf_spinner_category);
			Spinner profile = configure.findViewById(R.id.widgetconf_spinner_profile);
			Spinner semester = configure.findViewById(R.id.widgetconf_spinner_semester);
			assertEquals(Arrays.asList("Ann", "Bob"), Arrays.asList(profile.getItemAtPosition(0), profile.getItemAtPosition(1)));
			category.setSelection(0);
			profile.setSelection(1);
			// Layout and idle let the profile spinner's selection listener fire and reload the
			// semester spinner for Bob.
			layout(profile);
			idle();
			assertEquals(2, semester.getCount());
			semester.setSelection(1);
			layout(semester);
			idle();
			// Saving sets the result that nextForResult hands back to the home screen.
			click(configure, R.id.widgetconf_button_save);
		});

		assertEquals("Widget configured successfully !!!", toast());
		// Category position 0 is stored as "Timetable", and the profile is stored by roll number,
		// not name.
		assertEquals("Timetable", settings.getString("WidgetCategory", null));
		assertEquals("R2", settings.getString("WidgetProfile", null));
		assertEquals(3, settings.getInt("WidgetSemester", 0));
	}

	@Test
	public void timetableWidgetRotatesThroughTodaysHours() {
		// DAY_OF_WEEK runs 1 (Sunday) to 7, so this gives 0 to 6 with Sunday as 0, the value later
		// expected as WeekDay.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		Semester semester = new Semester(seeder, "R1", 1);
		semester.addSubject(new Subject(null, "R1", 1, "MA101", "Maths", "", 4));
		semester.addSubject(new Subject(null, "R1", 1, "PH101", "Physics", "", 3));
		semester.addTimeTable(new TimeTable("R1", 1, today, "MA101", 1, "09:00:00", "10:00:00"));
		semester.addTimeTable(new TimeTable("R1", 1, today, "PH101", 2, "10:00:00", "11:00:00"));
		// Always another day than today: today 6 gives 1, today 0 gives 1, today 2 gives 3, so
		// this Physics hour must not be shown.
		semester.addTimeTable(new TimeTable("R1", 1, today % 6 + 1, "PH101", 3, "12:00:00", "13:00:00"));
		configure("Timetable", "R1", 1);

		View widget = place();
		assertEquals("Today's Time-Table", shown(widget, R.id.launchtt));
		String first = shown(widget, R.id.widget_listitem_textview_subject);
		String firstHour = shown(widget, R.id.widget_listitem_textview_dayhour);
		// The test does not fix which of today's hours comes first; whichever subject shows, its
		// time and hour must match it.
		assertEquals(first.equals("Maths") ? "09:00:00 - 10:00:00" : "10:00:00 - 11:00:00", shown(widget, R.id.widget_listitem_textview_time));
		assertEquals(first.equals("Maths") ? "Hour 1" : "Hour 2", firstHour);

		widget.findViewById(R.id.update).performClick();
		idle();
		String second = shown(runStartedService(), R.id.widget_listitem_textview_subject);
		widget.findViewById(R.id.update).performClick();
		idle();
		// Two refreshes must show both of today's subjects between them.
		assertEquals(new HashSet<>(Arrays.asList("Maths", "Physics")), new HashSet<>(Arrays.asList(first, second)));
		// With two entries, the second refresh wraps back to the first.
		assertEquals(first, shown(runStartedService(), R.id.widget_listitem_textview_subject));

		Intent timetable = openedByTitle(widget);
		assertEquals(TimeTableActivity.class.getName(), timetable.getComponent().getClassName());
		// The title opens the timetable at today's weekday and the configured semester.
		assertEquals(today, timetable.getIntExtra("WeekDay", -1));
		assertEquals(1, timetable.getIntExtra("SemNumber", 0));
	}

	@Test
	public void examsWidgetShowsTheSemestersExams() {
		Semester semester = new Semester(seeder, "R1", 1);
		semester.addSubject(new Subject(null, "R1", 1, "MA101", "Maths", "", 4));
		semester.addExam(new Exam("R1", 1, "MA101", "Mid", "10.03.2027 / 10:00:00", 0));
		configure("Exams", "R1", 1);

		View widget = place();

		assertEquals("Semester Exams", shown(widget, R.id.launchtt));
		// In the exams layout the dayhour field holds the exam name and the time field its date.
		assertEquals("Mid", shown(widget, R.id.widget_listitem_textview_dayhour));
		assertEquals("10.03.2027 / 10:00:00", shown(widget, R.id.widget_listitem_textview_time));
		// The subject name is looked up from the code MA101 through the seeded subject.
		assertEquals("Maths", shown(widget, R.id.widget_listitem_textview_subject));
		assertEquals(ExamActivity.class.getName(), openedByTitle(widget).getComponent().getClassName());
	}
}
