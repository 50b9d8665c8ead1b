/*
 * Creates or edits a student profile. Launched with a roll number extra, it loads that student
 * from Profiles, fills the form, locks the roll number field and shows the bottom layout; launched
 * without one, it starts from an empty Student and leaves the roll number editable. Save copies
 * the form into mStudent through getProfileData and calls addStudent or editStudent, while delete
 * asks for confirmation and returns to LoginActivity. Tapping the photo picks an image from the
 * gallery and a long press takes one with the camera; onActivityResult stores a 48×48 copy under
 * the name default, and saving stores it again under the roll number.
 */
package com.velnovo.studenttracker.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Profiles;
import com.velnovo.studenttracker.all.Student;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileActivity extends Activity {
	
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	public static final int DELETE_WARNING_DIALOG = 3;
		
	/**
	 * Request codes that let onActivityResult tell a gallery pick from a camera shot.
	 */
	private static final int TAKE_AVATAR_GALLERY_REQUEST = 1;
	private static final int TAKE_AVATAR_CAMERA_REQUEST = 2;

	private ImageButton buttonStudentPhoto;
	private EditText editStudentName;
	private EditText editStudentRollNumber;
	private EditText editStudentCollege;
	private EditText editStudentEmail;
	private DatePicker datepickStudentDob;	
	private RelativeLayout relLayBottom;
	
	private Student mStudent;
	private Profiles mProfiles;
	private Bitmap profilePic;
	
	private String studentRollNumber;
	/**
	 * Chooses addStudent versus editStudent on save; set from whether the roll number extra was
	 * present.
	 */
	private boolean isNew = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
			
		mProfiles = new Profiles(this);
		
		editStudentName = (EditText)this.findViewById(R.id.profile_edittext_studentname);
		editStudentRollNumber = (EditText)this.findViewById(R.id.profile_edittext_rollnumber);
		editStudentCollege = (EditText)this.findViewById(R.id.profile_edittext_collegename);
		editStudentEmail =  (EditText)this.findViewById(R.id.profile_edittext_email);
		datepickStudentDob = (DatePicker)this.findViewById(R.id.profile_datepicker_dob);
		buttonStudentPhoto = (ImageButton)this.findViewById(R.id.profile_imagebutton_profilephoto);
		relLayBottom = (RelativeLayout) this.findViewById(R.id.profile_relativelayout_bottom);

		studentRollNumber = getIntent().getStringExtra("StudentRollNumber");
		
		// mStudent must be set on both branches before any save, since getProfileData writes
		// straight into it.
		if(studentRollNumber!=null){
			isNew = false;
			populateProfileData();

			// The roll number identifies the record being edited, so the field is locked; the save
			// handler also puts the launch value back.
			editStudentRollNumber.setFocusable(false);
			editStudentRollNumber.setEnabled(false);
			relLayBottom.setVisibility(View.VISIBLE);
		}else{
			isNew = true;
			mStudent = new Student(this);			

			editStudentRollNumber.setFocusable(true);
			editStudentRollNumber.setEnabled(true);
			relLayBottom.setVisibility(View.GONE);
		}	
		
		buttonStudentPhoto = (ImageButton)this.findViewById(R.id.profile_imagebutton_profilephoto);
		buttonStudentPhoto.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Opening Gallery", Toast.LENGTH_SHORT).show();
				
				Intent pickPhoto = new Intent(Intent.ACTION_PICK);
				pickPhoto.setType("image/*");	
				startActivityForResult(pickPhoto , TAKE_AVATAR_GALLERY_REQUEST);							
			}		
		});
		
		buttonStudentPhoto.setOnLongClickListener(new View.OnLongClickListener() {	
			@Override
			public boolean onLongClick(View v) {
				Toast.makeText(getApplicationContext(), "Opening Camera", Toast.LENGTH_SHORT).show();
				
				Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(pictureIntent, TAKE_AVATAR_CAMERA_REQUEST);
				
				// Returning true consumes the long press so the plain click handler does not also
				// open the gallery.
				return true;
			}
		});
		
		Button saveButton = (Button)this.findViewById(R.id.profile_button_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				boolean result = false;
				
				getProfileData();
				
				// Name and roll number are required; when either is empty the screen stays open
				// with the entered values.
				if (mStudent.studentName.equals("") || mStudent.studentRollNumber.equals("")){
					Toast.makeText(getApplicationContext(), "Please fill all mandatory fields", Toast.LENGTH_SHORT).show();
					return;
				}
				else if (isNew == false) {
					
					// Restores the roll number from the launch intent, so the edit targets the
					// original record whatever the field holds.
					mStudent.studentRollNumber = studentRollNumber;
					result = mProfiles.editStudent(mStudent);

					if (result){
						Toast.makeText(getApplicationContext(), "Profile modified successfully !!!", Toast.LENGTH_SHORT).show();			
					}
					else{
						Toast.makeText(getApplicationContext(), "Problem modifying profile", Toast.LENGTH_SHORT).show();
					}
				}
				else {		
					result = mProfiles.addStudent(mStudent);
					
					if(result) {
						Toast.makeText(getApplicationContext(), "Profile created successfully !!!", Toast.LENGTH_SHORT).show();			
					}
					else{
						Toast.makeText(getApplicationContext(), "Problem creating profile", Toast.LENGTH_SHORT).show();	
					}								
				}
				// The result is RESULT_OK after either outcome of the add or edit; only the toast
				// differs.
				setResult(RESULT_OK);
				finish();	
			}
		});

		Button deleteButton = (Button)this.findViewById(R.id.profile_button_delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				showDialog(DELETE_WARNING_DIALOG);
			}
		});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {	
		switch (id) {
		case DELETE_WARNING_DIALOG:
			
			// The dialog is built and shown directly here; the Yes handler deletes the student
			// this screen was opened for, then starts LoginActivity and finishes whatever the
			// delete returned.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage("Are you sure that you want to delete?")
	    	       .setCancelable(false)
	    	       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int which) {
	    	        	   	
	    	        	   boolean result = mProfiles.deleteStudent(studentRollNumber);
	    	        	   
	   						if (result){
	   							Toast.makeText(getApplicationContext(), "Profile deleted successfully !!!", Toast.LENGTH_SHORT).show();	
	   						}
	   						else{
	   							Toast.makeText(getApplicationContext(), "Problem deleting profile", Toast.LENGTH_SHORT).show();	
	   						}
	   					Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
	   					startActivity(loginIntent);
	   					finish();
	    	           }
	    	       })
	    	       .setNegativeButton("No", new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int which) {
	    	                Toast.makeText(getApplicationContext(), "Profile not deleted", Toast.LENGTH_SHORT).show();
	    	           }
	    	       });
	    	AlertDialog alert = builder.create();
	    	alert.show();
			break;
		default:
			break;
		}

		return super.onCreateDialog(id);
	}
	
	/**
	 * Expects getStudent to return a Student for this roll number, as its fields are read straight
	 * away.
	 */
	private void populateProfileData() {

		mStudent = mProfiles.getStudent(studentRollNumber);

		editStudentName.setText(mStudent.studentName);		
		editStudentRollNumber.setText(mStudent.studentRollNumber);
		editStudentCollege.setText(mStudent.studentCollege);
		editStudentEmail.setText(mStudent.studentEmail);
		
		// studentPhotoUrl holds the file path written by saveAvatar; with none stored, the button
		// keeps its layout image.
		if (mStudent.studentPhotoUrl != null){
			Uri imageUri = Uri.parse(mStudent.studentPhotoUrl);
			buttonStudentPhoto.setImageURI(imageUri);
		}
		
		setStudentDob(mStudent.studentDob);		
	}
	
	private void setStudentDob(String studentDob) {
		// Example: "05/03/2001" parses to getDate 5, getMonth 2 (months count from 0, as
		// DatePicker expects) and getYear 101, giving init(2001, 2, 5). A string that fails to
		// parse leaves the picker at its current date.
		SimpleDateFormat dateFormat  = new SimpleDateFormat("dd/MM/yyyy");
		try {
			Date stdDob = dateFormat.parse(studentDob);
			
			int day = stdDob.getDate();
			int month = stdDob.getMonth();
			// Date years count from 1900; the picker takes the full year.
			int year = stdDob.getYear() + 1900;
			datepickStudentDob.init(year, month, day, null);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites every form field of mStudent, including the roll number; in edit mode the save
	 * handler then sets it back from the launch extra. A photo chosen during this visit is saved
	 * again under the typed roll number.
	 */
	protected void getProfileData() {
		mStudent.studentName = editStudentName.getText().toString();
		mStudent.studentRollNumber = editStudentRollNumber.getText().toString();
		mStudent.studentCollege = editStudentCollege.getText().toString();
		mStudent.studentEmail = editStudentEmail.getText().toString();
		mStudent.studentDob = getStudentDob();
		if(profilePic != null){
			saveAvatar(mStudent.studentRollNumber);
		}
	}

	private String getStudentDob() {
		int day = datepickStudentDob.getDayOfMonth();
		int month = datepickStudentDob.getMonth();
		int year = datepickStudentDob.getYear();

		// Reverse of setStudentDob: picker values 2001, 2, 5 become Date(101, 2, 5), formatted as
		// "05/03/2001".
		Date stdDob = new Date(year - 1900, month, day);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		return dateFormat.format(stdDob);
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_AVATAR_GALLERY_REQUEST:
			if (resultCode==RESULT_CANCELED){
				Toast.makeText(getApplicationContext(), "Gallery selection cancelled", Toast.LENGTH_SHORT).show();
				break;
			}
			// For ACTION_PICK the chosen image arrives as a content URI in the result intent, and
			// getBitmap loads it in full before scaling.
			final Uri photoUri = data.getData();
			
			try {
				profilePic = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
				// Saved as default.jpg because a new profile may have no roll number yet;
				// getProfileData writes it again under the roll number on save.
				saveAvatar("default");	
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			break;
		case TAKE_AVATAR_CAMERA_REQUEST:
			if (resultCode==RESULT_CANCELED){
				Toast.makeText(getApplicationContext(), "Camera request cancelled", Toast.LENGTH_SHORT).show();
				break;
			}
			// With no output URI requested, the camera app returns only a small thumbnail Bitmap
			// under the "data" extra.
			Bundle extras = data.getExtras();
			profilePic = (Bitmap) extras.get("data");
			
			saveAvatar("default");
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void saveAvatar(String studentRollNumber) {
		String strAvatarFilename = studentRollNumber+".jpg";

		// Replaces profilePic with the 48×48 copy, so a later call rescales an image that is
		// already that size.
		profilePic = Bitmap.createScaledBitmap(profilePic, 48, 48, false);
		
		try {
			// MODE_PRIVATE overwrites an existing file of the same name. JPEG quality 100 is the
			// highest setting.
			FileOutputStream avatarStream = openFileOutput(strAvatarFilename, MODE_PRIVATE);
			profilePic.compress(Bitmap.CompressFormat.JPEG, 100, avatarStream);
			avatarStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The file path, not the URI string, is stored in the student, and the button shows the
		// new image at once.
		Uri imageUri = Uri.fromFile(new File(getFilesDir(), strAvatarFilename));
		mStudent.studentPhotoUrl = imageUri.getPath();
		buttonStudentPhoto.setImageURI(imageUri);
	}

}
