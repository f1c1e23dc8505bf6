/*
 * Shows a splash screen while the first data request runs. On the first launch it sets the
 * language to "kk" and marks the app as visited. GetJSONData then fetches the URL from
 * Utils.getUrl(0, 0, 0) on a background thread while timedTask polls on the main thread. Once
 * onPostExecute has set isDone and enough ticks have passed, the response goes to MainActivity in
 * the "jsonres" extra and the splash finishes.
 */
package kz.ixtalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import kz.ixtalor.util.UrlHelper;
import kz.ixtalor.util.Utils;

public class SplashActivity extends Activity {
	
	/**
	 * Delay in milliseconds between polling ticks after the first.
	 */
	private static final int SPLASH_TIME_OUT = 800;
	private static final String URL_NEWS_LIST = "http://ixtalor.gov.kz/rus/mobile/news?page=";
	private static final String LANG_KK = "kk";
	private static int count = 0;
	private static boolean isDone = false;
	private static String res;
	private static StringBuilder sb;
	private static Context cont;
	private static Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cont = this.getBaseContext();
		Utils utils = new Utils(cont);
		if (!Utils.getVisited(cont)) {
			Utils.setLang(cont, LANG_KK);
			Utils.saveVisited(cont);
		}
		setContentView(R.layout.activity_splash);
		sb = new StringBuilder();
		new GetJSONData().execute();
		// Resetting after execute is still in time, because onPostExecute runs on the main thread
		// and cannot run until onCreate returns.
		count = 0;
		isDone = false;
		mHandler = new Handler();
		mHandler.removeCallbacks(timedTask);
		mHandler.post(timedTask);
		utils.setLang(cont);
	}
	
	private final Runnable timedTask = new Runnable() {
		
		@Override
		public void run() {
			count++;
			// The first tick runs at once, and later ticks come 800 ms apart. The fourth tick, the
			// earliest that can pass this check, comes at 2400 ms; a slower fetch hands off at the
			// first tick after it ends.
			if (isDone && (count > 3)) {
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				intent.putExtra("jsonres", res);
				startActivity(intent);
				finish();
			}
			else {
				mHandler.postDelayed(this, SPLASH_TIME_OUT);
			}
		}
	};
	
	@Override
	public void finish() {
		super.finish();
		// Pending callbacks are removed so that a queued tick cannot start MainActivity a second
		// time after the finish. A second finish finds the handler already released.
		if (mHandler == null)
			return;
		mHandler.removeCallbacks(timedTask);
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;	
	}
	
	private class GetJSONData extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			/** Process.THREAD_PRIORITY_DISPLAY or -4 - asap */
			Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
			getJsonData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The flag is written and read only on the main thread, so it needs no locking.
			isDone = true;
		}
	}
	
	private static void getJsonData() {
		String requestUrl = Utils.getUrl(0, 0, 0);
		res = UrlHelper.doGet(requestUrl);    
	}
}
