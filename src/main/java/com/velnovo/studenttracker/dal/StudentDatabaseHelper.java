/*
 * Creates and upgrades the app's SQLite database "Tracker" through SQLiteOpenHelper. The framework
 * calls onCreate on first open, which runs six CREATE TABLE statements for student profiles,
 * subjects, semesters, the timetable, grade points and exams. It calls onUpgrade when the stored
 * version is below DATABASE_VERSION, and that rebuilds only the Exam table. Most tables link their
 * rows to a student through a StudentRollNumber column in the primary key.
 */
package com.velnovo.studenttracker.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StudentDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "Tracker";
	/**
	 * Raising this number makes the framework run onUpgrade on existing installs.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String CREATE_STUDENT_PROFILE_TABLE = "create table "
			+ "StudentProfile" + "(" + "StudentName text not null, "
			+ "StudentRollNumber" + " text not null, " + "StudentDob"
			+ " text, " + "StudentPhotoUrl" + " text, " + "StudentCollege"
			+ " text, " + "StudentEmail" + " text, " + "StudentCgpa"
			+ " real, PRIMARY KEY (" + "StudentRollNumber" + "));";
	/**
	 * The composite key lets a subject code repeat across students and semesters, but only once
	 * per semester for a given student.
	 */
	private static final String CREATE_SUBJECT_TABLE = "create table "
			+ "Subject" + "(" + "StudentRollNumber" + " text not null, "
			+ "SemNumber" + " integer not null, " + "SubjectCode"
			+ " text not null, " + "SubjectName" + " text not null, "
			+ "Lecturer" + " text, " + "Credits" + " integer not null, "
			+ "Grade" + " text, PRIMARY KEY (" + "StudentRollNumber" + ", "
			+ "SemNumber" + ", " + "SubjectCode" + "));";
	private static final String CREATE_SEMESTER_TABLE = "create table "
			+ "Semester" + "(" + "StudentRollNumber" + " text not null, "
			+ "SemNumber" + " integer not null, " + "TotalCredits"
			+ " integer, PRIMARY KEY (" + "StudentRollNumber" + ", "
			+ "SemNumber" + "));";
	/**
	 * Keyed by student, semester, weekday and hour, so each weekly slot holds at most one subject.
	 */
	private static final String CREATE_TIME_TABLE = "create table "
			+ "TimeTable" + "(" + "StudentRollNumber" + " String not null, "
			+ "SemNumber" + " integer not null, " + "SubjectCode"
			+ " text not null, " + "WeekDay" + " integer not null, "
			+ "DayHour" + " integer not null, " + "FromTime" + " text, "
			+ "ToTime" + " text, PRIMARY KEY ( " + "StudentRollNumber" + ", "
			+ "SemNumber" + ", " + "WeekDay" + ", " + "DayHour" + "));";
	private static final String CREATE_GRADE_POINT_TABLE = "create table "
			+ "GradePoint" + "(" + "Grade" + " text not null, " + "Point"
			+ " integer not null, PRIMARY KEY (" + "Grade" + "));";
	/**
	 * AlertTime and AlertId may be null. The key allows one exam of each name per subject,
	 * semester and student.
	 */
	private static final String CREATE_EXAM_TABLE = "create table "
			+ "Exam" + "(" + "StudentRollNumber text not null, "
			+ "SemNumber integer not null, " + "SubjectCode text not null, "
			+ "ExamName text not null, " + "ExamTime text not null, "
			+ "AlertTime integer, AlertId integer, PRIMARY KEY (" + "StudentRollNumber, " 	+ "SemNumber, "
			+ "SubjectCode, " + "ExamName));";
	
	public StudentDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_STUDENT_PROFILE_TABLE);
		db.execSQL(CREATE_SUBJECT_TABLE);
		db.execSQL(CREATE_SEMESTER_TABLE);
		db.execSQL(CREATE_TIME_TABLE);
		db.execSQL(CREATE_GRADE_POINT_TABLE);
		db.execSQL(CREATE_EXAM_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// oldVersion and newVersion are not read, so every version change runs this same rebuild.
		// Dropping Exam discards all stored exams, while the other tables keep their rows.
		final String DROP_EXAM_TABLE = "drop table if exists Exam";
		db.execSQL(DROP_EXAM_TABLE);
		db.execSQL(CREATE_EXAM_TABLE);
	}

}
