/*
 * Edits the replacement table of the Tag tab through its add and delete buttons and its cell
 * modifier. It then writes the tasks to a file under the home folder and reads them back into
 * Controls.taskList.
 */
package com.dd.id3t.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

import com.dd.id3t.controler.Controls;
import com.dd.id3t.model.Task;

public class ReplacementsTest extends MusicTagTestCase {

	@Test
	public void rowsAddedEditedAndDeletedInTheTableAreWrittenAndReadBack() throws Exception {
		inMain(() -> {
			Replacements replacements = ((Tab) field(main, "tabTag")).replacement;
			Button add = field(replacements, "add");
			Button delete = field(replacements, "delete");
			Table table = replacements.tableViewer.getTable();

			add.notifyListeners(SWT.Selection, new Event());
			add.notifyListeners(SWT.Selection, new Event());
			assertEquals(2, table.getItemCount());

			ICellModifier modifier = replacements.tableViewer.getCellModifier();
			modifier.modify(table.getItem(0), "Find", "feat.");
			modifier.modify(table.getItem(0), "Replace with", "ft.");
			// The Apply column takes an index into the apply time choices, so 2 shows "Never" and
			// getValue gives the index back.
			modifier.modify(table.getItem(0), "Apply", 2);
			assertEquals("Never", table.getItem(0).getText(2));
			assertEquals(2, modifier.getValue(table.getItem(0).getData(), "Apply"));

			// delete acts on the viewer's selection, here the second row, which is still empty.
			replacements.tableViewer.setSelection(new StructuredSelection(table.getItem(1).getData()));
			delete.notifyListeners(SWT.Selection, new Event());
			assertEquals(1, table.getItemCount());

			Controls.writeTaskList("TagReplacements.ini");
			assertTrue(new File(home, ".musictag/TagReplacements.ini").isFile());
			Controls.readTaskList("TagReplacements.ini");
			// After reading, the one remaining row comes back with all three fields.
			assertEquals(1, Controls.taskList.getTasks().size());
			Task task = Controls.taskList.getTasks().get(0);
			assertEquals("feat.", task.getSearchString());
			assertEquals("ft.", task.getReplacementString());
			assertEquals("Never", task.getApplyTime());
		});
	}
}
