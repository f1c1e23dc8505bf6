/*
 * Tests the edge cases under those jobs. JSONParser reads answers from temporary files through
 * file: URIs, and UrlHelper.doGet is checked for a non-200 answer. The other tests cover the
 * splash timing, MainActivity built without a handed body, failed or empty answers, a news item
 * with no image, and cancelling the language dialog.
 */
package kz.ixtalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kz.ixtalor.entity.Vacancy;
import kz.ixtalor.util.JSONParser;
import kz.ixtalor.util.UrlHelper;
import kz.ixtalor.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends AppTest {

	/**
	 * Writes the body as UTF-8 to a temporary file that is removed when the JVM exits. It returns
	 * the file: URI, which the parser opens like any URL.
	 */
	private static String file(String body) throws Exception {
		File file = File.createTempFile("answer", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
		return file.toURI().toString();
	}

	@Test
	public void parserReadsFlatArraysAndFailsSoftly() throws Exception {
		// A null URL gives null rather than an exception.
		assertNull(JSONParser.getQuestions(null));
		// An empty array gives an empty list, not null.
		assertTrue(JSONParser.getChecks(file("[]")).isEmpty());
		// Unknown fields are skipped and raw control characters in a value are accepted.
		List<Vacancy> vacancies = JSONParser.getVacancy(file("[{\"nid\": 7, \"title\": \"T\", \"body\": \"one\ntwo\"}]"));
		assertEquals("T", vacancies.get(0).title);
		assertEquals("one\ntwo", vacancies.get(0).body);
		// An unquoted value makes the whole parse give null.
		assertNull(JSONParser.getVacancy(file("[{\"title\": \"T\", \"body\": no quotes}]")));
		// A body that is an object, such as an error reply, ends at the end of input.
		String error = file("{\"error\": \"no such list here\"}");
		// Runs on another thread with a five-second limit, so a parse that never ends fails the
		// test instead of hanging it.
		assertNotNull(CompletableFuture.supplyAsync(() -> JSONParser.getQuestions(error)).get(5, TimeUnit.SECONDS));
	}

	@Test
	public void doGetGivesNullForAnyStatusBut200() {
		// The item number is absent from the site data, so the server answers 404 and doGet gives
		// null.
		assertNull(UrlHelper.doGet("http://ixtalor.gov.kz/kaz/mobile/news/999"));
	}

	@Test
	public void splashOpensMainOnlyAfterMoreThanThreeTicks() throws Exception {
		// The splash is opened on its own, so the test controls the clock from the first tick.
		SplashActivity splash = open(launcher());
		// The data is done before the clock moves; the first tick has run at the start.
		Thread.sleep(1000);
		// Runs the work that is already due before any time passes.
		shadowOf(Looper.getMainLooper()).idle();
		// At 1600 ms the splash has not yet opened MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// By 2400 ms it has.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertNotNull(shadowOf(splash).getNextStartedActivity());
		// A second finish, such as a back press while the splash closes, must not crash.
		splash.finish();
	}

	@Test
	public void mainLoadsNewsWithoutABodyAndShowsFailedAnswersEmpty() throws Exception {
		// MainActivity is built directly here, so onCreate sees no jsonres and fetches the news
		// itself. Utils is first constructed with the application.
		new Utils(RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		loaded();
		assertEquals("Жаңалық бір", row(main, 0, R.id.textViewContent));
		((EditText) main.findViewById(R.id.editNumber)).setText("9");
		// Number 9 matches no appeal, so the answer has no statuses and the list shows no rows.
		click(main, R.id.btnAppeal);
		assertEquals(0, rows(main));
		// Number 9 matches no check either, so the BIN list is also empty.
		click(main, R.id.btnBin);
		assertEquals(0, rows(main));
	}

	@Test
	public void newsWithoutImageKeepsThePlaceholder() throws Exception {
		// News row 1 has no image, so its item screen gets none.
		ImageView image = tap(start(), 1).findViewById(R.id.imageViewInner);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// After the wait, the view still shows the no_image placeholder resource.
		assertEquals(R.drawable.no_image, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void languageDialogCancelChangesNothing() throws Exception {
		MainActivity main = start();
		Preferences preferences = openLanguageDialog(main);
		// The neutral button closes the dialog without saving a choice.
		languageDialog(preferences).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing is started, the list language stays Kazakh, and Utils.URL_LANG_ID stays 0.
		assertNull(shadowOf(preferences).getNextStartedActivity());
		assertEquals("kk", PreferenceManager.getDefaultSharedPreferences(main).getString("listLang", null));
		assertEquals(0, Utils.URL_LANG_ID);
	}
}
