package kz.ixtalor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import site.SiteServer;

/**
 * Hosts the app under Robolectric against the site stand-in: starts it as the launcher does and
 * runs the main looper while its background work goes on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * One server for the whole test class, started before its first test and stopped after its
	 * last.
	 */
	private static SiteServer site;

	@BeforeClass
	public static void startSite() throws Exception {
		site = new SiteServer();
	}

	@AfterClass
	public static void stopSite() {
		site.stop();
	}

	/** Runs the main looper, its clock included, until done holds, for ten seconds at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Checked before the first step, so a condition that already holds moves no clock.
		boolean held = done.getAsBoolean();
		// The real sleeps add up to 500 × 20 ms = 10 s. The looper clock may move 500 × 100 ms =
		// 50 s, which lets timers fire while background threads finish.
		for (int i = 0; i < 500 && !held; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			held = done.getAsBoolean();
		}
		assertTrue(held);
	}

	/** Waits until the progress dialog of the last load is closed. */
	static void loaded() throws InterruptedException {
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// execute() shows the dialog at once from onPreExecute, so after a click the latest
			// dialog is that load's own.
			return dialog == null || !dialog.isShowing();
		});
	}

	/** Builds and shows the activity that an intent starts. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		// The intent must name its component, as the intents started by the app do.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start and resume, as a real start would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent that an activity started last, once it has. */
	static Intent next(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		// A lambda can't assign a local, so the intent goes through a one-element array.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Clicks a view and waits for what it loads. */
	static void click(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		loaded();
	}

	/** Taps a row of MainActivity's list and returns the InnerActivity it opens, loaded. */
	static InnerActivity tap(MainActivity main, int position) throws Exception {
		((ListView) main.findViewById(R.id.listMain)).performItemClick(null, position, 0);
		InnerActivity inner = open(next(main));
		loaded();
		return inner;
	}

	/** Opens Settings from MainActivity, then its language dialog, and returns Settings. */
	static Preferences openLanguageDialog(MainActivity main) throws Exception {
		main.findViewById(R.id.btnSettings).performClick();
		Preferences preferences = open(next(main));
		((ListView) preferences.findViewById(R.id.settingsListView)).performItemClick(null, 0, 0);
		// The fragment shows its dialog only once the looper runs.
		waitFor(() -> languageDialog(preferences) != null);
		return preferences;
	}

	static AlertDialog languageDialog(Preferences preferences) {
		DialogFragment dialog = (DialogFragment) preferences.getSupportFragmentManager().findFragmentByTag("dialog_settings");
		return dialog == null ? null : (AlertDialog) dialog.getDialog();
	}

	static int rows(Activity main) {
		return ((ListView) main.findViewById(R.id.listMain)).getAdapter().getCount();
	}

	/** The text of view id in the row at position of MainActivity's list. */
	static String row(Activity main, int position, int id) {
		ListView list = main.findViewById(R.id.listMain);
		// No view to reuse, so a fresh row is built for any position.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The intent that the launcher starts the app with. */
	static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("kz.ixtalor");
	}

	/** Starts the app from its launcher entry and returns MainActivity with its news shown. */
	static MainActivity start() throws Exception {
		// The launcher screen starts MainActivity itself; that intent, with its jsonres extra,
		// builds the activity under test.
		MainActivity main = open(next(open(launcher())));
		loaded();
		return main;
	}
}
