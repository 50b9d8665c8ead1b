/*
 * Adds or edits one exam in a student's semester and can schedule an alert before it. onCreate
 * reads the student, semester, subject code and exam name from the launching intent. A non-null
 * subject code means edit mode: populateExam loads the stored exam into the widgets, and the name
 * and subject are locked. Otherwise a fresh Exam is filled in. The schedule button formats the
 * exam date, looks up the subject code by spinner position and saves through Semester.addExam or
 * editExam. When the alert box is ticked, it also sets an AlarmManager broadcast to ExamsReceiver
 * at the exam time minus the chosen days and hours. Alert ids come from a counter in shared
 * preferences that is advanced after each scheduled alarm, and cancelExamAlert removes the alarm
 * and notification for an id.
 */
package com.velnovo.studenttracker.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Exam;
import com.velnovo.studenttracker.all.Semester;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EditExamActivity extends Activity {

	/**
	 * Next alert id, read from preferences with a default of 1. It becomes the PendingIntent
	 * request code and the notification id for a new alarm.
	 */
	protected Integer idCounter;
	private EditText editExamName;
	private TextView textAlertTimeHours;
	private TextView textAlertTimeDays;
	private CheckBox checkboxExamAlert;
	public static final String ALERT_ID_COUNTER = "AlertIdCounter";
	/**
	 * Chooses between Semester.addExam and editExam when the exam is saved.
	 */
	private boolean isNew = false;
	private Button minusButtonHours;
	private Button plusButtonHours;
	private Button minusButtonDays;
	private Button plusButtonDays;
	private DatePicker datepickerExamDate;
	private TimePicker timepickerExamTime;
	/**
	 * Alert offset in hours. The hour buttons keep it within 0..23, so whole days are carried by
	 * counterDays.
	 */
	private Integer counterHours = 0;
	/**
	 * Alert offset in days. It starts at 0, and the buttons hold it between 1 and 30 once it has
	 * been raised.
	 */
	private Integer counterDays = 0;
	/**
	 * Spinner items. A position in this list is also used as an index into getSemSubjects, so both
	 * lists must share one order.
	 */
	private ArrayList<String> subjectNames;
	private String examName;
	private String subjectCode;
	private int semNumber;
	private String studentRollNumber;
	/**
	 * The same pattern writes examDateTime on save and parses it back in populateExam, so changing
	 * it breaks reading exams saved with the old pattern.
	 */
	private SimpleDateFormat dateFormat;
	private Spinner spinnerSubject;
	private Semester mSemester;
	private Exam mExam;
	private SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_create);
		settings = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		idCounter = settings.getInt(ALERT_ID_COUNTER, 1);
		// SemNumber falls back to 0 when the extra is absent. SubjectCode and ExamName are null
		// when a new exam is being created.
		studentRollNumber = getIntent().getStringExtra(
				"StudentRollNumber");
		semNumber = getIntent().getIntExtra("SemNumber",
				0);
		subjectCode = getIntent().getStringExtra(
				"SubjectCode");
		examName = getIntent().getStringExtra(
				"ExamName");
		dateFormat = new SimpleDateFormat("dd.MM.yyyy '/' HH:mm:ss");

		mSemester = new Semester(EditExamActivity.this, studentRollNumber,
				semNumber);

		editExamName = (EditText) findViewById(R.id.exam_create_edittext_examname);
		textAlertTimeHours = (TextView) findViewById(R.id.exam_create_textview_alerttime_hours);
		textAlertTimeDays = (TextView) findViewById(R.id.exam_create_textview_alerttime_days);
		checkboxExamAlert = (CheckBox) findViewById(R.id.exam_create_checkbox_alert);
		minusButtonHours = (Button) findViewById(R.id.exam_create_button_minus_hours);
		minusButtonHours.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops at 0 so the hour offset never goes negative.
				if (counterHours > 0) {
					counterHours--;
				}
				textAlertTimeHours.setText(counterHours.toString());
			}
		});
		plusButtonHours = (Button) findViewById(R.id.exam_create_button_plus_hours);
		plusButtonHours.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Capped at 23 because a full day belongs in the day counter.
				if (counterHours < 23) {
					counterHours++;
				}
				textAlertTimeHours.setText(counterHours.toString());
			}
		});

		minusButtonDays = (Button) findViewById(R.id.exam_create_button_minus_days);
		minusButtonDays.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Lowering stops at 1. Starting from 0, one press of plus gives 1, and minus at 1
				// stays at 1.
				if (counterDays > 1) {
					counterDays--;
				}
				textAlertTimeDays.setText(counterDays.toString());
			}
		});
		plusButtonDays = (Button) findViewById(R.id.exam_create_button_plus_days);
		plusButtonDays.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Upper bound of 30 days before the exam.
				if (counterDays < 30) {
					counterDays++;
				}
				textAlertTimeDays.setText(counterDays.toString());
			}
		});

		spinnerSubject = (Spinner) findViewById(R.id.exam_create_spinner_subject);
		timepickerExamTime = (TimePicker) findViewById(R.id.exam_create_timepicker_examtime);

		datepickerExamDate = (DatePicker) findViewById(R.id.exam_create_datepicker_examdate);
		Button scheduleButton = (Button) findViewById(R.id.exam_create_button_schedule);

		subjectNames = mSemester.getSubjectNames(studentRollNumber, semNumber);
		// The screen still opens when there are no subjects. The schedule button then closes it
		// with RESULT_CANCELED.
		if (subjectNames.size() == 0) {
			Toast.makeText(getApplicationContext(),
					"No subjecst found. Add subjects to semester first",
					Toast.LENGTH_SHORT).show();
		}
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
				getApplicationContext(),
				android.R.layout.simple_spinner_item, subjectNames);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// The adapter must be set before populateExam, because that method selects the stored
		// subject in the spinner.
		spinnerSubject.setAdapter(spinnerAdapter);
		// A subject code from the intent marks an existing exam to edit.
		if (subjectCode != null) {
			isNew = false;
			populateExam();
			// Exam name and subject are both part of the Exam table's primary key, so they stay
			// fixed while editing.
			editExamName.setFocusable(false);
			editExamName.setEnabled(false);
			spinnerSubject.setClickable(false);
			spinnerSubject.setEnabled(false);
		} else {
			isNew = true;
			// The new exam carries only the roll number and semester. Everything else is filled in
			// when the schedule button is pressed.
			mExam = new Exam(studentRollNumber, semNumber);
			editExamName.setFocusable(true);
			editExamName.setEnabled(true);
			spinnerSubject.setClickable(true);
			spinnerSubject.setEnabled(true);
		}

		// This listener is registered after populateExam, so the setChecked call there does not
		// reach it. That is why populateExam sets the button states itself.
		checkboxExamAlert
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							plusButtonHours.setClickable(true);
							minusButtonHours.setClickable(true);
							plusButtonHours.setEnabled(true);
							minusButtonHours.setEnabled(true);
							plusButtonDays.setClickable(true);
							minusButtonDays.setClickable(true);
							plusButtonDays.setEnabled(true);
							minusButtonDays.setEnabled(true);
							textAlertTimeHours.setEnabled(true);
							textAlertTimeDays.setEnabled(true);
						} else {
							plusButtonHours.setClickable(false);
							minusButtonHours.setClickable(false);
							plusButtonHours.setEnabled(false);
							minusButtonHours.setEnabled(false);
							plusButtonDays.setClickable(false);
							minusButtonDays.setClickable(false);
							plusButtonDays.setEnabled(false);
							minusButtonDays.setEnabled(false);
							textAlertTimeHours.setEnabled(false);
							textAlertTimeDays.setEnabled(false);
						}
					}
				});

		scheduleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (subjectNames.size() != 0) {
					// Only an empty name is refused. A name of spaces passes.
					if (!editExamName.getText().toString()
							.equals(new String(""))) {
						Integer examMinute = timepickerExamTime.getCurrentMinute();
						Integer examHour = timepickerExamTime.getCurrentHour();
						Integer examYear = datepickerExamDate.getYear();
						Integer examMonth = datepickerExamDate.getMonth();
						Integer examMonthDate = datepickerExamDate.getDayOfMonth();
						// The Date constructor takes the year minus 1900 and a 0-based month.
						// DatePicker.getMonth is also 0-based, so the month passes through
						// unchanged.
						Date examDate = new Date(examYear - 1900, examMonth,
								examMonthDate, examHour, examMinute);
						mExam.examDateTime = dateFormat.format(examDate);
						// The subject name is read from the text of the spinner's displayed row.
						TextView textSpinner = (TextView) spinnerSubject
								.getSelectedView();
						mExam.subjectName = textSpinner
								.getText().toString();
						// The code is found by the same position in getSemSubjects, which relies
						// on that list matching getSubjectNames.
						int position = spinnerSubject
								.getSelectedItemPosition();
						mExam.subjectCode = mSemester
								.getSemSubjects(
										studentRollNumber, semNumber)
								.get(position).subjectCode;
						mExam.examName = editExamName
								.getText().toString();
						if (isNew == false) {
							if (checkboxExamAlert.isChecked()) {
								// The alarm and notification under the old examAlertId are
								// cancelled before the exam is saved again.
								cancelExamAlert(EditExamActivity.this,
										mExam.examAlertId);
								// Stored as total hours. For example, 2 days and 5 hours gives
								// 2*24+5 = 53, and populateExam splits it back with /24 and %24.
								mExam.examAlertTime = (counterDays * 24)
										+ counterHours;
								// The edited exam gets a fresh id from the counter instead of
								// reusing the old one.
								mExam.examAlertId = idCounter;
								boolean result = mSemester
										.editExam(mExam);
								if (result == true) {
									Toast.makeText(
											getApplicationContext(),
											mExam.examName
													+ " exam of "
													+ mExam.subjectName
													+ " modified successfully !!!",
											Toast.LENGTH_SHORT)
											.show();
									// Only year, month, day, hour and minute are set, so seconds
									// and milliseconds keep the current clock's values. The two
									// adds then step back. For example, an exam at 10:00 with 1
									// day and 3 hours alerts at 07:00 the day before.
									Calendar cal = Calendar
											.getInstance();
									cal.set(examYear, examMonth,
											examMonthDate,
											examHour, examMinute);

									cal.add(
											Calendar.DAY_OF_MONTH,
											counterDays * -1);
									cal.add(Calendar.HOUR_OF_DAY,
											counterHours * -1);
									Intent alarmIntent1 = new Intent(
											EditExamActivity.this,
											ExamsReceiver.class);
									// The receiver gets the whole exam from the "exam_object"
									// extra.
									alarmIntent1
											.putExtra(
													"exam_object",
													mExam);
									// The alert id as request code keeps each exam's alarm
									// separate. FLAG_UPDATE_CURRENT replaces the extras of a
									// matching PendingIntent that already exists.
									PendingIntent sender = PendingIntent
											.getBroadcast(
													EditExamActivity.this,
													mExam.examAlertId,
													alarmIntent1,
													PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
									AlarmManager am1 = (AlarmManager) getSystemService(ALARM_SERVICE);
									// Clears any alarm already registered under this id before the
									// new time is set.
									am1.cancel(sender);
									// RTC_WAKEUP fires at wall-clock time and wakes the device. A
									// time already past fires at once.
									am1.set(AlarmManager.RTC_WAKEUP,
											cal.getTimeInMillis(),
											sender);
									// The counter moves past the id just used, and only when an
									// alarm was actually scheduled. commit writes synchronously.
									SharedPreferences.Editor editor = settings
											.edit();
									editor.putInt(ALERT_ID_COUNTER,
											mExam.examAlertId + 1);
									editor.commit();
								} else {
									Toast.makeText(
											getApplicationContext(),
											"Problem modifying "
													+ mExam.examName
													+ " exam of "
													+ mExam.subjectName,
											Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								// With the alert unticked, the old alarm is removed and both alert
								// fields become 0. populateExam reads 0 as "no alert".
								cancelExamAlert(EditExamActivity.this,
										mExam.examAlertId);
								mExam.examAlertTime = 0;
								mExam.examAlertId = 0;
								boolean result = mSemester
										.editExam(mExam);
								if (result == true) {
									Toast.makeText(
											getApplicationContext(),
											mExam.examName
													+ " exam of "
													+ mExam.subjectName
													+ " modified successfully !!!",
											Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(
											getApplicationContext(),
											"Problem modifying "
													+ mExam.examName
													+ " exam of "
													+ mExam.subjectName,
											Toast.LENGTH_SHORT)
											.show();
								}
							}
						} else {
							// New exam: same flow as editing, but there is no earlier alarm to
							// cancel first.
							if (checkboxExamAlert.isChecked()) {
								mExam.examAlertTime = (counterDays * 24)
										+ counterHours;
								mExam.examAlertId = idCounter;
								boolean result = mSemester
										.addExam(mExam);
								if (result == true) {
									Toast.makeText(
											getApplicationContext(),
											mExam.examName
													+ " exam of "
													+ mExam.subjectName
													+ " added successfully !!!",
											Toast.LENGTH_SHORT)
											.show();
									Calendar cal = Calendar
											.getInstance();
									cal.set(examYear, examMonth,
											examMonthDate,
											examHour, examMinute);

									cal.add(
											Calendar.DAY_OF_MONTH,
											counterDays * -1);
									cal.add(Calendar.HOUR_OF_DAY,
											counterHours * -1);
									Intent alarmIntent = new Intent(
											EditExamActivity.this,
											ExamsReceiver.class);
									alarmIntent
											.putExtra(
													"exam_object",
													mExam);
									PendingIntent sender = PendingIntent
											.getBroadcast(
													EditExamActivity.this,
													mExam.examAlertId,
													alarmIntent,
													PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
									AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
									am.cancel(sender);
									am.set(AlarmManager.RTC_WAKEUP,
											cal.getTimeInMillis(),
											sender);
									SharedPreferences.Editor editor = settings
											.edit();
									editor.putInt(ALERT_ID_COUNTER,
											mExam.examAlertId + 1);
									editor.commit();
								} else {
									Toast.makeText(
											getApplicationContext(),
											"Problem adding "
													+ mExam.examName
													+ " exam of "
													+ mExam.subjectName,
											Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								// No alert: 0 in both fields marks the exam as having none.
								mExam.examAlertTime = 0;
								mExam.examAlertId = 0;
								boolean result = mSemester
										.addExam(mExam);
								if (result == true) {
									Toast.makeText(
											getApplicationContext(),
											mExam.examName
													+ " exam of "
													+ mExam.subjectName
													+ " added successfully !!!",
											Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(
											getApplicationContext(),
											"Problem adding "
													+ mExam.examName
													+ " exam of "
													+ mExam.subjectName,
											Toast.LENGTH_SHORT)
											.show();
								}
							}
						}
						// Reached after any save attempt, so a failed add or edit still returns
						// RESULT_OK.
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(
								getApplicationContext(),
								"Please fill the mandatory exam name. eg: Mid-Semester",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Problem adding exam. No subjects found",
							Toast.LENGTH_SHORT).show();
					// With no subjects nothing can be saved, so the screen closes as cancelled.
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		});

	}

	/**
	 * Cancels the alarm set under this request code and its notification. A PendingIntent match
	 * ignores extras, so this bare intent finds the alarm registered with the exam attached.
	 */
	static void cancelExamAlert(Context context, int examAlertId) {
		Intent alarmIntent = new Intent(context, ExamsReceiver.class);
		// FLAG_UPDATE_CURRENT makes getBroadcast return a PendingIntent even when none was
		// registered, so cancel always has one to use.
		PendingIntent sender = PendingIntent.getBroadcast(context, examAlertId, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications use the alert id as their id, so this removes the one posted for this
		// exam.
		mNotificationManager.cancel(examAlertId);
	}

	/**
	 * Loads the stored exam for the intent's keys and copies it into the widgets. A non-zero alert
	 * time ticks the box and enables the offset controls.
	 */
	private void populateExam() {
		mExam = mSemester.getSubjectExam(studentRollNumber, semNumber,
				subjectCode, examName);
		if (mExam.examAlertTime != 0) {
			checkboxExamAlert.setChecked(true);
			plusButtonHours.setClickable(true);
			minusButtonHours.setClickable(true);
			plusButtonHours.setEnabled(true);
			minusButtonHours.setEnabled(true);
			plusButtonDays.setClickable(true);
			minusButtonDays.setClickable(true);
			plusButtonDays.setEnabled(true);
			minusButtonDays.setEnabled(true);
			textAlertTimeHours.setEnabled(true);
			textAlertTimeDays.setEnabled(true);
		} else {
			checkboxExamAlert.setChecked(false);
			plusButtonHours.setClickable(false);
			minusButtonHours.setClickable(false);
			plusButtonHours.setEnabled(false);
			minusButtonHours.setEnabled(false);
			plusButtonDays.setClickable(false);
			minusButtonDays.setClickable(false);
			plusButtonDays.setEnabled(false);
			minusButtonDays.setEnabled(false);
			textAlertTimeHours.setEnabled(false);
			textAlertTimeDays.setEnabled(false);
		}
		// Splits total hours into days and hours. For example, 53 gives 2 days and 5 hours.
		counterDays = mExam.examAlertTime / 24;
		counterHours = mExam.examAlertTime % 24;
		textAlertTimeDays.setText(String.valueOf(counterDays));
		textAlertTimeHours.setText(String.valueOf(counterHours));
		Date examDateTime = null;
		try {
			// Parsed with the same pattern used on save.
			examDateTime = dateFormat.parse(mExam.examDateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Date returns the year minus 1900 and a 0-based month, so 1900 is added back and the
		// month passes straight to the picker.
		datepickerExamDate.updateDate(examDateTime.getYear() + 1900,
				examDateTime.getMonth(), examDateTime.getDate());
		timepickerExamTime.setCurrentHour(examDateTime.getHours());
		timepickerExamTime.setCurrentMinute(examDateTime.getMinutes());
		editExamName.setText(mExam.examName);
		// The spinner is positioned by the stored subject name's index in subjectNames.
		int position = subjectNames
				.indexOf(mExam.subjectName);
		spinnerSubject.setSelection(position);
	}
}
