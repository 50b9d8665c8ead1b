/*
 * Robolectric tests of grade points and grade entry. A plain activity seeds the shared store
 * through Profiles, Student and Semester, and the screens under test then read what it wrote.
 * GradePointActivity is driven through its options menu, add dialog and context menu.
 * StudentGradeActivity is driven through its grade spinners, update button and options menu, and
 * its GPA and CGPA texts are checked against hand-worked values.
 */
package com.velnovo.studenttracker;

import static com.velnovo.studenttracker.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.velnovo.studenttracker.all.Grade;
import com.velnovo.studenttracker.all.Profiles;
import com.velnovo.studenttracker.all.Semester;
import com.velnovo.studenttracker.all.Student;
import com.velnovo.studenttracker.all.Subject;
import com.velnovo.studenttracker.ui.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Grade points, the grades of a semester's subjects, GPA and CGPA. */
@RunWith(RobolectricTestRunner.class)
public class GradesTest {

	/**
	 * Built to the create step only, as a context for the store classes.
	 */
	private final Activity seeder = Robolectric.buildActivity(Activity.class).create().get();

	/** Adds a grade point through the dialog, setting the point with the stepper. */
	private static void addGradePoint(GradePointActivity screen, String grade, int point) {
		menu(screen, R.id.gradepoints_optionsmenu_add);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View form = dialog.getWindow().getDecorView();
		type(form, R.id.gradepointadd_dialog_edittext_grade, grade);
		// The counter keeps its value between dialog openings, so 11 minus presses first bring it
		// to 0 from any value up to 10.
		for (int i = 0; i < 11; i++) {
			click(form, R.id.gradepointadd_dialog_button_minus);
		}
		// Plus stops at 10, so asking for 12 gives 10.
		for (int i = 0; i < point; i++) {
			click(form, R.id.gradepointadd_dialog_button_plus);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the dismiss listener's reload and the toast run before the checks.
		idle();
	}

	@Test
	public void gradePointsAddedAreListedHighestFirst() {
		GradePointActivity screen = start(GradePointActivity.class, null);
		addGradePoint(screen, "C", 6);
		assertEquals("Grade C added successfully !!!", toast());
		addGradePoint(screen, "A", 12);
		addGradePoint(screen, "B", 8);

		// Added as C, A, B but listed by point, highest first.
		assertEquals(Arrays.asList("A", "B", "C"), rows(screen.getListView(), R.id.gradepointslist_textview_grade));
		assertEquals(Arrays.asList("10", "8", "6"), rows(screen.getListView(), R.id.gradepointslist_textview_point));
	}

	@Test
	public void emptyOrExistingGradeIsNotAdded() {
		GradePointActivity screen = start(GradePointActivity.class, null);
		// The empty grade is refused with a toast and nothing is stored.
		addGradePoint(screen, "", 5);
		assertTrue(toasted("Please fill the mandatory grade. eg: A"));
		addGradePoint(screen, "A", 10);
		// A second A with point 9 is refused, so the stored A keeps 10.
		addGradePoint(screen, "A", 9);
		assertTrue(toasted("Grade A already exists, not added"));

		assertEquals(Arrays.asList("10"), rows(screen.getListView(), R.id.gradepointslist_textview_point));
	}

	@Test
	public void contextMenuDeletesAGradePoint() {
		Profiles profiles = new Profiles(seeder);
		profiles.addGradePoint(new Grade("A", 10));
		profiles.addGradePoint(new Grade("B", 8));
		GradePointActivity screen = start(GradePointActivity.class, null);

		// Row 0 is A, the highest point.
		contextMenu(screen.getListView(), 0, R.id.gradepoints_contextmenu_delete);

		assertEquals("Grade A deleted successfully !!!", toast());
		assertEquals(Arrays.asList("B"), rows(screen.getListView(), R.id.gradepointslist_textview_grade));
		// The store itself no longer has A, not just the list.
		assertEquals(Arrays.asList("B"), profiles.getGrades());
	}

	@Test
	public void pickedGradesGiveGpaAndCreditWeightedCgpa() {
		Profiles profiles = new Profiles(seeder);
		profiles.addGradePoint(new Grade("A", 10));
		profiles.addGradePoint(new Grade("B", 8));
		profiles.addGradePoint(new Grade("C", 6));
		Student student = new Student(seeder);
		Semester first = new Semester(seeder, "R1", 1);
		Semester second = new Semester(seeder, "R1", 2);
		// Both semesters are added to the student so that CGPA spans them.
		student.addSemester(first);
		student.addSemester(second);
		first.addSubject(new Subject(seeder, "R1", 1, "MA101", "Maths", "", 4));
		first.addSubject(new Subject(seeder, "R1", 1, "PH101", "Physics", "", 3));
		Subject chemistry = new Subject(seeder, "R1", 2, "CH201", "Chemistry", "", 5);
		// Set before adding, so Chemistry enters semester 2 already graded C and counts toward
		// CGPA without a grade screen for that semester.
		chemistry.subjectGrade = "C";
		second.addSubject(chemistry);

		StudentGradeActivity screen = start(StudentGradeActivity.class, with("R1", 1));
		assertEquals("Grades\nSemester #1", text(screen, R.id.grade_textview_semnumber));
		ListView list = screen.getListView();
		layout(list);
		assertEquals(Arrays.asList("Maths", "Physics"), rows(list, R.id.grades_listitem_textview_subject));
		((Spinner) list.getChildAt(0).findViewById(R.id.grades_listitem_spinner_grade)).setSelection(0);
		((Spinner) list.getChildAt(1).findViewById(R.id.grades_listitem_spinner_grade)).setSelection(1);
		layout(list);
		idle();
		// The spinner picks were position 0 for Maths and 1 for Physics, which the checks below
		// show to be A and B.
		click(screen, R.id.grades_button_update);

		assertEquals("B", first.getSubjectGrade("R1", 1, "PH101"));
		// (4 * 10 + 3 * 8) / 7 = 9.1428..., and with 5 credits at 6: (64 + 30) / 12 = 7.8333...
		assertEquals("GPA : 9.142", text(screen, R.id.grades_textview_gpa));
		// As with the GPA's 9.1428... shown as 9.142, the value is cut at three decimals rather
		// than rounded.
		assertEquals("CGPA : 7.833", text(screen, R.id.grades_textview_cgpa));
	}

	@Test
	public void subjectsChangedElsewhereShowOnReturn() {
		Semester first = new Semester(seeder, "R1", 1);
		first.addSubject(new Subject(seeder, "R1", 1, "MA101", "Maths", "", 4));
		ActivityController<StudentGradeActivity> grades = Robolectric.buildActivity(StudentGradeActivity.class, with("R1", 1)).setup();

		// Stopping the screen before the store changes mimics leaving for another screen.
		grades.pause().stop();
		first.addSubject(new Subject(seeder, "R1", 1, "PH101", "Physics", "", 3));
		first.deleteSubject("R1", 1, "MA101");
		// Coming back must reread the subjects: Maths was deleted and Physics added while the
		// screen was stopped.
		grades.restart().start().resume();

		assertEquals(Arrays.asList("Physics"), rows(grades.get().getListView(), R.id.grades_listitem_textview_subject));
	}

	@Test
	public void gradesMenuOpensTheOtherScreens() {
		Student student = new Student(seeder);
		student.addSemester(new Semester(seeder, "R1", 2));
		StudentGradeActivity screen = start(StudentGradeActivity.class, with("R1", 2));
		// This test stores no grade points, so opening the screen warns.
		assertTrue(toasted("Grade points not configured. Press menu and select 'Edit grade points' to configure grade points"));

		menu(screen, R.id.studentgrades_optionsmenu_gradepoints);
		startedIntent(screen, GradePointActivity.class);
		menu(screen, R.id.studentgrades_optionsmenu_subjects);
		assertEquals(2, startedIntent(screen, SubjectsActivity.class).getIntExtra("SemNumber", 0));
		menu(screen, R.id.studentgrades_optionsmenu_defaultSemester);
		// Starts the SemestersActivity the menu launched, to check its list.
		SemestersActivity semesters = next(screen, SemestersActivity.class);
		// Semester 2 has no subjects, hence 0 credits.
		assertEquals(Arrays.asList("Semester #2\n[0 credits]"),
				rows(semesters.findViewById(R.id.semester_listview_semlist), R.id.semesterslist_textview_semname));
		menu(screen, R.id.studentgrades_optionsmenu_home);
		assertEquals("R1", startedIntent(screen, HomeActivity.class).getStringExtra("StudentRollNumber"));
		menu(screen, R.id.studentgrades_optionsmenu_help);
		startedIntent(screen, HelpActivity.class);
	}
}
