/*
 * Lists the subjects one student has in one semester, taking the roll number and semester number
 * from the launching intent and loading rows through a Semester object built in onCreate.
 * fillSubjectsList reloads the list at start, after a context-menu delete, and whenever the add or
 * edit screen returns. Each reload replaces subjectsList, and list positions index into it for
 * both deletes and clicks. The options menu opens the add-subject, timetable, semester, home and
 * help screens, passing the student and semester keys to the screens that take them.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Semester;
import com.velnovo.studenttracker.all.Subject;

import java.util.ArrayList;

public class SubjectsActivity extends ListActivity{
	
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell a return from
	 * the add screen apart from a return from the edit screen.
	 */
	private static final int ADD_NEW_SUBJECT = 0;
	private static final int EDIT_SUBJECT = 1;
	
	/**
	 * Rows currently shown. The adapter is built from this list, so a list position is also an
	 * index into it; it is reassigned on every reload.
	 */
	private ArrayList<Subject> subjectsList;
	private Semester mSemester;

	private int semNumber;
	private String studentRollNumber;
	

	/**
	 * @function onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjects);
		
		
		// Long-pressing a row then opens the menu built in onCreateContextMenu, whose delete item
		// is handled in onContextItemSelected.
		registerForContextMenu(getListView());
		
		// The icon in the layout opens the same options menu as the menu key.
		ImageView imageMenu = (ImageView)findViewById(R.id.sub_icon_menu);
		imageMenu.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				openOptionsMenu();					
			}
		});
		
		// A missing SemNumber extra yields 0, and a missing roll number yields null; both are read
		// before the Semester and the header text below use them.
		semNumber = getIntent().getIntExtra("SemNumber", 0);
		studentRollNumber = getIntent().getStringExtra("StudentRollNumber");
		
		mSemester = new Semester(this, studentRollNumber, semNumber);
		
		TextView textSemNumber = (TextView)findViewById(R.id.subject_textview_semnumber);
		textSemNumber.setText("Subjects\nSemester #"+semNumber);
		
		fillSubjectsList();
	}
	
	/**
	 * @function fillSubjectsList
	 */
	private void fillSubjectsList()
	{
		subjectsList = mSemester.getSemSubjects(studentRollNumber, semNumber);
		// An empty result shows a hint instead of rows; for example, a semester with no subjects
		// gets only the toast.
		if(subjectsList.size()==0)
		{
			// Drop rows of subjects that no longer exist
			setListAdapter(null);
			Toast.makeText(getApplicationContext(), "Press menu and select 'Add Subject' to add new subject to semester", Toast.LENGTH_SHORT).show();
		}else{
			SubjectAdapter adapter = new SubjectAdapter(getApplicationContext(), R.layout.subjectslistitem, subjectsList);
			setListAdapter(adapter);
		}
	}
	
	/**
	 * @function onCreateContextMenu
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) 
	{
		menu.setHeaderTitle("Menu");
		menu.setHeaderIcon(R.drawable.delete_menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.subjects_contextmenu, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	/**
	 * @function onContextItemSelected
	 */
	public boolean onContextItemSelected(MenuItem item) 
	{
		// The menu info carries the long-pressed row's position, which indexes subjectsList
		// because the adapter was built from that list.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch(item.getItemId())
		{
			case R.id.subjects_contextmenu_delete:
				// The subject code, together with the roll number and semester, picks the subject
				// to delete.
				String subjectCode = subjectsList.get(info.position).subjectCode;
				boolean result = mSemester.deleteSubject(studentRollNumber, semNumber, subjectCode);
				if(result){
					// The name is read from the old list before fillSubjectsList below replaces
					// it, so it still names the deleted row.
					Toast.makeText(getApplicationContext(), "Subject " +  subjectsList.get(info.position).subjectName + " deleted successfully !!!", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "Problem deleting subject " +  subjectsList.get(info.position).subjectName, Toast.LENGTH_SHORT).show();
				}
				// Reload in both outcomes so the rows match what the Semester now returns.
				fillSubjectsList();
				return true;
			default:
				return super.onContextItemSelected(item);
		}
		
	}
	
	/**
	 * @function onCreateOptionsMenu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.subjects_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * @function onOptionsItemSelected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		Intent newActivityIntent;
		switch(item.getItemId())
		{
			case R.id.subjects_optionsmenu_addsubject:
				newActivityIntent = new Intent(getApplicationContext(),EditSubjectActivity.class);
				newActivityIntent.putExtra("StudentRollNumber",studentRollNumber);
				newActivityIntent.putExtra("SemNumber", semNumber);
				// Started for a result so that onActivityResult reloads the list when the add
				// screen closes.
				startActivityForResult(newActivityIntent, ADD_NEW_SUBJECT);
				break;
				
			case R.id.subjects_optionsmenu_timetable:
				newActivityIntent = new Intent(getApplicationContext(),TimeTableActivity.class);
				newActivityIntent.putExtra("StudentRollNumber",studentRollNumber);
				newActivityIntent.putExtra("SemNumber", semNumber);
				startActivity(newActivityIntent);
				break;
				
			case R.id.subjects_optionsmenu_defaultSemester:
				newActivityIntent = new Intent(getApplicationContext(),SemestersActivity.class);
				newActivityIntent.putExtra("StudentRollNumber",studentRollNumber);
				// SubjectsActivity sends 1 under this key, where TimeTableDayActivity sends 2.
				newActivityIntent.putExtra("CurrentActivity", 1);
				startActivity(newActivityIntent);
				break;
				
			case R.id.subjects_optionsmenu_home:
				newActivityIntent = new Intent(getApplicationContext(),HomeActivity.class);
				newActivityIntent.putExtra("StudentRollNumber",studentRollNumber);
				startActivity(newActivityIntent);
				break;
				
			case R.id.subjects_optionsmenu_help:
				newActivityIntent = new Intent(getBaseContext(),HelpActivity.class);
				startActivity(newActivityIntent);
				break;
		}
		// Each handled case breaks out to here, so the superclass's return value is what the menu
		// system receives, even for items handled above.
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * @function onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		// Both request codes lead to a reload. The result code and data are not looked at, so the
		// list also refreshes when the other screen was cancelled.
		switch(requestCode)
		{
			case ADD_NEW_SUBJECT:
				fillSubjectsList();
			case EDIT_SUBJECT:
				//Refreshing the list
				fillSubjectsList();
				break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * @function onListItemClick
	 */
	@Override
	protected void onListItemClick(ListView l, final View v, int position, long id) 
	{
		Intent subIntent = new Intent(getApplicationContext(), EditSubjectActivity.class);
		// Only the edit path sends a SubjectCode; the add path sends just the roll number and
		// semester.
		String subjectCode = subjectsList.get(position).subjectCode;
		subIntent.putExtra("SemNumber", semNumber);
		subIntent.putExtra("StudentRollNumber", studentRollNumber);
		subIntent.putExtra("SubjectCode", subjectCode);
		// EDIT_SUBJECT makes onActivityResult reload the list when the edit screen returns.
		startActivityForResult(subIntent, EDIT_SUBJECT);
		super.onListItemClick(l, v, position, id);
	}
}
