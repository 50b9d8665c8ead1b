package com.velnovo.studenttracker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Semester;

import java.util.ArrayList;

/**
 * Custom adapter class that displays Semester information in a list view
 */
public class SemesterAdapter extends ArrayAdapter<Semester>
{
	/**
	 * Local ArrayList which holds all the Semester objects
	 */
	ArrayList<Semester> semList;

	/**
	 * semList is the same list object handed to the superclass; positions passed to getView index
	 * into it.
	 */
	public SemesterAdapter(Context context, int textViewResourceId,ArrayList<Semester> semlist) 
	{
		super(context, textViewResourceId, semlist);
		semList = semlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		if (v == null) 
		{
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.semesterslistitem, null);
		}

		//get the references of views in the layout
		TextView semText = (TextView)v.findViewById(R.id.semesterslist_textview_semname);
		
    	// The row text "Semester #N\n[C credits]" is read back by SemestersActivity, which takes
    	// the single character after '#'; changing this format breaks that. A null credit total
    	// throws here.
    	Semester sem = semList.get(position);
    	
    	//get semester total credit
    	Integer semTotalCredits = sem.getSemTotalCredits();
    	
    	//set semester number and its credit 
    	semText.setText("Semester #"+sem.semNumber+"\n["+semTotalCredits.toString()+" credits]");
				
		return v;
	}
}
