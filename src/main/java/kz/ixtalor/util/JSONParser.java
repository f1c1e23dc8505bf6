/*
 * Turns JSON arrays of flat objects, fetched as bytes through Utils.getByteArrayJSON, into lists
 * of Question, Vacancy or Checks records. Each method streams tokens with a Jackson parser, making
 * one record per object and copying the values whose keys it knows. All three return null for a
 * null URL or a read or parse error. They return an empty list when the body is missing or short,
 * and otherwise one entry per object.
 */
package kz.ixtalor.util;

import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kz.ixtalor.entity.Checks;
import kz.ixtalor.entity.Question;
import kz.ixtalor.entity.Vacancy;

public class JSONParser {

	private static final String TAG = "LOG";
	
	public static List<Question> getQuestions(String url) {
		if(url == null)
			return null;
		else
			Log.i(TAG, "getQuestions url: " + url);
		
		List<Question> arrQuestions = new ArrayList<Question>();
		byte[] bytes = Utils.getByteArrayJSON(url);
		// too short to hold any entries: return the empty list
		if (bytes == null || bytes.length < 25)
			return arrQuestions;
		
		try {
			JsonFactory jsonFactory = new JsonFactory();
			JsonParser jp = jsonFactory.createJsonParser(bytes);
			// Allows raw control characters such as unescaped newlines inside strings instead of
			// failing the whole parse.
			jp.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);

			String fieldName;
			// The first nextToken returns START_ARRAY and the inner loop then starts on an object;
			// the outer loop assumes a top level array and stops at its END_ARRAY. Both loops also
			// stop at the end of input, which a body that is not an array reaches.
			while (jp.nextToken() != JsonToken.END_ARRAY && jp.hasCurrentToken()) {
				// Every object yields an entry, even an empty one. For example,
				// [{"title":"A","fio":"B"}] is exactly 25 bytes, so it passes the length check and
				// gives one Question with title A and fio B, with the rest null.
				Question question = new Question();
				
				while (jp.nextToken() != JsonToken.END_OBJECT && jp.hasCurrentToken()) {
					// For a known key, nextToken moves onto its value and getText returns that
					// value's text. A number therefore arrives as its digits, and a JSON null
					// arrives as the string null. An unknown key with a scalar value is passed
					// over one token at a time.
					fieldName = jp.getCurrentName();

					if ("title".equals(fieldName)) {
						jp.nextToken();
						question.title = jp.getText();
					} else if ("fio".equals(fieldName)) {
						jp.nextToken();
						question.fio = jp.getText();
					} else if ("date".equals(fieldName)) {
						jp.nextToken();
						question.date = jp.getText();
					} else if ("question".equals(fieldName)) {
						jp.nextToken();
						question.question = jp.getText();
					} else if ("answer".equals(fieldName)) {
						jp.nextToken();
						question.answer = jp.getText();
					}
				}
				arrQuestions.add(question);
			}
			jp.close();

		} catch (JsonGenerationException jge) {
			jge.printStackTrace();
			return null;
		} catch (IOException ioe) {
			// Jackson's errors for malformed JSON are IOException subclasses and land here. Any
			// such error discards the entries already read and returns null.
			ioe.printStackTrace();
			return null;
		}
		return arrQuestions;
	}
	
	
	/**
	 * Uses the same token walk as getQuestions but keeps only title and body. Any other key, such
	 * as date, leaves no trace in the Vacancy.
	 */
	public static List<Vacancy> getVacancy(String url) {
		if(url == null)
			return null;
		else
			Log.i(TAG, "getVacancy url: " + url);
		
		List<Vacancy> arrVacancy = new ArrayList<Vacancy>();
		byte[] bytes = Utils.getByteArrayJSON(url);
		// too short to hold any entries: return the empty list
		if (bytes == null || bytes.length < 25)
			return arrVacancy;
		
		try {
			JsonFactory jsonFactory = new JsonFactory();
			JsonParser jp = jsonFactory.createJsonParser(bytes);
			jp.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);

			String fieldName;
			while (jp.nextToken() != JsonToken.END_ARRAY && jp.hasCurrentToken()) {
				Vacancy vacancy = new Vacancy();
				
				while (jp.nextToken() != JsonToken.END_OBJECT && jp.hasCurrentToken()) {
					fieldName = jp.getCurrentName();

					if ("title".equals(fieldName)) {
						jp.nextToken();
						vacancy.title = jp.getText();
					} else if ("body".equals(fieldName)) {
						jp.nextToken();
						vacancy.body = jp.getText();
					}
				}
				arrVacancy.add(vacancy);
			}
			jp.close();

		} catch (JsonGenerationException jge) {
			jge.printStackTrace();
			return null;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return null;
		}
		return arrVacancy;
	}


	/**
	 * Uses the same token walk as getQuestions, copying organization, area, address, agency and
	 * time into a Checks record. A key missing from an object leaves that field null.
	 */
	public static List<Checks> getChecks(String url) {
		if(url == null)
			return null;
		else
			Log.i(TAG, "getChecks url: " + url);
		
		List<Checks> arrChecks = new ArrayList<Checks>();
		byte[] bytes = Utils.getByteArrayJSON(url);
		// too short to hold any entries: return the empty list
		if (bytes == null || bytes.length < 25)
			return arrChecks;
		
		try {
			JsonFactory jsonFactory = new JsonFactory();
			JsonParser jp = jsonFactory.createJsonParser(bytes);
			jp.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);

			String fieldName;
			while (jp.nextToken() != JsonToken.END_ARRAY && jp.hasCurrentToken()) {
				Checks check = new Checks();
				
				while (jp.nextToken() != JsonToken.END_OBJECT && jp.hasCurrentToken()) {
					fieldName = jp.getCurrentName();

					if ("organization".equals(fieldName)) {
						jp.nextToken();
						check.organization = jp.getText();
					} else if ("area".equals(fieldName)) {
						jp.nextToken();
						check.area = jp.getText();
					} else if ("address".equals(fieldName)) {
						jp.nextToken();
						check.address = jp.getText();
					} else if ("agency".equals(fieldName)) {
						jp.nextToken();
						check.agency = jp.getText();
					} else if ("time".equals(fieldName)) {
						jp.nextToken();
						check.time = jp.getText();
					}
				}
				arrChecks.add(check);
			}
			jp.close();

		} catch (JsonGenerationException jge) {
			jge.printStackTrace();
			return null;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return null;
		}
		return arrChecks;
	}
	
}
