/*
 * Fills R.id.list of the main layout with the gallery titles and starts the gallery at the tapped
 * position. GALLERIES and TITLES are parallel arrays read by the same index, so both must keep one
 * order and one length. It names no parent, so the action bar shows no Up.
 */
package com.belrenix.nails.appp1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The main screen: lists the galleries by title, and a tap opens that gallery.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {

	/**
	 * Indexed by list position in onItemClick, so entry i must be the screen whose title is
	 * TITLES[i].
	 */
	private static final Class<?>[] GALLERIES = {Gallery46217.class, Gallery46218.class, Gallery46219.class,
			Gallery46220.class, Gallery46222.class, Gallery46224.class};
	private static final int[] TITLES = {R.string.Gallery46217_activity_title, R.string.Gallery46218_activity_title,
			R.string.Gallery46219_activity_title, R.string.Gallery46220_activity_title,
			R.string.Gallery46222_activity_title, R.string.Gallery46224_activity_title};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The titles are resolved to plain strings because the adapter takes strings, and list row
		// i is TITLES[i].
		String[] titles = new String[TITLES.length];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = getString(TITLES[i]);
		}
		ListView list = findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row numbers match GALLERIES indexes because the adapter was built from TITLES in the
		// same order. For example, row 3 opens Gallery46220.
		ActivityLauncher.launch(this, new Intent(this, GALLERIES[position]));
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.main);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// No parent names: this is the top screen, and isParentReachable below keeps Up hidden and
		// unhandled.
		return new String[0];
	}

	@Override
	protected boolean isParentReachable() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Dashboard";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.app_name);
	}
}
