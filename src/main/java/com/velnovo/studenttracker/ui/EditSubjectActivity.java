/*
 * Adds or edits one subject of a student's semester. onCreate reads the roll number, semester
 * number and optional subject code from the intent and opens a Semester for that pair. With a
 * code, populateSubject loads the stored subject and its grade into the form and the code field is
 * locked; without one, a blank Subject is made. The plus and minus buttons step the credits
 * counter. The save button copies the form into mSubject, checks the two mandatory fields, then
 * calls editSubject or addSubject according to isNew before finishing.
 */
package com.velnovo.studenttracker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Semester;
import com.velnovo.studenttracker.all.Subject;

/**
 * Adds a subject to a semester, or edits it when a "SubjectCode" extra is passed; it finishes
 * with RESULT_OK on save.
 */
public class EditSubjectActivity extends Activity {

	private Semester mSemester;
	private Subject mSubject;

	private String studentRollNumber;
	private int semNumber;
	private String subjectCode;

	private EditText editSubjectCode;
	private EditText editSubjectName;
	private EditText editLecturer;
	private TextView textCredits;

	/**
	 * Chooses between addSubject and editSubject on save; it is set once in onCreate from whether
	 * a subject code came in.
	 */
	private boolean isNew = false;

	/**
	 * The subject's credits. The plus and minus buttons keep them between 1 and 10.
	 */
	private Integer counter = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjects_content);

		studentRollNumber = getIntent().getStringExtra("StudentRollNumber");
		// A missing extra gives semester 0.
		semNumber = getIntent().getIntExtra("SemNumber", 0);
		subjectCode = getIntent().getStringExtra("SubjectCode");

		mSemester = new Semester(this, studentRollNumber, semNumber);

		editSubjectCode = (EditText) findViewById(R.id.subject_edittext_subjectcode);
		editSubjectName = (EditText) findViewById(R.id.subject_edittext_subjectname);
		editLecturer = (EditText) findViewById(R.id.subject_edittext_lecturer);
		textCredits = (TextView) findViewById(R.id.subject_textview_credits);

		Button minusButton = (Button) findViewById(R.id.subject_button_minus);
		minusButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// At 1 a press leaves the counter at 1 but still redraws it.
				if (counter > 1) {
					counter--;
				}
				textCredits.setText(counter.toString());
			}
		});

		Button plusButton = (Button) findViewById(R.id.subject_button_plus);
		plusButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (counter < 10) {
					counter++;
				}
				textCredits.setText(counter.toString());
			}
		});

		// The subject code keys the row, so it is locked when editing.
		if (subjectCode != null) {
			isNew = false;
			populateSubject();
			editSubjectCode.setFocusable(false);
			editSubjectCode.setEnabled(false);
		} else {
			isNew = true;
			mSubject = new Subject(this, studentRollNumber, semNumber);
		}
		// Runs after populateSubject, so an edited subject shows its stored credits and a new one
		// shows 1.
		textCredits.setText(counter.toString());

		Button saveButton = (Button) findViewById(R.id.subject_button_save);
		saveButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// When editing, the code field is disabled, so this is the loaded code and the row
				// that editSubject updates stays the same.
				mSubject.subjectCode = editSubjectCode.getText().toString();
				mSubject.subjectName = editSubjectName.getText().toString();
				mSubject.subjectLecturer = editLecturer.getText().toString();
				mSubject.subjectCredits = counter;

				// Only code and name are checked; an empty lecturer is saved as it is.
				if (mSubject.subjectCode.equals("") || mSubject.subjectName.equals("")) {
					Toast.makeText(getApplicationContext(), "Please fill all mandatory fields", Toast.LENGTH_SHORT).show();
					// Returning here keeps the screen open with the entered values.
					return;
				} else if (!isNew) {
					if (mSemester.editSubject(mSubject)) {
						Toast.makeText(getApplicationContext(), "Subject " + mSubject.subjectName + " modified successfully !!!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "Problem modifying subject " + mSubject.subjectName, Toast.LENGTH_SHORT).show();
					}
				} else {
					// A code that the semester has already is refused by the table's key.
					if (mSemester.addSubject(mSubject)) {
						Toast.makeText(getApplicationContext(), "Subject " + mSubject.subjectName + " added successfully !!!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "Problem adding subject " + mSubject.subjectName, Toast.LENGTH_SHORT).show();
					}
				}
				// Reached after a success toast or a failure toast alike.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	private void populateSubject() {
		mSubject = mSemester.getSubject(studentRollNumber, semNumber, subjectCode);
		// getSubject leaves the grade out and editSubject writes it, so the stored grade is
		// read here to keep it.
		mSubject.subjectGrade = mSemester.getSubjectGrade(studentRollNumber, semNumber, subjectCode);

		editSubjectCode.setText(mSubject.subjectCode);
		editSubjectName.setText(mSubject.subjectName);
		editLecturer.setText(mSubject.subjectLecturer);
		// Later plus and minus presses step from the loaded credits.
		counter = mSubject.subjectCredits;
	}
}
