/*
 * Turns timetable entries into list rows that show the hour number, the time range and the subject
 * name, for TimeTableDayActivity's list.
 */
package com.velnovo.studenttracker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.TimeTable;

import java.util.ArrayList;

public class TimeTableAdapter extends ArrayAdapter<TimeTable>
{
	/**
	 * The same list that is passed to the superclass; getView reads rows from it by position.
	 */
	ArrayList<TimeTable> timetableList;
	
	public TimeTableAdapter(Context context, int resource,	ArrayList<TimeTable> objects) 
	{
		super(context, resource, objects);
		timetableList = objects;
	}

	/**
	 * @function getView
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		
		// A recycled row is reused as given and a new one is inflated only when none is offered;
		// the text of every row is set below either way.
		if(v==null)
		{
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.timetable_listitem, null);
		}
		
		TextView textviewDayHour = (TextView)v.findViewById(R.id.timetable_listitem_textview_dayhour);
		TextView textviewTime = (TextView)v.findViewById(R.id.timetable_listitem_textview_time);
		TextView textviewSubject = (TextView)v.findViewById(R.id.timetable_listitem_textview_subject);
		
		TimeTable tt = timetableList.get(position);
		
		textviewDayHour.setText(Integer.toString(tt.dayHour));
		// From and to times are joined by a dash; for example, values 9 and 10 give 9-10.
		textviewTime.setText(tt.fromTime + "-" + tt.toTime);
		textviewSubject.setText(tt.subjectName);
		
		return v;
	}

}
