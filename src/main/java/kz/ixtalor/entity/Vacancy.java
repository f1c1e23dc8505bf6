/*
 * Title and body pair that JSONParser.getVacancy fills from each JSON object.
 */
package kz.ixtalor.entity;

public class Vacancy {

	public String title;
	public String body;

}
