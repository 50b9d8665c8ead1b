package com.velnovo.studenttracker;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host stand-in, not app code: lets TimeTableActivity's real TabHost run under Robolectric.
 * Robolectric's own TabHost, TabSpec and TabActivity fakes never start a tab's Intent, so these
 * shadows leave the real classes at work, and the real LocalActivityManager, which fails inside
 * Robolectric, is replaced by one that builds each tab's activity with Robolectric and keeps it
 * by tab id. Listed under shadows= in robolectric.properties.
 */
public class TabHostShadows {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(LocalActivityManager.class)
	public static class TabActivityManager {
		private final Map<String, Activity> activities = new HashMap<>();
		private String currentId;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (!activities.containsKey(id)) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				activities.put(id, Robolectric.buildActivity(type, intent)
						.create().start().postCreate(null).resume().get());
			}
			currentId = id;
			return activities.get(id).getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return activities.get(id);
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return activities.get(currentId);
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}
	}
}
