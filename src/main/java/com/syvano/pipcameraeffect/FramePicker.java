/*
 * Builds its list from the frames string array. A tap hands the tapped row's zero-based index to
 * Pipeffect.
 */
package com.syvano.pipcameraeffect;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the seven frames; a tap opens Pipeffect with the frame's position as "posion".
 */
public class FramePicker extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.frames)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(this, Pipeffect.class);
		// FramesTest reads the extra back under this exact key, "posion".
		i.putExtra("posion", position);
		startActivity(i);
	}
}
