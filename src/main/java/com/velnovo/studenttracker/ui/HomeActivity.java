/*
 * Acts as the home menu, one image button per section, each starting another screen and forwarding
 * the roll number received in this screen's own launch intent. The subjects, timetable, grades and
 * exams buttons depend on the default semester stored in shared preferences: with none set (0)
 * they open SemestersActivity tagged with a section code, otherwise they open the section screen
 * directly for that semester. The stored value is read in onCreate and again in onResume, and the
 * click handlers read the field at click time, so a default changed on another screen applies on
 * return. The widget button waits for a result and confirms with a toast.
 */
package com.velnovo.studenttracker.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.velnovo.studenttracker.R;

public class HomeActivity extends Activity {
	
	/**
	 * Public so other classes can open the same preferences file; it is opened here in
	 * MODE_PRIVATE.
	 */
	public static final String STUDENT_PREFERENCES = "MyPreferences";
	/**
	 * Extra key for the section code sent to SemestersActivity: 1 subjects, 2 timetable, 3 grades,
	 * 4 exams.
	 */
	public static final String CURRENT_ACTIVITY = "CurrentActivity";
	
	/**
	 * Request code matched in onActivityResult to recognise the return from
	 * WidgetConfigureActivity.
	 */
	private static final int WIDGET_CONFIGURE = 1;
	
	private Integer defaultSemester;
	
	String studentRollNumber;
	
	private SharedPreferences settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		settings = getSharedPreferences(STUDENT_PREFERENCES, MODE_PRIVATE);
		// 0 means no default semester, both when the key is absent and when 0 itself is stored.
		defaultSemester = settings.getInt("defaultSemester", 0);
		
		// May be null if the launching intent carried no such extra; it is forwarded unchanged
		// either way.
		studentRollNumber = getIntent().getStringExtra("StudentRollNumber");
			
		ImageButton subjectsButton = (ImageButton)this.findViewById(R.id.home_subjects);
		subjectsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: with defaultSemester 3 this opens SubjectsActivity with SemNumber 3;
				// with 0 the user goes through the semester list first.
				if(defaultSemester==0){
					Intent semSubIntent = new Intent(getApplicationContext(), SemestersActivity.class);
					semSubIntent.putExtra("StudentRollNumber",studentRollNumber);
					semSubIntent.putExtra(CURRENT_ACTIVITY, 1);
					startActivity(semSubIntent);
				}else{
					Intent subjectsIntent = new Intent(getApplicationContext(), SubjectsActivity.class);
					subjectsIntent.putExtra("StudentRollNumber", studentRollNumber);
					subjectsIntent.putExtra("SemNumber", defaultSemester);
					startActivity(subjectsIntent);
				}
			}
		});
		
		ImageButton timetableButton = (ImageButton)this.findViewById(R.id.home_timetable);
		timetableButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(defaultSemester==0){
					Intent semTimeIntent = new Intent(getApplicationContext(), SemestersActivity.class);
					semTimeIntent.putExtra("StudentRollNumber",studentRollNumber);
					semTimeIntent.putExtra(CURRENT_ACTIVITY, 2);
					startActivity(semTimeIntent);
				}else{
					Intent timetableIntent = new Intent(getApplicationContext(), TimeTableActivity.class);
					timetableIntent.putExtra("StudentRollNumber", studentRollNumber);
					timetableIntent.putExtra("SemNumber", defaultSemester);
					startActivity(timetableIntent);			
				}
			}
		});
		
		ImageButton gradesButton = (ImageButton)this.findViewById(R.id.home_grades);
		gradesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				if(defaultSemester==0){
					Intent gradesIntent = new Intent(getApplicationContext(), SemestersActivity.class);
					gradesIntent.putExtra("StudentRollNumber", studentRollNumber);
					gradesIntent.putExtra(CURRENT_ACTIVITY, 3);
					startActivity(gradesIntent);
				}else{
					Intent sgIntent = new Intent(getApplicationContext(), StudentGradeActivity.class);
					sgIntent.putExtra("SemNumber", defaultSemester);
					sgIntent.putExtra("StudentRollNumber", studentRollNumber);
					startActivity(sgIntent);					
				}
			}
		});
		
		ImageButton examsButton = (ImageButton)this.findViewById(R.id.home_exams);
		examsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(defaultSemester==0){
					Intent examIntent = new Intent(getApplicationContext(), SemestersActivity.class);
					examIntent.putExtra("StudentRollNumber", studentRollNumber);
					examIntent.putExtra(CURRENT_ACTIVITY, 4);
					startActivity(examIntent);
				}else{
					Intent examIntent = new Intent(getApplicationContext(), ExamActivity.class);
					examIntent.putExtra("StudentRollNumber", studentRollNumber);
					examIntent.putExtra("SemNumber", defaultSemester);
					startActivity(examIntent);
				}
			}
		});
		
		ImageButton profileButton = (ImageButton)this.findViewById(R.id.home_profile);
		profileButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent editprofileIntent = new Intent(getApplicationContext(), ProfileActivity.class);
				editprofileIntent.putExtra("StudentRollNumber", studentRollNumber);
				startActivity(editprofileIntent);			
			}
		});
		
		ImageButton configureButton = (ImageButton)this.findViewById(R.id.home_widget);
		configureButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {	
				Intent configureIntent = new Intent(getApplicationContext(), WidgetConfigureActivity.class);				
				// Started for a result so onActivityResult receives WIDGET_CONFIGURE when the
				// configure screen exits.
				startActivityForResult(configureIntent, WIDGET_CONFIGURE);
			}
		});
		
		ImageButton helpButton = (ImageButton)this.findViewById(R.id.home_help);
		helpButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent helpIntent = new Intent(getApplicationContext(), HelpActivity.class);
				startActivity(helpIntent);
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//Get the results related to the activity that exited and how it exited
		switch (requestCode) {
		// The toast depends only on the request code; resultCode and data are not inspected here.
		case WIDGET_CONFIGURE:
			Toast.makeText(getApplicationContext(), "Widget configured successfully !!!", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// Re-read because the activity may resume after another screen changed the default
		// semester; settings is always assigned in onCreate, which runs before onResume.
		defaultSemester = settings.getInt("defaultSemester", 0);
		super.onResume();
	}
}
