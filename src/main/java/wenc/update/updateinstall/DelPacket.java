/*
 * Deletes an update archive and, recursively, whatever was extracted from it.
 */
package wenc.update.updateinstall;

import java.io.File;

/**
 * 安装后删除更新包和解压出的更新程序
 */
public class DelPacket {

	/** 删除更新包 */
	public void delPacketZip(String zipFile) {
		new File(zipFile).delete();
	}

	/** 删除解压出的更新程序,文件或整个目录 */
	public void delPacketApp(String path) {
		delete(new File(path));
	}

	/**
	 * Children are deleted before the directory itself, since File.delete fails on a non-empty
	 * directory; for a plain file listFiles returns null and only the file is deleted.
	 */
	private void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				delete(files[i]);
			}
		}
		file.delete();
	}
}
