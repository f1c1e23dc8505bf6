package kz.ixtalor;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as its host would and prints the news on its first screen. Left out of the
 * default test run; run it with: mvn -B -ntp test -Dtest=StartApp
 */
public class StartApp extends AppTest {

	@Test
	public void printNews() throws Exception {
		ListView list = start().findViewById(R.id.listMain);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built with no view to reuse, so every row prints, not only those on screen.
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.textViewDate)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.textViewContent)).getText());
		}
	}
}
