/*
 * Lets the user choose what the widget shows: a category, a student profile and one of that
 * student's semesters. The choice is saved to the shared preferences that UpdateWidgetService
 * reads. Previously saved values preselect the spinners when the screen opens. The profile spinner
 * shows student names but records the roll number at the chosen position. Choosing a profile
 * rebuilds the semester spinner from that student's semesters and reselects the saved semester.
 * The save button writes all three values and finishes with RESULT_OK.
 */
package com.velnovo.studenttracker.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Profiles;
import com.velnovo.studenttracker.all.Semester;
import com.velnovo.studenttracker.all.Student;

import java.util.ArrayList;

public class WidgetConfigureActivity extends Activity {

	private Spinner spinnerCategory;
	private Spinner spinnerProfile;
	private Spinner spinnerSemester;
	private Button buttonSave;

	/**
	 * The preferences file name, also used by UpdateWidgetService.
	 */
	public static final String STUDENT_PREFERENCES = "MyPreferences";
	public static final String WIDGET_CATEGORY = "WidgetCategory";
	public static final String WIDGET_PROFILE = "WidgetProfile";
	public static final String WIDGET_SEMESTER = "WidgetSemester";

	/**
	 * Spinner positions index this array, and UpdateWidgetService treats entry 0 as the timetable,
	 * so the order matters.
	 */
	public static final String[] categories = {"Timetable", "Exams"};
	/**
	 * Names in the same order as profilesList, so a spinner position maps back to a student.
	 */
	private String[] profiles;
	/**
	 * Semester numbers in the same order as semesterList; rebuilt whenever a profile is chosen.
	 */
	private Integer[] semesters;

	private Profiles mProfile;
	private Student mStudent;
	private ArrayList<Student> profilesList;
	private ArrayList<Semester> semesterList;

	private SharedPreferences settings;
	/**
	 * Current choices, first loaded from preferences, updated by the spinner listeners and written
	 * out by the save button.
	 */
	private String widgetCategory;
	private String widgetProfile;
	private Integer widgetSemester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.widget_configure);

		settings = getSharedPreferences(STUDENT_PREFERENCES, MODE_PRIVATE);
		widgetCategory = settings.getString(WIDGET_CATEGORY, null);
		widgetProfile = settings.getString(WIDGET_PROFILE, null);
		// 0 means no semester has been saved yet.
		widgetSemester = settings.getInt(WIDGET_SEMESTER, 0);

		spinnerCategory = (Spinner) findViewById(R.id.widgetconf_spinner_category);

		ArrayAdapter<String> categoryAdapter = 
				new ArrayAdapter<String>(getApplicationContext(),
						android.R.layout.simple_spinner_item, categories);
		categoryAdapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		spinnerCategory.setAdapter(categoryAdapter);

		// A saved category that matches neither entry leaves the spinner on its default item.
		if (widgetCategory != null) {
			if (widgetCategory.equals(categories[0])) {
				spinnerCategory.setSelection(0);
			} else if (widgetCategory.equals(categories[1])) {
				spinnerCategory.setSelection(1);
			}
		}

		spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes categories directly, so position 1 records "Exams".
				widgetCategory = categories[position];
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Populating profiles
		spinnerProfile = (Spinner) findViewById(R.id.widgetconf_spinner_profile);
		mProfile = new Profiles(this);
		profilesList = mProfile.getProfileStudents();

		// Sized to the profile count; with no profiles the spinner is empty.
		profiles = new String[profilesList.size()];

		for (int i = 0; i < profilesList.size(); i++) {
			profiles[i] = profilesList.get(i).studentName;
		}

		ArrayAdapter<String> profileAdapter = 
				new ArrayAdapter<String>(getApplicationContext(),
						android.R.layout.simple_spinner_item, profiles);
		profileAdapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		spinnerProfile.setAdapter(profileAdapter);

		if (widgetProfile != null) {
			// The saved profile is a roll number, while the spinner shows names
			int spinnerPosition = -1;
			// The saved roll number is compared, not the name. With no break, the last matching
			// student wins.
			for (int i = 0; i < profilesList.size(); i++) {
				if (widgetProfile.equals(profilesList.get(i).studentRollNumber)) {
					spinnerPosition = i;
				}
			}
			// If no student matches, the spinner keeps its default selection.
			if (spinnerPosition >= 0) {
				spinnerProfile.setSelection(spinnerPosition);
			}
		}

		// Populating spinner with saved semester
		spinnerSemester = (Spinner) findViewById(R.id.widgetconf_spinner_semester);
		mStudent = new Student(WidgetConfigureActivity.this);

		spinnerProfile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Records the roll number, not the displayed name, because UpdateWidgetService
				// queries by roll number.
				widgetProfile = profilesList.get(position).studentRollNumber;

				semesterList = mStudent
						.getStdSemesters(widgetProfile);
				// Semester numbers are copied into an Integer array so the adapter can display
				// them.
				semesters = new Integer[semesterList.size()];
				for (int i = 0; i < semesterList.size(); i++) {
					semesters[i] = semesterList.get(i).semNumber;
				}

				ArrayAdapter<Integer> semesterAdapter = 
						new ArrayAdapter<Integer>(getApplicationContext(),
								android.R.layout.simple_spinner_item, semesters);
				semesterAdapter.setDropDownViewResource(
						android.R.layout.simple_spinner_dropdown_item);
				spinnerSemester.setAdapter(semesterAdapter);

				if (widgetSemester != 0) {
					// getPosition finds the saved number by equality; for example, a saved 3 among
					// semesters 1, 2, 3 gives position 2.
					int spinnerPosition = semesterAdapter.getPosition(
					widgetSemester);
					spinnerSemester.setSelection(spinnerPosition);
				}

				// The semester listener is set again each time a profile is chosen, and it reads
				// the semesters array built just above.
				spinnerSemester.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						widgetSemester = semesters[position];
					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});				

		buttonSave = (Button) findViewById(R.id.widgetconf_button_save);
		buttonSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// commit writes all three values synchronously before the screen closes.
				SharedPreferences.Editor editor = settings.edit();
				editor.putString(WIDGET_CATEGORY, widgetCategory);
				editor.putString(WIDGET_PROFILE, widgetProfile);
				editor.putInt(WIDGET_SEMESTER, widgetSemester);
				editor.commit();
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}
}
