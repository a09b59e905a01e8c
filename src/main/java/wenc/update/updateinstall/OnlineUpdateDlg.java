/*
 * Shows a dialog listing update packages with a status column and, on Update, installs them one by
 * one off the event thread. All labels come from a static name-to-text map that setMap must fill
 * before the dialog is built; a missing name reads as null. Each row starts with the waiting text.
 * install calls UpdateBusiness.startUpdate for each package on a worker thread and posts the
 * success or failure text back through invokeLater, so the table model changes only on the Swing
 * thread.
 */
package wenc.update.updateinstall;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 更新安装对话框:列出更新包,点击更新后逐个安装并显示结果
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class OnlineUpdateDlg extends JDialog {

	/** 语言文字,节点名称对应文字 */
	private static HashMap m_map = new HashMap();

	// Row data for the table model, one UpdateFileData per given file name, kept in the given
	// order.
	private Vector m_vecData = new Vector();
	AbstractTableModel m_model;
	JTable m_table;
	JButton m_btnUpdate;
	JButton m_btnClose;

	public static void setMap(HashMap map) {
		m_map = map;
	}

	private static String text(String name) {
		return (String) m_map.get(name);
	}

	public OnlineUpdateDlg(Vector fileNames, Color rgb) {
		setTitle(text("title"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		for (int i = 0; i < fileNames.size(); i++) {
			m_vecData.add(new UpdateFileData(fileNames.get(i).toString(), text("waiting"), true));
		}

		// Column 0 returns the row's IconCellData name and column 1 its state string; reporting
		// IconCellData as the class of column 0 makes the table use the icon renderer set below
		// for that column.
		m_model = new AbstractTableModel() {
			public int getRowCount() {
				return m_vecData.size();
			}
			public int getColumnCount() {
				return 2;
			}
			public String getColumnName(int column) {
				return column == 0 ? text("fileName") : text("state");
			}
			public Class getColumnClass(int column) {
				return column == 0 ? IconCellData.class : String.class;
			}
			public Object getValueAt(int row, int column) {
				UpdateFileData data = (UpdateFileData) m_vecData.get(row);
				return column == 0 ? data.fileName : data.UpdateState;
			}
		};
		m_table = new JTable(m_model);
		// Uses the default label rendering for the cell's text, then sets its icon; returning this
		// reuses one renderer component for every cell.
		m_table.setDefaultRenderer(IconCellData.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {
				IconCellData cell = (IconCellData) value;
				super.getTableCellRendererComponent(table, cell.m_text, isSelected, hasFocus, row, column);
				setIcon(cell.m_icon);
				return this;
			}
		});
		JScrollPane scroll = new JScrollPane(m_table);

		m_btnUpdate = new JButton(text("update"));
		m_btnClose = new JButton(text("close"));
		m_btnUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disabled before the worker starts so a second click cannot begin a second
				// install run; nothing in this class enables it again.
				m_btnUpdate.setEnabled(false);
				new Thread(new Runnable() {
					public void run() {
						install();
					}
				}).start();
			}
		});
		m_btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.setOpaque(false);
		buttons.add(m_btnUpdate);
		buttons.add(m_btnClose);

		// A null color keeps the default look; otherwise the pane, viewport and table share it,
		// and the transparent button panel lets it show through.
		if (rgb != null) {
			getContentPane().setBackground(rgb);
			scroll.getViewport().setBackground(rgb);
			m_table.setBackground(rgb);
		}
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(450, 300);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/** 逐个安装列出的更新包,并显示每行的结果 */
	private void install() {
		for (int i = 0; i < m_vecData.size(); i++) {
			final UpdateFileData data = (UpdateFileData) m_vecData.get(i);
			// startUpdate blocks this worker thread; each row's result is queued with invokeLater
			// in loop order, so rows change top to bottom.
			final boolean sucess = new UpdateBusiness().startUpdate(data.fileName.m_text);
			final int row = i;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					data.UpdateState = text(sucess ? "success" : "failure");
					m_model.fireTableRowsUpdated(row, row);
				}
			});
		}
	}
}
