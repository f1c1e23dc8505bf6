/*
 * Public-field record filled by JSONParser.getQuestions; QuestionArrayAdapter shows every field
 * except title.
 */
package kz.ixtalor.entity;

public class Question {

	public String title;
	public String fio;
	public String date;
	public String question;
	public String answer;

}
