package com.velnovo.studenttracker.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Profiles;
import com.velnovo.studenttracker.all.Semester;
import com.velnovo.studenttracker.all.Subject;

import java.util.ArrayList;

/**
 * Custom adapter class that displays Subject information in a list view
 */
public class StudentGradeAdapter extends ArrayAdapter<Subject>
{
	/**
	 * Local ArrayList which holds all the subjects that belongs to a student
	 */
	ArrayList<Subject> gradesList;
	/**
	 * Used only to store the grade picked in each row's spinner.
	 */
	Semester mSemester;
	
	private Context mContext;
	private Profiles mProfile;
	
	//holder instance which used to avoid unnecessary list view components load
	private ViewHolder holder;
	
	/**
	 * context must be an Activity; both casts below throw ClassCastException for any other
	 * Context.
	 */
	public StudentGradeAdapter(Context context, int textViewResourceId,ArrayList<Subject> glist) 
	{
		super(context, textViewResourceId, glist);
		gradesList = glist;
		mContext = context;
		mProfile = new Profiles((Activity)context);
		mSemester = new Semester((Activity)context,null);
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			//inflate the layout
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The holder is built only for new rows; recycled rows carry it in their tag.
			convertView = vi.inflate(R.layout.gradeslistitem, null);
			
			//create a view holder instance and set value
			holder = new ViewHolder();
			holder.textviewSubjectName = (TextView)convertView.findViewById(R.id.grades_listitem_textview_subject);
			holder.spinnerSubjectGrade = (Spinner)convertView.findViewById(R.id.grades_listitem_spinner_grade);
			convertView.setTag(holder);
		}
		else
		{
			//take the view holder values 
			holder = (ViewHolder)convertView.getTag();
		}		

    	final Subject sub = gradesList.get(position);
    	
    	//display the subject details in text view 
    	holder.textviewSubjectName.setText(sub.subjectName);

    	//set the user grades to spinner
    	ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,mProfile.getGrades());
    	//set the above created spinner adapter to the subject grades spinner
    	spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	holder.spinnerSubjectGrade.setAdapter(spinnerAdapter);      	
    	// A grade that is null or not in the list leaves the spinner at its first item.
    	int gradePosition = mProfile.getGrades().indexOf(sub.subjectGrade);
    	if(gradePosition != -1)
    		holder.spinnerSubjectGrade.setSelection(gradePosition);
    	
    	//store the grade selected from the spinner for this subject
    	holder.spinnerSubjectGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			// Each selection is written straight to storage through addSubjectGrade, with no
			// separate save step.
			public void onItemSelected(AdapterView<?> spinner, View selectedView, int selectedPosition,
					long selectedId) 
			{
				//set student grade
				sub.subjectGrade = holder.spinnerSubjectGrade.getItemAtPosition(selectedPosition).toString();
				mSemester.addSubjectGrade(sub);
			}

			public void onNothingSelected(AdapterView<?> spinner) 
			{
			}    			
		});
				    	
		return convertView;
	}

	//view holder class
	static class ViewHolder 
	{
		TextView textviewSubjectName;
		Spinner spinnerSubjectGrade;		
	}
}
