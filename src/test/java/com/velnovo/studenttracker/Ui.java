package com.velnovo.studenttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does on a screen, and what the user then reads, for the tests. */
final class Ui {

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent with(String roll, int sem) {
		return new Intent().putExtra("StudentRollNumber", roll).putExtra("SemNumber", sem);
	}

	/** The screen that the last action on {@code from} started, checked to be {@code type}. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = startedIntent(from, type);
		return start(type, intent);
	}

	static Intent startedIntent(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen {@code from} started for a result, does {@code action} there, returns. */
	static <T extends Activity> T nextForResult(Activity from, Class<T> type, Consumer<T> action) {
		Intent intent = startedIntent(from, type);
		T child = start(type, intent);
		action.accept(child);
		shadowOf(from).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
		return child;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	static void click(Activity a, int id) {
		click(a.getWindow().getDecorView(), id);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static boolean toasted(String text) {
		return ShadowToast.showedToast(text);
	}

	/** Opens the screen's options menu as inflated by the screen and picks an item. */
	static void menu(Activity a, int itemId) {
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(itemId);
		assertNotNull("no such menu item", item);
		a.onOptionsItemSelected(item);
		idle();
	}

	/** Long-presses a list row and picks an item of the context menu that opens. */
	static void contextMenu(ListView list, int position, int itemId) {
		layout(list);
		list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Adapter items = dialog.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
				shadowOf(dialog).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no such context menu item");
	}

	static void tap(ListView list, int position) {
		layout(list);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		idle();
	}

	/** The text of view {@code id} in each row of the list. */
	static List<String> rows(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** A layout pass, which also reaches a list that no window lays out, as in a timetable tab. */
	static void layout(View v) {
		View root = v.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}
}
