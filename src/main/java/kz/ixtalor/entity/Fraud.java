package kz.ixtalor.entity;

/**
 * Anti-corruption page of the pages list, opened by its id.
 */
public class Fraud {

	/**
	 * A missing title gives "" and a missing nid gives 0.
	 */
	private String title;
	private int nid; // page id

	public int getNid() {
		return nid;
	}

	public String getTitle() {
		return title;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
