/*
 * Extracts every entry of a zip archive under an output directory, creating folders as needed.
 * Returns the first entry's name, or null for an empty archive.
 */
package wenc.update.updateinstall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压更新包
 */
public class ZipBean {

	/**
	 * 把zipFile解压到outputDirectory,返回第一个条目的名称(更新程序)
	 */
	public String unzip(String zipFile, String outputDirectory) throws Exception {
		String firstName = null;
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if (firstName == null) {
					firstName = entry.getName();
				}
				File file = new File(outputDirectory, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// A file's parent folders are created here because an archive need not list
				// directory entries before the files inside them.
				file.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				FileOutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[2048];
					int len = 0;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
					out.close();
				}
			}
		} finally {
			zip.close();
		}
		return firstName;
	}
}
