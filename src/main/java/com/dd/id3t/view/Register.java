/*
 * Shows a registration window whose contents are chosen from Controls.userAuthenticated when the
 * window is built. Unauthenticated users get e-mail and serial number fields; authenticated users
 * see who the copy is registered to. open builds the widgets through createContents, shows the
 * shell and then runs its own event loop, so the caller waits until the shell is disposed. In the
 * entry form, OK copies both fields into Controls.props under the keys user and serial, then calls
 * Controls.validateUser before closing. In the registered view, OK only closes the window.
 */
package com.dd.id3t.view;

import com.dd.id3t.controler.Controls;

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

public class Register extends Dialog
{

	protected Object result;
	protected Shell shlRegister;
	/**
	 * Taken from the parent shell when open runs, so it is null until then.
	 */
	Display display;
	private Text text;
	private Text text_1;

	public Register(Shell parent, int style)
	{
		super(parent, style);
	}

	/**
	 * Blocks the caller until the shell is disposed by OK or by closing the window.
	 * readAndDispatch handles pending events, and sleep waits whenever none are queued.
	 */
	public Object open()
	{
		createContents();
		shlRegister.open();
		shlRegister.layout();
		display = getParent().getDisplay();
		while (!shlRegister.isDisposed())
		{
			if (!display.readAndDispatch())
			{
				display.sleep();
			}
		}
		return result;
	}

	private void createContents()
	{
		// The shell reuses the parent and style given to the constructor. Its size is fixed at
		// 480x320, and every widget is placed with FormData against it.
		shlRegister = new Shell(getParent(), getStyle());
		shlRegister.setSize(480, 320);
		shlRegister.setText("Register");
		shlRegister.setLayout(new FormLayout());

		// The branch is chosen once for each dialog. If the flag changes while the dialog is open,
		// the contents stay as they were built.
		if (!Controls.userAuthenticated) // registration
		{
			// The separator spans the width less 20 px on each side, 100 px from the top. The
			// heading sits 6 px above it and the fields hang below it.
			Label line = new Label(shlRegister, SWT.SEPARATOR | SWT.HORIZONTAL);
			FormData fd_line = new FormData();
			fd_line.left = new FormAttachment(0, 20);
			fd_line.right = new FormAttachment(100, -20);
			fd_line.top = new FormAttachment(0, 100);
			line.setLayoutData(fd_line);

			Label lblRegisterMusicTag = new Label(shlRegister, SWT.NONE);
			FormData fd_lblRegisterMusicTag = new FormData();
			fd_lblRegisterMusicTag.bottom = new FormAttachment(line, -6);
			fd_lblRegisterMusicTag.left = new FormAttachment(line, 20, SWT.LEFT);
			lblRegisterMusicTag.setLayoutData(fd_lblRegisterMusicTag);
			lblRegisterMusicTag.setText("Enter your Music Tag registration code and support the project.");

			Label lblName = new Label(shlRegister, SWT.NONE);
			FormData fd_lblName = new FormData();
			fd_lblName.left = new FormAttachment(line, 20, SWT.LEFT);
			fd_lblName.top = new FormAttachment(line, 20);
			lblName.setLayoutData(fd_lblName);
			lblName.setText("eMail:");

			Label lblSerialNumber = new Label(shlRegister, SWT.NONE);
			FormData fd_lblSerialNumber = new FormData();
			fd_lblSerialNumber.top = new FormAttachment(lblName, 17);
			fd_lblSerialNumber.left = new FormAttachment(line, 20, SWT.LEFT);
			lblSerialNumber.setLayoutData(fd_lblSerialNumber);
			lblSerialNumber.setText("Serial number:");

			// Both text fields are attached 20 px to the right of the serial number label, so they
			// share one left edge after the longer label. Each field's top is 3 px above its own
			// label's top, which lines the text up.
			text = new Text(shlRegister, SWT.BORDER);
			FormData fd_text = new FormData();
			fd_text.top = new FormAttachment(lblName, -3, SWT.TOP);
			fd_text.left = new FormAttachment(lblSerialNumber, 20);
			fd_text.right = new FormAttachment(line, -20, SWT.RIGHT);
			text.setLayoutData(fd_text);

			text_1 = new Text(shlRegister, SWT.BORDER);
			FormData fd_text_1 = new FormData();
			fd_text_1.left = new FormAttachment(lblSerialNumber, 20);
			fd_text_1.top = new FormAttachment(lblSerialNumber, -3, SWT.TOP);
			fd_text_1.right = new FormAttachment(line, -20, SWT.RIGHT);
			text_1.setLayoutData(fd_text_1);

			Button btnOk = new Button(shlRegister, SWT.NONE);
			btnOk.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Stores the raw field text, empty strings included, and then calls
					// validateUser. The shell closes once that call returns.
					Controls.props.setProperty("user", text.getText());
					Controls.props.setProperty("serial", text_1.getText());
					Controls.validateUser();
					shlRegister.close();
				}
			});
			FormData fd_btnOk = new FormData();
			// OK is pinned 10 px from the bottom-right corner.
			fd_btnOk.bottom = new FormAttachment(100, -10);
			fd_btnOk.right = new FormAttachment(100, -10);
			btnOk.setLayoutData(fd_btnOk);
			btnOk.setText("OK");
		} else // registered
		{
			Label line = new Label(shlRegister, SWT.SEPARATOR | SWT.HORIZONTAL);
			FormData fd_line = new FormData();
			fd_line.left = new FormAttachment(0, 20);
			fd_line.right = new FormAttachment(100, -20);
			fd_line.top = new FormAttachment(0, 100);
			line.setLayoutData(fd_line);

			Label lblRegisterMusicTag = new Label(shlRegister, SWT.NONE);
			FormData fd_lblRegisterMusicTag = new FormData();
			fd_lblRegisterMusicTag.bottom = new FormAttachment(line, -6);
			fd_lblRegisterMusicTag.left = new FormAttachment(line, 20, SWT.LEFT);
			lblRegisterMusicTag.setLayoutData(fd_lblRegisterMusicTag);
			lblRegisterMusicTag.setText("Music Tag is registered. Thank you for your support!.");

			Label lblName = new Label(shlRegister, SWT.NONE);
			FormData fd_lblName = new FormData();
			fd_lblName.left = new FormAttachment(line, 20, SWT.LEFT);
			fd_lblName.top = new FormAttachment(line, 20);
			lblName.setLayoutData(fd_lblName);
			// Properties.getProperty returns null for a missing key, and the concatenation then
			// shows the text null.
			lblName.setText("Registered to: " + Controls.props.getProperty("user"));

			Button btnOk = new Button(shlRegister, SWT.NONE);
			btnOk.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					shlRegister.close();
				}
			});
			FormData fd_btnOk = new FormData();
			fd_btnOk.bottom = new FormAttachment(100, -10);
			fd_btnOk.right = new FormAttachment(100, -10);
			btnOk.setLayoutData(fd_btnOk);
			btnOk.setText("OK");
		}
	}
}
