/*
 * Shows one item's detail screen. onCreate reads the "url" and "tab" extras, labels the back
 * button by tab and starts GetJSONInner, which fetches the URL off the UI thread behind a
 * non-cancelable progress dialog. getInnerNews then reads the array named by tab from the
 * response, fills the header, date and body views, and starts DownloadImageTask for any image,
 * which puts its bitmap on imageView. The tasks and the activity share state through static
 * fields: answer is written in the background and read on the UI thread only after the fetch ends.
 */
package kz.ixtalor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import kz.ixtalor.util.UrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class InnerActivity extends Activity implements View.OnClickListener {

	private static String url;
	private static String tab;
	private static String answer;
	private static ProgressDialog pDialog;
	private static JSONObject jsonObj;
	private static JSONObject jsonRow;
	private static JSONArray jsonAList;
	private static Activity activity;
	private static String MSG_PROGRESS;
	private static Button btnBack;
	private static TextView textHeader;
	private static TextView textDate;
	private static TextView textBody;
	private static ImageView imageView;
	private static GetJSONInner jsonData;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner);
		activity = this;
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		tab = intent.getStringExtra("tab");
		MSG_PROGRESS = this.getString(R.string.msg_process);
		btnBack = (Button) findViewById(R.id.btnBack);
		// The "tab" extra must be present; any value other than "news" or "pages" gets the blog
		// label.
		if (tab.equals("news")) {
		    btnBack.setText(this.getString(R.string.inner_news));
		} 
		else if (tab.equals("pages")) {
			btnBack.setText(this.getString(R.string.inner_fraud));
		}
		else {
			btnBack.setText(this.getString(R.string.inner_blog));
		}
		textHeader = (TextView) findViewById(R.id.textInnerHeader);
		textDate = (TextView) findViewById(R.id.textInnerDate);
		textBody = (TextView) findViewById(R.id.textInnerBody);
		imageView = (ImageView) findViewById(R.id.imageViewInner);
		jsonData = new GetJSONInner();
		jsonData.execute();
	}

	private final class GetJSONInner extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
			answer = UrlHelper.doGet(url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// getInnerNews catches its own exceptions, so the progress dialog is dismissed even
			// when the response cannot be parsed.
			getInnerNews();
			pDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage(MSG_PROGRESS);
			pDialog.setCancelable(false);
			pDialog.show();
		}
	}

	private final void getInnerNews() {
		try {
			// A null or non-JSON answer throws here, and the views keep their layout contents.
			jsonObj = new JSONObject(answer);
			jsonAList = jsonObj.getJSONArray(tab);
			int count = jsonAList.length();
			// Each row overwrites the same views, so with several rows the last one stays shown.
			// Images from several rows race, and the last download to finish is the one displayed.
			for (int i = 0; i < count; i++) {
				jsonRow = jsonAList.getJSONObject(i);
				// getString returns the text "null" for a JSON null, hence the string comparison.
				if (tab.equals("news") && jsonRow.getString("field_image") != null
						&& !"null".equals(jsonRow.getString("field_image"))) {
					DownloadImageTask task = new DownloadImageTask();
					task.execute(new String[] { jsonRow.getString("field_image") });
				}
				if (tab.equals("pages")) {
					textHeader.setText(jsonRow.getString("title"));
					textDate.setVisibility(View.GONE);
					String body = jsonRow.getString("body");
					// a body holding only a file path is shown as an image
					if (body.startsWith("/sites/default/files/")) {
						DownloadImageTask task = new DownloadImageTask();
						task.execute(new String[] { String.format("http://ixtalor.gov.kz%1$s", body) });						
						// With the body emptied, the text view shows nothing while the image
						// loads.
						body = "";
					}
				    textBody.setText(Html.fromHtml(body));
				}
				else {
					textHeader.setText(jsonRow.getString("title"));
					textDate.setText(jsonRow.getString("created"));
					textBody.setText(Html.fromHtml(jsonRow.getString("body")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... urls) {
			Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
			Bitmap bitmap = null;
			// try-with-resources closes the stream. Any failure leaves bitmap null.
			try (InputStream in = new URL(urls[0]).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result clears the image view.
			imageView.setImageBitmap(result);
		}
	}
}
