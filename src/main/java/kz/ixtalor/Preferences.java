/*
 * Lists the settingsList entries. Tapping the first row opens DialogSettings as a language picker
 * through the support fragment manager; other rows do nothing. The btnBack click handler closes
 * the screen.
 */
package kz.ixtalor;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class Preferences extends FragmentActivity implements View.OnClickListener {
	
	
	private static String[] settings = new String[1]; 
	private static ArrayAdapter<String> adapter;
	private static Context cont;
	private static ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferences);
		cont = this.getBaseContext();
		settings = getResources().getStringArray(R.array.settingsList);
		listView = (ListView) findViewById(R.id.settingsListView); 
		adapter = new ArrayAdapter<String>(this, R.layout.sections_row, settings);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemListener);
		// A transparent cache hint keeps the list from drawing a solid color behind its rows while
		// scrolling.
		listView.setCacheColorHint(Color.TRANSPARENT);
		adapter.notifyDataSetChanged();
	}
	
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
			// Only position 0 has an action, so the language entry must stay first in
			// settingsList.
			case 0:
				showLangDialog();
				break;

			default:
				break;
			}
		}
	};
	
	private void showLangDialog() {
	    FragmentManager fm = getSupportFragmentManager();
	    DialogSettings sett = new DialogSettings();
	    // The tag names the fragment so the fragment manager can find it again.
	    sett.show(fm, "dialog_settings");		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
		    finish();	
			break;
		default:
			break;
		}
	}
}
