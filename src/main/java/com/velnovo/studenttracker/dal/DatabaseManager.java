package com.velnovo.studenttracker.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnovo.studenttracker.all.Exam;
import com.velnovo.studenttracker.all.Grade;
import com.velnovo.studenttracker.all.Semester;
import com.velnovo.studenttracker.all.Student;
import com.velnovo.studenttracker.all.Subject;
import com.velnovo.studenttracker.all.TimeTable;

// defining database manager
public class DatabaseManager {
	/**
	 * This stays null until open() runs. Every query method needs open() first, and returned
	 * cursors must be read before close().
	 */
	private SQLiteDatabase sqlDatabase;
	private StudentDatabaseHelper stdDbHelper;
	private Context context;

	// defining profile table constants for database
	public static final String STUDENT_PROFILE_TABLE = "StudentProfile";
	public static final String SEMESTER_TABLE = "Semester";

	public static final String KEY_PROFILE_STUDENT_NAME = "StudentName";
	/**
	 * StudentRollNumber and SemNumber are columns of the semester, subject, timetable and exam
	 * tables, and SubjectCode of the timetable and exam tables. Renaming a constant renames the
	 * column in every one of them.
	 */
	public static final String KEY_PROFILE_STUDENT_ROLLNO = "StudentRollNumber";
	public static final String KEY_PROFILE_STUDENT_DOB = "StudentDob";
	public static final String KEY_PROFILE_STUDENT_PHOTOURL = "StudentPhotoUrl";
	public static final String KEY_PROFILE_STUDENT_COLLEGE = "StudentCollege";
	public static final String KEY_PROFILE_STUDENT_EMAIL = "StudentEmail";

	public static final String KEY_SEMESTER_SEM_NUMBER = "SemNumber";
	public static final String KEY_SEMESTER_TOTAL_CREDITS = "TotalCredits";
	
	// defining subject table constants
	public static final String SUBJECT_TABLE = "Subject";

	public static final String KEY_SUBJECT_CODE = "SubjectCode";
	public static final String KEY_SUBJECT_NAME = "SubjectName";
	public static final String KEY_SUBJECT_LECTURER = "Lecturer";
	public static final String KEY_SUBJECT_CREDITS = "Credits";
	
	// defining time table constants
	public static final String TIME_TABLE = "TimeTable";

	public static final String KEY_TIMETABLE_WEEKDAY = "WeekDay";
	public static final String KEY_TIMETABLE_DAYHOUR = "DayHour";
	public static final String KEY_TIMETABLE_FROMTIME = "FromTime";
	public static final String KEY_TIMETABLE_TOTIME = "ToTime";
	
	// defining grade table constants
	public static final String GRADE_POINT_TABLE = "GradePoint";

	/**
	 * Grade is also the grade column of the Subject table, used by createSubjectContentValues and
	 * getSubjectGrade.
	 */
	public static final String KEY_GRADEPOINT_GRADE = "Grade";
	public static final String KEY_GRADEPOINT_POINT = "Point";
	
	
	// defining exam table constants
	public static final String EXAM_TABLE = "Exam";

	public static final String KEY_EXAM_NAME = "ExamName";
	public static final String KEY_EXAM_TIME = "ExamTime";
	public static final String KEY_EXAM_ALERT_TIME = "AlertTime";
	public static final String KEY_EXAM_ALERT_ID = "AlertId";


	public DatabaseManager(Context mycontext)
	{
		this.context = mycontext;
	}

	// method to open database in writable mode
	public DatabaseManager open()
	{
		// A new helper is created on each open. close() closes that helper and with it the
		// database handle.
		stdDbHelper = new StudentDatabaseHelper(context);
		this.sqlDatabase = stdDbHelper.getWritableDatabase();
		return this;
	}

	// method to close database
	public void close()
	{
		stdDbHelper.close();
	}

	// insert values to database
	public long addProfile(Student stu1)
	{
		final ContentValues profileCV = createProfileContentValues(stu1);
		// Returns the new row id, or -1 if the insert failed.
		return sqlDatabase.insert(STUDENT_PROFILE_TABLE, null, profileCV);
	}

	// editing the details from the database
	public int editProfile(Student stu1)
	{
		final ContentValues cv = createProfileContentValues(stu1);
		// The roll number in the WHERE comes from the same object as the new values, so this
		// cannot change a student's roll number.
		final String where = KEY_PROFILE_STUDENT_ROLLNO + "=?";
		// String.valueOf on a null String yields the text "null", so a null roll number matches
		// rows holding that text, not SQL NULL. The same holds for every String.valueOf argument
		// in this class.
		final String[] whereArgs = {String.valueOf(stu1.studentRollNumber)};
		return sqlDatabase.update(STUDENT_PROFILE_TABLE, cv, where, whereArgs);
	}

	// delete student details from the database
	public int deleteProfile(String studentRollNumber)
	{
		final String where = KEY_PROFILE_STUDENT_ROLLNO + "=?";
		final String[] whereArgs = {String.valueOf(studentRollNumber)};
		return sqlDatabase.delete(STUDENT_PROFILE_TABLE, where, whereArgs);
	}

	// retrieve the details of all the students in the list
	public Cursor getAllProfiles()
	{
		final String table = STUDENT_PROFILE_TABLE;
		final String[] columns = {KEY_PROFILE_STUDENT_NAME, KEY_PROFILE_STUDENT_ROLLNO, 
				KEY_PROFILE_STUDENT_DOB, KEY_PROFILE_STUDENT_EMAIL, KEY_PROFILE_STUDENT_COLLEGE,
				KEY_PROFILE_STUDENT_PHOTOURL};
		final String selection = null;
		final String selectionArgs[] = null;
		final String groupBy = null;
		final String having = null;
		final String sortOrder = null;
		return sqlDatabase.query(table, columns, selection,
				selectionArgs, groupBy, having, sortOrder);
	}

	// retrieve the specific student profile from the database
	public Cursor getStudentProfile(String studentRollNumber)
	{
		final String table = STUDENT_PROFILE_TABLE;
		final String[] columns = {KEY_PROFILE_STUDENT_NAME, KEY_PROFILE_STUDENT_ROLLNO, 
				KEY_PROFILE_STUDENT_DOB, KEY_PROFILE_STUDENT_EMAIL, KEY_PROFILE_STUDENT_COLLEGE,
				KEY_PROFILE_STUDENT_PHOTOURL};
		final String selection = KEY_PROFILE_STUDENT_ROLLNO + "=?";
		final String[] selectionArgs = {String.valueOf(studentRollNumber)};
		final String groupBy = null;
		final String having = null;
		final String sortOrder = null;
		return sqlDatabase.query(table, columns, selection, 
				selectionArgs, groupBy, having, sortOrder);
	}

	// builds the content values of a student profile
	private ContentValues createProfileContentValues(Student student) {
		final ContentValues values = new ContentValues();
		values.put(KEY_PROFILE_STUDENT_NAME, student.studentName);
		values.put(KEY_PROFILE_STUDENT_ROLLNO, student.studentRollNumber);
		values.put(KEY_PROFILE_STUDENT_DOB, student.studentDob);
		values.put(KEY_PROFILE_STUDENT_EMAIL, student.studentEmail);
		values.put(KEY_PROFILE_STUDENT_PHOTOURL, student.studentPhotoUrl);
		values.put(KEY_PROFILE_STUDENT_COLLEGE, student.studentCollege);
		return values;
	}

	/**
	 * 
	 * Semester details queries
	 *
	 */

	// write semester details to the database
	public long addSemester(Semester semester) {
		final ContentValues values = new ContentValues();
		// Only the roll and semester number are written. TotalCredits, which getAllSemesters
		// reads, is not set here.
		values.put(KEY_PROFILE_STUDENT_ROLLNO, semester.studentRollNumber);
		values.put(KEY_SEMESTER_SEM_NUMBER, semester.semNumber);
		return sqlDatabase.insert(SEMESTER_TABLE, null, values);
	}

	// retrieve information of all semesters
	public Cursor getAllSemesters(String studentRollNumber)
	{
		final String table = SEMESTER_TABLE;
		final String[] columns = {KEY_SEMESTER_SEM_NUMBER,KEY_SEMESTER_TOTAL_CREDITS};
		final String selection =  KEY_PROFILE_STUDENT_ROLLNO + "=?";
		final String selectionArgs[] = {String.valueOf(studentRollNumber)};
		final String groupBy = null; 
		final String having = null;
		// Ascending order returns the semesters in SemNumber order.
		final String orderBy = KEY_SEMESTER_SEM_NUMBER +  " ASC"; 
		return sqlDatabase.query(table, columns, selection, 
				selectionArgs, groupBy, having, orderBy);
	}

	// method to delete particular semester in the database
	public int deleteSemester(String studentRollNumber, int semNumber)
	{
		// semNumber is an int, so concatenating it adds only digits. The roll number is passed as
		// a ? argument.
		final String where = KEY_PROFILE_STUDENT_ROLLNO + "=?" +
				" AND " +KEY_SEMESTER_SEM_NUMBER + "=" + semNumber;
		final String[] whereArgs = {String.valueOf(studentRollNumber)};
		return sqlDatabase.delete(SEMESTER_TABLE, where, whereArgs);
	}


	/**
	 * 
	 * Subject details queries
	 * 
	 */

	// write subject details to the database
	public long addSubject(Subject subject)
	{	
		final ContentValues valuesSubject = createSubjectContentValues(subject);
		return sqlDatabase.insert(SUBJECT_TABLE, null, valuesSubject);
	}

	// edit the details of the semester subject
	public int editSubject(Subject sub1)
	{
		final ContentValues cv = createSubjectContentValues(sub1);
		// A null sub1.semNumber becomes SemNumber=null in SQL, which matches no row, so nothing is
		// updated.
		final String where = KEY_PROFILE_STUDENT_ROLLNO + "=?" + " AND " +
				KEY_SEMESTER_SEM_NUMBER + "=" + sub1.semNumber + " AND " +
				KEY_SUBJECT_CODE + "=?";
		final String[] whereArgs = {String.valueOf(sub1.studentRollNumber), String.valueOf(sub1.subjectCode)};
		return sqlDatabase.update(SUBJECT_TABLE, cv, where, whereArgs);
	}

	// delete the particular subject in the database
	public int deleteSubject(String studentRollNumber, int semNumber,
			String subjectCode)
	{
		final String where = KEY_PROFILE_STUDENT_ROLLNO + "=?" + " AND " +
				KEY_SEMESTER_SEM_NUMBER + "=" + semNumber + " AND " +
				KEY_SUBJECT_CODE + "=?";
		final String[] whereArgs = {String.valueOf(studentRollNumber), String.valueOf(subjectCode)};
		return sqlDatabase.delete(SUBJECT_TABLE, where, whereArgs);
	}

	// retrieve the subjects of the particular semester
	public Cursor getSemSubjects(String studentRollNumber, int semNumber)
	{
		final String table = SUBJECT_TABLE;
		final String[] columns = {KEY_SUBJECT_CODE, KEY_SUBJECT_NAME, 
				KEY_SUBJECT_LECTURER, KEY_SUBJECT_CREDITS, KEY_GRADEPOINT_GRADE};
		// The Grade column is read from the Subject row itself and stays null until a grade is
		// stored.
		final String where = KEY_PROFILE_STUDENT_ROLLNO + "=?" + " AND " +
				KEY_SEMESTER_SEM_NUMBER + "=" + semNumber;
		final String[] selectionArgs = {String.valueOf(studentRollNumber)};
		final String groupBy = null;
		final String having = null;
		final String orderBy =null;
		return sqlDatabase.query(table, columns, where,
				selectionArgs, groupBy, having, orderBy);
	}

	// retrieve the details of the particular subject from the database
	public Cursor getSubject(String studentRollNumber, int semNumber, String subjectCode)
	{
		final String table = SUBJECT_TABLE;
		final String[] columns = {KEY_SUBJECT_CODE, KEY_SUBJECT_NAME, 
				KEY_SUBJECT_LECTURER, KEY_SUBJECT_CREDITS, KEY_GRADEPOINT_GRADE};
		final String where = KEY_PROFILE_STUDENT_ROLLNO + "=?" + " AND " +
				KEY_SEMESTER_SEM_NUMBER + "=" + semNumber + " AND " +KEY_SUBJECT_CODE + "=?";
		final String[] selectionArgs = {String.valueOf(studentRollNumber), String.valueOf(subjectCode)};
		final String groupBy = null;
		final String having = null;
		final String orderBy = null;
		return sqlDatabase.query(table, columns, where, 
				selectionArgs, groupBy, having, orderBy);
	}

	// builds the content values of a subject
	private ContentValues createSubjectContentValues(Subject subject) {
		final ContentValues cv = new ContentValues();
		cv.put(KEY_PROFILE_STUDENT_ROLLNO, subject.studentRollNumber);
		cv.put(KEY_SEMESTER_SEM_NUMBER, subject.semNumber);
		cv.put(KEY_SUBJECT_CODE, subject.subjectCode);
		cv.put(KEY_SUBJECT_NAME, subject.subjectName);
		cv.put(KEY_SUBJECT_LECTURER, subject.subjectLecturer);
		cv.put(KEY_SUBJECT_CREDITS, subject.subjectCredits);
		// The grade is written on every subject insert or edit, so editSubject replaces a stored
		// grade with the object's current one.
		cv.put(KEY_GRADEPOINT_GRADE, subject.subjectGrade);
		return cv;
	}


	/**
	 * 
	 * TimeTable queries
	 *
	 */

	// retrieve the timetable of the semester on particular day
	public Cursor getSemTimeTable(String studentRollNumber, int semNumber, int weekDay)
	{
		// SubjectCode, SemNumber and StudentRollNumber exist in both tables and need their t. or
		// s. prefix. The other columns belong to one table only. The join matches the subject of the
		// same student and semester, since another student or semester may use the same code.
		final String query = "select t." + KEY_SUBJECT_CODE + ",s." + KEY_SUBJECT_NAME + "," + 
                KEY_TIMETABLE_DAYHOUR + "," + KEY_TIMETABLE_FROMTIME  + "," + 
                KEY_TIMETABLE_TOTIME +  " from "+ TIME_TABLE + " t inner join " + SUBJECT_TABLE + " s on " +
                "t." + KEY_SUBJECT_CODE + " = " + "s." + KEY_SUBJECT_CODE + " and " +
                "t." + KEY_PROFILE_STUDENT_ROLLNO + " = " + "s." + KEY_PROFILE_STUDENT_ROLLNO + " and " +
                "t." + KEY_SEMESTER_SEM_NUMBER + " = " + "s." + KEY_SEMESTER_SEM_NUMBER + " where " +
                " t." + KEY_PROFILE_STUDENT_ROLLNO + "=?" + " AND "+
                "t." + KEY_SEMESTER_SEM_NUMBER + "=" + semNumber +  " AND " +  
                KEY_TIMETABLE_WEEKDAY + "=" + weekDay + " order by " + 
                KEY_TIMETABLE_DAYHOUR + " ASC";
        return sqlDatabase.rawQuery(query, new String[] {String.valueOf(studentRollNumber)});
	}

	// method retrieves the hour subject details from the database
	public Cursor getWeekHourSubject(String studentRollNumber, int semNumber, int weekDay, 
			int dayHour)
	{
		final String query = "select t." + KEY_SUBJECT_CODE + ",s." + KEY_SUBJECT_NAME + "," + 
                KEY_TIMETABLE_DAYHOUR + "," + KEY_TIMETABLE_FROMTIME  + "," + 
                KEY_TIMETABLE_TOTIME +  " from "+ TIME_TABLE + " t inner join " + SUBJECT_TABLE + " s on " +
                "t." + KEY_SUBJECT_CODE + " = " + "s." + KEY_SUBJECT_CODE + " and " +
                "t." + KEY_PROFILE_STUDENT_ROLLNO + " = " + "s." + KEY_PROFILE_STUDENT_ROLLNO + " and " +
                "t." + KEY_SEMESTER_SEM_NUMBER + " = " + "s." + KEY_SEMESTER_SEM_NUMBER + " where " +
                " t." + KEY_PROFILE_STUDENT_ROLLNO + "=?" + " AND " +
                "t." + KEY_SEMESTER_SEM_NUMBER + "=?" + " AND " +
                KEY_TIMETABLE_WEEKDAY + "=" + weekDay + " and "+ KEY_TIMETABLE_DAYHOUR + "=" + 
                dayHour + " order by " + KEY_TIMETABLE_DAYHOUR + " ASC";
        // The student and semester keep another semester's hour at the same slot out.
        return sqlDatabase.rawQuery(query, new String[] {String.valueOf(studentRollNumber),
                String.valueOf(semNumber)});
	}

	// method to write time table details to the database
	public long addTimeTable(TimeTable tt1)
	{	
		final ContentValues valuesTimeTable = createTimeTableContentValues(tt1);
		return sqlDatabase.insert(TIME_TABLE, null, valuesTimeTable);
	}

	// method to delete the timetable details of particular week day
	public int deleteTimeTable(String studentRollNumber, int semNumber,
			int weekDay, int dayHour)
	{
		// A timetable slot is identified by roll, semester, week day and hour. Every row in that
		// slot is removed.
		final String where = KEY_PROFILE_STUDENT_ROLLNO + "=?" + " AND " +
				KEY_SEMESTER_SEM_NUMBER + "=" + semNumber + " AND " +
				KEY_TIMETABLE_WEEKDAY + "=" + weekDay  + " AND " + 
				KEY_TIMETABLE_DAYHOUR + "=" + dayHour ;
		final String[] whereArgs = {String.valueOf(studentRollNumber)};
		return sqlDatabase.delete(TIME_TABLE, where, whereArgs);
	}

	// method to edit the timetable details in the database
	public int editTimeTable(TimeTable tt1)
	{
		final ContentValues cv = createTimeTableContentValues(tt1);
		// The key comes from tt1 itself, so changing its weekDay or dayHour targets a different
		// slot instead of moving this one.
		final String where = KEY_PROFILE_STUDENT_ROLLNO + "=?" + " AND " +
				KEY_SEMESTER_SEM_NUMBER + "=" + tt1.semNumber + " AND " +
				KEY_TIMETABLE_WEEKDAY + "=" + tt1.weekDay  + " AND " + 
				KEY_TIMETABLE_DAYHOUR + "=" + tt1.dayHour;
		final String[] whereArgs = {String.valueOf(tt1.studentRollNumber)};
		return sqlDatabase.update(TIME_TABLE, cv, where, whereArgs);
	}

	// builds the content values of a timetable entry
	private ContentValues createTimeTableContentValues(TimeTable timetable) {
		final ContentValues cv = new ContentValues();
		cv.put(KEY_PROFILE_STUDENT_ROLLNO, timetable.studentRollNumber);
		cv.put(KEY_SEMESTER_SEM_NUMBER, timetable.semNumber);
		cv.put(KEY_SUBJECT_CODE, timetable.subjectCode);
		cv.put(KEY_TIMETABLE_WEEKDAY, timetable.weekDay);
		cv.put(KEY_TIMETABLE_DAYHOUR, timetable.dayHour);
		cv.put(KEY_TIMETABLE_FROMTIME, timetable.fromTime);
		cv.put(KEY_TIMETABLE_TOTIME, timetable.toTime);
		return cv;
	}


	/**
	 * 
	 * Grade details queries
	 * 
	 */

	// method to add new subject grade to the database
	public long addGradePoint(Grade grade)
	{
		final ContentValues cv = new ContentValues();
		// Grade is the key that edit and delete match on.
		cv.put(KEY_GRADEPOINT_GRADE, grade.subjectGrade);
		cv.put(KEY_GRADEPOINT_POINT, grade.subjectPoint);
		return sqlDatabase.insert(GRADE_POINT_TABLE, null, cv);
	}

	// method to delete a grade point entry from the database
	public int deleteGradePoint(String subjectGrade)
	{
		final String where = KEY_GRADEPOINT_GRADE + "=?";
		final String[] whereArgs = {String.valueOf(subjectGrade)};
		return sqlDatabase.delete (GRADE_POINT_TABLE, where, whereArgs);
	}

	// method to edit a grade point entry in the database
	public int editGradePoint(Grade grade)
	{
		final ContentValues cv = new ContentValues();
		cv.put(KEY_GRADEPOINT_GRADE, grade.subjectGrade);
		cv.put(KEY_GRADEPOINT_POINT, grade.subjectPoint);
		final String where = KEY_GRADEPOINT_GRADE + "=?";
		// The WHERE uses the same grade that is being written, so only Point can change.
		final String[] whereArgs = {String.valueOf(grade.subjectGrade)};
		return sqlDatabase.update(GRADE_POINT_TABLE, cv, where, whereArgs);
	}

	// method to retrieve the subject grade details from the database
	public Cursor getGradePoints()
	{
		final String table = GRADE_POINT_TABLE;
		final String[] columns = {KEY_GRADEPOINT_GRADE, KEY_GRADEPOINT_POINT};
		final String selection = null;
		final String[] selectionArgs = null;
		final String groupBy = null;
		final String having = null;
		// The highest point comes first.
		final String orderBy = KEY_GRADEPOINT_POINT + " DESC"; 
		return sqlDatabase.query(table, columns, selection, 
				selectionArgs, groupBy, having, orderBy);
	}

	// method to get the grade a student scored for the subject
	public Cursor getSubjectGrade(String studentRollNumber, int semNumber, 
			String subjectCode)
	{
		final String table = SUBJECT_TABLE;
		final String[] columns = {KEY_GRADEPOINT_GRADE};
		final String selection = KEY_PROFILE_STUDENT_ROLLNO + "=?" + 
				" AND " + KEY_SEMESTER_SEM_NUMBER + "=" + semNumber + " AND " +
				KEY_SUBJECT_CODE + "=?";
		final String[] selectionArgs = {String.valueOf(studentRollNumber), String.valueOf(subjectCode)};
		final String groupBy = null;
		final String having = null;
		final String orderBy = null;
		return sqlDatabase.query(table, columns, selection, 
				selectionArgs, groupBy, having, orderBy);
	}

	// method to add the grade score by the student for the particular subject
	public int addStudentGrade(Subject subject)
	{
		// Every subject column is written, not only the grade, from the object's current field
		// values.
		final ContentValues valuesSubject = createSubjectContentValues(subject);
		final String where = KEY_PROFILE_STUDENT_ROLLNO + "=?" + " AND " +
				KEY_SEMESTER_SEM_NUMBER + "=" + subject.semNumber + " AND " +
				KEY_SUBJECT_CODE + "=?";
		final String[] whereArgs = {String.valueOf(subject.studentRollNumber), String.valueOf(subject.subjectCode)};
		return sqlDatabase.update(SUBJECT_TABLE, valuesSubject, where, whereArgs);
	}

	// method to get the cursor containing the point of a grade
	public Cursor getGradeToPoint(String subjectGrade)
	{
		final String table = GRADE_POINT_TABLE;
		final String[] columns = {KEY_GRADEPOINT_POINT};
		final String selection = KEY_GRADEPOINT_GRADE + "=?";
		// A grade that is not in the table yields an empty cursor.
		final String[] selectionArgs = {String.valueOf(subjectGrade)};
		final String groupBy = null;
		final String having = null;
		final String orderBy = null;  
		return sqlDatabase.query(table, columns, selection, 
				selectionArgs, groupBy, having, orderBy);
	}


	/**
	 * 
	 * Exam details queries
	 * 
	 */

	// method to write the exam details of the particular subject
	public long addExam(Exam ex1)
	{
		final ContentValues valuesExam = createExamContentValues(ex1);
		return sqlDatabase.insert(EXAM_TABLE, null, valuesExam);
	}

	// method to delete the exam entry of the particular subject in the database
	public int deleteExam(String studentRollNumber, int semNumber,
			String subjectCode, String examName)
	{
		// An exam is keyed by roll, semester, subject code and exam name.
		final String where = KEY_PROFILE_STUDENT_ROLLNO + "=?" + " AND " +
				KEY_SEMESTER_SEM_NUMBER + "=" + semNumber + " AND " +
				KEY_SUBJECT_CODE + "=?" + " AND " +
				KEY_EXAM_NAME + "=?";
		final String[] whereArgs = {String.valueOf(studentRollNumber), String.valueOf(subjectCode),
				String.valueOf(examName)};
		return sqlDatabase.delete(EXAM_TABLE, where, whereArgs);
	}

	// method to edit the exam details in the database
	public int editExam(Exam ex1)
	{
		final ContentValues cv = createExamContentValues(ex1);
		final String where = KEY_PROFILE_STUDENT_ROLLNO + "=?" + " AND " +
				KEY_SEMESTER_SEM_NUMBER + "=" + ex1.semNumber + " AND " +
				KEY_SUBJECT_CODE + "=?" + " AND " +
				KEY_EXAM_NAME + "=?";
		// The key comes from ex1, so a changed examName matches a different row rather than
		// renaming the stored exam.
		final String[] whereArgs = {String.valueOf(ex1.studentRollNumber), String.valueOf(ex1.subjectCode),
				String.valueOf(ex1.examName)};
		return sqlDatabase.update(EXAM_TABLE, cv, where, whereArgs);
	}

	// method to get the alert id of the subject exam
	public Cursor getCursorExamAlertId(String studentRollNumber, int semNumber,
			String subjectCode, String examName)
	{
		// The inner join needs the student's Subject row with the same code in that semester. An
		// exam with no matching subject is not returned.
		final String query = "select " + KEY_EXAM_ALERT_ID + 
				" from " + EXAM_TABLE + " e inner join " + SUBJECT_TABLE + " s on " +
				"e." + KEY_SUBJECT_CODE + " = " + "s." + KEY_SUBJECT_CODE + " and " +
				"e." + KEY_PROFILE_STUDENT_ROLLNO + " = " + "s." + KEY_PROFILE_STUDENT_ROLLNO + " and " +
				"e." + KEY_SEMESTER_SEM_NUMBER + " = " + "s." + KEY_SEMESTER_SEM_NUMBER + " where " +
				" e." + KEY_PROFILE_STUDENT_ROLLNO + "=?" + " AND "+
				"e." + KEY_SEMESTER_SEM_NUMBER + "=" + semNumber +  " AND " +  
				" s." + KEY_SUBJECT_CODE + "=?" + " AND " +  
				" e." + KEY_EXAM_NAME + "=?";
		final String[] selectionArgs = {String.valueOf(studentRollNumber), String.valueOf(subjectCode),
				String.valueOf(examName)};
		return sqlDatabase.rawQuery(query, selectionArgs);
	}

	// builds the content values of a subject exam
	private ContentValues createExamContentValues(Exam ex1) {
		final ContentValues cv = new ContentValues();
		cv.put(KEY_PROFILE_STUDENT_ROLLNO, ex1.studentRollNumber);
		cv.put(KEY_SEMESTER_SEM_NUMBER, ex1.semNumber);
		cv.put(KEY_SUBJECT_CODE, ex1.subjectCode);
		cv.put(KEY_EXAM_NAME, ex1.examName);
		cv.put(KEY_EXAM_TIME, ex1.examDateTime);
		cv.put(KEY_EXAM_ALERT_TIME, ex1.examAlertTime);
		cv.put(KEY_EXAM_ALERT_ID, ex1.examAlertId);
		return cv;
	}

	// method to retrieve all the details of the semester exam
	public Cursor getCursorSemExams(String studentRollNumber, int semNumber)
	{
		// Exam columns are unqualified because only the Exam table has them. No order is given, so
		// rows come back in the order SQLite chooses.
		final String query = "select s." + KEY_SUBJECT_CODE + ",s." + KEY_SUBJECT_NAME + "," + 
                KEY_EXAM_NAME + "," + KEY_EXAM_TIME  + "," + KEY_EXAM_ALERT_TIME +
                " from " + EXAM_TABLE + " e inner join " + SUBJECT_TABLE + " s on " +
                "e." + KEY_SUBJECT_CODE + " = " + "s." + KEY_SUBJECT_CODE + " and " +
                "e." + KEY_PROFILE_STUDENT_ROLLNO + " = " + "s." + KEY_PROFILE_STUDENT_ROLLNO + " and " +
                "e." + KEY_SEMESTER_SEM_NUMBER + " = " + "s." + KEY_SEMESTER_SEM_NUMBER + " where " +
                " e." + KEY_PROFILE_STUDENT_ROLLNO + "=?" + " AND "+
                "e." + KEY_SEMESTER_SEM_NUMBER + "=" + semNumber;  
		return sqlDatabase.rawQuery(query, new String[] {String.valueOf(studentRollNumber)});
	}

	// method to get the cursor containg the particular exam of subject 
	public Cursor getCursorSubjectExam(String studentRollNumber, int semNumber, 
			String subjectCode, String examName)
	{
		final String query = "select s." + KEY_SUBJECT_CODE + ",s." + KEY_SUBJECT_NAME + "," + 
                KEY_EXAM_NAME + "," + KEY_EXAM_TIME  + "," + KEY_EXAM_ALERT_TIME + 
                "," + KEY_EXAM_ALERT_ID + 
                " from " + EXAM_TABLE + " e inner join " + SUBJECT_TABLE + " s on " +
                "e." + KEY_SUBJECT_CODE + " = " + "s." + KEY_SUBJECT_CODE + " and " +
                "e." + KEY_PROFILE_STUDENT_ROLLNO + " = " + "s." + KEY_PROFILE_STUDENT_ROLLNO + " and " +
                "e." + KEY_SEMESTER_SEM_NUMBER + " = " + "s." + KEY_SEMESTER_SEM_NUMBER + " where " +
                " e." + KEY_PROFILE_STUDENT_ROLLNO + "=?" + " AND "+
                "e." + KEY_SEMESTER_SEM_NUMBER + "=" + semNumber +  " AND " +  
                " s." + KEY_SUBJECT_CODE + "=?" + " AND " +  
                " e." + KEY_EXAM_NAME + "=?";
		final String[] selectionArgs = {String.valueOf(studentRollNumber), String.valueOf(subjectCode),
				String.valueOf(examName)};
		return sqlDatabase.rawQuery(query, selectionArgs);
	}
}
