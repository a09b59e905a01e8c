/*
 * Builds throwaway update packages and checks that UpdateBusiness reads a list file and installs
 * the packages, judging success by what each packaged script prints. The dialog test reuses
 * prepareWorkDir and makePackage.
 */
package wenc.update.updateinstall;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdateBusinessTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 工作目录(target/app/update/installer)放入UpdateShell和config,与运行时相同 */
	static void prepareWorkDir() throws Exception {
		// basedir is read from a system property, and UpdateShell and the English language file
		// are copied from it into the current working directory.
		File base = new File(System.getProperty("basedir"));
		new File("config").mkdirs();
		Files.copy(new File(base, "UpdateShell").toPath(), new File("UpdateShell").toPath(), REPLACE_EXISTING);
		Files.copy(new File(base, "config/language_en.xml").toPath(), new File("config/language_en.xml").toPath(), REPLACE_EXISTING);
	}

	/** 更新包:只含一个打印text的shell脚本 */
	static File makePackage(File dir, String name, String text) throws Exception {
		File zip = new File(dir, name + ".zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry(name + ".sh"));
		// The only entry is a script named after the package, so it is the first entry unzip
		// reports.
		out.write(("#!/bin/sh\necho '" + text + "'\n").getBytes("UTF-8"));
		out.close();
		return zip;
	}

	@Test
	public void installsPackageWhoseProgramFinishes() throws Exception {
		prepareWorkDir();
		File dir = tmp.newFolder("~temp");
		// 一个包名是另一个包名的前缀
		File ok = makePackage(dir, "pkg", "Download Programs finished!");
		File bad = makePackage(dir, "pkg2", "Download failed");
		File list = new File(dir, "installfilelist.txt");
		// The color line carries four numbers, which the assertion below reads as red, green, blue
		// and alpha.
		Files.write(list.toPath(), ("RGB:10,20,30,40\n" + ok + "\n" + bad + "\n").getBytes("UTF-8"));

		UpdateBusiness business = new UpdateBusiness();
		business.getInstall(list.getPath());
		assertEquals(Arrays.asList("pkg", "pkg2"), business.m_vecReturnFileName);
		assertEquals(new Color(10, 20, 30, 40), business.rgb);

		// startUpdate takes the package name without its extension; after a success both the zip
		// and the extracted script are gone.
		assertTrue(business.startUpdate("pkg"));
		assertFalse(business.startUpdate("pkg2"));
		assertFalse(ok.exists());
		assertFalse(new File(dir, "pkg.sh").exists());
	}
}
