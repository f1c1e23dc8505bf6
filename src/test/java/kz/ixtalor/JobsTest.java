/*
 * Checks each user job end to end against the local site server. Most tests begin with start(),
 * which launches the app, follows the splash into MainActivity and waits until its news is shown.
 * Clicks and taps go through the AppTest helpers, which run the main looper until the progress
 * dialog closes or the next activity starts. Row counts and texts follow from the site data and
 * the server's page size of three.
 */
package kz.ixtalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

/** One test a job, each started where the app starts it. */
public class JobsTest extends AppTest {

	@Test
	public void startSavesKazakhAndHandsOnTheNews() throws Exception {
		// start() goes through the launcher entry, so the saved language and the handed news body
		// come from the app's own startup path.
		MainActivity main = start();
		// The first start stores Kazakh as the list language.
		assertEquals("kk", PreferenceManager.getDefaultSharedPreferences(main).getString("listLang", null));
		// MainActivity was started with the news answer already fetched, which onCreate parses
		// without a request.
		assertTrue(main.getIntent().getStringExtra("jsonres").contains("Жаңалық бір"));
	}

	@Test
	public void newsListShowsRowsWithImagesAndMorePages() throws Exception {
		MainActivity main = start();
		// Three rows is one page at the server's PAGE_SIZE of 3.
		assertEquals(3, rows(main));
		assertEquals("01.12.2026", row(main, 0, R.id.textViewDate));
		assertEquals("Жаңалық бір", row(main, 0, R.id.textViewContent));
		ListView list = main.findViewById(R.id.listMain);
		ImageView image = list.getAdapter().getView(0, null, list).findViewById(R.id.imageViewNews);
		// The bitmap was decoded in getNews, before the list was shown.
		assertNotNull(image.getDrawable());
		// More asks for page 1, which holds one more item, so four rows follow.
		click(main, R.id.btnMore);
		assertEquals(4, rows(main));
		assertEquals("Жаңалық төрт", row(main, 3, R.id.textViewContent));
	}

	@Test
	public void newsItemOpensWithItsImageAndBackClosesIt() throws Exception {
		// Tapping row 0 opens InnerActivity on the URL built from the row's nid and region 0.
		InnerActivity inner = tap(start(), 0);
		assertEquals("Жаңалық бір", text(inner, R.id.textInnerHeader));
		assertEquals("01.12.2026", text(inner, R.id.textInnerDate));
		assertEquals("Бірінші жаңалық мәтіні", text(inner, R.id.textInnerBody).trim());
		ImageView image = inner.findViewById(R.id.imageViewInner);
		// The image arrives after the text, so the test waits until the drawable is the
		// 32-pixel-wide downloaded one rather than the placeholder.
		waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 32);
		inner.findViewById(R.id.btnBack).performClick();
		// Back finishes InnerActivity and leaves MainActivity below it.
		assertTrue(inner.isFinishing());
	}

	@Test
	public void blogListOpensAnEntry() throws Exception {
		MainActivity main = start();
		// The blog list replaces the news, and More is hidden for it.
		click(main, R.id.btnBlog);
		assertEquals(1, rows(main));
		assertEquals("Блог жазбасы", row(main, 0, R.id.textBlogTitle));
		assertEquals("Блог мәтіні", row(main, 0, R.id.textBlogBody));
		assertEquals("06.12.2026", row(main, 0, R.id.textBlogCreated));
		// A Blog row takes the blog branch of the item listener.
		InnerActivity inner = tap(main, 0);
		assertEquals("Блог жазбасы", text(inner, R.id.textInnerHeader));
		assertEquals("Блог мәтіні", text(inner, R.id.textInnerBody).trim());
	}

	@Test
	public void antiCorruptionListOpensAPageAndAFileAsImage() throws Exception {
		MainActivity main = start();
		// The pages list fills the same content view as the news rows.
		click(main, R.id.btnFraud);
		assertEquals("Сыбайлас жемқорлыққа қарсы", row(main, 0, R.id.textViewContent));
		assertEquals("Ереже мәтіні", text(tap(main, 0), R.id.textInnerBody).trim());
		// A body that is only a file path shows as the image and leaves no text.
		InnerActivity inner = tap(main, 1);
		// Row 1's body is only a file path, so the header is shown but the body text stays empty.
		assertEquals("Сенім телефоны", text(inner, R.id.textInnerHeader));
		assertEquals("", text(inner, R.id.textInnerBody));
		ImageView image = inner.findViewById(R.id.imageViewInner);
		// The file from that path is downloaded and shown as the image.
		waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 32);
	}

	@Test
	public void questionsArePagedAndComeFromTheRegionalSite() throws Exception {
		MainActivity main = start();
		// Region 0 is the main site, which serves questions under mquestions.
		click(main, R.id.btnQuestions);
		assertEquals(3, rows(main));
		assertEquals("01.11.2026", row(main, 0, R.id.tvQuestionDate));
		assertEquals("Әлия", row(main, 0, R.id.tvQuestionFio));
		assertEquals("Бірінші сұрақ?", row(main, 0, R.id.tvQuestionQuest));
		assertEquals("Бірінші жауап", row(main, 0, R.id.tvQuestionAnswer));
		// A second page is appended, so its first question is row 3.
		click(main, R.id.btnMore);
		assertEquals("Төртінші сұрақ?", row(main, 3, R.id.tvQuestionQuest));
		((Spinner) main.findViewById(R.id.spinnerRegion)).setSelection(3);
		// setSelection fires regionListener with position 3; it differs from region 0, so the
		// questions reload from page 0 of that region's site.
		loaded();
		// Page 0 replaces the four earlier rows instead of adding to them.
		assertEquals(1, rows(main));
		assertEquals("Астанадан сұрақ?", row(main, 0, R.id.tvQuestionQuest));
		// A question not yet answered shows no answer.
		assertEquals("", row(main, 0, R.id.tvQuestionAnswer));
	}

	@Test
	public void vacanciesShowTitleAndBody() throws Exception {
		MainActivity main = start();
		click(main, R.id.btnVacancies);
		ListView list = main.findViewById(R.id.listMain);
		// getVacancy joined title and body with an HTML break, which toString shows as a newline.
		assertEquals("Бас маман\nТалаптар: жоғары білім", list.getAdapter().getItem(0).toString());
	}

	@Test
	public void checksFindTheCompanyByBinOrRnn() throws Exception {
		MainActivity main = start();
		((EditText) main.findViewById(R.id.editNumber)).setText("123456789012");
		// btnBin starts a CHECKS_BIN load with this number.
		click(main, R.id.btnBin);
		assertEquals(1, rows(main));
		assertEquals("ТОО Альфа", row(main, 0, R.id.tvChecksOrgName));
		assertEquals("Налоговая проверка", row(main, 0, R.id.tvChecksArea));
		assertEquals("Астана, ул. Абая, 1", row(main, 0, R.id.tvChecksAddress));
		assertEquals("Иванов И.И.", row(main, 0, R.id.tvChecksInspector));
		assertEquals("01.10.2026 - 15.10.2026", row(main, 0, R.id.tvChecksTime));
		((EditText) main.findViewById(R.id.editNumber)).setText("600400300400");
		// The same field is read again, this time for an RNN check.
		click(main, R.id.btnRnn);
		// A check that names no agency shows none.
		assertEquals("АО Бета", row(main, 0, R.id.tvChecksOrgName));
		assertEquals("", row(main, 0, R.id.tvChecksInspector));
	}

	@Test
	public void appealShowsItsStatuses() throws Exception {
		MainActivity main = start();
		((EditText) main.findViewById(R.id.editNumber)).setText("1002");
		// btnAppeal takes the APPEAL branch, and its URL ignores the region.
		click(main, R.id.btnAppeal);
		assertEquals(3, rows(main));
		// Three statuses are listed, and row 2 is the last one.
		assertEquals("Исполнено", row(main, 2, R.id.tvStatusAppeal));
		assertEquals("10.12.2026", row(main, 2, R.id.tvDateAppeal));
	}

	@Test
	public void regionChoiceReloadsTheListFromItsSite() throws Exception {
		MainActivity main = start();
		((Spinner) main.findViewById(R.id.spinnerRegion)).setSelection(3);
		loaded();
		assertEquals(1, rows(main));
		assertEquals("Астана жаңалығы", row(main, 0, R.id.textViewContent));
		// The tap builds the item URL for region 3 as well.
		assertEquals("Астана жаңалығы", text(tap(main, 0), R.id.textInnerHeader));
	}

	@Test
	public void languageFromSettingsReloadsTheNews() throws Exception {
		MainActivity main = start();
		Preferences preferences = openLanguageDialog(main);
		// Choosing item 1 saves Russian and starts MainActivity with change_language as the body.
		shadowOf(languageDialog(preferences)).clickOnItem(1);
		Intent intent = next(preferences);
		assertEquals("change_language", intent.getStringExtra("jsonres"));
		assertEquals("ru", PreferenceManager.getDefaultSharedPreferences(main).getString("listLang", null));
		// onCreate treats change_language like a missing body and fetches the news, which now come
		// in Russian.
		MainActivity reloaded = open(intent);
		loaded();
		assertEquals("Новость один", row(reloaded, 0, R.id.textViewContent));
	}

	@Test
	public void sectionsListTheDocumentsAndDoneClearsTheSearch() throws Exception {
		MainActivity main = start();
		main.findViewById(R.id.btnSections).performClick();
		SectionsActivity sections = open(next(main));
		// Five documents are listed in the sections screen.
		assertEquals(5, ((ListView) sections.findViewById(R.id.sectionListView)).getAdapter().getCount());
		EditText search = sections.findViewById(R.id.editTextSearch);
		assertTrue(search.requestFocus());
		// The Done action takes focus away from the search field.
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(search.isFocused());
	}
}
