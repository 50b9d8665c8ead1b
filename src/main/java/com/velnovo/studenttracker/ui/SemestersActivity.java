package com.velnovo.studenttracker.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Profiles;
import com.velnovo.studenttracker.all.Semester;
import com.velnovo.studenttracker.all.Student;

import java.util.ArrayList;

/**
 * Lists the semesters of one student. Tapping a row opens the screen chosen by the
 * "CurrentActivity" extra: 1 subjects, 2 timetable, 3 grades, 4 exams. Any other value only saves
 * the default-semester setting.
 */
public class SemestersActivity extends Activity 
{
	//shared preference constants
	public static final String DEFAULT_SEMESTER = "defaultSemester";
	private SharedPreferences settings;
	/**
	 * Loaded from preferences on every resume; 0 means no default semester is stored.
	 */
	private Integer defaultSemester;

	/**
	 * Semester number shown in the add dialog. It keeps its value between dialog openings and
	 * stays within 1 to 8.
	 */
	private Integer counter = 1; 
	private int semNumber;
	private ListView semesterList;
	private int currentActivity;

	private ArrayList<Semester> semList;
	private String studentRollNumber;
	private Student mStudent;
	private Profiles mProfile;
	private CheckBox checkDefaultSem;

	//semester dialog code
	private static final int SEMESTER_SELECTOR = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{    	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.semesters);

		studentRollNumber = getIntent().getStringExtra("StudentRollNumber");

		// onResume checks the box if a default semester is stored.
		settings = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		checkDefaultSem = (CheckBox)findViewById(R.id.semester_checkbox_defaultsem);

		semesterList = (ListView)findViewById(R.id.semester_listview_semlist);
		registerForContextMenu(semesterList);

		ImageView imageMenu = (ImageView)findViewById(R.id.sem_icon_menu);
		imageMenu.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				openOptionsMenu(); 
			}
		});

		// 0 when the extra is missing, in which case a row tap saves the setting but opens
		// nothing.
		currentActivity = getIntent().getIntExtra("CurrentActivity",0);	
		
		//create a new profile object and fetch student object using student roll number
		mProfile = new Profiles(this);
		// mStudent serves all semester reads, adds and deletes on this screen.
		mStudent = mProfile.getStudent(studentRollNumber);

		//call method which is used to fill the list view
		fillSemesterList();

		//set listener for list view item
		semesterList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			// The semester number comes from the row text, not from semList. Only the one
			// character after '#' is read, which holds while numbers stay at 1 to 8 as the add
			// dialog allows.
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				//get the textview which holds semester information
				TextView semText = (TextView)view.findViewById(R.id.semesterslist_textview_semname);

				//get the full semester text. full semester text includes total credits also.
				String semString = semText.getText().toString();

				//get the location of # character, as this represent semester
				int semNumberLocation = semString.indexOf('#');

				//get the next character from the location, as it represents the semester number
				Character semNumberC = semString.charAt(semNumberLocation+1);

				//get the integer value for this semester number. This value is passed into the subject page
				Integer semSelected = Integer.valueOf(String.valueOf(semNumberC));

				//check whether the semester should be selected as default semester
				if(checkDefaultSem.isChecked())
				{
					//store the semester number in the shared preferences under the variable DEFAULT_SEMESTER
					SharedPreferences.Editor editor = settings.edit();
					// commit writes synchronously, so the value is stored before finish() below.
					editor.putInt(DEFAULT_SEMESTER, semSelected);
					editor.commit();
				}
				else
				{
					//clear the shared preferences values
					SharedPreferences.Editor editor = settings.edit();
					// Storing 0 clears the default, matching the "none" value read in onCreate.
					editor.putInt(DEFAULT_SEMESTER, 0);
					editor.commit();
				}

				//check the calling activity. if subject activity, create intent for subjects page 
				if(currentActivity == 1)
				{
					Intent subjectsIntent= new Intent(getApplicationContext(),SubjectsActivity.class);

					//pass semester number and current student roll number to subject activity
					subjectsIntent.putExtra("SemNumber", semSelected);
					subjectsIntent.putExtra("StudentRollNumber", studentRollNumber);
					startActivity(subjectsIntent);					
					// finish() removes the selector, so going back from the opened screen does not
					// return here.
					finish();
					
				}
				else if(currentActivity == 2)
				{
					Intent timetableIntent= new Intent(getApplicationContext(),TimeTableActivity.class);
					
					//pass semester number and current student roll number to timetable activity
					timetableIntent.putExtra("SemNumber", semSelected);
					timetableIntent.putExtra("StudentRollNumber", studentRollNumber);
					startActivity(timetableIntent);					
					finish();
				}
				else if(currentActivity == 3)
				{
					Intent sgIntent= new Intent(getApplicationContext(),StudentGradeActivity.class);
					
					//pass semester number and current student roll number to student grade activity
					sgIntent.putExtra("SemNumber", semSelected);
					sgIntent.putExtra("StudentRollNumber", studentRollNumber);
					startActivity(sgIntent);					
					finish();
				}
				else if(currentActivity == 4)
				{
					Intent examsIntent= new Intent(getApplicationContext(),ExamActivity.class);
					
					//pass semester number and current student roll number to exam activity
					examsIntent.putExtra("SemNumber", semSelected);
					examsIntent.putExtra("StudentRollNumber", studentRollNumber);
					startActivity(examsIntent);					
					finish();
				}
			}
		});
	}//end onCreate

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Checks the box if a default semester is stored, which a row tap may have changed since
		// the last resume.
		defaultSemester = settings.getInt(DEFAULT_SEMESTER,0);
		if(defaultSemester != 0)
		{
			checkDefaultSem.setChecked(true);
		}
		else
		{
			checkDefaultSem.setChecked(false);
		}
	}

	//override the context menu display and provide menu items
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) 
	{	
		menu.setHeaderTitle("Menu").setHeaderIcon(R.drawable.delete_menu);
		getMenuInflater().inflate(R.menu.semester_contextmenu,menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	//action when an item is selected from the context menu
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{	
		//get the context menu information
		//in this example we require to know the position of which list item is selected
		//by using this position, we can identify the list view position of which menu item is selected
		//so that we can perform the required action on this list view position
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		Integer semNumber;
		boolean result;
		switch(item.getItemId()) 
		{
		// info.position indexes semList, which fillSemesterList keeps paired with the adapter it
		// sets.
		case R.id.semester_contextmenu_delete:
			semNumber = semList.get(info.position).semNumber; //get the semester number	
			result = mStudent.deleteSemester(studentRollNumber, semNumber);
			if(result == true)
				Toast.makeText(getApplicationContext(), "Semester "+semNumber.toString()+" deleted successfully !!!", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getApplicationContext(), "Problem deleting semester "+semNumber.toString(), Toast.LENGTH_SHORT).show();
			// Reloads the list so the deleted row disappears.
			fillSemesterList();//update the list view
			// Returning true stops the event reaching other handlers.
			return true;//indicates that we've consumed the menu event and need not propagate it further 
		}  

		return super.onContextItemSelected(item);
	}

	//on create options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.semester_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		LayoutInflater inflater; 
		View layout;

		AlertDialog.Builder builder;
		AlertDialog alertDialog;

		switch(id) 
		{
		case SEMESTER_SELECTOR:
			builder = new AlertDialog.Builder(this);
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.semesterdialog,(ViewGroup) findViewById(R.id.semesterdialog_linlayout_layroot));
			builder.setTitle("Add New Semester");
			builder.setIcon(R.drawable.semester_menu);
			// With back disabled, only Ok or Cancel closes the dialog, so every dismiss follows
			// one of them.
			builder.setCancelable(false);

			//get the reference of the text view which holds semester number
			final TextView textSemNumber = (TextView)layout.findViewById(R.id.semesterdialog_textview_semnumber);
			//display the current counter value
			textSemNumber.setText(counter.toString());

			//reference for plus button for incrementing the counter
			Button plusButton = (Button)layout.findViewById(R.id.semesterdialog_button_plus);
			plusButton.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					//increment the counter by 1. don't allow the value to go 9 and above
					if(counter < 8)
						counter = counter+1;
					//set the counter value to the text view
					textSemNumber.setText(counter.toString());

				}
			});

			//reference for minus button for decrementing the counter
			Button minusButton = (Button)layout.findViewById(R.id.semesterdialog_button_minus);
			minusButton.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					//decrement the counter by 1. don't allow the value to go below 1 
					if(counter > 1)
						counter = counter-1;
					//set the counter value to the text view
					textSemNumber.setText(counter.toString());
				}
			}); 

			//action for positive button
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{
				boolean result;
				// The text view only ever holds the counter's digits, so this parse cannot fail.
				public void onClick(DialogInterface dialog, int which) 
				{
					//fetch the semester number from the text view into integer semNumber
					semNumber = new Integer(textSemNumber.getText().toString());

					//create a new semester holding semester number and student roll number
					Semester sem = new Semester(SemestersActivity.this, studentRollNumber,semNumber);

					//call the method to add new semester
					result = mStudent.addSemester(sem);
					// addSemester returning false is reported as an existing semester with that
					// number.
					if(result == true)
						Toast.makeText(getApplicationContext(), "Semester #"+semNumber+" added successfully !!!", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(getApplicationContext(), "Semester #"+semNumber+" already exists", Toast.LENGTH_SHORT).show();

					//set the return result as success
					setResult(RESULT_OK);
				}
			});

			//action for negative button
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					Toast.makeText(getApplicationContext(), "Semester not added", Toast.LENGTH_SHORT).show();
					//set the return result as failure
					setResult(RESULT_CANCELED);
				}
			});
			builder.setView(layout);

			alertDialog = builder.create();
			//set the onDismissListener
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
			{
				// Runs after both Ok and Cancel, so the list is reloaded either way.
				public void onDismiss(DialogInterface dialog) 
				{
					//call the method to update the list view
					fillSemesterList();
				}
			});

			//the dialog is shown here directly, so nothing is handed back to showDialog
			alertDialog.show();
			break;

		default:
			break;
		}
		// Activity's default returns null, so no dialog is kept for reuse and each showDialog call
		// builds a new one, keeping the last counter value.
		return super.onCreateDialog(id);
	}

	//method which is invoked when any options menu item is selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{    	
		switch(item.getItemId()) 
		{
		case R.id.semester_optionsmenu_add :
			// Handled through onCreateDialog, which builds and shows the dialog itself.
			showDialog(SEMESTER_SELECTOR);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Method which is used to update semesters list view
	 */
	private void fillSemesterList() 
	{
		//get the student semesters list using student roll number
		semList = mStudent.getStdSemesters(studentRollNumber);

		//check the size of the array list. if 0, display a message to the user to add a new semester
		//else display them in the list view via semester adapter
		if(semList.size() == 0)
		{
			// getStdSemesters refilled the list the old adapter holds, so that adapter goes too.
			semesterList.setAdapter(null);
			Toast.makeText(getApplicationContext(), "Press menu and select 'Add Semester' to add new semester to profile", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// A new adapter is built on each refresh from the freshly loaded list.
			SemesterAdapter semAdapter = new SemesterAdapter(getApplicationContext(),R.layout.semesterslistitem,semList);  
			//set the semester adapter to the semester list
			semesterList.setAdapter(semAdapter);
		}
	}	
}
