/*
 * A registration dialog takes an email address and shows a serial number derived from it by
 * User.makeKey. Pressing Generate reads the email field and writes the computed key into a
 * read-only serial field; OK closes the shell. All widgets are placed with FormLayout relative to
 * a horizontal separator, so moving that separator moves the whole form. open() builds the
 * contents, then blocks in the event loop until the shell is disposed.
 */
package com.dd.id3t.view;

import com.dd.id3t.controler.User;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class UserControl extends Dialog
{
	protected Object			result;
	protected Shell				shlUser;
	/**
	 * This is set in open() from the parent shell's display before the event loop starts.
	 */
	Display						display;
	/**
	 * This field holds the email input, and text_1 below holds the generated serial number.
	 */
	private Text				text;
	private Text				text_1;

	/**
	 * Create the dialog.
	 */
	public UserControl(Shell parent, int style)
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
		shlUser.open();
		shlUser.layout();
		display = getParent().getDisplay();
		while (!shlUser.isDisposed())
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
		shlUser = new Shell(getParent(), getStyle());
		shlUser.setSize(480, 320);
		shlUser.setText("Register");
		shlUser.setLayout(new FormLayout());

		// The separator sits 100 px from the top and 20 px in from each side; the heading, labels
		// and fields are all attached to it.
		Label line = new Label(shlUser, SWT.HORIZONTAL | SWT.SEPARATOR);
		FormData fd_line = new FormData();
		fd_line.left = new FormAttachment(0, 20);
		fd_line.right = new FormAttachment(100, -20);
		fd_line.top = new FormAttachment(0, 100);
		line.setLayoutData(fd_line);

		Label lblRegisterMusicTag = new Label(shlUser, SWT.NONE);
		FormData fd_lblRegisterMusicTag = new FormData();
		// The heading sits 6 px above the separator, so it stays in the band above the line.
		fd_lblRegisterMusicTag.bottom = new FormAttachment(line, -6);
		fd_lblRegisterMusicTag.left = new FormAttachment(line, 20, SWT.LEFT);
		lblRegisterMusicTag.setLayoutData(fd_lblRegisterMusicTag);
		lblRegisterMusicTag.setText("Music Tag user registration.");

		Label lblName = new Label(shlUser, SWT.NONE);
		FormData fd_lblName = new FormData();
		fd_lblName.left = new FormAttachment(line, 20, SWT.LEFT);
		fd_lblName.top = new FormAttachment(line, 20);
		lblName.setLayoutData(fd_lblName);
		lblName.setText("eMail:");

		Label lblSerialNumber = new Label(shlUser, SWT.NONE);
		FormData fd_lblSerialNumber = new FormData();
		// The serial label is placed 17 px below the email label.
		fd_lblSerialNumber.top = new FormAttachment(lblName, 17);
		fd_lblSerialNumber.left = new FormAttachment(line, 20, SWT.LEFT);
		lblSerialNumber.setLayoutData(fd_lblSerialNumber);
		lblSerialNumber.setText("Serial number:");
		
		text = new Text(shlUser, SWT.BORDER);
		FormData fd_text = new FormData();
		// The -3 offset raises the box slightly above the label's top so the two line up visually.
		fd_text.top = new FormAttachment(lblName, -3, SWT.TOP);
		// Both fields start after the serial label, the wider of the two labels, so they share one
		// left edge.
		fd_text.left = new FormAttachment(lblSerialNumber, 20);
		fd_text.right = new FormAttachment(line, -20, SWT.RIGHT);
		text.setLayoutData(fd_text);
		
		text_1 = new Text(shlUser, SWT.BORDER);
		// The serial field is not user-editable, so the Generate handler is the only thing that
		// fills it.
		text_1.setEditable(false);
		FormData fd_text_1 = new FormData();
		fd_text_1.left = new FormAttachment(lblSerialNumber, 20);
		fd_text_1.top = new FormAttachment(lblSerialNumber, -3, SWT.TOP);
		fd_text_1.right = new FormAttachment(line, -20, SWT.RIGHT);
		text_1.setLayoutData(fd_text_1);

		Button btnOk = new Button(shlUser, SWT.NONE);
		btnOk.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e) 
			{
				// Closing disposes the shell, which ends the event loop in open().
				shlUser.close();
			}
		});
		FormData fd_btnOk = new FormData();
		fd_btnOk.bottom = new FormAttachment(100, -10);
		fd_btnOk.right = new FormAttachment(100, -10);
		btnOk.setLayoutData(fd_btnOk);
		btnOk.setText("OK");
		
		Button btnGenerate = new Button(shlUser, SWT.NONE);
		btnGenerate.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The key is recomputed from the current email text on each press, so an empty
				// field still passes an empty string.
				text_1.setText(User.makeKey(text.getText()));
			}
		});
		FormData fd_btnGenerate = new FormData();
		// The Generate button sits 6 px below the serial field, right-aligned with the email
		// field.
		fd_btnGenerate.top = new FormAttachment(text_1, 6);
		fd_btnGenerate.right = new FormAttachment(text, 0, SWT.RIGHT);
		btnGenerate.setLayoutData(fd_btnGenerate);
		btnGenerate.setText("Generate");
	}
}
