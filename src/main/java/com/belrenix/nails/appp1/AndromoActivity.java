package com.belrenix.nails.appp1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen. onCreate sets the screen's own layout through setContentView(), so a
 * subclass finds its views right after super.onCreate. The action bar shows Up where a parent
 * screen is reachable, and Up returns to the first parent class with CLEAR_TOP.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		if (isToolbarEnabled() && getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int titleId) {
		if (isToolbarEnabled()) {
			setTitle(titleId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			startActivity(new Intent(this, ParentChecker.parentClass(this)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The hook where a screen loads its ads.
	 */
	public void onDelayedAdLoad() {
	}

	protected abstract void setContentView();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isParentReachable();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isToolbarEnabled();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract String getActivityTitleForAnalytics();

	/**
	 * A parent is reachable when the activity's parent class names name a class that exists.
	 */
	public static class ParentChecker {

		public boolean isReachable(AndromoActivity activity, String style) {
			return parentClass(activity) != null;
		}

		static Class<?> parentClass(AndromoActivity activity) {
			for (String name : activity.getParentClassNamesArray()) {
				try {
					return Class.forName(name);
				} catch (ClassNotFoundException e) {
				}
			}
			return null;
		}
	}
}
