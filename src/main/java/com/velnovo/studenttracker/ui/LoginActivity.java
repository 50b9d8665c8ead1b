package com.velnovo.studenttracker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Profiles;
import com.velnovo.studenttracker.all.Student;

import java.util.ArrayList;

/**
 * Launcher. Lists the stored profiles; a tap opens the home grid for that roll number, a long
 * press deletes the profile, and the create button opens an empty ProfileActivity.
 */
public class LoginActivity extends Activity 
{
	private ListView profileList;
	private ArrayList<Student> profilesList;
	private Profiles mProfiles;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		mProfiles = new Profiles(this);

		profileList = (ListView)findViewById(R.id.login_listview_profilelist);
		registerForContextMenu(profileList);

		profileList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
				homeIntent.putExtra("StudentRollNumber", profilesList.get(position).studentRollNumber);
				startActivity(homeIntent);
			}
		});

		Button createButton = (Button)findViewById(R.id.login_button_createprofile);
		createButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// No roll number, so ProfileActivity creates a new profile.
				Intent profileIntent = new Intent(getApplicationContext(), ProfileActivity.class);
				startActivity(profileIntent);
			}
		});
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Reloaded on every return, so a profile created or changed meanwhile is shown.
		fillProfileList();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		menu.setHeaderTitle("Menu").setHeaderIcon(R.drawable.delete_menu);
		getMenuInflater().inflate(R.menu.profiles_contextmenu, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		switch(item.getItemId()) 
		{
		case R.id.profiles_contextmenu_delete:
			String studentRollNumber = profilesList.get(info.position).studentRollNumber;
			if(mProfiles.deleteStudent(studentRollNumber))
				Toast.makeText(getApplicationContext(), "Profile deleted successfully !!!", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getApplicationContext(), "Problem deleting profile", Toast.LENGTH_SHORT).show();
			fillProfileList();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * getProfileStudents refills one shared list, so a new adapter is set on every reload.
	 */
	private void fillProfileList() 
	{
		profilesList = mProfiles.getProfileStudents();
		profileList.setAdapter(new ProfileAdapter(getApplicationContext(), R.layout.login_user_profile_list, profilesList));
	}
}
