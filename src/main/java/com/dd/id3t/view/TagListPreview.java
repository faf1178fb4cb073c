/*
 * A preview dialog lists the rows currently selected in Main.tableFM, showing each row's artist,
 * title, album, track and full file path in a table. The rows are read from data stored on each
 * selected item under "tag" and "path", and are built once when the dialog opens. open() then runs
 * the SWT event loop and blocks until the shell is disposed.
 */
package com.dd.id3t.view;

import java.io.File;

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
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class TagListPreview extends Dialog
{
	protected Object result;
	protected Shell shlTaggingPreview;

	/**
	 * Create the dialog.
	 */
	public TagListPreview(Shell parent, int style)
	{
		super(parent, style);
	}

	/**
	 * Open the dialog.
	 * 
	 * @return the result
	 */
	public Object open()
	{
		createContents();
		shlTaggingPreview.open();
		shlTaggingPreview.layout();
		Display display = getParent().getDisplay();
		// The loop keeps the caller waiting here until the user closes the preview shell.
		while (!shlTaggingPreview.isDisposed())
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
		shlTaggingPreview = new Shell(getParent(), getStyle());
		shlTaggingPreview.setSize(800, 600);
		shlTaggingPreview.setText("Tagging Preview");
		shlTaggingPreview.setLayout(new FormLayout());

		// MULTI lets several preview rows be selected at once, and FULL_SELECTION highlights whole
		// rows.
		Table table = new Table(shlTaggingPreview, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		FormData fd_table = new FormData();
		fd_table.left = new FormAttachment(0);
		fd_table.bottom = new FormAttachment(100);
		fd_table.top = new FormAttachment(0);
		// The right edge is a fixed 800 px from the left, matching the shell width.
		fd_table.right = new FormAttachment(0, 800);
		table.setLayoutData(fd_table);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		TableColumn tblclmnArtist = new TableColumn(table, SWT.NONE);
		tblclmnArtist.setWidth(100);
		tblclmnArtist.setText("Artist");

		TableColumn tblclmnTitle = new TableColumn(table, SWT.NONE);
		tblclmnTitle.setWidth(105);
		tblclmnTitle.setText("Title");

		TableColumn tblclmnAlbum = new TableColumn(table, SWT.NONE);
		tblclmnAlbum.setWidth(100);
		tblclmnAlbum.setText("Album");

		TableColumn tblclmnNumber = new TableColumn(table, SWT.NONE);
		tblclmnNumber.setWidth(100);
		tblclmnNumber.setText("Track");

		TableColumn tblclmnFilename = new TableColumn(table, SWT.NONE);
		tblclmnFilename.setWidth(100);
		tblclmnFilename.setText("Filename");
		// Each selected item must carry a Tag under "tag"; a missing one is null here and fails on
		// the first getFirst call.
		for (TableItem fmItem : Main.tableFM.getSelection())
		{
			Tag t=(Tag) fmItem.getData("tag");
			TableItem item = new TableItem(table, SWT.NONE);
			// Null fields become "" because SWT's TableItem.setText rejects a null string.
			item.setText(0, t.getFirst(FieldKey.ARTIST) == null ? "" : t.getFirst(FieldKey.ARTIST));
			item.setText(1, t.getFirst(FieldKey.TITLE) == null ? "" :t.getFirst(FieldKey.TITLE));
			item.setText(2, t.getFirst(FieldKey.ALBUM) == null ? "" :t.getFirst(FieldKey.ALBUM));
			item.setText(3, t.getFirst(FieldKey.TRACK) == null ? "" :t.getFirst(FieldKey.TRACK));
			// For example, path "/music" and item text "a.mp3" give "/music/a.mp3" on a system
			// whose separator is "/".
			item.setText(4, fmItem.getData("path")+File.separator+fmItem.getText());
		}
		// Packing after the rows are added replaces the preset widths with ones that fit the
		// content; the count of 5 must match the columns created above.
		for(int i=0;i<5;i++)
		{
			table.getColumn(i).pack();
		}

	}
}
