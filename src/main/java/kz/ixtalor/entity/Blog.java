package kz.ixtalor.entity;

/**
 * Blog entry of the blog list, opened by its id.
 */
public class Blog {

	/**
	 * Set by MainActivity.getBlog: a missing text field is "" and a missing nid is 0.
	 */
	private String title;
	private String body;
	private String created;
	private int nid; // blog entry id

	public String getBody() {
		return body;
	}

	public String getCreated() {
		return created;
	}

	public int getNid() {
		return nid;
	}

	public String getTitle() {
		return title;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
