/*
 * Public-field record filled by JSONParser.getChecks and shown by ChecksArrayAdapter.
 */
package kz.ixtalor.entity;

public class Checks {

	public String address;
	public String agency;
	public String area;
	public String organization;
	public String time;

}
