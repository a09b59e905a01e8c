/*
 * Literal string helpers for replacing text and splitting at the first separator.
 */
package wenc.update.updateinstall;

/**
 * 字符串处理的公用方法
 */
public class TextUtil {

	/** 把src中所有的oldStr替换为newStr(按字面替换,不用正则) */
	public static String replaceStr1(String src, String oldStr, String newStr) {
		return src.replace(oldStr, newStr);
	}

	/** 返回s中第一个sep之前的部分,没有sep时返回s */
	public static String rLeft(String s, String sep) {
		int i = s.indexOf(sep);
		return i < 0 ? s : s.substring(0, i);
	}

	/** 返回s中第一个sep之后的部分,没有sep时返回s */
	public static String rRight(String s, String sep) {
		// For s = "a=b=c" and sep = "=", indexOf gives 1 and the result is "b=c"; rLeft on the
		// same input gives "a".
		int i = s.indexOf(sep);
		return i < 0 ? s : s.substring(i + sep.length());
	}
}
