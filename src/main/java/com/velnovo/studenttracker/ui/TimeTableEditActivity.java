/*
 * Lets the user add a new timetable hour, or edit an existing one, for one student's semester and
 * weekday, using the roll number, semester, weekday and day hour passed in the launching intent. A
 * DayHour of zero, or no DayHour at all, means a new entry, and the plus and minus buttons choose
 * its hour number. A nonzero DayHour loads the stored entry through populateTimeTable and locks
 * the hour controls. The add button copies the hour, both picker times, the chosen subject name
 * and that subject's code into mTimeTable, then saves through Semester.addTimeTable or
 * Semester.editTimeTable and finishes. The subject list must be loaded and attached to the spinner
 * before populateTimeTable runs, because that method looks up the stored subject name in it.
 */
package com.velnovo.studenttracker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Semester;
import com.velnovo.studenttracker.all.TimeTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimeTableEditActivity extends Activity {

	/**
	 * Data access for this student's semester, built in onCreate from the intent's roll number and
	 * semester number.
	 */
	private Semester mSemester;
	/**
	 * Entry being saved, either loaded from storage in populateTimeTable or newly built in
	 * onCreate.
	 */
	private TimeTable mTimeTable;

	private String studentRollNumber;
	private int semNumber;
	private int dayHour;
	private int weekDay;

	private TextView textDayHour;
	private Spinner spinnerSubject;
	private TimePicker timepickerFromTime;
	private TimePicker timepickerToTime;
	private Button plusButton;
	private Button minusButton;

	/**
	 * Chooses whether the add button calls addTimeTable or editTimeTable.
	 */
	private boolean isNew = false;

	SimpleDateFormat timeFormat;
	private ArrayList<String> subjectNames;

	/**
	 * Hour number shown in textDayHour while creating an entry; the buttons keep it between 1 and
	 * 9.
	 */
	private Integer counter = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.timetable_create);

		// Preparing data
		studentRollNumber = getIntent().getStringExtra("StudentRollNumber");
		weekDay = getIntent().getIntExtra("WeekDay", 0);
		semNumber = getIntent().getIntExtra("SemNumber", 0);
		dayHour = getIntent().getIntExtra("DayHour", 0);

		// Times are stored as HH:mm:ss strings, and the same format both writes them on save and
		// parses them on load, so a stored "14:05:00" returns to the pickers as 14 and 5.
		timeFormat = new SimpleDateFormat("HH:mm:ss");

		mSemester = new Semester(this, studentRollNumber, semNumber);

		textDayHour = (TextView) findViewById(R.id.timetable_create_textview_dayhour);
		minusButton = (Button) findViewById(R.id.timetable_create_button_minus);
		minusButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Minus stops at 1, so pressing it at 1 leaves 1.
				if (counter > 1) {
					counter--;
				}
				textDayHour.setText(counter.toString());
			}
		});

		plusButton = (Button) findViewById(R.id.timetable_create_button_plus);
		plusButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Plus stops at 9, so pressing it at 9 leaves 9.
				if (counter < 9) {
					counter++;
				}
				textDayHour.setText(counter.toString());
			}
		});

		spinnerSubject = (Spinner) findViewById(R.id.timetable_create_spinner_subject);
		timepickerFromTime = (TimePicker) findViewById(R.id.timetable_create_timepicker_fromtime);
		timepickerToTime = (TimePicker) findViewById(R.id.timetable_create_timepicker_totime);
		Button addButton = (Button) findViewById(R.id.timetable_create_button_add);

		// Populating spinner with subjects

		subjectNames = mSemester.getSubjectNames(studentRollNumber, semNumber);

		// Only warns here; the add handler is what cancels when there are no subjects.
		if (subjectNames.size() == 0) {
			Toast.makeText(getApplicationContext(),
					"No subjecst found. Add subjects to semester first", Toast.LENGTH_SHORT)
					.show();
		}

		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
				getApplicationContext(),
				android.R.layout.simple_spinner_item, subjectNames);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSubject.setAdapter(spinnerAdapter);

		// A nonzero hour from the intent means an existing slot is being edited.
		if (dayHour != 0) {
			isNew = false;
			populateTimeTable();
			// The hour is locked because it identifies the slot being edited, and the saved hour
			// is read back from textDayHour.
			minusButton.setClickable(false);
			plusButton.setClickable(false);
			minusButton.setEnabled(false);
			plusButton.setEnabled(false);
			textDayHour.setEnabled(false);
		} else {
			isNew = true;
			// A new entry gets its weekday and semester from the intent; its hour comes from the
			// counter when saved.
			mTimeTable = new TimeTable(studentRollNumber, semNumber);
			mTimeTable.weekDay = weekDay;
			mTimeTable.semNumber = semNumber;
			minusButton.setClickable(true);
			plusButton.setClickable(true);
			minusButton.setEnabled(true);
			plusButton.setEnabled(true);
			textDayHour.setEnabled(true);
		}

		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// With no subjects the screen closes with RESULT_CANCELED and nothing is saved.
				if (subjectNames.size() == 0) {
					Toast.makeText(
							getApplicationContext(),
							"Problem adding hour to timetable. No subjects found",
							Toast.LENGTH_SHORT).show();
					setResult(Activity.RESULT_CANCELED);
					finish();
				} else {
					// Reads the hour from the label, which holds either the counter value or the
					// loaded dayHour.
					mTimeTable.dayHour = Integer.parseInt(textDayHour.getText()
							.toString());

					Integer fromMinute = timepickerFromTime
							.getCurrentMinute();
					Integer fromHour = timepickerFromTime.getCurrentHour();

					// The picker time becomes that time of 1 January 1970 in the default time zone,
					// which format renders in the same zone, so 09:15 gives 09:15:00 in any zone.
					long fromTimeMilli = new Date(70, 0, 1, fromHour, fromMinute).getTime();
					mTimeTable.fromTime = timeFormat
							.format(fromTimeMilli);

					Integer toMinute = timepickerToTime.getCurrentMinute();
					Integer toHour = timepickerToTime.getCurrentHour();

					// Converted the same way as the start time, so 14:05 on the picker becomes
					// "14:05:00".
					long toTimeMilli = new Date(70, 0, 1, toHour, toMinute).getTime();
					mTimeTable.toTime = timeFormat.format(toTimeMilli);

					// The subject name is taken from the text of the view showing the selected
					// item.
					TextView textSpinner = (TextView) spinnerSubject
							.getSelectedView();
					mTimeTable.subjectName = textSpinner.getText().toString();

					// The code is looked up by position in getSemSubjects, which relies on that
					// list being in the same order as the names from getSubjectNames.
					int position = spinnerSubject.getSelectedItemPosition();
					mTimeTable.subjectCode = mSemester.getSemSubjects(
							studentRollNumber, semNumber).get(position).subjectCode;

					// isNew was fixed in onCreate by whether DayHour was zero.
					if (!isNew) {
						boolean result = mSemester.editTimeTable(mTimeTable);
						if (result) {
							Toast.makeText(
									getApplicationContext(),
									"Hour " + mTimeTable.dayHour
											+ " modified successfully !!!", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(
									getApplicationContext(),
									"Problem modifying hour "
											+ mTimeTable.dayHour, Toast.LENGTH_SHORT).show();
						}
					} else {
						boolean result = mSemester.addTimeTable(mTimeTable);
						if (result) {
							Toast.makeText(
									getApplicationContext(),
									"Hour " + mTimeTable.dayHour
											+ " added successfully !!!", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(
									getApplicationContext(),
									"Problem adding hour "
											+ mTimeTable.dayHour
											+ " to timetable", Toast.LENGTH_SHORT).show();
						}
					}
					// RESULT_OK is returned after either save attempt, whether or not it
					// succeeded; the toast is the only sign of failure.
					setResult(Activity.RESULT_OK);
					finish();
				}
			}
		});
	}

	/**
	 * Loads the stored entry for this weekday and hour, fills the hour label and both time pickers
	 * from it, and selects its subject in the spinner.
	 */
	private void populateTimeTable() {
		mTimeTable = mSemester.getWeekHourSubject(
				studentRollNumber, semNumber, weekDay, dayHour);
		// Passing weekdays which is hidden from timetable object
		mTimeTable.weekDay = weekDay;
		mTimeTable.semNumber = semNumber;
		
		// Configuring existing values into timetable
		textDayHour.setText(String.valueOf(dayHour));

		Date fromTime = null;
		try {
			// Parsing "09:15:00" gives a Date whose getHours is 9 and getMinutes is 15, and those
			// values go to the picker.
			fromTime = timeFormat.parse(mTimeTable.fromTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		timepickerFromTime.setCurrentHour(fromTime.getHours());
		timepickerFromTime.setCurrentMinute(fromTime.getMinutes());

		Date toTime = null;
		try {
			toTime = timeFormat.parse(mTimeTable.toTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		timepickerToTime.setCurrentHour(toTime.getHours());
		timepickerToTime.setCurrentMinute(toTime.getMinutes());

		// The subject is matched by its name, using the list that already backs the spinner.
		int position = subjectNames.indexOf(mTimeTable.subjectName);
		spinnerSubject.setSelection(position);
	}
}
