/*
 * Binds each Exam of the list it is given to one exam_listitem row, filling in the name, the
 * subject name and the date-time text views.
 */
package com.velnovo.studenttracker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Exam;

import java.util.ArrayList;

/**
 * Renders one exam per row: the exam name, its subject and its date and time.
 */
public class ExamAdapter extends ArrayAdapter<Exam>
{
	/**
	 * The same list handed to the superclass, so getView reads the rows the caller's list holds at
	 * draw time.
	 */
	ArrayList<Exam> examsList;

	public ExamAdapter(Context context, int resource, ArrayList<Exam> objects) 
	{
		super(context, resource, objects);
		examsList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		// A recycled row is reused and only refilled; a new one is inflated without a parent.
		if(v==null)
		{
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.exam_listitem, null);
		}

		TextView textviewExamName = (TextView)v.findViewById(R.id.exam_listitem_textview_examname);
		TextView textviewSubject = (TextView)v.findViewById(R.id.exam_listitem_textview_subject);
		TextView textviewTime = (TextView)v.findViewById(R.id.exam_listitem_textview_time);

		Exam exam = examsList.get(position);

		textviewExamName.setText(exam.examName);
		textviewSubject.setText(exam.subjectName);
		textviewTime.setText(exam.examDateTime);

		return v;
	}
}
