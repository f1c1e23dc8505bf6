package kz.ixtalor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.util.ByteArrayBuffer;

public final class Utils {
    public static final String LANG_KK = "kk";
    public static final String LANG_RU = "ru";
    public static final String LANG_EN = "en";
    public static String lang;
    private static SharedPreferences pref;	
	
	// Map to init current language localization
	public static final String[] LANGS = { LANG_KK, LANG_RU, LANG_EN };
	public final static Map<Integer, String> langMap;
	
	static {
		// Keys must match the order of LANGS and URL_LANGS: 0 is kk and "kaz", 1 is ru and "rus",
		// 2 is en and "eng".
		Map<Integer, String> lang = new HashMap<Integer, String>();
		lang.put(0, "kk");
		lang.put(1, "ru");
		lang.put(2, "en");
		langMap = Collections.unmodifiableMap(lang);
	}

	// === Building URL part ===
	private static final String URL_HTTP = "http://";	
	private static StringBuilder urlBuilder;
	public static int URL_LANG_ID;	
	
	private final static String[] URL_LANGS = { "kaz", "rus", "eng" };
	private final static String[] URL_REGIONS = { "ixtalor.gov.kz/", "bap.ixtalor.kz/", "bkp.ixtalor.kz/",
			"astana.ixtalor.kz/", "almaty.ixtalor.kz/", "akm.ixtalor.kz/", "akt.ixtalor.kz/", "alm.ixtalor.kz/",
			"atr.ixtalor.kz/", "bko.ixtalor.kz/", "krg.ixtalor.kz/", "kst.ixtalor.kz/", "kzl.ixtalor.kz/",
			"mng.ixtalor.kz/", "oko.ixtalor.kz/", "pvl.ixtalor.kz/", "shko.ixtalor.kz/", "sko.ixtalor.kz/",
			"zhmb.ixtalor.kz/", "institut.ixtalor.kz/", "pravstat.ixtalor.kz/" };
	private final static String[] URL_TABS = { "/mobile/news?page=", "/mobile/blog/", "/mobile/anti-corruption",
			"/mobile/contacts/", "/mobile/news/", "/mobile/pages/" };
	
	// True on API level 8 (Froyo) and above
	public static boolean froyoVersion = false;

	static {
		// ECLAIR_MR1 is API 7, so this holds for API 8 and above.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			froyoVersion = true;
		}
	}
	
	/**
	 * Sets the shared static state that every other static method relies on. Before the first
	 * instance is built, pref and urlBuilder are null and those methods throw
	 * NullPointerException.
	 */
	public Utils(Context context) {
		urlBuilder = new StringBuilder();		
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		// The language index is read only here. Saving a new language later does not change
		// URL_LANG_ID until another Utils is constructed.
		URL_LANG_ID = getLangIndex(context);		
	}
	
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The scale factor is densityDpi / 160. At 320 dpi it is 2, so 10 px becomes 5 dp.
		return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}
	
	// gets language id
	public final static int getLangIndex(Context context) {
		// Stays -1 when the stored "listLang" is not kk, ru or en. Every URL builder uses
		// URL_LANG_ID as an index into URL_LANGS, so it must be 0 to 2 there.
		Integer result = -1;
		Iterator<Entry<Integer, String>> it = langMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, String> entry = it.next();
			// The stored preference is re-read for every entry, and each read also overwrites the
			// static lang field.
			if ((entry.getValue()).equals(getLangLocale(context))) {
				result = entry.getKey();
				break;
			}
		}
		return result;
	}
	
	public final static String getLangLocale(Context context) {
		lang = pref.getString("listLang", Utils.LANG_KK);
		return lang;
	}
	
	/**
	 * Gets URL for requested system page.
	 * Tab Mapping:
	 *	<p> 0 = Mobile News (paged)
	 *	<p> 1 = Mobile Blog
	 *	<p> 2 = Mobile Anti Corr	 
	 *	<p> 3 = Mobile ContactList	
	 *	<p> 4 = Mobile Inner News
	 *  <p> 5 = Mobile Pages
	 *  
	 * @param region ID for region depending on custom selection
	 * @param page numeric page of entries
	 * @param tab_id index ID of tab
	 * @return String URL for system page
	 */
	public final static String getUrl(int region, int page, int tab_id) {
		// All URL methods share one builder, so each one clears it first. Otherwise the previous
		// URL would remain as a prefix.
		urlBuilder.setLength(0);
		urlBuilder.append(Utils.URL_HTTP);
		urlBuilder.append(URL_REGIONS[region]);
		urlBuilder.append(URL_LANGS[URL_LANG_ID]);
		urlBuilder.append(URL_TABS[tab_id]);
		if(tab_id == 0) {
			urlBuilder.append(page);
		}
		return urlBuilder.toString();
	}
	
	public static String getUrlAppeal(String checkBy, String regNum) {
		urlBuilder.setLength(0);
		urlBuilder.append(Utils.URL_HTTP);
		urlBuilder.append("115.kz/mobile/requestStatus/");
		urlBuilder.append(checkBy);
		urlBuilder.append("/");
		urlBuilder.append(regNum);
		return urlBuilder.toString();
	}
	
	/**
	 * Builds url for Question API requests from URL http://ixtalor.gov.kz/rus/mquestions
	 * @param region region index, 0 for the main site
	 * @param page numeric page of entries
	 * @return url String
	 */
	public static String getUrlQuestion(int region, int page) {
		urlBuilder.setLength(0);
		// Region 0 builds the same host as URL_REGIONS[0] but with a different path: "/mquestions"
		// instead of "/mareaquestions".
		if(region > 0) {
			urlBuilder.append(Utils.URL_HTTP);
			urlBuilder.append(URL_REGIONS[region]);
			urlBuilder.append(URL_LANGS[URL_LANG_ID]);
			urlBuilder.append("/mareaquestions?page="); // rus/mareaquestions
		} else {
			urlBuilder.append("http://ixtalor.gov.kz/");
			urlBuilder.append(URL_LANGS[URL_LANG_ID]);
			urlBuilder.append("/mquestions?page="); // rus/mquestions
		}		
		urlBuilder.append(page);		
		return urlBuilder.toString();
	}
	
	/**
	 * Builds url for Vacancy API requests from URL http://ixtalor.gov.kz/rus/vakansii
	 * @param region region index
	 * @return url String
	 */
	public static String getUrlVacancy(int region) {
		urlBuilder.setLength(0);
		urlBuilder.append(Utils.URL_HTTP);
		urlBuilder.append(URL_REGIONS[region]);
		urlBuilder.append(URL_LANGS[URL_LANG_ID]);
		urlBuilder.append("/vakansii");
		return urlBuilder.toString();
	}
	
	/**
	 * Builds url for Counterparty check by BIN or RNN.<p>
	 * URL <pre>{@code http://ixtalor.gov.kz/rus/audit/bin/<number> - for BIN}
	 * {@code http://ixtalor.gov.kz/rus/audit/rnn/<number> - for RNN}</pre>
	 * 
	 * @param binRnn the number to check
	 * @param byBin true for a BIN, false for an RNN
	 * @return url String for requested BIN or RNN
	 */
	public static String getUrlChecks(String binRnn, boolean byBin) {
		// The path is always "rus", whatever the selected language.
		urlBuilder.setLength(0);
		if(byBin) {
			urlBuilder.append("http://ixtalor.gov.kz/rus/audit/bin/");
		} else {
			urlBuilder.append("http://ixtalor.gov.kz/rus/audit/rnn/");
		}
		urlBuilder.append(binRnn);
		return urlBuilder.toString();
	}
	
	/**
	 * Builds url for mobile API blog requests
	 * @param region region index
	 * @param nid blog entry id
	 * @return url String
	 */
	public final static String getUrlInnerBlog(int region, int nid) {
		urlBuilder.setLength(0);
		urlBuilder.append(Utils.URL_HTTP);
		urlBuilder.append(URL_REGIONS[region]);
		urlBuilder.append(URL_LANGS[URL_LANG_ID]);
		urlBuilder.append(URL_TABS[1]);
		urlBuilder.append(nid);
		return urlBuilder.toString();
	}
	
	/**
	 * Builds url address for mobile API News 
	 * @param region region index
	 * @param nid news entry id
	 * @return url String
	 */
	public final static String getUrlInnerNews(int region, int nid) {
		urlBuilder.setLength(0);
		urlBuilder.append(Utils.URL_HTTP);
		urlBuilder.append(URL_REGIONS[region]);
		urlBuilder.append(URL_LANGS[URL_LANG_ID]);
		urlBuilder.append(URL_TABS[4]);
		urlBuilder.append(nid);
		return urlBuilder.toString();
	}
	
	/**
	 * Builds url address for mobile API - specific Fraud news request
	 * @param region region index
	 * @param nid page id
	 * @return url String
	 */
	public final static String getUrlInnerFraud(int region, int nid) {
		urlBuilder.setLength(0);
		urlBuilder.append(Utils.URL_HTTP);
		urlBuilder.append(URL_REGIONS[region]);
		urlBuilder.append(URL_LANGS[URL_LANG_ID]);
		urlBuilder.append(URL_TABS[5]);
		urlBuilder.append(nid);
		return urlBuilder.toString();
	}

	// === Standard methods for language and constant preferences ===
	
	public final static boolean getVisited(Context context) {
		return pref.getBoolean("hasVisited", false);
	}
	
	public final static void saveLangLoc(Context context, String lang) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("listLang", lang);
		// commit writes synchronously, so the value is saved when this returns.
		editor.commit();		
	}
	
	public final static void saveVisited(Context context) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("hasVisited", true);
		editor.commit();
	}

	public final static void setLang(Context context) {
		lang = pref.getString("listLang", Utils.LANG_KK);
		Locale locale = new Locale(lang);        		
		Locale.setDefault(locale);
		// Starts from an empty Configuration instead of the current one, so only the locale is set
		// on it.
		Configuration conf = new Configuration();
		conf.locale = locale;
		Resources res = context.getResources();
        res.updateConfiguration(conf, res.getDisplayMetrics());
	}
	
	public final static void setLang(Context context, String lang) {	
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// The locale uses the lower-cased code, but the preference stores lang exactly as passed.
		conf.locale = new Locale(lang.toLowerCase());		
		res.updateConfiguration(conf, dm);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("listLang", lang);
		editor.commit();
	}

	public static byte[] getByteArrayJSON(String url) {
		InputStream is = null;
		BufferedInputStream bis = null;
		ByteArrayBuffer buffer = null;
		try {
			URL jsonURL = new URL(url);
			URLConnection uc = jsonURL.openConnection();
			is = uc.getInputStream();
			bis = new BufferedInputStream(is);
			buffer = new ByteArrayBuffer(50);
			int current = 0;
			while ((current = bis.read()) != -1) {
				buffer.append((byte) current);
			}
		} catch (Exception e) {
			// Any failure, including a malformed URL or an I/O error, returns null instead of
			// throwing.
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (bis != null) {
					bis.close();
				}
			} catch (Exception e) {
			}
		}
		// Reached only when no exception occurred, so buffer is never null here.
		return buffer.toByteArray();
	}
	
}
