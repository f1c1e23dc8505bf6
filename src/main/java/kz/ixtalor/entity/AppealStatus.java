package kz.ixtalor.entity;

/**
 * One status of an appeal: its Russian text and the date it was set.
 */
public class AppealStatus {

	/**
	 * Both are set from the appeal answer; a missing field gives "".
	 */
	private String valueRu;
	private String statusDate;

	public String getStatusDate() {
		return statusDate;
	}

	public String getValueRu() {
		return valueRu;
	}

	public void setStatusDate(String statusDate) {
		this.statusDate = statusDate;
	}

	public void setValueRu(String valueRu) {
		this.valueRu = valueRu;
	}

}
