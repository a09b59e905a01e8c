/*
 * Holds one row of the update list: a display name paired with an icon, plus a state string. The
 * icons are static and shared by all rows; they start empty until the setters replace them.
 */
package wenc.update.updateinstall;

import javax.swing.ImageIcon;

class UpdateFileData {
	
	public IconCellData fileName;

	public String UpdateState;

	private static ImageIcon ICON_LOCAL = new ImageIcon();
	private static ImageIcon ICON_DOWN = new ImageIcon();

	public UpdateFileData(String filename, String State, boolean hasUpdate) {
		fileName = new IconCellData(getIcon(hasUpdate), filename);
		UpdateState = State;
	}
	public static void setLocalIcon(ImageIcon icon) {
		ICON_LOCAL = icon;
	}
	public static void setDownIcon(ImageIcon icon) {
		ICON_DOWN = icon;
	}

	private ImageIcon getIcon(boolean hasDownloaded) {
		// true selects the local icon, false the download icon.
		if (hasDownloaded) {
			return ICON_LOCAL;
		} else {
			return ICON_DOWN;
		}
	}
}
