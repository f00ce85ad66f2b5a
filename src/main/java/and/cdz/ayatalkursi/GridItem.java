/*
 * Holds one grid tile's icon resource id and title, filled by buildItems.
 */
package and.cdz.ayatalkursi;

public class GridItem {

	int imageRes;
	String title;

	public String getTitle() {
		return title;
	}

	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
