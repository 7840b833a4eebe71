	/*	class c4sRef
		c4sRef(publication,reference)

		Volume, pages and year of a reference, as c4outref and r33out print them.
 */
public class c4sRef {
	String strPublication = "";
	int iRefYear = 0;

	/**
	 * @param publication  volume, issue and pages, e.g. "28,(3),1234"
	 * @param reference    reference code, e.g. "J,PR/C,28,1234,1983"; parentheses are ignored
	 */
	public c4sRef(String publication, String reference) {
		strPublication = publication;
		String strRef = reference.replace("(","").replace(")","");
		// The date is the last field: yyyy, yyyymm or yyyymmdd, or yy for a year of the 1900s.
		String strDate = strRef.substring(strRef.lastIndexOf(",")+1).trim();
		if (strDate.length()==2) strDate = "19"+strDate;
		if (strDate.length()>4) strDate = strDate.substring(0,4);
		try {
			iRefYear = Integer.parseInt(strDate);
		} catch (NumberFormatException ex) {
			iRefYear = 0;
		}
	}

	/**
	 *	publication with a blank after each comma, e.g. "28, (3), 1234"
	 */
	public String getStrVolPage() {
		return strPublication.replace(",",", ");
	}
}
