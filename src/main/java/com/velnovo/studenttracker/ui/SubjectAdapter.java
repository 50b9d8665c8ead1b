package com.velnovo.studenttracker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Subject;

import java.util.ArrayList;

/**
 * Custom adapter class that displays Subject information in a list view
 */
public class SubjectAdapter extends ArrayAdapter<Subject>
{
	/**
	 * Local ArrayList which holds all the subjects that belongs to a student for a specific semester
	 */
	ArrayList<Subject> subjectsList;

	/**
	 * subjectsList is the same list object handed to the superclass; positions passed to getView
	 * index into it.
	 */
	public SubjectAdapter(Context context, int textViewResourceId,ArrayList<Subject> st_list) 
	{
		super(context, textViewResourceId, st_list);
		subjectsList = st_list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		// A recycled row already holds the inflated layout, so the layout is inflated only when no
		// row is offered for reuse.
		if (v == null) 
		{
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.subjectslistitem, null);
		}

		//get the references of views in the layout
		TextView textviewSubjectName = (TextView)v.findViewById(R.id.subjectslist_textview_subjectname);
		TextView textviewLecturer = (TextView)v.findViewById(R.id.subjectslist_textview_lecturer);
		TextView textviewCredits = (TextView)v.findViewById(R.id.subjectslist_textview_credits);


    	Subject sub = subjectsList.get(position);
    	
    	//set the following details into the view components 
    	//1. subject name 2. subject lecturer 3. subject credits
    	textviewSubjectName.setText(sub.subjectName);
    	// A null lecturer is concatenated as the text "null".
    	textviewLecturer.setText("Handled by "+sub.subjectLecturer);    	
    	// subjectCredits must not be null, or toString throws NullPointerException.
    	textviewCredits.setText(sub.subjectCredits.toString()+" credits");
    	
    	
				
		return v;
	}
}
