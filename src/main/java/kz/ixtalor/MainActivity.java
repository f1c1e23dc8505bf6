/*
 * Shows one list at a time, filled from the region's site. onCreate, the buttons, the region
 * spinner and More each start a GetList task with a list kind and a page number. The task fetches
 * and parses that page off the UI thread, then passes the rows to show. show either replaces the
 * adapter or, for a later page, appends to the rows already shown. The fields list, region, page,
 * number and rows are shared by all of these, so More only works after a first page of the same
 * kind has been shown.
 */
package kz.ixtalor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import kz.ixtalor.adapter.AppealArrayAdapter;
import kz.ixtalor.adapter.BlogArrayAdapter;
import kz.ixtalor.adapter.ChecksArrayAdapter;
import kz.ixtalor.adapter.FraudArrayAdapter;
import kz.ixtalor.adapter.NewsArrayAdapter;
import kz.ixtalor.adapter.QuestionArrayAdapter;
import kz.ixtalor.entity.AppealStatus;
import kz.ixtalor.entity.Blog;
import kz.ixtalor.entity.Fraud;
import kz.ixtalor.entity.News;
import kz.ixtalor.entity.Vacancy;
import kz.ixtalor.util.JSONParser;
import kz.ixtalor.util.UrlHelper;
import kz.ixtalor.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one list at a time for the region chosen in the spinner: news (first from the "jsonres"
 * extra), blog, anti-corruption pages, questions, vacancies, counterparty checks or appeal
 * statuses. A tap on a news, blog or page row opens it in InnerActivity.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * List kinds passed to GetList and kept in list; CHECKS_BIN and CHECKS_RNN both take the
	 * default branch in doInBackground and in show.
	 */
	private static final int NEWS = 0;
	private static final int BLOG = 1;
	private static final int FRAUD = 2;
	private static final int QUESTIONS = 3;
	private static final int VACANCIES = 4;
	private static final int APPEAL = 5;
	private static final int CHECKS_BIN = 6;
	private static final int CHECKS_RNN = 7;

	/**
	 * Kind of the list on screen, set only when a page 0 is shown; More and a region change reload
	 * this kind.
	 */
	private int list = NEWS;
	/**
	 * Spinner position, read by every region URL built in doInBackground and by row taps; 0
	 * matches the spinner's first row, so the first layout report does not reload.
	 */
	private int region = 0;
	/**
	 * Last page shown; More asks for page + 1, so after news page 0, More loads 1, then 2.
	 */
	private int page = 0;
	/**
	 * Trimmed number from editNumber, captured on the UI thread when BIN, RNN or Appeal is clicked
	 * and read later by the background thread.
	 */
	private String number;
	/**
	 * Raw list backing the current adapter; later pages are added to it in show.
	 */
	private List rows;
	private ListView listView;
	private EditText editNumber;
	/**
	 * Created anew in each task's onPreExecute and dismissed in its onPostExecute.
	 */
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		listView = (ListView) findViewById(R.id.listMain);
		listView.setOnItemClickListener(itemListener);
		editNumber = (EditText) findViewById(R.id.editNumber);
		((Spinner) findViewById(R.id.spinnerRegion)).setOnItemSelectedListener(regionListener);
		// The starting activity may hand over the news answer it already fetched, so the first
		// page needs no second request.
		String jsonres = getIntent().getStringExtra("jsonres");
		// Without a body, or after a language change, the news are loaded here.
		if (jsonres == null || "change_language".equals(jsonres)) {
			// With no argument, doInBackground sees an empty body array and fetches page 0 itself.
			new GetList(NEWS, 0).execute();
		} else {
			// The handed body is parsed as news page 0 without a request.
			new GetList(NEWS, 0).execute(jsonres);
		}
	}

	@Override
	public void onClick(View v) {
		// Each list button starts over at page 0, so show replaces the adapter.
		switch (v.getId()) {
		case R.id.btnNews:
			new GetList(NEWS, 0).execute();
			break;
		case R.id.btnBlog:
			new GetList(BLOG, 0).execute();
			break;
		case R.id.btnFraud:
			new GetList(FRAUD, 0).execute();
			break;
		case R.id.btnQuestions:
			new GetList(QUESTIONS, 0).execute();
			break;
		case R.id.btnVacancies:
			new GetList(VACANCIES, 0).execute();
			break;
		case R.id.btnBin:
		case R.id.btnRnn:
		case R.id.btnAppeal:
			// Read here, before the task starts, so the background thread sees the text as it was
			// at the click.
			number = editNumber.getText().toString().trim();
			// btnBin gives CHECKS_BIN, btnRnn gives CHECKS_RNN, and btnAppeal falls through to
			// APPEAL.
			new GetList(v.getId() == R.id.btnBin ? CHECKS_BIN : v.getId() == R.id.btnRnn ? CHECKS_RNN : APPEAL, 0)
					.execute();
			break;
		case R.id.btnMore:
			// Same kind, next page; show appends the result instead of replacing it.
			new GetList(list, page + 1).execute();
			break;
		case R.id.btnSettings:
			startActivity(new Intent(this, Preferences.class));
			break;
		case R.id.btnSections:
			startActivity(new Intent(this, SectionsActivity.class));
			break;
		default:
			break;
		}
	}

	private final AdapterView.OnItemSelectedListener regionListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The spinner reports its first row when it is laid out; only a new choice reloads.
			if (position != region) {
				// Set before the task runs, because doInBackground reads region when it builds the
				// URL; the list restarts at page 0.
				region = position;
				new GetList(list, 0).execute();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private final AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Questions, vacancies, checks and appeal rows match none of the three types, so the
			// else branch returns and a tap on them opens nothing.
			Object row = parent.getItemAtPosition(position);
			Intent intent = new Intent(MainActivity.this, InnerActivity.class);
			if (row instanceof News) {
				intent.putExtra("url", Utils.getUrlInnerNews(region, ((News) row).getNid()));
				// tab names the list the row came from, next to the region-specific item URL.
				intent.putExtra("tab", "news");
			} else if (row instanceof Blog) {
				intent.putExtra("url", Utils.getUrlInnerBlog(region, ((Blog) row).getNid()));
				intent.putExtra("tab", "blog");
			} else if (row instanceof Fraud) {
				intent.putExtra("url", Utils.getUrlInnerFraud(region, ((Fraud) row).getNid()));
				intent.putExtra("tab", "pages");
			} else {
				return;
			}
			startActivity(intent);
		}
	};

	/**
	 * Loads one page of a list off the UI thread behind a non-cancelable progress dialog; a page
	 * after the first is appended to the list shown. The news body may be handed in.
	 */
	private final class GetList extends AsyncTask<String, Void, List> {
		/**
		 * Fixed per task; onPostExecute passes both to show, so a task always reports the kind and
		 * page it loaded.
		 */
		private final int kind;
		private final int nextPage;

		GetList(int kind, int nextPage) {
			this.kind = kind;
			this.nextPage = nextPage;
		}

		@Override
		protected void onPreExecute() {
			// Not cancelable, so the dialog stays until onPostExecute dismisses it.
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage(getString(R.string.msg_process));
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected List doInBackground(String... body) {
			// Raises the worker thread's priority while it fetches and decodes.
			Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
			switch (kind) {
			case NEWS:
				// Only news uses a handed body; otherwise nextPage goes into the URL. The last
				// getUrl argument is 0 here, 1 for blog and 2 for pages.
				return getNews(body.length > 0 ? body[0] : UrlHelper.doGet(Utils.getUrl(region, nextPage, 0)));
			case BLOG:
				// Blog and pages always load page 0; More is hidden for them.
				return getBlog(UrlHelper.doGet(Utils.getUrl(region, 0, 1)));
			case FRAUD:
				return getFraud(UrlHelper.doGet(Utils.getUrl(region, 0, 2)));
			case QUESTIONS:
				// JSONParser fetches and parses from the URL itself and may return null, which
				// onPostExecute turns into no rows.
				return JSONParser.getQuestions(Utils.getUrlQuestion(region, nextPage));
			case VACANCIES:
				return getVacancy(JSONParser.getVacancy(Utils.getUrlVacancy(region)));
			case APPEAL:
				// The appeal URL is built from the number alone; region is not used.
				return getAppeal(UrlHelper.doGet(Utils.getUrlAppeal("regnum", number)));
			default:
				// Covers both check kinds; the boolean is true for BIN and false for RNN.
				return JSONParser.getChecks(Utils.getUrlChecks(number, kind == CHECKS_BIN));
			}
		}

		@Override
		protected void onPostExecute(List result) {
			// show never receives null, and the dialog is closed only after the rows are in place.
			show(kind, nextPage, result == null ? new ArrayList() : result);
			pDialog.dismiss();
		}
	}

	private void show(int kind, int nextPage, List result) {
		// page is recorded even for an empty result, so a later More asks for the page after this
		// one.
		page = nextPage;
		if (nextPage > 0) {
			// The adapter was built on this same rows list, so adding to it and notifying is
			// enough to show the new rows.
			rows.addAll(result);
			((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
			return;
		}
		// A first page replaces both the kind and the backing list.
		list = kind;
		rows = result;
		switch (kind) {
		case NEWS:
			listView.setAdapter(new NewsArrayAdapter(this, rows));
			break;
		case BLOG:
			listView.setAdapter(new BlogArrayAdapter(this, rows));
			break;
		case FRAUD:
			listView.setAdapter(new FraudArrayAdapter(this, rows));
			break;
		case QUESTIONS:
			listView.setAdapter(new QuestionArrayAdapter(this, rows));
			break;
		case VACANCIES:
			// Vacancy rows are the CharSequences built by getVacancy, shown as plain text rows.
			listView.setAdapter(new ArrayAdapter<CharSequence>(this, R.layout.sections_row, rows));
			break;
		case APPEAL:
			listView.setAdapter(new AppealArrayAdapter(this, rows));
			break;
		default:
			listView.setAdapter(new ChecksArrayAdapter(this, rows));
			break;
		}
		// Only the news and the questions come in pages.
		findViewById(R.id.btnMore).setVisibility(kind == NEWS || kind == QUESTIONS ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reads the array of an answer: the one named name in an object, or the top-level one when
	 * name is null. A missing or malformed answer gives no rows.
	 */
	private static JSONArray getArray(String body, String name) {
		try {
			// Appeals pass null because their answer is a bare array; the others are wrapped in an
			// object under the list's name.
			return name == null ? new JSONArray(body) : new JSONObject(body).getJSONArray(name);
		} catch (Exception e) {
			// Any exception from the parse is caught, so a null body from a failed request and a
			// malformed one both give zero rows.
			return new JSONArray();
		}
	}

	private static List<News> getNews(String body) {
		List<News> result = new ArrayList<News>();
		JSONArray array = getArray(body, "news");
		for (int i = 0; i < array.length(); i++) {
			// optInt and optString give 0 and an empty string for a missing field.
			JSONObject row = array.optJSONObject(i);
			News news = new News();
			news.setNid(row.optInt("nid"));
			news.setStrDate(row.optString("created"));
			news.setContent(row.optString("title"));
			news.setImgUrl(row.optString("field_image"));
			// The server sends the text "null" when an item has no image.
			byte[] bytes = "null".equals(news.getImgUrl()) ? null : Utils.getByteArrayJSON(news.getImgUrl());
			// With no bytes the image is left unset.
			if (bytes != null) {
				news.setImg(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			}
			result.add(news);
		}
		return result;
	}

	private static List<Blog> getBlog(String body) {
		List<Blog> result = new ArrayList<Blog>();
		JSONArray array = getArray(body, "blog");
		for (int i = 0; i < array.length(); i++) {
			JSONObject row = array.optJSONObject(i);
			Blog blog = new Blog();
			blog.setNid(row.optInt("nid"));
			blog.setTitle(row.optString("title"));
			blog.setBody(row.optString("body"));
			blog.setCreated(row.optString("created"));
			result.add(blog);
		}
		return result;
	}

	private static List<Fraud> getFraud(String body) {
		List<Fraud> result = new ArrayList<Fraud>();
		JSONArray array = getArray(body, "pages");
		for (int i = 0; i < array.length(); i++) {
			JSONObject row = array.optJSONObject(i);
			Fraud fraud = new Fraud();
			fraud.setNid(row.optInt("nid"));
			fraud.setTitle(row.optString("title"));
			result.add(fraud);
		}
		return result;
	}

	private static List<AppealStatus> getAppeal(String body) {
		List<AppealStatus> result = new ArrayList<AppealStatus>();
		// A top-level array, as getArray reads it when name is null.
		JSONArray array = getArray(body, null);
		for (int i = 0; i < array.length(); i++) {
			JSONObject row = array.optJSONObject(i);
			AppealStatus status = new AppealStatus();
			status.setValueRu(row.optString("valueRu"));
			status.setStatusDate(row.optString("statusDate"));
			result.add(status);
		}
		return result;
	}

	private static List<CharSequence> getVacancy(List<Vacancy> vacancies) {
		List<CharSequence> result = new ArrayList<CharSequence>();
		// A null vacancy list from the parser gives no rows.
		if (vacancies != null) {
			for (Vacancy vacancy : vacancies) {
				// Html.fromHtml turns the break into a newline, so a title and a body show as two
				// lines, with title first.
				result.add(Html.fromHtml(vacancy.title + "<br/>" + vacancy.body));
			}
		}
		return result;
	}
}
