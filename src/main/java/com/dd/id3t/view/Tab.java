package com.dd.id3t.view;

import com.dd.id3t.controler.Controls;

import java.io.File;
import java.util.Date;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;

/**
 * One tab with replacements, pattern format and Process/Preview. type "tag" (any case) retags
 * files; any other type renames them.
 */
public class Tab
{
	public Button btnAction;
	public Button btnPreview;
	/**
	 * Static and only created for a "tag" tab. They stay null until one is drawn, and a later tag
	 * tab replaces them.
	 */
	public static Button btnRemoveOtherTags;
	public static Button btnRemoveArtwork;

	private String type;
	private String file;

	public Replacements replacement;
	public PatternFormat patternFormat;

	public Tab(String type, String file)
	{
		this.type = type;
		this.file = file;
		replacement = new Replacements();
		patternFormat = new PatternFormat();
	}

	public void draw(Composite compositeMassTag)
	{
		replacement.draw(compositeMassTag, file);
		patternFormat.draw(compositeMassTag, type);

		btnAction = new Button(compositeMassTag, SWT.NONE);
		btnAction.setLayoutData(new FormData());
		btnAction.setText("Process");
		btnAction.setEnabled(false);
		btnPreview = new Button(compositeMassTag, SWT.NONE);
		btnPreview.setText("Preview");
		btnPreview.setEnabled(false);

		FormData fd_btnAction = new FormData();
		fd_btnAction.bottom = new FormAttachment(100, -5);
		fd_btnAction.right = new FormAttachment(100, -10);
		btnAction.setLayoutData(fd_btnAction);
		FormData fd_btnPreview = new FormData();
		fd_btnPreview.top = new FormAttachment(btnAction, 0, SWT.TOP);
		fd_btnPreview.right = new FormAttachment(btnAction, -6);
		btnPreview.setLayoutData(fd_btnPreview);

		if (type.equalsIgnoreCase("tag"))
		{
			btnRemoveOtherTags = new Button(compositeMassTag, SWT.CHECK);
			btnRemoveOtherTags.setText("Remove other tags");

			btnRemoveArtwork = new Button(compositeMassTag, SWT.CHECK);
			btnRemoveArtwork.setText("Remove artwork");

			FormData fd_btnRemoveOtherTags = new FormData();
			fd_btnRemoveOtherTags.bottom = new FormAttachment(btnRemoveArtwork, 0);
			fd_btnRemoveOtherTags.left = new FormAttachment(0, 20);
			btnRemoveOtherTags.setLayoutData(fd_btnRemoveOtherTags);

			FormData fd_btnRemoveArtwork = new FormData();
			fd_btnRemoveArtwork.bottom = new FormAttachment(100, -10);
			fd_btnRemoveArtwork.left = new FormAttachment(0, 20);
			btnRemoveArtwork.setLayoutData(fd_btnRemoveArtwork);
		}

		btnAction.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Unregistered users get the Register dialog instead. Processing does not continue
				// even after they register, so they must click again.
				if (!Controls.userAuthenticated)
				{
					Register register = new Register(Main.shell, SWT.PRIMARY_MODAL | SWT.DIALOG_TRIM);
					register.open();
					return;
				}
				boolean doIt = MessageDialog.openConfirm(Main.shell, "Confirm", "You will " + type + " selected file(s)! Are you sure?");

				if (doIt)
				{

					// progress bar
					Main.shell.getDisplay().timerExec(100, new Runnable() {
						public void run() {
							if (Main.progressBar.isDisposed())
								return;
							if (Main.progressBar.getSelection() <= Main.progressBar.getMaximum())
								Main.shell.getDisplay().timerExec(100, this);
						}
					});

					BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
						@Override
						public void run() {

							// counting
							Date start = new Date();
							String message = "Selected files were successfully processed!";

							// get files
							TableItem[] items = Main.tableFM.getSelection();
							// With n selected items the selection goes 1..n, so the bar is full
							// after the last one. For example, 4 items give 1, 2, 3, 4.
							Main.progressBar.setMaximum(items.length);
							int i = 1;

							if (type.equalsIgnoreCase("tag"))
							{
								for (TableItem item : items)
								{
									// Replacement tasks run on the file name with
									// getApplyTime()[0], then tags are built from the result
									// before Retag.
									Controls.applyTags(Controls.applyTasks(item.getText(), Controls.taskList.getApplyTime()[0]), item, patternFormat);
									Controls.Retag(item);
									Main.progressBar.setSelection(i++);
								}
							}
							else
							{
								int errors = 0;
								for (TableItem item : items)
								{
									Controls.applyRename(item, patternFormat);
									String path = (String) item.getData("path");
									// The old name is the item's displayed text. The new name is
									// the "newFilename" data that applyRename has just set.
									File orgFile = new File(path + File.separator + item.getText());
									File newFile = new File(path + File.separator + item.getData("newFilename"));
									// renameTo reports failure by returning false, not by
									// throwing. Failures are counted and the loop continues.
									boolean success = orgFile.renameTo(newFile);
									if (!success)
									{
										errors++;
									}
									Main.progressBar.setSelection(i++);
								}
								if (errors != 0)
									message = "Warning: " + errors + " of " + items.length + " files were not successfully renamed!";

								// The file list is reloaded only after renaming, since the names
								// on disk have changed.
								Main.displayFiles();
							}
							Date end = new Date();
							// Milliseconds to seconds: 1530 ms becomes 1.53 s.
							double time = ((double) (end.getTime() - start.getTime())) / 1000;
							message += " Process time: " + time + "s";
							MessageDialog.openInformation(Main.shell, "Information", message);
						}
					});
				}
			}
		});

		btnPreview.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
					@Override
					public void run() {
						if (type.equalsIgnoreCase("tag"))
						{
							// get files
							TableItem[] items = Main.tableFM.getSelection();

							for (TableItem item : items)
							{
								// Preview runs only the applyTags step; Retag is not called here.
								Controls.applyTags(Controls.applyTasks(item.getText(), Controls.taskList.getApplyTime()[0]), item, patternFormat);
							}

							TagListPreview tlp = new TagListPreview(Main.shell, SWT.PRIMARY_MODAL | SWT.DIALOG_TRIM);
							tlp.open();
						}
						else
						{
							// get files
							TableItem[] items = Main.tableFM.getSelection();

							for (TableItem item : items)
							{
								Controls.applyRename(item, patternFormat);
							}

							RenameListPreview rlp = new RenameListPreview(Main.shell, SWT.PRIMARY_MODAL | SWT.DIALOG_TRIM);
							rlp.open();
						}
					}
				});

			}

		});
	}
}
