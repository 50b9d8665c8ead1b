package com.velnovo.studenttracker.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Profiles;
import com.velnovo.studenttracker.all.Semester;
import com.velnovo.studenttracker.all.Student;
import com.velnovo.studenttracker.all.Subject;

import java.util.ArrayList;

/**
 * Grade entry for the subjects of one semester. The subject list is loaded again on every resume,
 * so subjects added or deleted meanwhile show up.
 */
public class StudentGradeActivity extends ListActivity 
{	
	private String studentRollNumber;
	private int semNumber;
	private ArrayList<Subject> subjectsList;
	private StudentGradeAdapter adapter;
	
	private Button updateButton;

	private Semester mSemester;
	private Student mStudent;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{    	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grades);		
				
		studentRollNumber = getIntent().getStringExtra("StudentRollNumber");
		

		// 0 when the extra is missing.
		semNumber = getIntent().getIntExtra("SemNumber",0);

		//create new objects which are required for this particular activity
		mSemester = new Semester(this, studentRollNumber, semNumber);
		mStudent = new Student(this);

		//check the grades list. if its size is 0, display a message to the user 
		Profiles mProfile = new Profiles(this);
		// Only a warning; with no grades configured each subject's spinner is empty.
		if(mProfile.getGrades().size() == 0)
		{
			Toast.makeText(getApplicationContext(), "Grade points not configured. Press menu and select 'Edit grade points' to configure grade points", Toast.LENGTH_SHORT).show();
		}
		
		// Reads the same extra again; the value is unchanged.
		studentRollNumber = getIntent().getStringExtra("StudentRollNumber");

		//open the options menu when the menu icon is clicked
		ImageView gradeMenu = (ImageView)findViewById(R.id.grade_icon_menu);
		gradeMenu.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				openOptionsMenu(); 
			}
		});
		
		//display the semester number in the top of the page
		TextView textSemNumber = (TextView)findViewById(R.id.grade_textview_semnumber);
		textSemNumber.setText("Grades\nSemester #"+semNumber);
				
		//fill the list view with all the subjects
		fillStudentGrades();
		
		//grades update button functionality
		updateButton = (Button)findViewById(R.id.grades_button_update);
		updateButton.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{				
				//display GPA
				TextView gpaText = (TextView)findViewById(R.id.grades_textview_gpa);
				// Only the first five characters are shown, which truncates rather than rounds:
				// "3.6666667" shows as "3.666".
				String gpaOut = mSemester.getSemGradePointAverage().toString();
				if(gpaOut.length()>5)
					gpaText.setText("GPA : "+gpaOut.substring(0, 5));
				else
					gpaText.setText("GPA : "+gpaOut);
				
				//display CGPA
				TextView cgpaText = (TextView)findViewById(R.id.grades_textview_cgpa);
				// getStudentCgpa works from studentRollNumber, so it is set on mStudent before the
				// call.
				mStudent.studentRollNumber = studentRollNumber;
				String cgpaOut = mStudent.getStudentCgpa().toString();
				if(cgpaOut.length()>5)
					cgpaText.setText("CGPA : "+cgpaOut.substring(0, 5));
				else
					cgpaText.setText("CGPA : "+cgpaOut);
			}
		});				
	}//end onCreate

	@Override
	protected void onResume() 
	{
		super.onResume();
		// A new adapter re-reads the grade list, so grade points edited in GradePointActivity show
		// up on return.
		fillStudentGrades();
	}
	
	/**
	 * Method which is used to update subjects list view
	 */
	private void fillStudentGrades() 
	{
		//fetch subjects based on student roll number and semester number
		subjectsList = mSemester.getSemSubjects(studentRollNumber,semNumber);
		//create subject adapter using subjects list
		adapter = new StudentGradeAdapter(this,R.layout.gradeslistitem,subjectsList);  
		//set the subject adapter to the subjects list
		setListAdapter(adapter);
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.studentgrades_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	//action when an option menu item is selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		Intent intent;
		switch(item.getItemId()) 
		{ 
		case R.id.studentgrades_optionsmenu_gradepoints:
			//start the grade activity
			intent = new Intent(getApplicationContext(),GradePointActivity.class);
			startActivity(intent);
			break;
		case R.id.studentgrades_optionsmenu_subjects:
			//start the subjects activity
			intent = new Intent(getApplicationContext(),SubjectsActivity.class);
			//pass the student roll number and semester number
			intent.putExtra("StudentRollNumber", studentRollNumber);
			intent.putExtra("SemNumber", semNumber);
			startActivity(intent);
			break;
		case R.id.studentgrades_optionsmenu_defaultSemester:
			Intent semSubIntent = new Intent(getApplicationContext(),SemestersActivity.class);
			semSubIntent.putExtra("StudentRollNumber", studentRollNumber);
			//set the current activity constant 3 , which when selecting a semester will be directed into grade page
			semSubIntent.putExtra("CurrentActivity", 3);
			startActivity(semSubIntent);
			break;
		case R.id.studentgrades_optionsmenu_home:				
			//create intent to student profile activity
			intent = new Intent(getApplicationContext(),HomeActivity.class);
			//pass student roll number so that we can load particular student information
			intent.putExtra("StudentRollNumber", studentRollNumber);
			startActivity(intent);
			break;
		case R.id.studentgrades_optionsmenu_help:
			// Last case, so no break is needed to stay out of other cases.
			Intent helpIntent = new Intent(getBaseContext(),HelpActivity.class);
			startActivity(helpIntent); 
		}
		return super.onOptionsItemSelected(item);
	}
}//end Grade Activity
