/*
 * Pairs an icon with the text drawn beside it in one table cell.
 */
package wenc.update.updateinstall;

import javax.swing.ImageIcon;

/**
 * 表格中一个单元格的图标和文字
 */
class IconCellData {

	public ImageIcon m_icon;

	public String m_text;

	public IconCellData(ImageIcon icon, String text) {
		m_icon = icon;
		m_text = text;
	}
}
