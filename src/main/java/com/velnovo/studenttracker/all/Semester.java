/*
 * Loads and changes one student's semester data, meaning subjects, timetable slots, exams and
 * subject grades, through one DatabaseManager, and derives credit and grade-point totals from the
 * loaded subjects. Each public data call except getCursorSemSubjects opens the database, runs one
 * query or change and closes it; writes return true for a row id other than -1 or a row count
 * above 0. Reads copy cursor columns into Subject, TimeTable and Exam objects, and getSemSubjects,
 * getSemTimeTable and getSemExams refill and return the same list field on every call. The totals
 * and the average depend on semSubjects, so getSemTotalCredits and calculateSemGradePointAverage
 * reload it for the studentRollNumber and semNumber held here before summing.
 */
package com.velnovo.studenttracker.all;

import android.app.Activity;
import android.database.Cursor;

import com.velnovo.studenttracker.dal.DatabaseManager;

import java.util.ArrayList;

public class Semester {

	public String studentRollNumber;

	/**
	 * Semester used by the total and average getters; the two-argument constructor leaves it at 0.
	 */
	public Integer semNumber;
	/**
	 * Result of calculateSemGradePointAverage; null until that method first runs.
	 */
	private Double semGradePointAverage;

	/**
	 * Cached sums, both 0 at construction and overwritten each time their calculate method runs.
	 */
	private Integer semTotalGradePoints;
	private Integer semTotalCredits;

	private Activity mContext;
	private DatabaseManager dbManager;

	/**
	 * Shared with getSemSubjects and the calculate methods; its contents decide every total and
	 * the average.
	 */
	private ArrayList<Subject> semSubjects;

	private ArrayList<TimeTable> semTimeTable;

	private ArrayList<Exam> semExams;

	public Semester(Activity context, String studentRollNumber) {

		mContext = context;
		this.studentRollNumber = studentRollNumber;

		semNumber = 0;
		this.semTotalCredits = 0;
		this.semTotalGradePoints = 0;
		semSubjects = new ArrayList<Subject>();
		semTimeTable = new ArrayList<TimeTable>();
		semExams = new ArrayList<Exam>();

		dbManager = new DatabaseManager(mContext);

	}

	public Semester(Activity context, String studentRollNumber,
			Integer semNumber) {

		this.studentRollNumber = studentRollNumber;
		mContext = context;

		this.semNumber = semNumber;
		this.semTotalCredits = 0;
		this.semTotalGradePoints = 0;
		semSubjects = new ArrayList<Subject>();

		semTimeTable = new ArrayList<TimeTable>();
		semExams = new ArrayList<Exam>();
		dbManager = new DatabaseManager(mContext);

	}

	// ////////////////////////////////////////Methods related to Semester

	public Integer getSemTotalCredits() {

		// Reloads semSubjects for this object's roll and semester first, so the sum reflects the
		// database rather than whatever list was loaded before; semNumber is unboxed here and must
		// not be null.
		getSemSubjects(studentRollNumber, semNumber);
		calculateSemTotalCredits();
		return semTotalCredits;

	}

	// ///////////////////////////////////////////Related to Subjects-CRUD Operations
	public boolean addSubject(Subject sub1) {

		dbManager.open();
		// An insert row id of -1 means failure; any other id is success.
		long rowId = dbManager.addSubject(sub1);
		dbManager.close();

		boolean result;

		if (rowId != -1) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public boolean editSubject(Subject sub1) {

		dbManager.open();
		// True only when the update reports at least one row; 0 rows gives false.
		int noRows = dbManager.editSubject(sub1);
		dbManager.close();

		boolean result;
		if (noRows > 0) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public boolean deleteSubject(String studentRollNumber, int semNumber,
			String subjectCode) {

		dbManager.open();
		// Roll number, semester and subject code are passed together as the key; true when one or
		// more rows are reported deleted.
		int noRows = dbManager.deleteSubject(studentRollNumber, semNumber,
				subjectCode);
		dbManager.close();

		boolean result;
		if (noRows > 0) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	// /////////////////////////////////Related to TimeTable CRUD Operations
	public boolean addTimeTable(TimeTable tt1) {

		dbManager.open();
		long rowId = dbManager.addTimeTable(tt1);
		dbManager.close();

		boolean result;

		if (rowId != -1) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public boolean editTimeTable(TimeTable tt1) {

		dbManager.open();
		int noRows = dbManager.editTimeTable(tt1);
		dbManager.close();

		boolean result;
		if (noRows > 0) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public boolean deleteTimeTable(String studentRollNumber, int semNumber,
			int weekDay, int dayHour) {

		dbManager.open();
		// Timetable slots are passed by roll, semester, week day and day hour; a count of 0
		// returns false.
		int noRows = dbManager.deleteTimeTable(studentRollNumber, semNumber,
				weekDay, dayHour);
		dbManager.close();

		boolean result;
		if (noRows > 0) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	// //////////////////////////////////////////////Calculation related to Semester
	public void calculateSemTotalCredits() {
		// Sums credits over the list as currently loaded, without reading the database; null
		// entries are skipped and an empty list gives 0. For credits 4, 3 and 3 the total is 10.
		semTotalCredits = 0;
		for (int i = 0; i < semSubjects.size(); i++) {

			if (semSubjects.get(i) != null) {
				semTotalCredits += semSubjects.get(i).subjectCredits;

			}
		}
	}

	public void calculateSemTotalGradePoints() {

		// Works only on the list already in memory, adding the int value of each subject's grade
		// point, so the sum belongs to whatever subjects were last loaded.
		semTotalGradePoints = 0;
		for (int i = 0; i < semSubjects.size(); i++) {

			if (semSubjects.get(i) != null) {
				semTotalGradePoints += semSubjects.get(i).getSubjectGradePoint().intValue();

			}
		}
	}

	public void calculateSemGradePointAverage() {
		// Loads subjects before summing grade points, since calculateSemTotalGradePoints reads
		// only the in-memory list; getSemTotalCredits then reloads them itself.
		getSemSubjects(studentRollNumber, semNumber);

		Double tempTotalGradePoints = getSemTotalGradePoints().doubleValue();
		Double tempTotalCredits = getSemTotalCredits().doubleValue();

		// Check to avoid divide by zero
		if (tempTotalGradePoints != 0 && tempTotalCredits != 0) {

			// Worked case: a grade point total of 51 and a credit total of 6 give 8.5; a zero on
			// either side falls to the else branch and yields 0.0.
			semGradePointAverage = (tempTotalGradePoints / tempTotalCredits);

		} else {
			semGradePointAverage = 0.0;
		}

	}

	/**
	 * Recomputes from the current semSubjects on every call rather than returning an old sum; it
	 * does not reload from the database.
	 */
	public Integer getSemTotalGradePoints() {
		calculateSemTotalGradePoints();
		return semTotalGradePoints;

	}

	/**
	 * Triggers a full reload and recalculation, so each call reads the subjects from the database
	 * twice.
	 */
	public Double getSemGradePointAverage() {
		calculateSemGradePointAverage();
		return semGradePointAverage;

	}

	// ///////////////////////////////////////Retrieving data values from the Database

	public ArrayList<Subject> getSemSubjects(String studentRollNumber,
			int semNumber) {

		// Refills the shared semSubjects list and returns that same instance, so a list returned
		// earlier changes with later calls; the cursor is closed here before the database.
		dbManager.open();
		Cursor cursorSubjects = getCursorSemSubjects(studentRollNumber,
				semNumber);
		cursorSubjects.moveToFirst();
		semSubjects.clear();
		while (!cursorSubjects.isAfterLast()) {
			Subject subject = new Subject(mContext, studentRollNumber,
					semNumber);

			subject.studentRollNumber = studentRollNumber;

			subject.subjectName = cursorSubjects.getString(cursorSubjects
					.getColumnIndexOrThrow("SubjectName"));

			subject.subjectLecturer = cursorSubjects
					.getString(cursorSubjects
							.getColumnIndexOrThrow("Lecturer"));

			subject.subjectCredits = cursorSubjects.getInt(cursorSubjects
					.getColumnIndexOrThrow("Credits"));
			subject.subjectCode = cursorSubjects
					.getString(cursorSubjects
							.getColumnIndexOrThrow("SubjectCode"));
			subject.subjectGrade = cursorSubjects.getString(cursorSubjects
					.getColumnIndexOrThrow("Grade"));
			semSubjects.add(subject);
			cursorSubjects.moveToNext();
		}
		cursorSubjects.close();
		dbManager.close();
		return semSubjects;
	}

	// Only the subject names of the semester
	public ArrayList<String> getSubjectNames(String studentRollNumber,
			int semNumber) {

		// Unlike getSemSubjects, this builds a new list on each call, in the cursor's row order;
		// no rows give an empty list.
		dbManager.open();
		Cursor cursorSubjects = getCursorSemSubjects(studentRollNumber,
				semNumber);
		cursorSubjects.moveToFirst();
		ArrayList<String> subNames = new ArrayList<String>();
		while (!cursorSubjects.isAfterLast()) {

			String name = cursorSubjects.getString(cursorSubjects
					.getColumnIndexOrThrow("SubjectName"));

			subNames.add(name);
			cursorSubjects.moveToNext();
		}
		cursorSubjects.close();
		dbManager.close();
		return subNames;
	}

	/**
	 * Does not open the database; getSemSubjects and getSubjectNames open it before calling and
	 * close the cursor afterwards.
	 */
	public Cursor getCursorSemSubjects(String studentRollNumber, int semNumber) {
		
		return dbManager.getSemSubjects(studentRollNumber, semNumber);
	}

	public Subject getSubject(String studentRollNumber, int semNumber,
			String subjectCode) {

		// Grade is not read here, since getSubjectGrade fetches it separately. With no matching
		// row the Subject gets no column copied, and the cursor is left for the activity to
		// manage.
		Subject sub = new Subject(mContext, studentRollNumber, semNumber);
		dbManager.open();
		Cursor cursor = dbManager.getSubject(studentRollNumber, semNumber,
				subjectCode);
		mContext.startManagingCursor(cursor);

		if (cursor.moveToFirst()) {
			sub.subjectCode = cursor.getString(cursor
					.getColumnIndexOrThrow("SubjectCode"));
			sub.subjectName = cursor.getString(cursor
					.getColumnIndexOrThrow("SubjectName"));
			sub.subjectLecturer = cursor.getString(cursor
					.getColumnIndexOrThrow("Lecturer"));
			sub.subjectCredits = cursor.getInt(cursor
					.getColumnIndexOrThrow("Credits"));

		}

		dbManager.close();

		return sub;
	}

	// Retrieve the timetable details of one week day from database
	public ArrayList<TimeTable> getSemTimeTable(String studentRollNumber,
			int semNumber, int weekDay) {

		// Same shared-list reuse as getSemSubjects; the week day selects rows but is not copied
		// into the TimeTable entries, which carry day hour, subject and times.
		dbManager.open();
		Cursor cursorTimeTable = getCursorSemTimeTable(studentRollNumber,
				semNumber, weekDay);
		cursorTimeTable.moveToFirst();
		semTimeTable.clear();
		while (!cursorTimeTable.isAfterLast()) {
			TimeTable timetable = new TimeTable(studentRollNumber, semNumber);

			timetable.dayHour = cursorTimeTable.getInt(cursorTimeTable
					.getColumnIndexOrThrow("DayHour"));

			timetable.subjectCode = cursorTimeTable
					.getString(cursorTimeTable
							.getColumnIndexOrThrow("SubjectCode"));

			timetable.subjectName = cursorTimeTable
					.getString(cursorTimeTable
							.getColumnIndexOrThrow("SubjectName"));

			timetable.fromTime = cursorTimeTable
					.getString(cursorTimeTable
							.getColumnIndexOrThrow("FromTime"));

			timetable.toTime = cursorTimeTable
					.getString(cursorTimeTable
							.getColumnIndexOrThrow("ToTime"));

			semTimeTable.add(timetable);
			cursorTimeTable.moveToNext();
		}
		cursorTimeTable.close();
		dbManager.close();
		return semTimeTable;
	}

	/**
	 * Only getSemTimeTable calls it, between its open and close.
	 */
	private Cursor getCursorSemTimeTable(String studentRollNumber,
			int semNumber, int weekDay) {
		
		return dbManager.getSemTimeTable(studentRollNumber, semNumber,
				weekDay);
	}

	// Subject scheduled at the given week day and hour
	public TimeTable getWeekHourSubject(String studentRollNumber, int semNumber,
			int weekDay, int dayHour) {

		// Only the first row is used; when no slot matches, the TimeTable comes back with no
		// subject or times copied, and day hour is never read from the cursor.
		dbManager.open();
		Cursor ttCursor = dbManager.getWeekHourSubject(studentRollNumber,
				semNumber, weekDay, dayHour);
		mContext.startManagingCursor(ttCursor);

		TimeTable tt = new TimeTable(studentRollNumber, semNumber);

		if (ttCursor.moveToFirst()) {
			tt.subjectName = ttCursor
					.getString(ttCursor
							.getColumnIndexOrThrow("SubjectName"));

			tt.subjectCode = ttCursor
					.getString(ttCursor
							.getColumnIndexOrThrow("SubjectCode"));

			tt.fromTime = ttCursor.getString(ttCursor
					.getColumnIndexOrThrow("FromTime"));

			tt.toTime = ttCursor.getString(ttCursor
					.getColumnIndexOrThrow("ToTime"));

		}

		dbManager.close();
		return tt;
	}

	public String getSubjectGrade(String studentRollNumber, int semNumber,
			String subjectCode) {

		dbManager.open();
		Cursor cursor = dbManager.getSubjectGrade(studentRollNumber, semNumber,
				subjectCode);
		mContext.startManagingCursor(cursor);
		// Stays null when no row matches, so callers must expect null for a subject without a
		// stored grade.
		String grade = null;
		if (cursor.moveToFirst()) {
			grade = cursor.getString(cursor
					.getColumnIndexOrThrow("Grade"));
		}
		dbManager.close();

		return grade;
	}

	public boolean addSubjectGrade(Subject subject) {

		dbManager.open();
		// Success is a changed-row count above 0, unlike addSubject, which checks an inserted row
		// id.
		int noRows = dbManager.addStudentGrade(subject);
		dbManager.close();

		boolean result;
		if (noRows > 0) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	// //////////////////////////////////////////Related to Exam CRUD

	public boolean addExam(Exam ex1) {

		dbManager.open();
		long rowId = dbManager.addExam(ex1);
		dbManager.close();

		boolean result;

		if (rowId != -1) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public boolean editExam(Exam ex1) {

		dbManager.open();
		int noRows = dbManager.editExam(ex1);
		dbManager.close();

		boolean result;
		if (noRows > 0) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public boolean deleteExam(String studentRollNumber, int semNumber,
			String subjectCode, String examName) {

		dbManager.open();
		// The four values are passed together as the key; false when no row is reported deleted.
		int noRows = dbManager.deleteExam(studentRollNumber, semNumber,
				subjectCode, examName);
		dbManager.close();

		boolean result;
		if (noRows > 0) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public Integer getExamAlertId(String studentRollNumber, int semNumber,
			String subjectCode, String examName) {
		
		dbManager.open();
		Cursor ttCursor = dbManager.getCursorExamAlertId(studentRollNumber,
				semNumber, subjectCode, examName);
		mContext.startManagingCursor(ttCursor);

		// Returned unchanged as -1 when no exam row matches.
		Integer alertId = -1;

		if (ttCursor.moveToFirst()) {
			alertId = ttCursor
					.getInt(ttCursor
							.getColumnIndexOrThrow("AlertId"));
		}

		dbManager.close();
		return alertId;
	}

	public Exam getSubjectExam(String studentRollNumber, int semNumber,
			String subjectCode, String examName) {
		
		dbManager.open();
		Cursor ttCursor = dbManager.getCursorSubjectExam(studentRollNumber,
				semNumber, subjectCode, examName);
		mContext.startManagingCursor(ttCursor);
		// Unlike getSemExams, this also copies AlertId, and the ExamTime column lands in
		// examDateTime. With no match the Exam keeps only roll, semester and an alert time of 0.
		Exam ex = new Exam(studentRollNumber, semNumber);

		if (ttCursor.moveToFirst()) {
			ex.subjectName = ttCursor
					.getString(ttCursor
							.getColumnIndexOrThrow("SubjectName"));

			ex.subjectCode = ttCursor
					.getString(ttCursor
							.getColumnIndexOrThrow("SubjectCode"));

			ex.examName = ttCursor.getString(ttCursor
					.getColumnIndexOrThrow("ExamName"));

			ex.examDateTime = ttCursor.getString(ttCursor
					.getColumnIndexOrThrow("ExamTime"));

			ex.examAlertTime = ttCursor
					.getInt(ttCursor
							.getColumnIndexOrThrow("AlertTime"));
			ex.examAlertId = ttCursor
					.getInt(ttCursor
							.getColumnIndexOrThrow("AlertId"));

		}
		dbManager.close();
		return ex;
	}

	public ArrayList<Exam> getSemExams(String studentRollNumber, int semNumber) {

		dbManager.open();
		Cursor cursorExams = dbManager.getCursorSemExams(
				studentRollNumber, semNumber);
		cursorExams.moveToFirst();
		// Refills and returns the shared semExams list; AlertId is not read here, so examAlertId
		// stays null on each entry, and getSubjectExam or getExamAlertId supply it.
		semExams.clear();
		while (!cursorExams.isAfterLast()) {

			Exam exam = new Exam(studentRollNumber, semNumber);

			exam.examAlertTime = cursorExams
					.getInt(cursorExams
							.getColumnIndexOrThrow("AlertTime"));

			exam.subjectCode = cursorExams
					.getString(cursorExams
							.getColumnIndexOrThrow("SubjectCode"));
			exam.subjectName = cursorExams
					.getString(cursorExams
							.getColumnIndexOrThrow("SubjectName"));

			exam.examDateTime = cursorExams.getString(cursorExams
					.getColumnIndexOrThrow("ExamTime"));

			exam.examName = cursorExams.getString(cursorExams
					.getColumnIndexOrThrow("ExamName"));

			semExams.add(exam);
			cursorExams.moveToNext();
		}
		cursorExams.close();
		dbManager.close();
		return semExams;
	}

}
