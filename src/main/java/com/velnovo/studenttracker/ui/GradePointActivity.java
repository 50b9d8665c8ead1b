/*
 * Maintains the grade-to-point table stored through Profiles. fillGradePoints loads the grades
 * into gradesList and a GradePointAdapter, and both the delete handler and the dialog's dismiss
 * listener call it again afterwards. The add item calls showDialog, whose onCreateDialog builds
 * the dialog and wires its plus and minus buttons to the shared counter. On Ok, the dialog stores
 * a Grade made from the typed text and the counter. Deleting goes by the grade text of the
 * long-pressed row.
 */
package com.velnovo.studenttracker.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Grade;
import com.velnovo.studenttracker.all.Profiles;

import java.util.ArrayList;

/**
 * Lists the grades and their points, highest point first. The options menu adds a grade through
 * a dialog, and a long press deletes one.
 */
public class GradePointActivity extends ListActivity 
{
	/**
	 * Point shown in the add dialog. It keeps its value between dialog openings and stays within
	 * 0 to 10.
	 */
	private Integer counter = 1;

	/**
	 * Same order as the adapter rows, so a context-menu position indexes it.
	 */
	private ArrayList<Grade> gradesList;
	private Profiles mProfile;

	//grade point dialog code
	private static final int GRADE_POINT_DIALOG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gradepoints);

		// A long press on a row opens the delete menu.
		registerForContextMenu(getListView());

		ImageView imageMenu = (ImageView)findViewById(R.id.gradepoints_icon_menu);
		imageMenu.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				openOptionsMenu(); 
			}
		});

		mProfile = new Profiles(this);
		fillGradePoints();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) 
	{	
		menu.setHeaderTitle("Menu").setHeaderIcon(R.drawable.delete_menu);
		getMenuInflater().inflate(R.menu.gradepoints_contextmenu,menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{	
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		switch(item.getItemId()) 
		{
		case R.id.gradepoints_contextmenu_delete:
			// The grade text is the value deleteGradePoint removes by.
			String subjectGrade = gradesList.get(info.position).subjectGrade;
			if(mProfile.deleteGradePoint(subjectGrade))
				Toast.makeText(getApplicationContext(), "Grade "+subjectGrade+" deleted successfully !!!", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getApplicationContext(), "Problem deleting grade "+subjectGrade, Toast.LENGTH_SHORT).show();
			// Reloads whether or not the delete succeeded.
			fillGradePoints();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.gradepoints_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{    	
		switch(item.getItemId()) 
		{
		case R.id.gradepoints_optionsmenu_add :
			// Handled through onCreateDialog, which builds and shows the dialog itself.
			showDialog(GRADE_POINT_DIALOG);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		switch(id) 
		{
		case GRADE_POINT_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.gradepointadd_dialog,(ViewGroup) findViewById(R.id.gradepointadd_dialog_layroot));
			builder.setTitle("Add New Grade Point");
			// Not cancelable, so the dialog closes through Ok or Cancel.
			builder.setCancelable(false);

			final EditText editGrade = (EditText)layout.findViewById(R.id.gradepointadd_dialog_edittext_grade);
			final TextView textPoint = (TextView)layout.findViewById(R.id.gradepointadd_dialog_textview_point);
			// Starts from the counter's last value, e.g. 6 if the previous dialog ended on 6.
			textPoint.setText(counter.toString());

			Button plusButton = (Button)layout.findViewById(R.id.gradepointadd_dialog_button_plus);
			plusButton.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// Capped at 10; a press at 10 only redraws it.
					if(counter < 10)
						counter = counter+1;
					textPoint.setText(counter.toString());
				}
			});

			Button minusButton = (Button)layout.findViewById(R.id.gradepointadd_dialog_button_minus);
			minusButton.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// The floor is 0 here, so a grade may be worth no points, unlike subject
					// credits, which stop at 1.
					if(counter > 0)
						counter = counter-1;
					textPoint.setText(counter.toString());
				}
			}); 

			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					// The Grade takes the counter as it is at the moment of Ok, not as it was when
					// the dialog opened.
					String subjectGrade = editGrade.getText().toString();
					// An empty grade gives a toast and the dialog still closes; nothing is stored.
					if(subjectGrade.equals(""))
						Toast.makeText(getApplicationContext(), "Please fill the mandatory grade. eg: A", Toast.LENGTH_SHORT).show();
					// The grade keys the table, so adding one that exists fails.
					else if(mProfile.addGradePoint(new Grade(subjectGrade, counter)))
						Toast.makeText(getApplicationContext(), "Grade "+subjectGrade+" added successfully !!!", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(getApplicationContext(), "Grade "+subjectGrade+" already exists, not added", Toast.LENGTH_SHORT).show();
				}
			});

			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					// Only a toast; the dismiss listener still reloads the list.
					Toast.makeText(getApplicationContext(), "Grade point not added", Toast.LENGTH_SHORT).show();
				}
			});
			builder.setView(layout);

			AlertDialog alertDialog = builder.create();
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
			{
				// Runs after both Ok and Cancel, so the list is reloaded either way.
				public void onDismiss(DialogInterface dialog) 
				{
					fillGradePoints();
				}
			});
			// Shown here because the method returns the superclass's dialog, not this one.
			alertDialog.show();
			break;
		}
		// As in SemestersActivity, nothing is kept for reuse, so each showDialog builds a new one.
		return super.onCreateDialog(id);
	}

	private void fillGradePoints() 
	{
		// The list comes back highest point first, as GradesTest checks with A, B and C at 10, 8
		// and 6.
		gradesList = mProfile.getGradePoints();
		// No grades means no adapter and a hint toast instead of an empty list.
		if(gradesList.size() == 0)
		{
			setListAdapter(null);
			Toast.makeText(getApplicationContext(), "Press menu and select 'Add grade point' to add a grade and its point", Toast.LENGTH_SHORT).show();
		}
		else
		{
			setListAdapter(new GradePointAdapter(getApplicationContext(), R.layout.gradepoints_listitem, gradesList));
		}
	}
}
