/*
 * Holds one student's profile and derives credit and CGPA totals from the semester rows stored
 * under the student's roll number. Each database method opens its own connection and closes it
 * before returning. The total methods reload the semester list first, so they reflect current
 * rows, not cached values.
 */
package com.velnovo.studenttracker.all;

import android.app.Activity;
import android.database.Cursor;

import com.velnovo.studenttracker.dal.DatabaseManager;

import java.util.ArrayList;

// defining student class
public class Student {

	// declaring student properties and variables
	public String studentName;
	public String studentRollNumber, studentDob, studentPhotoUrl, studentCollege;
	public String studentEmail;
	private Double studentCgpa;
	private Integer studentTotalCredits;
	private Double studentTotalGpa;
	private Activity mContext;
	/**
	 * Shared by the load and sum methods: getStdSemesters clears and refills this one list and
	 * returns it, so a caller holding it sees it change on the next load.
	 */
	private ArrayList<Semester> stdSemesters;
	private DatabaseManager dbManager;

	// creating constructor for student class
	public Student(Activity context)
	{
		mContext = context;
		studentName = null;
		studentRollNumber = null;
		studentDob = null;
		studentPhotoUrl = null;
		studentCollege = null;
		studentEmail = null;
		studentCgpa = null;
		stdSemesters = new ArrayList<Semester>();
		dbManager = new DatabaseManager(mContext);
	}

	// method to get student semester array
	public ArrayList<Semester> getStdSemesters(String studentRollNumber)
	{
		// open must come first, since the cursor query runs on the database that open sets up.
		dbManager.open();
		Cursor cursor = getCursorSemesters(studentRollNumber);
		cursor.moveToFirst();
		stdSemesters.clear();
		// With no semesters, moveToFirst finds no row, isAfterLast is already true and an empty
		// list is returned.
		while (!cursor.isAfterLast()) 
		{
			Semester semester = new Semester(mContext, studentRollNumber);
			semester.semNumber = cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseManager.KEY_SEMESTER_SEM_NUMBER));
			semester.calculateSemTotalCredits();
			stdSemesters.add(semester);
			cursor.moveToNext();			
		}
		cursor.close();
		dbManager.close();
		return stdSemesters;
	}

	// re-initializing student class values
	public Student(Activity context, String name, String roll, String dob, 
			String photo, String college, String email)
	{
		mContext = context;
		studentName = name;
		studentRollNumber = roll;
		studentDob = dob;
		studentPhotoUrl = photo;
		studentCollege = college;
		studentEmail = email;
		stdSemesters = new ArrayList<Semester>();
		dbManager = new DatabaseManager(mContext);
	}

	// method to get cursor containing all the semesters
	public Cursor getCursorSemesters(String studentRollNumber)
	{
		// Runs on the open database, so the caller must call dbManager.open first, as
		// getStdSemesters does.
		return dbManager.getAllSemesters(studentRollNumber);
	}

	// method to add a new semester
	public boolean addSemester(Semester sem1)
	{
		boolean result;
		dbManager.open();		
		long rowId = dbManager.addSemester(sem1);
		dbManager.close();
		// SQLiteDatabase.insert returns -1 when the row could not be added.
		if (rowId != -1)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}

	// method to delete a semester
	public boolean deleteSemester(String studentRollNumber, int semNumber)
	{
		boolean result;
		dbManager.open();
		int noRows = dbManager.deleteSemester(studentRollNumber, semNumber);
		dbManager.close();
		if (noRows > 0)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}

	// method to calculate student total credits
	public void calculateStudentTotalCredits()
	{
		getStdSemesters(studentRollNumber);
		studentTotalCredits = 0;
		for(int i = 0; i<stdSemesters.size(); i++)
		{
			if (stdSemesters.get(i) != null)
			{
				studentTotalCredits += stdSemesters.get(i).getSemTotalCredits();
			}
		}
	}

	// method to get the total credits user earned
	public Integer getStudentTotalCredits()
	{
		calculateStudentTotalCredits();
		return studentTotalCredits;
	}

	// method to calculate the student grade point average
	public void calculateStudentCgpa()
	{
		getStdSemesters(studentRollNumber);
		studentTotalGpa = 0.0;
		for(int i = 0; i<stdSemesters.size(); i++)
		{
			if (stdSemesters.get(i) != null)
			{
				// Each semester's average is weighted by its credits. Example: 8.0 over 20 credits
				// and 9.0 over 10 give 160 + 90 = 250, and 250 / 30 is about 8.33.
				studentTotalGpa += stdSemesters.get(i).getSemGradePointAverage() * stdSemesters.get(i).getSemTotalCredits();
			}

		}
		// The credit total reloads the semesters a second time; with zero credits, 0.0 / 0.0
		// yields NaN rather than an exception.
		studentCgpa = studentTotalGpa / getStudentTotalCredits().doubleValue();
	}

	// method to get the CGPA average
	public Double getStudentCgpa()
	{
		calculateStudentCgpa();
		return studentCgpa;
	}

}
