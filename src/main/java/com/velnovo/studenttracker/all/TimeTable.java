/*
 * Plain record of one timetable slot: a subject code placed on a week day and hour of one
 * student's semester, with start and end times kept as strings.
 */
package com.velnovo.studenttracker.all;

// defining timetable class
public class TimeTable {
	
	// declarting properties for timetable
	public String studentRollNumber;
	public Integer semNumber;
	public Integer weekDay, dayHour;
	public String fromTime, toTime;
	public String subjectCode,subjectName;
	
	// defining constants
	public static final int MONDAY = 1;
	/**
	 * Week days are numbered 1 for Monday through 6; the basic constructor leaves weekDay and
	 * dayHour at 0, which no constant uses.
	 */
	public static final int TUESDAY = 2;
	public static final int WEDNESDAY = 3;
	public static final int THURSDAY = 4;
	public static final int FRIDAY = 5;
	public static final int SATURDAY = 6;
	
	// creating timetable constructor
	public TimeTable(String studentRollNumber, Integer semNumber)
	{
		this.studentRollNumber = studentRollNumber;
		this.semNumber = semNumber;
		weekDay = 0;
		dayHour = 0;
		fromTime = null;
		toTime = null; 
		subjectCode = null;
		subjectName = null;
	}
	
	// re-initializing timetable constructor
	public TimeTable(String studentRollNumber, Integer semNumber, Integer weekDay, String subjectCode, 
			Integer dayHour, String fromTime, String toTime)
	{
		// subjectName is not set here and stays null.
		this.studentRollNumber = studentRollNumber;
		this.semNumber = semNumber;
		this.weekDay = weekDay;
		this.dayHour = dayHour;
		this.fromTime = fromTime;
		this.toTime = toTime;
		this.subjectCode = subjectCode;
	}
	
}
