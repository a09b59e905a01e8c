/*
 * Maps a null string to the empty string and returns any other string unchanged.
 */
package wenc.update.updateinstall;

public class Tools {

	/** null时返回"",否则返回原字符串 */
	public static String checkNull(String str) {
		return str == null ? "" : str;
	}
}
