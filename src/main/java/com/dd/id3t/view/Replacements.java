/*
 * Builds the string replacement editor: a group holding a three-column table (search string,
 * replacement, apply time) plus Add and Delete buttons. draw lays out the widgets, and
 * createTableViewer then loads the task list from the given file and binds a JFace TableViewer to
 * Controls.taskList, whose tasks are the rows. Add and Delete change that shared list and refresh
 * the viewer. The inner content provider listens to the list and passes added, removed and updated
 * tasks on to the viewer. tableViewer is set only in draw, so draw must run first.
 */
package com.dd.id3t.view;

import com.dd.id3t.controler.Controls;
import com.dd.id3t.model.ITaskListViewer;
import com.dd.id3t.model.Task;
import com.dd.id3t.model.TaskList;
import com.dd.id3t.table.TableCellModifier;
import com.dd.id3t.table.TableLabelProvider;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class Replacements {

	private Group grpReplacements;
	private Table tableTag;
	private Button add;
	private Button delete;

	/**
	 * The Table Viewer
	 */
	public TableViewer tableViewer;

	public void draw(Composite compositeMassTag, String file) {
		grpReplacements = new Group(compositeMassTag, SWT.NONE);
		grpReplacements.setText("String replacements");
		grpReplacements.setLayout(new FormLayout());

		tableTag = new Table(grpReplacements, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		tableTag.setLinesVisible(true);
		tableTag.setHeaderVisible(true);

		TableColumn column = new TableColumn(tableTag, SWT.LEFT, 0);
		column.setText("Search string");
		column.setWidth(150);
		column = new TableColumn(tableTag, SWT.LEFT, 1);
		column.setText("Replacement string");
		column.setWidth(150);
		final TableColumn column_1 = new TableColumn(tableTag, SWT.LEFT, 2);
		column_1.setToolTipText("Apply replacement BEFORE/AFTER/NEVER formating tags in Tag generator.");
		column_1.setText("Apply time");
		column_1.setWidth(80);

		add = new Button(grpReplacements, SWT.PUSH | SWT.CENTER);
		add.setText("Add");

		delete = new Button(grpReplacements, SWT.PUSH | SWT.CENTER);
		delete.setText("Delete");
		// The group spans from 20 px below the top of compositeMassTag down to 45% of its height,
		// with 10 px side margins. The table inside leaves 40 px at its bottom, and the buttons
		// sit 6 px below the table.
		FormData fd_grpReplacements = new FormData();
		fd_grpReplacements.bottom = new FormAttachment(45, 0);
		fd_grpReplacements.right = new FormAttachment(100, -10);
		fd_grpReplacements.top = new FormAttachment(0, 20);
		fd_grpReplacements.left = new FormAttachment(0, 10);
		grpReplacements.setLayoutData(fd_grpReplacements);
		FormData fd_table = new FormData();
		fd_table.bottom = new FormAttachment(100, -40);
		fd_table.top = new FormAttachment(0, 10);
		fd_table.left = new FormAttachment(0, 10);
		fd_table.right = new FormAttachment(100, -10);
		tableTag.setLayoutData(fd_table);
		FormData fd_add = new FormData();
		fd_add.top = new FormAttachment(tableTag, 6);
		fd_add.left = new FormAttachment(tableTag, 0, SWT.LEFT);
		add.setLayoutData(fd_add);
		FormData fd_delete = new FormData();
		fd_delete.top = new FormAttachment(tableTag, 6);
		fd_delete.left = new FormAttachment(add, 6);
		delete.setLayoutData(fd_delete);

		// Runs after the table exists, because the viewer and its cell editors attach to tableTag.
		// The button listeners added next rely on tableViewer being set here.
		createTableViewer(file);

		add.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				Controls.taskList.addTask();
				tableViewer.refresh();
			}
		});
		delete.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The table allows a single selection, so the first element is the whole
				// selection. With nothing selected it is null and the click does nothing.
				Task task = (Task) ((IStructuredSelection) tableViewer.getSelection()).getFirstElement();
				if (task != null) {
					Controls.taskList.removeTask(task);
					tableViewer.refresh();
				}
			}
		});
	}

	/**
	 * Reads the task list from file first, before Controls.taskList supplies the combo choices and
	 * becomes the viewer input. The editors array has one slot per COLUMN_NAMES entry, but only
	 * slots 0 to 2 are filled, so COLUMN_NAMES needs at least three entries. Both text editors cap
	 * input at 60 characters. The read-only combo offers only the getApplyTime values, and JFace
	 * passes the choice as an index.
	 */
	private void createTableViewer(String file) {
		// read config
		Controls.readTaskList(file);

		// create the viewer on the existing table
		tableViewer = new TableViewer(tableTag);

		// Use hash lookup for faster element mapping
		tableViewer.setUseHashlookup(true);

		// Set the column header names
		tableViewer.setColumnProperties(Controls.COLUMN_NAMES);

		// Set the cell editors
		CellEditor[] editors = new CellEditor[Controls.COLUMN_NAMES.length];

		// Column 1 : Search string (Free text)
		TextCellEditor searchString = new TextCellEditor(tableTag);
		((Text) searchString.getControl()).setTextLimit(60);
		editors[0] = searchString;			

		// Column 2 : Replacement string (Free text)
		TextCellEditor replacementString = new TextCellEditor(tableTag);
		((Text) replacementString.getControl()).setTextLimit(60);
		editors[1] = replacementString;			

		// Column 3 : Apply time (Combo Box)
		editors[2] = new ComboBoxCellEditor(tableTag, Controls.taskList.getApplyTime(), SWT.READ_ONLY);

		// Editors match columns by their position in the array. The column properties set above
		// name each column for the cell modifier.
		tableViewer.setCellEditors(editors);

		// Finally make sure the modifier gets set
		tableViewer.setCellModifier(new TableCellModifier(this));

		// Set before setInput, because setInput passes the list through this provider's
		// inputChanged and getElements.
		tableViewer.setContentProvider(new TableContentProvider());
		tableViewer.setLabelProvider(new TableLabelProvider());

		// set the input of the viewer, this causes a refresh to happen
		tableViewer.setInput(Controls.taskList);
	}

	/**
	 * Serves the rows and, as a change listener on the TaskList, keeps the viewer in step with
	 * changes made through the list.
	 */
	class TableContentProvider implements IStructuredContentProvider, ITaskListViewer {

		/**
		 * Moves listener registration from the old input to the new one. Any input that is not a
		 * TaskList fails the cast.
		 */
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			if (newInput != null) {
				((TaskList) newInput).addChangeListener(this);
			}
			if (oldInput != null) {
				((TaskList) oldInput).removeChangeListener(this);
			}
		}

		/**
		 * Removes itself from Controls.taskList, the same object passed to setInput above.
		 */
		public void dispose() {
			Controls.taskList.removeChangeListener(this);
		}

		/**
		 * Ignores parent and copies the current tasks into a new array each time the viewer asks.
		 */
		public Object[] getElements(Object parent) {
			return Controls.taskList.getTasks().toArray();
		}

		public void addTask(Task task) {
			tableViewer.add(task);
		}

		public void removeTask(Task task) {
			tableViewer.remove(task);
		}

		/**
		 * A null property array makes JFace refresh every column of the row.
		 */
		public void updateTask(Task task) {
			tableViewer.update(task, null);
		}
	}
}
