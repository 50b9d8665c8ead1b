package com.velnovo.studenttracker.all;

import android.app.Activity;

// defining subject class 
public class Subject {
	
	// declarting subject properties
	public String studentRollNumber;
	public Integer semNumber;
	public String subjectCode;
	public String subjectName;
	public String subjectLecturer;
	public Integer subjectCredits;
	public String subjectGrade;
	private Integer subjectPoint;
	private Integer subjectGradePoint;
	private Activity mContext;
	
	// creating subject constructor
	public Subject(Activity context, String studentRollNumber, Integer semNumber)
	{
		this.studentRollNumber = studentRollNumber;
		mContext = context;
		this.semNumber = semNumber;
		subjectCode = null;
		subjectName = null;
		subjectLecturer = null;
		// Credits and points start at 0, which calculateSubjectGradePoint treats as no value.
		subjectCredits = 0;
		subjectGrade = null;
		subjectPoint = 0;
		subjectGradePoint = 0;
	}
	
	// re-initializing subject constructor
	public Subject(Activity context, String studentRollNumber, Integer semNumber, String code, 
			String name, String lecturer, Integer credits)
	{
		this.studentRollNumber = studentRollNumber;
		mContext = context;
		this.semNumber = semNumber;
		subjectCode = code;
		subjectName = name;
		subjectLecturer = lecturer;
		subjectCredits = credits;
		subjectGrade = null;
		subjectPoint = 0;
		subjectGradePoint = 0;
	}
	
	// method to get subject grade
	public String getSubjectGrade()
	{
		return subjectGrade;
	}
	
	// method to set subject grade
	public void setSubjectGrade(String subjectGrade)
	{
		this.subjectGrade = subjectGrade;
	}
	
	// method to get subject point
	public Integer getSubjectPoint()
	{
		return subjectPoint;
	}
	
	// method to calculate subject grade point
	public void calculateSubjectGradePoint()
	{
		Profiles profile = new Profiles(mContext);
		// subjectPoint is overwritten on every calculation, so a value given to setSubjectPoint is
		// replaced here.
		subjectPoint = profile.getGradeToPoint(subjectGrade);
		// When credits or point is 0 the grade point is 0. Example: 4 credits with point 9 give 36.
		// A null subjectCredits throws NullPointerException on unboxing.
		if ((subjectCredits != 0) && (subjectPoint != 0))
		{
			subjectGradePoint = subjectCredits * subjectPoint;
		}
		else
		{
			subjectGradePoint = 0;
		}
	}
	
	// method to get subject grade point
	public Integer getSubjectGradePoint()
	{
		// The grade point is recomputed on every call, with a new Profiles each time.
		calculateSubjectGradePoint();
		return subjectGradePoint;
	}
	
	// method to set subject point
	public void setSubjectPoint(Integer point)
	{
		subjectPoint = point;
	}
}
