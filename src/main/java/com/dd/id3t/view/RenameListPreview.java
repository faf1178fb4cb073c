/*
 * Lists the rows selected in Main.tableFM beside the file name each would be renamed to, without
 * changing any file. open builds a two-column table from that selection, then runs an event loop
 * until the shell is disposed. It returns only after the window is closed.
 */
package com.dd.id3t.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class RenameListPreview extends Dialog
{

	protected Object result;
	protected Shell shlRenamingPreview;

	/**
	 * Create the dialog.
	 */
	public RenameListPreview(Shell parent, int style)
	{
		super(parent, style);
	}

	public Object open()
	{
		createContents();
		shlRenamingPreview.open();
		shlRenamingPreview.layout();
		Display display = getParent().getDisplay();
		while (!shlRenamingPreview.isDisposed())
		{
			if (!display.readAndDispatch())
			{
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents()
	{
		shlRenamingPreview = new Shell(getParent(), getStyle());
		shlRenamingPreview.setSize(800, 600);
		shlRenamingPreview.setText("Renaming Preview");
		shlRenamingPreview.setLayout(new FormLayout());

		Table table = new Table(shlRenamingPreview, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		FormData fd_table = new FormData();
		fd_table.left = new FormAttachment(0);
		fd_table.bottom = new FormAttachment(100);
		fd_table.top = new FormAttachment(0);
		// The right edge is a fixed 800 px offset that matches the shell width set above; it does
		// not follow resizes.
		fd_table.right = new FormAttachment(0, 800);
		table.setLayoutData(fd_table);

		// Turn on the header and the lines
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// Add the new and old filename columns
		TableColumn tblclmnFilenameNew = new TableColumn(table, SWT.NONE);
		tblclmnFilenameNew.setWidth(300);
		tblclmnFilenameNew.setText("New Filename");

		TableColumn tblclmnFilenameOld = new TableColumn(table, SWT.NONE);
		tblclmnFilenameOld.setWidth(300);
		tblclmnFilenameOld.setText("Old Filename");

		// Each selected row must carry a String under the key newFilename. Data of another type
		// fails the cast, and SWT's setText rejects null. An empty selection leaves only the
		// headers.
		for (TableItem fmItem : Main.tableFM.getSelection())
		{
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, (String) fmItem.getData("newFilename"));
			item.setText(1, fmItem.getText());
		}

		// Pack the columns
		for (int i = 0, n = 2; i < n; i++)
		{
			table.getColumn(i).pack();
		}
	}
}
