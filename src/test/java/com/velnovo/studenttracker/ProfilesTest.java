/*
 * Exercises the profile screens end to end under Robolectric. A login activity built for each test
 * is the start screen. New profiles are filled in through ProfileActivity and saved, then checked
 * both in the login list and in storage read back through Profiles. Other tests cover the delete
 * confirmation, the list's context menu, and photos from the gallery and the camera. The last test
 * covers the home grid's buttons, first with no default semester and then with one stored in
 * shared preferences.
 */
package com.velnovo.studenttracker;

import static com.velnovo.studenttracker.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;

import com.velnovo.studenttracker.all.Profiles;
import com.velnovo.studenttracker.all.Student;
import com.velnovo.studenttracker.ui.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start screen, profiles and the home grid. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

	/**
	 * Initialised as a field, so each test gets its own login activity, already taken through its
	 * lifecycle by setup().
	 */
	private final ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();

	private ListView list() {
		// The pause and resume cycle lets the login screen run its resume path again. The checks
		// on rows rely on this to see profiles saved in other activities since the screen was
		// built.
		login.pause().resume();
		return login.get().findViewById(R.id.login_listview_profilelist);
	}

	/**
	 * Opens ProfileActivity from the login screen's create button and fills only the two fields
	 * that saving treats as mandatory. Saving is left to the caller.
	 */
	private ProfileActivity createProfile(String name, String roll) {
		click(login.get(), R.id.login_button_createprofile);
		ProfileActivity profile = next(login.get(), ProfileActivity.class);
		type(profile, R.id.profile_edittext_studentname, name);
		type(profile, R.id.profile_edittext_rollnumber, roll);
		return profile;
	}

	/**
	 * Reads the student back from storage by roll number, without going through any screen.
	 */
	private Student stored(String roll) {
		return new Profiles(login.get()).getStudent(roll);
	}

	@Test
	public void createdProfileIsListedWithItsDetails() {
		ProfileActivity profile = createProfile("Ann", "R1");
		type(profile, R.id.profile_edittext_collegename, "City College");
		type(profile, R.id.profile_edittext_email, "ann@example.org");
		((DatePicker) profile.findViewById(R.id.profile_datepicker_dob)).updateDate(2001, 4, 9);
		click(profile, R.id.profile_button_save);

		assertEquals("Profile created successfully !!!", toast());
		assertTrue(profile.isFinishing());
		assertEquals(Collections.singletonList("Ann"), rows(list(), R.id.login_textview_profilename));
		assertEquals("City College", stored("R1").studentCollege);
		assertEquals("ann@example.org", stored("R1").studentEmail);
		// DatePicker months are zero-based, so updateDate(2001, 4, 9) is 9 May 2001, stored as
		// "09/05/2001".
		assertEquals("09/05/2001", stored("R1").studentDob);
	}

	@Test
	public void emptyNameOrRollNumberIsRefused() {
		// Each pair leaves one mandatory field empty. The refused save shows a toast and keeps the
		// screen open.
		for (String[] entry : new String[][] {{"", "R1"}, {"Ann", ""}}) {
			ProfileActivity profile = createProfile(entry[0], entry[1]);
			click(profile, R.id.profile_button_save);
			assertEquals("Please fill all mandatory fields", toast());
			assertFalse(profile.isFinishing());
		}
		// Neither refused save reached storage, so the list has no rows.
		assertTrue(rows(list(), R.id.login_textview_profilename).isEmpty());
	}

	@Test
	public void profileOpenedFromHomeIsEditedAndRelisted() {
		ProfileActivity created = createProfile("Ann", "R1");
		((DatePicker) created.findViewById(R.id.profile_datepicker_dob)).updateDate(2001, 4, 9);
		click(created, R.id.profile_button_save);
		// Tapping row 0 opens the home screen for that profile.
		tap(list(), 0);
		HomeActivity home = next(login.get(), HomeActivity.class);
		click(home, R.id.home_profile);
		ProfileActivity profile = next(home, ProfileActivity.class);

		assertEquals("Ann", text(profile, R.id.profile_edittext_studentname));
		// The roll number is the key the profile is stored and looked up by, so it is read-only
		// when editing.
		assertFalse(profile.findViewById(R.id.profile_edittext_rollnumber).isEnabled());
		DatePicker dob = profile.findViewById(R.id.profile_datepicker_dob);
		// The stored date comes back into the picker with the same zero-based month, 4.
		assertEquals(Arrays.asList(2001, 4, 9), Arrays.asList(dob.getYear(), dob.getMonth(), dob.getDayOfMonth()));
		type(profile, R.id.profile_edittext_studentname, "Anna");
		click(profile, R.id.profile_button_save);

		assertEquals("Profile modified successfully !!!", toast());
		assertEquals(Collections.singletonList("Anna"), rows(list(), R.id.login_textview_profilename));
	}

	@Test
	public void deleteAsksFirstAndReturnsToTheList() {
		click(createProfile("Ann", "R1"), R.id.profile_button_save);
		// Starting the profile screen with a StudentRollNumber extra opens the existing profile
		// R1.
		ProfileActivity profile = start(ProfileActivity.class, new Intent().putExtra("StudentRollNumber", "R1"));

		click(profile, R.id.profile_button_delete);
		// The negative answer comes first, and the profile must survive it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Profile not deleted", toast());
		assertEquals("Ann", stored("R1").studentName);

		click(profile, R.id.profile_button_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Profile deleted successfully !!!", toast());
		assertTrue(profile.isFinishing());
		// After a confirmed delete, the profile screen finishes and starts the login screen, whose
		// list is now empty.
		LoginActivity back = next(profile, LoginActivity.class);
		assertTrue(rows(back.findViewById(R.id.login_listview_profilelist), R.id.login_textview_profilename).isEmpty());
	}

	@Test
	public void contextMenuDeletesAProfile() {
		click(createProfile("Ann", "R1"), R.id.profile_button_save);
		click(createProfile("Bob", "R2"), R.id.profile_button_save);

		// Deletes row 0, "Ann", through the list's context menu, leaving only "Bob".
		contextMenu(list(), 0, R.id.profiles_contextmenu_delete);

		assertEquals("Profile deleted successfully !!!", toast());
		assertEquals(Collections.singletonList("Bob"), rows(list(), R.id.login_textview_profilename));
	}

	/** Native graphics, since ImageView reads the photo file through Android's ImageDecoder. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void galleryAndCameraPhotosAreSavedUnderTheRollNumber() throws Exception {
		ProfileActivity profile = createProfile("Ann", "R1");
		ImageButton photo = profile.findViewById(R.id.profile_imagebutton_profilephoto);

		// A short press on the photo starts a gallery pick. The long press further down starts the
		// camera instead.
		photo.performClick();
		assertEquals("Opening Gallery", toast());
		Intent pick = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Encodes an 80x60 bitmap as PNG, so the shadow content resolver has real image bytes to
		// serve for the picked Uri.
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		// Delivering the pick result makes the activity read the image and write it to default.jpg
		// in the files directory, before the profile is saved.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertTrue(new File(profile.getFilesDir(), "default.jpg").exists());

		photo.performLongClick();
		assertEquals("Opening Camera", toast());
		Intent camera = shadowOf(profile).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Deleting the gallery's file first proves that the camera result writes default.jpg again
		// on its own.
		new File(profile.getFilesDir(), "default.jpg").delete();
		// The camera result carries its picture as a Bitmap in the "data" extra, the form
		// ACTION_IMAGE_CAPTURE uses when no output Uri is given.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		assertTrue(new File(profile.getFilesDir(), "default.jpg").exists());
		click(profile, R.id.profile_button_save);

		// Saving moves the photo under the roll number as R1.jpg, and its path is recorded on the
		// stored student.
		File saved = new File(profile.getFilesDir(), "R1.jpg");
		assertTrue(saved.length() > 0);
		assertEquals(saved.getPath(), stored("R1").studentPhotoUrl);
		ProfileActivity reopened = start(ProfileActivity.class, new Intent().putExtra("StudentRollNumber", "R1"));
		// A freshly opened profile loads that file into the image button.
		assertNotNull(((ImageButton) reopened.findViewById(R.id.profile_imagebutton_profilephoto)).getDrawable());
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		// No default semester is stored yet, so each section button goes to the semester list
		// first.
		HomeActivity home = start(HomeActivity.class, new Intent().putExtra("StudentRollNumber", "R1"));
		int[] sections = {R.id.home_subjects, R.id.home_timetable, R.id.home_grades, R.id.home_exams};
		for (int i = 0; i < sections.length; i++) {
			click(home, sections[i]);
			Intent semesters = startedIntent(home, SemestersActivity.class);
			// The section travels as CurrentActivity, numbered 1 to 4 in button order: subjects,
			// timetable, grades, exams.
			assertEquals(i + 1, semesters.getIntExtra("CurrentActivity", 0));
			assertEquals("R1", semesters.getStringExtra("StudentRollNumber"));
		}

		// commit() writes defaultSemester = 2 synchronously. A newly built home screen then skips
		// the semester list and opens each section straight at semester 2.
		home.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putInt("defaultSemester", 2).commit();
		ActivityController<HomeActivity> resumed = Robolectric.buildActivity(HomeActivity.class,
				new Intent().putExtra("StudentRollNumber", "R1")).setup();
		home = resumed.get();
		Class<?>[] screens = {SubjectsActivity.class, TimeTableActivity.class, StudentGradeActivity.class, ExamActivity.class};
		for (int i = 0; i < sections.length; i++) {
			click(home, sections[i]);
			Intent section = startedIntent(home, screens[i]);
			assertEquals(2, section.getIntExtra("SemNumber", 0));
			assertEquals("R1", section.getStringExtra("StudentRollNumber"));
		}
		click(home, R.id.home_profile);
		assertEquals("R1", startedIntent(home, ProfileActivity.class).getStringExtra("StudentRollNumber"));
		click(home, R.id.home_widget);
		startedIntent(home, WidgetConfigureActivity.class);
		click(home, R.id.home_help);
		startedIntent(home, HelpActivity.class);
	}
}
