/*
 * Shows a single-choice language dialog whose items come from listLangArray, with the current
 * language preselected. Picking an item stores that language through Utils, records its index in
 * Utils.URL_LANG_ID, closes the dialog and opens MainActivity with the "change_language" marker in
 * its "jsonres" extra. The neutral button only closes the dialog.
 */
package kz.ixtalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import kz.ixtalor.util.Utils;

public class DialogSettings extends DialogFragment implements View.OnClickListener, DialogInterface.OnClickListener {

	private static String[] settings = new String[3];
	private static ArrayAdapter<String> adapter;
	private static Activity activity;
	private static Context cont;
	private static ListView listView;
	private static String MSG_SAVE;

	public DialogSettings() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context is stored in onCreate, before any click can arrive, so the click handler has
		// a context for saving the chosen language.
		cont = getActivity().getBaseContext();
		MSG_SAVE = cont.getString(R.string.msg_save);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		activity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		settings = getResources().getStringArray(R.array.listLangArray);
		adapter = new ArrayAdapter<String>(activity, R.layout.settings_row, settings);
		builder.setTitle(R.string.settings_title_lang);
		builder.setNeutralButton(R.string.btn_cancel, this);
		// The returned index becomes the checked row; -1 would leave every row unchecked.
		int langIndex = Utils.getLangIndex(activity);
		builder.setSingleChoiceItems(settings, langIndex, this);
		return builder.create();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onClick(DialogInterface dialog, int langIndex) {
		// Row taps arrive as their position, 0 to 2. The neutral button arrives as
		// DialogInterface.BUTTON_NEUTRAL, which is negative, so it skips this block and the dialog
		// simply closes.
		if (langIndex == 0 || 
			langIndex == 1 ||
			langIndex == 2) {
			Utils.setLang(cont, Utils.LANGS[langIndex]);
			Utils.URL_LANG_ID = langIndex;
			// Tapping a row in a single-choice list leaves the dialog open, so it is closed here
			// by hand.
			dialog.dismiss();
			Intent intent = new Intent(getActivity(), MainActivity.class);
			// The literal "change_language" travels in the same extra where SplashActivity passes
			// the fetched JSON.
			intent.putExtra("jsonres", "change_language");
			startActivity(intent);
		}
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};
}
