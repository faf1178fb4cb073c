/*
 * Supplies the text JFace shows in each cell of the task table: columns 0, 1 and 2 show a task's
 * search string, replacement string and apply time, other columns show an empty string, and no
 * column gets an image.
 */
package com.dd.id3t.table;

import com.dd.id3t.model.Task;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Class TableLabelProvider.
 *
 */
public class TableLabelProvider extends LabelProvider implements
		ITableLabelProvider {

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		String result = "";
		Task task = (Task) element;
		switch (columnIndex) {
		case 0:
			result = task.getSearchString();
			break;
		case 1:
			result = task.getReplacementString();
			break;
		case 2:
			// Concatenating with an empty string yields the text "null" for a missing apply time.
			result = "" + task.getApplyTime();
		default:
			break;
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

}
