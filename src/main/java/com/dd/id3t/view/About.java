/*
 * Builds and runs an About dialog. open() creates a fixed-size shell laid out with FormLayout,
 * then pumps the SWT event loop until the shell is disposed and returns the result field. A canvas
 * paints the application icon, a bold title label and a separator sit below it, and a centred text
 * label fills the rest; the icon image and the bold font are created once per dialog and released
 * when the shell is disposed.
 */
package com.dd.id3t.view;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Class About.
 * 
 */
public class About extends Dialog {

	/** Variable result Object */
	protected Object result;
	
	/** Variable shell Shell */
	protected Shell shlAbout;
	
	/** Variable display Display */
	Display display = getParent().getDisplay();

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public About(Shell parent, int style) {
		// The display field initializer runs after this super call, so getParent() already returns
		// the given parent when display is read from it.
		super(parent, style);
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		createContents();
		shlAbout.open();
		shlAbout.layout();
		// Blocks the caller until the shell is closed; readAndDispatch returns false when no event
		// is pending, and sleep then waits for the next one.
		while (!shlAbout.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shlAbout = new Shell(getParent(), getStyle());
		shlAbout.setSize(480, 320);
		shlAbout.setText("About");
		shlAbout.setLayout(new FormLayout());
		
		Canvas canvas = new Canvas(shlAbout, SWT.NONE);
		canvas.setLayout(new FormLayout());
		FormData fd_canvas = new FormData();
		fd_canvas.left = new FormAttachment(0, 20);
		fd_canvas.right = new FormAttachment(100, -20);
		fd_canvas.bottom = new FormAttachment(0, 150);
		fd_canvas.top = new FormAttachment(0, 10);
		canvas.setLayoutData(fd_canvas);
		// Loaded once here rather than in the paint listener, so each repaint reuses the same
		// image; it is freed by the dispose listener below.
		Image image = ImageDescriptor.createFromFile(TagEditor.class, "icon.png").createImage(display);
		canvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				try {
		            e.gc.setAntialias(SWT.ON);
		            e.gc.setInterpolation(SWT.HIGH);
		            // Scales the whole source image into a 128 by 128 square at (160, 5) inside
		            // the canvas, which spans from 10 to 150 pixels down the shell.
		            e.gc.drawImage(image, 0, 0, image.getBounds().width, image.getBounds().height, 160, 5, 128, 128);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		
		FontData tfd = new FontData();
		tfd.setName("Arial");
		tfd.setStyle(SWT.BOLD);
		tfd.setHeight(12);
		// Fonts hold system resources, so this one is disposed together with the image when the
		// shell goes away.
		Font f = new Font(display, tfd);
		shlAbout.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				image.dispose();
				f.dispose();
			}
		});
		
		CLabel lblMpTagManager = new CLabel(shlAbout, SWT.NONE);
		lblMpTagManager.setFont(f);
		lblMpTagManager.setAlignment(SWT.CENTER);
		FormData fd_lblMpTagManager = new FormData();
		fd_lblMpTagManager.left = new FormAttachment(0, 118);
		// Attaching to 50 percent puts the title 10 pixels below the vertical middle of the shell.
		fd_lblMpTagManager.top = new FormAttachment(50, 10);
		lblMpTagManager.setLayoutData(fd_lblMpTagManager);
		lblMpTagManager.setText("Music Tag - MASSter your music tags");
		
		Label line = new Label(shlAbout, SWT.HORIZONTAL | SWT.SEPARATOR);
		FormData fd_line = new FormData();
		fd_line.top = new FormAttachment(lblMpTagManager, 5);
		fd_line.left = new FormAttachment(0, 20);
		fd_line.right = new FormAttachment(100, -20);
		line.setLayoutData(fd_line);
		
		CLabel lblText = new CLabel(shlAbout, SWT.NONE);
		lblText.setAlignment(SWT.CENTER);
		FormData fd_lblText = new FormData();
		// Lines the text label's left edge up with the separator's left edge.
		fd_lblText.left = new FormAttachment(line, 0, SWT.LEFT);
		fd_lblText.right = new FormAttachment(100, -20);
		fd_lblText.top = new FormAttachment(line, 10);
		// Stretching to 10 pixels above the shell bottom makes the label take all remaining
		// height.
		fd_lblText.bottom = new FormAttachment(100, -10);
		lblText.setLayoutData(fd_lblText);
		lblText.setText("Developer:\nSam Placeholder\n\nVersion:\n2.0");
	}
}
