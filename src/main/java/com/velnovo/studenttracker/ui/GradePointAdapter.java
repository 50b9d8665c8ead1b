/*
 * Binds each Grade in the supplied list to a list row showing its grade text and its point value,
 * reusing a recycled row view when the list passes one in and inflating the row layout otherwise.
 */
package com.velnovo.studenttracker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Grade;

import java.util.ArrayList;

public class GradePointAdapter extends ArrayAdapter<Grade> {

	ArrayList<Grade> gradesList;
	
	public GradePointAdapter(Context context, int resource, ArrayList<Grade> objects) {
		super(context, resource, objects);
		// Same list object the superclass holds, so getView indexes exactly the data the
		// ArrayAdapter counts.
		this.gradesList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// convertView is null when no recycled row is available; otherwise its two TextViews are
		// simply overwritten for the new position.
		if(v == null ){
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = mInflater.inflate(R.layout.gradepoints_listitem, null);
		}
		
		TextView textviewSubjectGrade = (TextView) v.findViewById(R.id.gradepointslist_textview_grade);
		
		TextView textviewSubjectPoints = (TextView) v.findViewById(R.id.gradepointslist_textview_point);
		
		Grade grade = gradesList.get(position);
		textviewSubjectGrade.setText(grade.subjectGrade);
		textviewSubjectPoints.setText(grade.subjectPoint.toString());
		
		return v;
	}
}
