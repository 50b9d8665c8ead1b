/*
 * Hosts six tabs, Monday to Saturday, and each tab runs TimeTableDayActivity for one day of the
 * same student's semester timetable. The roll number and semester number from the launching intent
 * are copied into every tab's intent along with that tab's day constant. An optional WeekDay extra
 * chooses which tab is shown first.
 */
package com.velnovo.studenttracker.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.TimeTable;

public class TimeTableActivity extends TabActivity 
{
	private String studentRollNumber;
	private int semNumber;
	private TabHost tabHost;
	/**
	 * Day requested by the launcher; it is 0 when the extra is absent.
	 */
	private Integer weekDay;
	
	/**
	 * @function onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetable);
		
		studentRollNumber = getIntent().getStringExtra("StudentRollNumber");
		semNumber = getIntent().getIntExtra("SemNumber", 0);
		weekDay = getIntent().getIntExtra("WeekDay", 0);
		
		tabHost = getTabHost();
		
		// A fresh intent per tab, so each day carries its own WeekDay value; the same three extras
		// are repeated for every day below.
		Intent intent = new Intent().setClass(this, TimeTableDayActivity.class);
		intent.putExtra("StudentRollNumber", studentRollNumber);
		intent.putExtra("WeekDay", TimeTable.MONDAY);
		intent.putExtra("SemNumber", semNumber);
		// The tag names the tab, the indicator shows a short label with an icon, and the intent
		// content runs the day list inside the tab.
		TabHost.TabSpec spec = tabHost.newTabSpec("monday").setIndicator("MON",getResources().getDrawable(R.drawable.monday_icon)).setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, TimeTableDayActivity.class);
		intent.putExtra("StudentRollNumber", studentRollNumber);
		intent.putExtra("WeekDay", TimeTable.TUESDAY);
		intent.putExtra("SemNumber", semNumber);
		spec = tabHost.newTabSpec("tuesday").setIndicator("TUE",getResources().getDrawable(R.drawable.tuesday_icon)).setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, TimeTableDayActivity.class);
		intent.putExtra("StudentRollNumber", studentRollNumber);
		intent.putExtra("WeekDay", TimeTable.WEDNESDAY);
		intent.putExtra("SemNumber", semNumber);
		spec = tabHost.newTabSpec("wednesday").setIndicator("WED",getResources().getDrawable(R.drawable.wednesday_icon)).setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, TimeTableDayActivity.class);
		intent.putExtra("StudentRollNumber", studentRollNumber);
		intent.putExtra("WeekDay", TimeTable.THURSDAY);
		intent.putExtra("SemNumber", semNumber);
		spec = tabHost.newTabSpec("thursday").setIndicator("THU",getResources().getDrawable(R.drawable.thursday_icon)).setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, TimeTableDayActivity.class);
		intent.putExtra("StudentRollNumber", studentRollNumber);
		intent.putExtra("WeekDay", TimeTable.FRIDAY);
		intent.putExtra("SemNumber", semNumber);
		spec = tabHost.newTabSpec("friday").setIndicator("FRI",getResources().getDrawable(R.drawable.friday_icon)).setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, TimeTableDayActivity.class);
		intent.putExtra("StudentRollNumber", studentRollNumber);
		intent.putExtra("WeekDay", TimeTable.SATURDAY);
		intent.putExtra("SemNumber", semNumber);
		spec = tabHost.newTabSpec("saturday").setIndicator("SAT",getResources().getDrawable(R.drawable.saturday_icon)).setContent(intent);
		tabHost.addTab(spec);
		
		// Tabs sit at indices 0 to 5 in the order they were added, Monday first; the launcher's
		// WeekDay is shifted down by one to select among them.
		tabHost.setCurrentTab(weekDay - 1);
		
	}

}
