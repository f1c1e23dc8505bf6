/*
 * Shows the sectionDocs strings in a list with a search field above it. The field reacts only to
 * the Done action, by dropping its focus. Nothing here filters the list or handles row taps.
 */
package kz.ixtalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class SectionsActivity extends Activity implements View.OnClickListener {

	private static String[] sections = new String[5]; 
	private static ArrayAdapter<String> adapter;
	private static ListView listView;
	private static EditText searchText;
	private static Intent intent;

	@Override
	public void onClick(View v) {
		// The id is read, but no view has an action here.
		v.getId();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sections);
		sections = getResources().getStringArray(R.array.sectionDocs);
		listView = (ListView) findViewById(R.id.sectionListView); 
		adapter = new ArrayAdapter<String>(this, R.layout.sections_row, sections);
		listView.setAdapter(adapter);
		searchText = (EditText) findViewById(R.id.editTextSearch); 
	    searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

	    	@Override
	    	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    		boolean handled = false;
	    		// Only Done is consumed. Other actions return false and fall through to the
	    		// editor's default handling.
	    		if (actionId == EditorInfo.IME_ACTION_DONE) {
	    			searchText.clearFocus();
	    		    handled = true;
	    		}
	    		return handled;
	    	}
	    });
		// Called after setAdapter, this asks the list to redraw from the array already loaded.
		adapter.notifyDataSetChanged();
	}
}
