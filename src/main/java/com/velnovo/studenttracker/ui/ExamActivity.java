/*
 * Shows the exams of the semester named by the StudentRollNumber and SemNumber extras, and routes
 * to the screens that change them. fillExamsList loads the exams through a Semester into examsList
 * and builds an ExamAdapter over that same list, so list positions index examsList in the tap and
 * long-press handlers. A tap or the add item starts EditExamActivity for a result, and
 * onActivityResult reloads the list afterwards. A long press deletes the exam, cancels its alert
 * and reloads. The other menu items open the subjects, semester, home and help screens.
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
import com.velnovo.studenttracker.all.Exam;
import com.velnovo.studenttracker.all.Semester;

import java.util.ArrayList;

/**
 * Lists the exams of one semester of one student. A tap edits an exam in EditExamActivity, and a
 * long press deletes it together with its alarm.
 */
public class ExamActivity extends ListActivity
{
	/**
	 * Request codes for startActivityForResult; onActivityResult reloads on either one.
	 */
	private static final int ADD_NEW_EXAM = 0;
	private static final int EDIT_EXAM = 1;

	/**
	 * Holds the rows the adapter shows; it is replaced on every fillExamsList call.
	 */
	private ArrayList<Exam> examsList;
	private Semester mSemester;

	private int semNumber;
	private String studentRollNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exams);

		// Makes a long press on a row open the delete menu built in onCreateContextMenu.
		registerForContextMenu(getListView());

		ImageView imageMenu = (ImageView)findViewById(R.id.exam_icon_menu);
		imageMenu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The icon opens the same options menu as the menu key.
				openOptionsMenu();					
			}
		});

		// A missing SemNumber gives 0.
		semNumber = getIntent().getIntExtra("SemNumber", 0);
		studentRollNumber = getIntent().getStringExtra("StudentRollNumber");

		mSemester = new Semester(this, studentRollNumber, semNumber);

		TextView textSemNumber = (TextView)findViewById(R.id.exam_textview_semnumber);
		// The newline puts the semester number on a second line of the header.
		textSemNumber.setText("Exams\nSemester #"+semNumber);

		fillExamsList();
	}

	private void fillExamsList()
	{
		// getSemExams refills one shared list, so the adapter is rebuilt or dropped each time.
		examsList = mSemester.getSemExams(studentRollNumber, semNumber);
		// An empty semester gets no adapter and a hint toast instead.
		if(examsList.size()==0)
		{
			setListAdapter(null);
			Toast.makeText(getApplicationContext(), "Press menu and select 'Add exam' to add new exam to semester", Toast.LENGTH_SHORT).show();
		}else{
			ExamAdapter adapter = new ExamAdapter(getApplicationContext(), R.layout.exam_listitem, examsList);
			setListAdapter(adapter);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) 
	{
		menu.setHeaderTitle("Menu");
		menu.setHeaderIcon(R.drawable.delete_menu);
		MenuInflater inflater = getMenuInflater();
		// Inflated on each long press; the only item handled is the delete entry.
		inflater.inflate(R.menu.exams_contextmenu, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch(item.getItemId())
		{
			case R.id.exams_contextmenu_delete:
				// info.position is the long-pressed row, which indexes examsList because the
				// adapter was built over it.
				Exam exam = examsList.get(info.position);
				// The alert id is read before the row goes.
				Integer examAlertId = mSemester.getExamAlertId(studentRollNumber, semNumber, exam.subjectCode, exam.examName);
				boolean result = mSemester.deleteExam(studentRollNumber, semNumber, exam.subjectCode, exam.examName);
				if(result){
					// The alarm and its posted notification go only when the row delete succeeded.
					EditExamActivity.cancelExamAlert(ExamActivity.this, examAlertId);
					Toast.makeText(getApplicationContext(), exam.examName + " exam of " + exam.subjectName + " deleted successfully !!!", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "Problem deleting " + exam.examName + " exam of " + exam.subjectName, Toast.LENGTH_SHORT).show();
				}
				// Reloaded after success or failure so the rows match the store.
				fillExamsList();
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.exams_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		Intent newActivityIntent;
		switch(item.getItemId())
		{
			case R.id.exams_optionsmenu_add:
				newActivityIntent = new Intent(getApplicationContext(),EditExamActivity.class);
				newActivityIntent.putExtra("StudentRollNumber",studentRollNumber);
				newActivityIntent.putExtra("SemNumber", semNumber);
				startActivityForResult(newActivityIntent, ADD_NEW_EXAM);
				break;

			case R.id.exams_optionsmenu_subjects:
				newActivityIntent = new Intent(getApplicationContext(),SubjectsActivity.class);
				newActivityIntent.putExtra("StudentRollNumber",studentRollNumber);
				newActivityIntent.putExtra("SemNumber", semNumber);
				// Plain startActivity, so returning from the subjects screen does not reload this
				// list.
				startActivity(newActivityIntent);
				break;

			case R.id.exams_optionsmenu_defaultSemester:
				newActivityIntent = new Intent(getApplicationContext(),SemestersActivity.class);
				newActivityIntent.putExtra("StudentRollNumber",studentRollNumber);
				// 4 marks this screen as the caller.
				newActivityIntent.putExtra("CurrentActivity", 4);
				startActivity(newActivityIntent);
				break;

			case R.id.exams_optionsmenu_home:
				newActivityIntent = new Intent(getApplicationContext(),HomeActivity.class);
				newActivityIntent.putExtra("StudentRollNumber",studentRollNumber);
				startActivity(newActivityIntent);
				break;

			case R.id.exams_optionsmenu_help:
				newActivityIntent = new Intent(getBaseContext(),HelpActivity.class);
				startActivity(newActivityIntent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		switch(requestCode)
		{
			case ADD_NEW_EXAM:
			// Reloads whatever the result code, so an editor that finished cancelled also causes a
			// reread.
			case EDIT_EXAM:
				fillExamsList();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		Intent examIntent = new Intent(getApplicationContext(), EditExamActivity.class);
		examIntent.putExtra("StudentRollNumber", studentRollNumber);
		examIntent.putExtra("SemNumber", semNumber);
		// Subject code and exam name together pick the exam, the same pair that deleteExam uses.
		examIntent.putExtra("SubjectCode", examsList.get(position).subjectCode);
		examIntent.putExtra("ExamName", examsList.get(position).examName);
		startActivityForResult(examIntent, EDIT_EXAM);
		super.onListItemClick(l, v, position, id);
	}
}
