package com.dd.id3t.table;

import com.dd.id3t.controler.Controls;
import com.dd.id3t.model.Task;
import com.dd.id3t.view.Replacements;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

/**
 * Class TableCellModifier.
 * 
 */
public class TableCellModifier implements ICellModifier {
	
	/** Variable replacements object */
	private Replacements replacements;

	/**
	 * Instantiates a new table cell modifier.
	 *
	 * @param replacements
	 * 			Replacements
	 */
	public TableCellModifier(Replacements replacements) {
		this.replacements = replacements;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
	 */
	public boolean canModify(Object element, String property) {
		return true; 
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object, java.lang.String)
	 */
	public Object getValue(Object element, String property) {
		// The column is found from the property name; an unknown name gives -1 and falls to the
		// default branch.
		int columnIndex = Controls.getColumnNames().indexOf(property);

		Object result = null;
		Task task = (Task) element;
		String stringValue;
		String[] choices;

		switch (columnIndex) {
		case 0: // Search string
			result = task.getSearchString();
			break;
		case 1: // Replacement string
			result = task.getReplacementString();
			break;
		case 2: // Index of the apply time among the choices
			stringValue = task.getApplyTime();
			choices = Controls.getChoicesTag(property);
			int i;
			// Scans from the last choice down and stops at index 0, so a value matching no choice
			// maps to the first choice; e.g. three choices and no match give 0.
			for (i = choices.length - 1; !stringValue.equals(choices[i]) && i > 0; i--) {
			}
			result = new Integer(i);
			break;
		default:
			result = "";
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object, java.lang.String, java.lang.Object)
	 */
	public void modify(Object element, String property, Object value) {
		int columnIndex = Controls.getColumnNames().indexOf(property);

		// Get the Task for this row
		TableItem item = (TableItem) element;
		Task task = (Task) item.getData();
		String valueString;

		switch (columnIndex) {
		case 0: // Change the search string
			valueString = (String) value;
			task.setSearchString(valueString);
			break;
		case 1: // Change the replacement string
			valueString = (String) value;
			task.setReplacementString(valueString);
			break;
		case 2: // Change the apply time
			// The combo editor gives back an index into the same choices used by getValue.
			valueString = Controls.getChoicesTag(property)[((Integer)value)]
					.trim();
			// The task is only set when the value actually differs.
			if (!task.getApplyTime().equals(valueString)) {
				task.setApplyTime(valueString);
			}
			break;
		}
		// The task list is notified and the viewer refreshed even when nothing changed or the
		// column is unknown.
		Controls.taskList.taskChanged(task);
		replacements.tableViewer.refresh();
	}

}
