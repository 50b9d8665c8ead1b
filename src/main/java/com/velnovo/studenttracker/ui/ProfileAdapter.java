package com.velnovo.studenttracker.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Student;

import java.util.ArrayList;

/**
 * Custom adapter class that displays Student information in a list view
 */
public class ProfileAdapter extends ArrayAdapter<Student>
{
	/**
	 * Local ArrayList which holds all the student objects
	 */
	ArrayList<Student> studentsList;

	/**
	 * studentsList is the same list object handed to the superclass, and getView reads rows from
	 * it by position, so it must stay in step with the adapter's item count.
	 */
	public ProfileAdapter(Context context, int textViewResourceId, ArrayList<Student> st_list) 
	{
		super(context, textViewResourceId, st_list);
		studentsList = st_list;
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
			v = vi.inflate(R.layout.login_user_profile_list, null);
		}

		//get the references of views in the layout
		ImageView imagePhoto = (ImageView)v.findViewById(R.id.login_imageview_profileimage);
		TextView textviewName = (TextView) v.findViewById(R.id.login_textview_profilename);

		Student std = studentsList.get(position);

		//set the following details into the view components 
		//1. student photo 2. student name 
		if(std.studentPhotoUrl == null)
			imagePhoto.setImageResource(R.drawable.default_user);
		else
		{
			// A non-null photo URL is used as given; only a null URL falls back to the default
			// picture.
			Uri uri = Uri.parse(std.studentPhotoUrl);
			imagePhoto.setImageURI(uri);
		}
		textviewName.setText(std.studentName);
		
		return v;
	}
}
