/*
 * Rebuilds the home-screen widgets whose ids arrive in the starting intent's EXTRA_APPWIDGET_IDS,
 * then stops itself. It reads the category, profile roll number and semester that
 * WidgetConfigureActivity saves in shared preferences. If any of these is unset, it shows a "Tap
 * here to configure" prompt. Otherwise it loads either today's timetable or the semester's exams
 * from DatabaseManager. Each run shows one hour or exam, and the static mCounter moves to the next
 * item on every start, so repeated updates cycle through the list. Each widget gets an update
 * control that sends ACTION_APPWIDGET_UPDATE to MyWidgetProvider, and a title that opens the
 * timetable, the exam list or the configuration screen.
 */
package com.velnovo.studenttracker.ui;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Exam;
import com.velnovo.studenttracker.all.TimeTable;
import com.velnovo.studenttracker.dal.DatabaseManager;

import java.util.ArrayList;
import java.util.Calendar;

public class UpdateWidgetService extends Service {

	private DatabaseManager dbManager;
	private SharedPreferences settings;

	// Exams/Timetable
	private String widgetCategory;
	/**
	 * Roll number of the configured student, as saved by WidgetConfigureActivity.
	 */
	private String widgetProfile;
	private Integer widgetSemester;

	/**
	 * Today as 0 for Sunday through 6 for Saturday, and also passed to TimeTableActivity; it is
	 * set only in the timetable branch.
	 */
	private Integer weekDay;

	/**
	 * These four texts are set by whichever branch runs, then written into every widget.
	 */
	private String hourSubject;
	private String hourDayHour;
	private String hourTime;
	private String widgetTitle;

	private ArrayList<Exam> examsList;
	private ArrayList<TimeTable> timetableList;

	/**
	 * Static, so the position survives across service starts in the same process. Both categories
	 * share it.
	 */
	private static int mCounter = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// Reading widget settings from shared preferences
		settings = getSharedPreferences(WidgetConfigureActivity.STUDENT_PREFERENCES, MODE_PRIVATE);
		// Keys match the WIDGET_* constants in WidgetConfigureActivity.
		widgetCategory = settings.getString("WidgetCategory", null);
		widgetProfile = settings.getString("WidgetProfile", null);
		// 0 means no semester has been saved.
		widgetSemester = settings.getInt("WidgetSemester", 0);

		if (widgetCategory == null) {
			widgetTitle = "Tap here to configure";
			hourSubject = "Widget category not set";
			hourDayHour = "";
			hourTime = "";
		} else if (widgetProfile == null) {
			widgetTitle = "Tap here to configure";
			hourSubject = "Widget profile not set";
			hourDayHour = "";
			hourTime = "";
		} else if (widgetSemester != 0) {
			// categories[0] selects the timetable; any other saved category is treated as exams.
			if (widgetCategory
					.equals(WidgetConfigureActivity.categories[0])) {
				// Handling Timetable

				// Getting current weekday
				Calendar calendar = Calendar.getInstance();
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday gives 0 and
				// Wednesday (4) gives 3.
				weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;

				dbManager = new DatabaseManager(getApplicationContext());
				dbManager.open();
				Cursor cursorTimeTable = dbManager.getSemTimeTable(widgetProfile, widgetSemester, weekDay);

				// On an empty cursor moveToFirst leaves it after the last row, so the loop never
				// runs and the list stays empty.
				cursorTimeTable.moveToFirst();
				timetableList = new ArrayList<TimeTable>();

				while (!cursorTimeTable.isAfterLast()) {
					TimeTable timetable = new TimeTable(widgetProfile, widgetSemester);
					timetable.dayHour = cursorTimeTable.getInt(cursorTimeTable
							.getColumnIndexOrThrow("DayHour"));
					timetable.subjectCode = cursorTimeTable.getString(cursorTimeTable
							.getColumnIndexOrThrow("SubjectCode"));
					timetable.subjectName = cursorTimeTable.getString(cursorTimeTable
							.getColumnIndexOrThrow("SubjectName"));
					timetable.fromTime = cursorTimeTable.getString(cursorTimeTable
							.getColumnIndexOrThrow("FromTime"));
					timetable.toTime = cursorTimeTable.getString(cursorTimeTable
							.getColumnIndexOrThrow("ToTime"));
					timetableList.add(timetable);
					cursorTimeTable.moveToNext();
				}

				// The cursor and the database are closed before any views are built, because the
				// rows are already copied into timetableList.
				cursorTimeTable.close();
				dbManager.close();

				int numberHours = timetableList.size();

				if (numberHours == 0 ) {
					hourSubject = "No subjects found";
					hourDayHour = "";
					hourTime = "";
					widgetTitle = "Today's Time-Table";
				} else {
					// The modulo brings a counter left from a longer list, or from the other
					// category, back into range. For example, a counter of 5 with 3 hours gives 2,
					// so the third hour is shown and the counter becomes 3. The next run gives 3 %
					// 3 = 0, which wraps back to the first hour.
					mCounter = mCounter % numberHours;

					TimeTable tt = timetableList.get(mCounter);

					mCounter++;

					hourDayHour = "Hour "+tt.dayHour.toString();
					hourTime = tt.fromTime+" - "+tt.toTime;
					hourSubject = tt.subjectName;
					widgetTitle = "Today's Time-Table";
				}

			} else {

				// The exam branch loads every exam of the semester, with no filter by day.
				dbManager = new DatabaseManager(getApplicationContext());
				dbManager.open();
				Cursor cursorExams = dbManager.getCursorSemExams(widgetProfile, widgetSemester);

				cursorExams.moveToFirst();
				examsList = new ArrayList<Exam>();

				while (!cursorExams.isAfterLast()) {
					Exam exam = new Exam(widgetProfile, widgetSemester);
					exam.examAlertTime = cursorExams.getInt(cursorExams
							.getColumnIndexOrThrow("AlertTime"));
					exam.subjectCode = cursorExams.getString(cursorExams
							.getColumnIndexOrThrow("SubjectCode"));
					exam.subjectName = cursorExams.getString(cursorExams
							.getColumnIndexOrThrow("SubjectName"));
					exam.examDateTime = cursorExams.getString(cursorExams
							.getColumnIndexOrThrow("ExamTime"));
					exam.examName = cursorExams.getString(cursorExams
							.getColumnIndexOrThrow("ExamName"));
					examsList.add(exam);
					cursorExams.moveToNext();
				}

				cursorExams.close();
				dbManager.close();

				int numberExams = examsList.size();

				if (numberExams == 0 ) {
					hourSubject = "No exams found";
					hourDayHour = "";
					hourTime = "";
					widgetTitle = "Semester Exams";
				} else {
					// Uses the same wraparound as the timetable branch, but over the number of
					// exams.
					mCounter = mCounter % numberExams;

					Exam ex = examsList.get(mCounter);

					mCounter++;

					// Exam fields fill the same three text slots the timetable uses: name,
					// date-time and subject.
					hourDayHour = ex.examName;
					hourTime = ex.examDateTime;
					hourSubject = ex.subjectName;
					widgetTitle = "Semester Exams";
				}
			}
		} else {
			// Reached when category and profile are saved but the semester is 0.
			widgetTitle = "Tap here to configure";
			hourSubject = "Widget semester not set";
			hourDayHour = "";
			hourTime = "";
		}

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		// Every widget id comes from the starting intent, and each one gets identical content.
		int[] allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		for (int widgetId : allWidgetIds) {
			RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
					R.layout.widget_layout);
			
			remoteViews.setTextViewText(R.id.widget_listitem_textview_dayhour,
					hourDayHour);
			remoteViews.setTextViewText(R.id.widget_listitem_textview_time,
					hourTime);
			remoteViews.setTextViewText(R.id.widget_listitem_textview_subject,
					hourSubject);
			remoteViews.setTextViewText(R.id.launchtt,
					widgetTitle);

			// Register an onClickListener
			Intent clickIntent = new Intent(getApplicationContext(), MyWidgetProvider.class);

			// The click intent carries all the ids, so tapping update on any widget asks for all
			// of them to be refreshed.
			clickIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);

			// With FLAG_UPDATE_CURRENT, the extras of any existing matching PendingIntent are
			// replaced by this run's ids.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 
					0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			remoteViews.setOnClickPendingIntent(R.id.update, pendingIntent);

			// The same three settings decide where a tap on the title goes. If any is missing, the
			// tap opens the configuration screen.
			if (widgetCategory != null && widgetProfile != null && widgetSemester != 0) {

				if (widgetCategory
						.equals(WidgetConfigureActivity.categories[0])) {
					Intent launchIntent = new Intent(getApplicationContext(), TimeTableActivity.class);							
					launchIntent.putExtra("StudentRollNumber", widgetProfile);
					launchIntent.putExtra("SemNumber", widgetSemester);
					// Passing weekDay lets the timetable screen open on today.
					launchIntent.putExtra("WeekDay", weekDay);

					PendingIntent timeIntent = PendingIntent.getActivity(getApplicationContext(), 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					remoteViews.setOnClickPendingIntent(R.id.launchtt, timeIntent);
				} else {
					Intent launchIntent = new Intent(getApplicationContext(), ExamActivity.class);							
					launchIntent.putExtra("StudentRollNumber", widgetProfile);
					launchIntent.putExtra("SemNumber", widgetSemester);

					PendingIntent examIntent = PendingIntent.getActivity(getApplicationContext(), 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					remoteViews.setOnClickPendingIntent(R.id.launchtt, examIntent);
				}
			} else {
				Intent launchIntent = new Intent(getApplicationContext(), WidgetConfigureActivity.class);

				PendingIntent confIntent = PendingIntent.getActivity(getApplicationContext(), 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.launchtt, confIntent);
			}

			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}

		// All work happens synchronously above, so the service stops as soon as the widgets are
		// updated.
		stopSelf();

		super.onStart(intent, startId);
	}
}
