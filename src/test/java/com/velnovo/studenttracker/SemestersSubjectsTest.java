/*
 * Tests semesters and subjects through their screens under Robolectric, always for roll number R1.
 * Semesters are added through the counter dialog on SemestersActivity. There a tapped semester
 * opens the section that the CurrentActivity extra names, and can be stored as the default in
 * MyPreferences. Subjects for semester 1 are added and edited through EditSubjectActivity,
 * launched from SubjectsActivity's options menu. The checks cover the subject list rows, the
 * credit totals shown on the semester list, and grades that must survive an edit.
 */
package com.velnovo.studenttracker;

import static com.velnovo.studenttracker.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velnovo.studenttracker.all.Semester;
import com.velnovo.studenttracker.all.Subject;
import com.velnovo.studenttracker.ui.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Semesters, the default semester, and the subjects of a semester. */
@RunWith(RobolectricTestRunner.class)
public class SemestersSubjectsTest {

	/**
	 * currentActivity names the section that a tapped semester then opens: 1 subjects, 2
	 * timetable, 3 grades, 4 exams, as the tap test checks.
	 */
	private static SemestersActivity semesters(int currentActivity) {
		return start(SemestersActivity.class, new Intent().putExtra("StudentRollNumber", "R1")
				.putExtra("CurrentActivity", currentActivity));
	}

	/** Adds a semester through the dialog: n - 1 presses of plus after minus has reached 1. */
	private static void addSemester(SemestersActivity screen, int n) {
		menu(screen, R.id.semester_optionsmenu_add);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The counter tops out at 8, as the twelve presses in the first test show, so nine presses
		// of minus reach 1 from any starting value.
		for (int i = 0; i < 9; i++) {
			click(dialog.getWindow().getDecorView(), R.id.semesterdialog_button_minus);
		}
		for (int i = 1; i < n; i++) {
			click(dialog.getWindow().getDecorView(), R.id.semesterdialog_button_plus);
		}
		assertEquals(String.valueOf(n), ((TextView) dialog.findViewById(R.id.semesterdialog_textview_semnumber)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static ListView semesterList(Activity screen) {
		return screen.findViewById(R.id.semester_listview_semlist);
	}

	private static SubjectsActivity subjects() {
		return start(SubjectsActivity.class, with("R1", 1));
	}

	/**
	 * Credits start at 1, so credits - 1 presses of plus set the count; for example, 4 credits
	 * takes three presses. The lambda fills in the edit screen and saves it.
	 */
	private static void addSubject(SubjectsActivity screen, String code, String name, String lecturer, int credits) {
		menu(screen, R.id.subjects_optionsmenu_addsubject);
		nextForResult(screen, EditSubjectActivity.class, edit -> {
			type(edit, R.id.subject_edittext_subjectcode, code);
			type(edit, R.id.subject_edittext_subjectname, name);
			type(edit, R.id.subject_edittext_lecturer, lecturer);
			for (int i = 1; i < credits; i++) {
				click(edit, R.id.subject_button_plus);
			}
			click(edit, R.id.subject_button_save);
		});
	}

	@Test
	public void semestersAddedThroughTheDialogAreListed() {
		SemestersActivity screen = semesters(1);
		menu(screen, R.id.semester_optionsmenu_add);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Twelve presses of plus stop at 8, the counter's upper bound.
		for (int i = 0; i < 12; i++) {
			click(dialog.getWindow().getDecorView(), R.id.semesterdialog_button_plus);
		}
		assertEquals("8", ((TextView) dialog.findViewById(R.id.semesterdialog_textview_semnumber)).getText().toString());
		// Cancelling adds no semester.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(toasted("Semester not added"));

		// Adding 3, then 1, then 3 again: the duplicate is refused, and the list shows 1 before 3
		// with no credits yet.
		addSemester(screen, 3);
		assertEquals("Semester #3 added successfully !!!", toast());
		addSemester(screen, 1);
		addSemester(screen, 3);
		assertEquals("Semester #3 already exists", toast());

		assertEquals(Arrays.asList("Semester #1\n[0 credits]", "Semester #3\n[0 credits]"),
				rows(semesterList(screen), R.id.semesterslist_textview_semname));
	}

	@Test
	public void contextMenuDeletesSemestersDownToNone() {
		SemestersActivity screen = semesters(1);
		addSemester(screen, 1);
		addSemester(screen, 2);

		contextMenu(semesterList(screen), 0, R.id.semester_contextmenu_delete);
		assertEquals("Semester 1 deleted successfully !!!", toast());
		assertEquals(Collections.singletonList("Semester #2\n[0 credits]"), rows(semesterList(screen), R.id.semesterslist_textview_semname));

		// Deleting the last semester shows the hint to add one instead of the usual success toast.
		contextMenu(semesterList(screen), 0, R.id.semester_contextmenu_delete);
		assertEquals("Press menu and select 'Add Semester' to add new semester to profile", toast());
		// A layout pass is needed before getChildCount() reflects the emptied list.
		layout(semesterList(screen));
		assertEquals(0, semesterList(screen).getChildCount());
	}

	@Test
	public void tappedSemesterOpensTheSectionAndBecomesTheDefault() {
		// Semester 2 is added once. Each loop pass then opens the list for the next section, ticks
		// the default box and taps the only row.
		addSemester(semesters(0), 2);
		Class<?>[] sections = {SubjectsActivity.class, TimeTableActivity.class, StudentGradeActivity.class, ExamActivity.class};
		for (int i = 0; i < sections.length; i++) {
			SemestersActivity screen = semesters(i + 1);
			((CheckBox) screen.findViewById(R.id.semester_checkbox_defaultsem)).setChecked(true);
			tap(semesterList(screen), 0);
			Intent opened = startedIntent(screen, sections[i]);
			assertEquals(2, opened.getIntExtra("SemNumber", 0));
			assertEquals("R1", opened.getStringExtra("StudentRollNumber"));
			// The semester list finishes once it has handed off to the section.
			assertTrue(screen.isFinishing());
		}
		// Ticking the box stored 2 as defaultSemester, so home's grades button opens semester 2
		// directly.
		assertEquals(2, defaultSemester());
		HomeActivity home = start(HomeActivity.class, new Intent().putExtra("StudentRollNumber", "R1"));
		click(home, R.id.home_grades);
		assertEquals(2, startedIntent(home, StudentGradeActivity.class).getIntExtra("SemNumber", 0));

		SemestersActivity screen = semesters(1);
		// The box shows the stored default. Unticking it before the tap clears the preference back
		// to 0.
		assertTrue(((CheckBox) screen.findViewById(R.id.semester_checkbox_defaultsem)).isChecked());
		((CheckBox) screen.findViewById(R.id.semester_checkbox_defaultsem)).setChecked(false);
		tap(semesterList(screen), 0);
		assertEquals(0, defaultSemester());
	}

	/**
	 * Reads the same MyPreferences file and defaultSemester key that the home test writes; 0
	 * stands for unset.
	 */
	private static int defaultSemester() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getInt("defaultSemester", 0);
	}

	@Test
	public void subjectsAddedAreListedAndCountTowardsTheSemester() {
		SemestersActivity semScreen = semesters(1);
		addSemester(semScreen, 1);
		// subjects() opens semester 1, the one just added.
		SubjectsActivity screen = subjects();
		assertEquals("Subjects\nSemester #1", text(screen, R.id.subject_textview_semnumber));
		addSubject(screen, "MA101", "Maths", "Dr. Rao", 4);
		assertEquals("Subject Maths added successfully !!!", toast());
		addSubject(screen, "PH101", "Physics", "Dr. Sen", 3);

		ListView list = screen.getListView();
		assertEquals(Arrays.asList("Maths", "Physics"), rows(list, R.id.subjectslist_textview_subjectname));
		assertEquals(Arrays.asList("Handled by Dr. Rao", "Handled by Dr. Sen"), rows(list, R.id.subjectslist_textview_lecturer));
		assertEquals(Arrays.asList("4 credits", "3 credits"), rows(list, R.id.subjectslist_textview_credits));
		// The semester row sums its subjects' credits: 4 + 3 = 7.
		assertEquals(Collections.singletonList("Semester #1\n[7 credits]"), rows(semesterList(semesters(1)), R.id.semesterslist_textview_semname));
	}

	@Test
	public void subjectWithoutCodeOrNameOrWithATakenCodeIsNotAdded() {
		SubjectsActivity screen = subjects();
		// The lecturer may be left empty, because only the code and the name are mandatory.
		addSubject(screen, "MA101", "Maths", "", 1);
		for (String[] entry : new String[][] {{"", "Physics"}, {"PH101", ""}}) {
			menu(screen, R.id.subjects_optionsmenu_addsubject);
			// next rather than nextForResult, since the refused save leaves the edit screen open.
			EditSubjectActivity edit = next(screen, EditSubjectActivity.class);
			type(edit, R.id.subject_edittext_subjectcode, entry[0]);
			type(edit, R.id.subject_edittext_subjectname, entry[1]);
			click(edit, R.id.subject_button_save);
			assertEquals("Please fill all mandatory fields", toast());
			assertFalse(edit.isFinishing());
		}
		// The same code, MA101, under a new name is refused, so a code can appear only once in the
		// semester.
		addSubject(screen, "MA101", "Algebra", "", 1);
		assertEquals("Problem adding subject Algebra", toast());
		assertEquals(Collections.singletonList("Maths"), rows(screen.getListView(), R.id.subjectslist_textview_subjectname));
	}

	@Test
	public void editedSubjectKeepsItsGrade() {
		SubjectsActivity screen = subjects();
		addSubject(screen, "MA101", "Maths", "Dr. Rao", 4);
		// The grade is set directly through Semester, outside the screens, so the test can see
		// whether editing the subject keeps it.
		Semester semester = new Semester(screen, "R1", 1);
		Subject graded = semester.getSemSubjects("R1", 1).get(0);
		graded.subjectGrade = "A";
		semester.addSubjectGrade(graded);

		tap(screen.getListView(), 0);
		nextForResult(screen, EditSubjectActivity.class, edit -> {
			assertEquals("MA101", text(edit, R.id.subject_edittext_subjectcode));
			// The code is the subject's key, so it cannot be changed while editing.
			assertFalse(edit.findViewById(R.id.subject_edittext_subjectcode).isEnabled());
			assertEquals("Dr. Rao", text(edit, R.id.subject_edittext_lecturer));
			assertEquals("4", text(edit, R.id.subject_textview_credits));
			type(edit, R.id.subject_edittext_lecturer, "Dr. Iyer");
			// One minus takes credits from 4 to 3.
			click(edit, R.id.subject_button_minus);
			click(edit, R.id.subject_button_save);
		});

		assertEquals("Subject Maths modified successfully !!!", toast());
		assertEquals(Collections.singletonList("Handled by Dr. Iyer"), rows(screen.getListView(), R.id.subjectslist_textview_lecturer));
		assertEquals(Collections.singletonList("3 credits"), rows(screen.getListView(), R.id.subjectslist_textview_credits));
		assertEquals("A", semester.getSubjectGrade("R1", 1, "MA101"));
	}

	@Test
	public void contextMenuDeletesASubject() {
		SubjectsActivity screen = subjects();
		addSubject(screen, "MA101", "Maths", "", 4);
		addSubject(screen, "PH101", "Physics", "", 3);

		contextMenu(screen.getListView(), 0, R.id.subjects_contextmenu_delete);

		assertEquals("Subject Maths deleted successfully !!!", toast());
		assertEquals(Collections.singletonList("Physics"), rows(screen.getListView(), R.id.subjectslist_textview_subjectname));
		contextMenu(screen.getListView(), 0, R.id.subjects_contextmenu_delete);
		// Once the last subject is deleted, the list has no adapter at all rather than an empty
		// one.
		assertNull(screen.getListView().getAdapter());
	}

	@Test
	public void subjectsMenuOpensTheOtherScreens() {
		SubjectsActivity screen = subjects();
		// Each menu entry carries semester 1 and R1 forward. The semester picker is opened with
		// CurrentActivity 1, the subjects section.
		menu(screen, R.id.subjects_optionsmenu_timetable);
		assertEquals(1, startedIntent(screen, TimeTableActivity.class).getIntExtra("SemNumber", 0));
		menu(screen, R.id.subjects_optionsmenu_defaultSemester);
		Intent sems = startedIntent(screen, SemestersActivity.class);
		assertEquals(1, sems.getIntExtra("CurrentActivity", 0));
		assertEquals("R1", sems.getStringExtra("StudentRollNumber"));
		menu(screen, R.id.subjects_optionsmenu_home);
		assertEquals("R1", startedIntent(screen, HomeActivity.class).getStringExtra("StudentRollNumber"));
		menu(screen, R.id.subjects_optionsmenu_help);
		startedIntent(screen, HelpActivity.class);
	}
}
