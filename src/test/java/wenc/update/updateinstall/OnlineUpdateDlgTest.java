/*
 * Drives the whole update flow through UpdateMain using a generated list file with a color line, a
 * language file name and two package paths. One package's script prints the finished message and
 * the other does not. The test checks the dialog's labels, background and rows against the English
 * language file, clicks Update on the event thread, and polls until the second row leaves the
 * waiting state before checking the success and failure texts.
 */
package wenc.update.updateinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class OnlineUpdateDlgTest {

	@Test
	public void startShowsPackagesAndInstallsThem() throws Exception {
		UpdateBusinessTest.prepareWorkDir();
		File list = new File(new UpdateBusiness().getFilePath());
		File dir = list.getParentFile();
		// Checks that getFilePath places the list in a folder directly inside the working
		// directory's grandparent.
		assertEquals(new File(System.getProperty("user.dir")).getParentFile().getParentFile(), dir.getParentFile());
		dir.mkdirs();
		File ok = UpdateBusinessTest.makePackage(dir, "dlgok", "Download Programs finished!");
		File bad = UpdateBusinessTest.makePackage(dir, "dlgbad", "Download failed");
		Files.write(list.toPath(), ("RGB:200,220,240\nlanguage_en.xml\n" + ok + "\n" + bad + "\n").getBytes("UTF-8"));

		UpdateMain.main(new String[0]);
		OnlineUpdateDlg dlg = null;
		// UpdateMain builds and shows the dialog itself, so the test has to find it among the open
		// windows.
		for (Window w : Window.getWindows()) {
			if (w instanceof OnlineUpdateDlg && w.isShowing()) {
				dlg = (OnlineUpdateDlg) w;
			}
		}
		XMLTool lang = new XMLTool("config/language_en.xml");
		String waiting = lang.getNodeValue("/language/waiting");
		assertEquals(lang.getNodeValue("/language/title"), dlg.getTitle());
		assertEquals(lang.getNodeValue("/language/update"), dlg.m_btnUpdate.getText());
		assertEquals(lang.getNodeValue("/language/close"), dlg.m_btnClose.getText());
		assertEquals(lang.getNodeValue("/language/state"), dlg.m_table.getColumnName(1));
		assertEquals(new Color(200, 220, 240), dlg.getContentPane().getBackground());
		assertEquals(2, dlg.m_table.getRowCount());
		assertEquals("dlgok", ((IconCellData) dlg.m_table.getValueAt(0, 0)).m_text);
		assertEquals(waiting, dlg.m_table.getValueAt(1, 1));

		final OnlineUpdateDlg shown = dlg;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				shown.m_btnUpdate.doClick();
			}
		});
		// Waits at most 300 × 100 ms = 30 s; because rows are updated in order, a change in row 1
		// means row 0 is already done.
		for (int i = 0; i < 300 && waiting.equals(dlg.m_table.getValueAt(1, 1)); i++) {
			Thread.sleep(100);
		}
		assertEquals(lang.getNodeValue("/language/success"), dlg.m_table.getValueAt(0, 1));
		assertEquals(lang.getNodeValue("/language/failure"), dlg.m_table.getValueAt(1, 1));

		dlg.m_btnClose.doClick();
		assertFalse(dlg.isDisplayable());
	}
}
