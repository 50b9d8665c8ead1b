/*
 * Shows help hints one at a time in two fading text switchers, a title and a body, with previous
 * and next buttons that step through them in a loop, plus a button that opens the app's market
 * listing. On create, getAllHelp reads every hint element of an XML resource into a map keyed by
 * its number attribute, and updateSwitchers then picks the hint for the current position. The
 * position counter is static, so it outlives this screen within the process and a reopened help
 * screen resumes at the last hint shown.
 */
package com.velnovo.studenttracker.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.velnovo.studenttracker.R;

import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HelpActivity extends Activity {

	private TextSwitcher switcherTitle;
	private TextSwitcher switcherContent;
	private Button prevButton;
	private Button nextButton;
	private Button rateButton;
	
	/**
	 * Unbounded counter; updateSwitchers folds it into 0..HINTS_BATCH_SIZE-1, so it may freely go
	 * negative or past 9.
	 */
	private static int hintsCount = 0;
	private static final int HINTS_BATCH_SIZE = 10;
	
	private Hashtable<Integer, Help> mHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.help);
		super.onCreate(savedInstanceState);
		
		getAllHelp();
		
		Animation fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
		Animation fadeOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
		
		int padding_in_dp = 6;
		final float scale = getResources().getDisplayMetrics().density;
		// 6 dp converted to pixels and rounded: at density 1.5 this is 6 × 1.5 + 0.5 = 9.5,
		// truncated to 9 px.
		final int padpix = (int) (padding_in_dp * scale + 0.5f);	
		
		switcherTitle = (TextSwitcher) findViewById(R.id.help_textswitcher_helptitle);
		// The factory builds the TextViews the switcher alternates between, so both get the same
		// padding and text size.
		switcherTitle.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView tv = new TextView(getApplicationContext());
				tv.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				tv.setPadding(padpix, padpix, padpix, padpix);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.extra_medium_font));	
				return tv;
			}
		});	
		switcherTitle.setInAnimation(fadeInAnim);
		switcherTitle.setOutAnimation(fadeOutAnim);
		
		switcherContent = (TextSwitcher) findViewById(R.id.help_textswitcher_helpcontent);
		switcherContent.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView tv = new TextView(getApplicationContext());
				tv.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				tv.setPadding(padpix, padpix, padpix, padpix);
				tv.setLineSpacing(1.0f, 1.0f);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.extra_medium_font));	
				return tv;
			}
		});	
		switcherContent.setInAnimation(fadeInAnim);
		switcherContent.setOutAnimation(fadeOutAnim);
		
		// Must run after both factories are set, since setCurrentText writes into the views they
		// created.
		updateSwitchers();

		prevButton = (Button) findViewById(R.id.help_button_previous);
		prevButton.setText("<");
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hintsCount--;
				updateSwitchers();
			}
		});
		
		nextButton = (Button) findViewById(R.id.help_button_next);
		nextButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				hintsCount++;
				updateSwitchers();
			}
		});
		
		rateButton = (Button) findViewById(R.id.help_button_rate);
		rateButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velnovo.studenttracker"));
				startActivity(browserIntent);					
			}
		});

	}

	/**
	 * Maps the counter to a slot 0–9 and shows that hint without animation; e.g. hintsCount -1
	 * gives ((-1 % 10) + 10) % 10 = 9, and 23 gives 3. A slot with no hint in the map leaves the
	 * previous text on screen.
	 */
	protected void updateSwitchers() {
		// wrap around in both directions, also when hintsCount is negative
		int currentHint = ((hintsCount % HINTS_BATCH_SIZE) + HINTS_BATCH_SIZE) % HINTS_BATCH_SIZE;		

		if (mHelp.containsKey(currentHint)) {
			Help hint = mHelp.get(currentHint);
			switcherTitle.setCurrentText(hint.title);
			switcherContent.setCurrentText(hint.content);
		}
	}

	private void getAllHelp() {
		XmlResourceParser hintsBatch = getResources().getXml(R.xml.hints);

		mHelp = new Hashtable<Integer, Help>(HINTS_BATCH_SIZE);
		Help help;

		// Starting at -1 makes the first pass skip the tag check and just advance the parser to
		// its first event.
		int xmlType = -1;

		while(xmlType != XmlPullParser.END_DOCUMENT){
			if(xmlType == XmlPullParser.START_TAG){
				if(hintsBatch.getName().equals("hint")){
					String hintNumber = hintsBatch.getAttributeValue(null,"number");  
					// A missing or non-numeric number attribute makes this throw
					// NumberFormatException.
					Integer hintNum = new Integer(hintNumber);
					String hintTitle = hintsBatch.getAttributeValue(null,"title");
					String hintContent = hintsBatch.getAttributeValue(null,"content");

					help = new Help(hintNum, hintTitle, hintContent);
					
					// A repeated number replaces the earlier hint; numbers outside 0–9 are stored
					// but never reached by updateSwitchers.
					mHelp.put(hintNum, help);
				}
			}

			try {
				xmlType = hintsBatch.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		hintsBatch.close();
	}

	/**
	 * POJO holding a single help hint
	 * */
	class Help {

		private String title;

		private String content;

		private int number;

		public Help(int hNumber, String hTitle, String hContent) {
			this.number = hNumber;
			this.title = hTitle;
			this.content = hContent;
		}

	}

}
