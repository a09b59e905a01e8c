/*
 * Runs the system chmod command with the given mode on one path and waits for it to exit; any
 * failure, including a missing command, is only printed.
 */
package wenc.update.updateinstall;

/**
 * 修改文件权限,系统没有chmod命令时只打印错误
 */
public class Chmod {

	public static void chmodFile(String path, String mode) {
		try {
			String[] cmd = {"chmod", mode, path};
			Runtime.getRuntime().exec(cmd).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
