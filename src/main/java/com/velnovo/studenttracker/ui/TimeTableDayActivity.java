/*
 * Shows one weekday's timetable hours for a student's semester, keyed by the roll number, semester
 * number and day put into the intent by a TimeTableActivity tab or another launcher.
 * updateTimeTable loads the hours through a Semester object and rebinds the list with
 * TimeTableAdapter. It runs at start, after a context-menu delete, and whenever the add or edit
 * screen returns. Rows are identified by their dayHour: clicks send it to TimeTableEditActivity,
 * and deletes pass it to the Semester together with the day. The options menu also links to the
 * subjects, semesters, home and help screens.
 */
package com.velnovo.studenttracker.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Semester;
import com.velnovo.studenttracker.all.TimeTable;

import java.util.ArrayList;

public class TimeTableDayActivity extends ListActivity
{
	/**
	 * Request codes that onActivityResult receives back from TimeTableEditActivity for the add and
	 * edit paths.
	 */
	private static final int ADD_NEW_SUBJECT = 0;
	private static final int EDIT_SUBJECT_TIME = 1;
	
	private String studentRollNumber;
	private int semNumber;
	private int weekDay;
	/**
	 * Entries currently shown. List positions index into it because the adapter is built from it,
	 * and it is reassigned on every reload.
	 */
	ArrayList<TimeTable> subjectsList;
	
	private Semester mSemester;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetable_day);
		
		registerForContextMenu(getListView());
		
		studentRollNumber = getIntent().getStringExtra("StudentRollNumber");
		// Missing extras default to 0, and a missing roll number is null.
		weekDay = getIntent().getIntExtra("WeekDay", 0);
		semNumber = getIntent().getIntExtra("SemNumber", 0);
		
		mSemester = new Semester(this, studentRollNumber, semNumber);
		
		TextView textviewDay = (TextView)findViewById(R.id.timetable_day_weekday);
		
		// A day value outside the six constants leaves the text as the layout defines it.
		switch(weekDay)
		{
		case TimeTable.MONDAY:	textviewDay.setText("Monday"); break;
		case TimeTable.TUESDAY:	textviewDay.setText("Tuesday"); break;
		case TimeTable.WEDNESDAY:	textviewDay.setText("Wednesday"); break;
		case TimeTable.THURSDAY:	textviewDay.setText("Thursday"); break;
		case TimeTable.FRIDAY:	textviewDay.setText("Friday"); break;
		case TimeTable.SATURDAY:	textviewDay.setText("Saturday"); break;
		}
		
		// Runs only after the keys are read and the Semester is built, since it queries with all
		// of them.
		updateTimeTable();
		
	}
	
	
	/**
	 * @function onCreateOptionsMenu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.timetable_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	
	/**
	 * @function onOptionsItemSelected
	 */
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		Intent newActivityIntent;
		switch(item.getItemId())
		{
			// The add screen receives the day but no DayHour, which sets it apart from the edit
			// path in onListItemClick.
			case R.id.timetable_optionsmenu_add:
				newActivityIntent = new Intent(getApplicationContext(),TimeTableEditActivity.class);
				newActivityIntent.putExtra("StudentRollNumber",studentRollNumber);
				newActivityIntent.putExtra("SemNumber", semNumber);
				newActivityIntent.putExtra("WeekDay", weekDay);
				startActivityForResult(newActivityIntent, ADD_NEW_SUBJECT);
				break;
			case R.id.timetable_optionsmenu_subjects:
				newActivityIntent = new Intent(getApplicationContext(),SubjectsActivity.class);
				newActivityIntent.putExtra("StudentRollNumber",studentRollNumber);
				newActivityIntent.putExtra("SemNumber", semNumber);
				startActivity(newActivityIntent);
				break;
			case R.id.timetable_optionsmenu_defaultSemester:
				newActivityIntent = new Intent(getApplicationContext(),SemestersActivity.class);
				newActivityIntent.putExtra("StudentRollNumber",studentRollNumber);
				// TimeTableDayActivity sends 2 under this key, where SubjectsActivity sends 1.
				newActivityIntent.putExtra("CurrentActivity", 2);
				startActivity(newActivityIntent);
				break;
			case R.id.timetable_optionsmenu_home:
				newActivityIntent = new Intent(getApplicationContext(),HomeActivity.class);
				newActivityIntent.putExtra("StudentRollNumber",studentRollNumber);
				startActivity(newActivityIntent);
				break;
			case R.id.timetable_optionsmenu_help:
				newActivityIntent = new Intent(getBaseContext(),HelpActivity.class);
				startActivity(newActivityIntent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * @function onCreateContextMenu
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) 
	{
		menu.setHeaderTitle("Menu");
		menu.setHeaderIcon(R.drawable.delete_menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.timetable_contextmenu, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	/**
	 * @function onContextItemSelected
	 */
	public boolean onContextItemSelected(MenuItem item) 
	{
		// The long-pressed row's position is used as an index into subjectsList.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch(item.getItemId())
		{
			case R.id.timetable_contextmenu_delete:
				// An hour is addressed by student, semester, weekday and its dayHour, so only that
				// slot of this day is deleted.
				int dayHour = subjectsList.get(info.position).dayHour;
				boolean result = mSemester.deleteTimeTable(studentRollNumber,semNumber, weekDay, dayHour);
				if(result){
					Toast.makeText(getApplicationContext(), "Hour " +  dayHour + " deleted successfully !!!", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "Problem deleting hour " +  dayHour, Toast.LENGTH_SHORT).show();
				}
				// Reload whatever the outcome so the rows reflect the stored timetable.
				updateTimeTable();
				return true;
			default:
				return super.onContextItemSelected(item);
		}
		
	}
	
	
	/**
	 * @function onListItemClick
	 */
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// The entry's dayHour is sent, not its list position; for example, clicking the third row
		// (position 2) passes whatever hour that entry holds, so the edit screen still gets the
		// right hour when hours have gaps.
		int dayHour = subjectsList.get(position).dayHour;
		Intent ttIntent = new Intent(getApplicationContext(), TimeTableEditActivity.class);
		ttIntent.putExtra("StudentRollNumber", studentRollNumber);
		ttIntent.putExtra("SemNumber", semNumber);
		ttIntent.putExtra("WeekDay", weekDay);
		ttIntent.putExtra("DayHour", dayHour);
		startActivityForResult(ttIntent, EDIT_SUBJECT_TIME);
		super.onListItemClick(l, v, position, id);
	}
	
	
	/**
	 * @function onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		// Both request codes lead to a reload. The result code is not looked at, so a cancelled
		// add or edit also refreshes the list.
		switch(requestCode)
		{
			case ADD_NEW_SUBJECT:
				//Fill list
				updateTimeTable();
			case EDIT_SUBJECT_TIME:
				//Refreshing the list
				updateTimeTable();
				break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * @function updateTimeTable
	 */
	private void updateTimeTable()
	{
		// The list is queried fresh each time rather than adjusted in place, so adds, edits and
		// deletes made on other screens all show.
		subjectsList = mSemester.getSemTimeTable(studentRollNumber, semNumber, weekDay);
		if(subjectsList.size()==0)
		{
			// Drop rows of hours that no longer exist
			setListAdapter(null);
			Toast.makeText(getApplicationContext(), "Press menu and select 'Add new hour' to add new subject hour to timetable", Toast.LENGTH_SHORT).show();
		}else{
			// The adapter receives the application context and uses it to inflate each row.
			TimeTableAdapter timeAdapter = new TimeTableAdapter(getApplicationContext(),R.layout.timetable_listitem, subjectsList); 
			setListAdapter(timeAdapter);
		}
	}

}
