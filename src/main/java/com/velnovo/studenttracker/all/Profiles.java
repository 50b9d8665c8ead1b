/*
 * Gives an activity simple calls over student profiles and the grade-to-point table, all built on
 * one DatabaseManager. Each public call except getCursorStudents opens the database, runs one
 * query or change, and closes it again. Reads copy cursor columns into Student or Grade objects or
 * plain lists. Writes turn the row id or row count from DatabaseManager into true or false.
 */
package com.velnovo.studenttracker.all;

import android.app.Activity;
import android.database.Cursor;

import com.velnovo.studenttracker.dal.DatabaseManager;

import java.util.ArrayList;

public class Profiles {

	private Activity mContext;

	private DatabaseManager dbManager;

	/**
	 * Filled by getProfileStudents and returned as the same list every time, so an earlier result
	 * is cleared and refilled by the next call.
	 */
	private ArrayList<Student> profileStudents;

	private ArrayList<Grade> gradePoints;

	public Profiles(Activity context) {
		mContext = context;
		dbManager = new DatabaseManager(mContext);
		profileStudents = new ArrayList<Student>();
	}

	// //////////////////////////Student related methods

	public Student getStudent(String studentRollNumber) {

		// The cursor is handed to the activity to manage rather than closed here; if no row
		// matches, the Student is returned as freshly constructed with no column copied.
		dbManager.open();

		Cursor stdProfile = dbManager.getStudentProfile(studentRollNumber);
		mContext.startManagingCursor(stdProfile);
		Student std = new Student(mContext);
		if (stdProfile.moveToFirst()) {

			std.studentName = stdProfile
					.getString(stdProfile
							.getColumnIndexOrThrow("StudentName"));

			std.studentRollNumber = stdProfile
					.getString(stdProfile
							.getColumnIndexOrThrow("StudentRollNumber"));
			std.studentCollege = stdProfile
					.getString(stdProfile
							.getColumnIndexOrThrow("StudentCollege"));

			std.studentEmail = stdProfile
					.getString(stdProfile
							.getColumnIndexOrThrow("StudentEmail"));

			std.studentPhotoUrl = stdProfile
					.getString(stdProfile
							.getColumnIndexOrThrow("StudentPhotoUrl"));

			std.studentDob = stdProfile
					.getString(stdProfile
							.getColumnIndexOrThrow("StudentDob"));
		}
		dbManager.close();
		return std;
	}

	public boolean editStudent(Student stu1) {

		dbManager.open();
		// True only when the update reports at least one changed row; a count of 0 gives false.
		int noRows = dbManager.editProfile(stu1);

		dbManager.close();

		boolean result;
		if (noRows > 0) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public boolean addStudent(Student stu1) {

		dbManager.open();
		// A row id of -1 is read as a failed insert; any other id, including 0, counts as success.
		long rowId = dbManager.addProfile(stu1);
		dbManager.close();

		boolean result;

		if (rowId != -1) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public boolean deleteStudent(String studentRollNumber) {

		dbManager.open();
		// True when the delete reports one or more rows, false for 0.
		int noRows = dbManager.deleteProfile(studentRollNumber);
		dbManager.close();

		boolean result;
		if (noRows > 0) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public ArrayList<Student> getProfileStudents() {

		// Creating a Student list from the cursor
		dbManager.open();
		// Only photo URL, name and roll number are copied per row; college, email and birth date
		// stay unset, and each Student is built with a null context.
		Cursor cursorStudents = getCursorStudents();

		// assigning the cursor in a array
		cursorStudents.moveToFirst();
		profileStudents.clear();
		while (!cursorStudents.isAfterLast()) {
			Student student = new Student(null);

			student.studentPhotoUrl = cursorStudents
					.getString(cursorStudents
							.getColumnIndexOrThrow("StudentPhotoUrl"));
			student.studentName = cursorStudents
					.getString(cursorStudents
							.getColumnIndexOrThrow("StudentName"));
			student.studentRollNumber = cursorStudents
					.getString(cursorStudents
							.getColumnIndexOrThrow("StudentRollNumber"));
			profileStudents.add(student);
			cursorStudents.moveToNext();
		}
		cursorStudents.close();
		dbManager.close();
		return profileStudents;
	}

	/**
	 * Does not open the database itself; getProfileStudents opens it before calling and closes the
	 * returned cursor afterwards.
	 */
	public Cursor getCursorStudents() {
		
		return dbManager.getAllProfiles();
	}

	// ///////////////////////////////////////////////Grade point related methods

	public boolean addGradePoint(Grade grade) {

		dbManager.open();
		long rowId = dbManager.addGradePoint(grade);
		dbManager.close();

		boolean result;

		if (rowId != -1) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public ArrayList<String> getGrades() {

		ArrayList<String> grades = new ArrayList<String>();
		dbManager.open();
		Cursor c = dbManager.getGradePoints();

		// Returns one label per row in cursor order; an empty table gives an empty list, and the
		// cursor is left to the activity.
		mContext.startManagingCursor(c);

		c.moveToFirst();

		while (!c.isAfterLast()) {
			String subjectGrade = c.getString(c
					.getColumnIndexOrThrow("Grade"));

			grades.add(subjectGrade);

			c.moveToNext();

		}
		dbManager.close();
		return grades;
	}

	public ArrayList<Grade> getGradePoints() {

		dbManager.open();
		Cursor c = dbManager.getGradePoints();
		mContext.startManagingCursor(c);
		// A new list is stored in gradePoints on each call, so a list returned earlier is not
		// changed by later calls.
		gradePoints = new ArrayList<Grade>();
		gradePoints.clear();
		c.moveToFirst();

		while (!c.isAfterLast()) {
			Grade grade = new Grade();
			grade.subjectGrade = c.getString(c
					.getColumnIndexOrThrow("Grade"));

			grade.subjectPoint = c.getInt(c
					.getColumnIndexOrThrow("Point"));

			gradePoints.add(grade);

			c.moveToNext();

		}
		dbManager.close();
		return gradePoints;

	}

	// Used when delete the grade
	public boolean deleteGradePoint(String subjectGrade) {

		dbManager.open();
		int noRows = dbManager.deleteGradePoint(subjectGrade);
		dbManager.close();

		boolean result;
		if (noRows > 0) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public int getGradeToPoint(String subjectGrade) {

		dbManager.open();
		// Reads only the first matching row; a grade with no row yields 0, the same as a grade
		// stored with 0 points.
		Cursor c = dbManager.getGradeToPoint(subjectGrade);
		mContext.startManagingCursor(c);
		int point = 0;
		if (c.moveToFirst()) {
			point = c.getInt(c
					.getColumnIndexOrThrow("Point"));
		}

		dbManager.close();

		return point;

	}
}
