/*
 * Shows and edits the tag of the one audio file selected in Main.tableFM, using an SWT form and
 * jaudiotagger. draw must run once first, because it creates every widget, its layout and the
 * button listeners. After that, redraw reads the selected file, keeps its Tag in currentTag and
 * fills the text fields and the artwork preview; cleanData empties and disables the form when the
 * selection is not exactly one row. Save copies the text fields into currentTag, stores it on the
 * table row and passes the row to Controls.Retag; adding or deleting artwork changes only
 * currentTag and the preview. Every preview image goes through resize, which returns a new 188x188
 * image and disposes its input, and each replacement disposes the image shown before.
 */
package com.dd.id3t.view;

import com.dd.id3t.controler.Controls;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

public class TagEditor {

	public Text txtAlbum;
	public Text txtAlbumArtist;
	public Text txtArtist;
	public Text txtBPM;
	public Text txtComment;
	public Text txtComposer;
	public Text txtKey;
	public Text txtLabel;
	public Text txtRemixer;
	public Text txtTempo;
	public Text txtTitle;
	public Text txtTrack;
	public Text txtYear;

	private Label lblAlbum;
	private Label lblAlbumArtist;
	private Label lblArtist;
	private Label lblBPM;
	private Label lblComment;
	private Label lblComposer;
	private Label lblKey;
	private Label lblLabel;
	private Label lblRemixer;
	private Label lblTitle;
	private Label lblTrack;
	private Label lblYear;
	private Label lblArtwork;

	private Label artworkImage;

	public Button btnAddArtwork;
	/**
	 * Last image built for the artwork preview; it is the same object artworkImage displays, so it
	 * is disposed when the next preview replaces it.
	 */
	protected Image image;

	/**
	 * Static, so these three buttons are shared by every TagEditor instance and each draw call
	 * replaces them.
	 */
	public static Button btnDeleteArtwork;
	public static Button btnSave;
	public static Button btnDeleteTag;
	
	
	private Composite compositeTag;
	/**
	 * Row loaded by the last successful redraw; the delete-tag listener acts on this row, while
	 * Save reads the live table selection instead.
	 */
	private TableItem tableItem;
	
	
	/**
	 * Stays null until redraw or setArtwork assigns it; the Save and artwork handlers read and
	 * change this object in place.
	 */
	protected Tag currentTag; // tag in current redraw

	/**
	 * Creates the widgets as children of composite and gives each one FormData, so composite must
	 * use a FormLayout for the positions below to take effect.
	 */
	public void draw(Composite composite) {

		compositeTag = composite;

		lblArtist = new Label(composite, SWT.NONE);
		lblArtist.setText("Artist"); //$NON-NLS-1$
		txtArtist = new Text(composite, SWT.BORDER);

		lblTitle = new Label(composite, SWT.NONE);
		lblTitle.setText("Title"); //$NON-NLS-1$
		txtTitle = new Text(composite, SWT.BORDER);

		lblAlbumArtist = new Label(composite, SWT.NONE);
		lblAlbumArtist.setText("Album Artist"); //$NON-NLS-1$
		txtAlbumArtist = new Text(composite, SWT.BORDER);

		lblAlbum = new Label(composite, SWT.NONE);
		lblAlbum.setText("Album"); //$NON-NLS-1$
		txtAlbum = new Text(composite, SWT.BORDER);

		txtComment = new Text(composite, SWT.BORDER);
		lblComment = new Label(composite, SWT.NONE);
		lblComment.setText("Comment"); //$NON-NLS-1$

		lblBPM = new Label(composite, SWT.NONE);
		lblBPM.setText("BPM"); //$NON-NLS-1$
		txtBPM = new Text(composite, SWT.BORDER);

		txtYear = new Text(composite, SWT.BORDER);
		lblYear = new Label(composite, SWT.NONE);
		lblYear.setText("Year"); //$NON-NLS-1$

		txtTrack = new Text(composite, SWT.BORDER);
		lblTrack = new Label(composite, SWT.NONE);
		lblTrack.setText("Track"); //$NON-NLS-1$

		txtComposer = new Text(composite, SWT.BORDER);
		lblComposer = new Label(composite, SWT.NONE);
		lblComposer.setText("Composer"); //$NON-NLS-1$

		txtKey = new Text(composite, SWT.BORDER);
		lblKey = new Label(composite, SWT.NONE);
		lblKey.setText("Key"); //$NON-NLS-1$

		txtLabel = new Text(composite, SWT.BORDER);
		lblLabel = new Label(composite, SWT.NONE);
		lblLabel.setText("Label"); //$NON-NLS-1$

		txtRemixer = new Text(composite, SWT.BORDER);
		lblRemixer = new Label(composite, SWT.NONE);
		lblRemixer.setText("Remixer"); //$NON-NLS-1$

		// Image
		artworkImage = new Label(composite, SWT.NONE);
		// This local variable hides the image field, so the field stays null after draw; the
		// placeholder is loaded from a no_cover.png resource beside this class, and resize
		// disposes the unscaled copy.
		Image image = new Image(composite.getDisplay(), TagEditor.class.getResourceAsStream("no_cover.png")); //$NON-NLS-1$
		image = resize(image, 188, 188);
		artworkImage.setImage(image);

		lblArtwork = new Label(composite, SWT.NONE);
		lblArtwork.setText("Artwork"); //$NON-NLS-1$

		btnSave = new Button(composite, SWT.NONE);
		btnSave.setText("Save"); //$NON-NLS-1$

		
		btnDeleteTag = new Button(composite, SWT.NONE);
		btnDeleteTag.setText("Delete tag"); //$NON-NLS-1$
		
		btnDeleteArtwork = new Button(composite, SWT.NONE);
		btnDeleteArtwork.setText("Delete"); //$NON-NLS-1$

		btnAddArtwork = new Button(composite, SWT.NONE);
		btnAddArtwork.setText("Add"); //$NON-NLS-1$
		
		// The form starts empty; redraw fills it once a single row is selected.
		txtAlbum.setText(""); //$NON-NLS-1$
		txtAlbumArtist.setText(""); //$NON-NLS-1$
		txtArtist.setText(""); //$NON-NLS-1$
		txtBPM.setText(""); //$NON-NLS-1$
		txtComment.setText(""); //$NON-NLS-1$
		txtComposer.setText(""); //$NON-NLS-1$
		txtKey.setText(""); //$NON-NLS-1$
		txtLabel.setText(""); //$NON-NLS-1$
		txtRemixer.setText(""); //$NON-NLS-1$
		txtTitle.setText(""); //$NON-NLS-1$
		txtTrack.setText(""); //$NON-NLS-1$
		txtYear.setText(""); //$NON-NLS-1$

		// Form layout data
		FormData fd_lblTitle = new FormData();
		// Layout pattern: each label sits 10 px from the left and 12 px below the field above it,
		// and each field sits 6 px below its label. In two-column rows the wide field ends 100 px
		// from the right edge, and the narrow field starts 10 px after it and stretches to 10 px
		// from the right edge.
		fd_lblTitle.left = new FormAttachment(0, 10);
		fd_lblTitle.top = new FormAttachment(0, 20);
		lblTitle.setLayoutData(fd_lblTitle);

		FormData fd_txtTitle = new FormData();
		fd_txtTitle.right = new FormAttachment(100, -10);
		fd_txtTitle.left = new FormAttachment(0, 10);
		fd_txtTitle.top = new FormAttachment(lblTitle, 6);
		txtTitle.setLayoutData(fd_txtTitle);

		FormData fd_lblArtist = new FormData();
		fd_lblArtist.left = new FormAttachment(0, 10);
		fd_lblArtist.top = new FormAttachment(txtTitle, 12);
		lblArtist.setLayoutData(fd_lblArtist);

		FormData fd_txtArtist = new FormData();
		fd_txtArtist.top = new FormAttachment(lblArtist, 6);
		fd_txtArtist.left = new FormAttachment(0, 10);
		fd_txtArtist.right = new FormAttachment(100, -100);
		txtArtist.setLayoutData(fd_txtArtist);

		FormData fd_lblYear = new FormData();
		// Year's label is attached to txtTitle, like Artist's label, so both labels share one row;
		// the same pairing gives Track with Album Artist, BPM with Album and Key with Remixer.
		fd_lblYear.top = new FormAttachment(txtTitle, 12);
		fd_lblYear.left = new FormAttachment(txtArtist, 10);
		lblYear.setLayoutData(fd_lblYear);

		FormData fd_txtYear = new FormData();
		fd_txtYear.top = new FormAttachment(lblArtist, 6);
		fd_txtYear.left = new FormAttachment(txtArtist, 10);
		fd_txtYear.right = new FormAttachment(100, -10);
		txtYear.setLayoutData(fd_txtYear);


		FormData fd_lblAlbumArtist = new FormData();
		fd_lblAlbumArtist.top = new FormAttachment(txtArtist, 12);
		fd_lblAlbumArtist.left = new FormAttachment(0, 10);
		lblAlbumArtist.setLayoutData(fd_lblAlbumArtist);

		FormData fd_txtAlbumArtist = new FormData();
		fd_txtAlbumArtist.top = new FormAttachment(lblAlbumArtist, 6);
		fd_txtAlbumArtist.left = new FormAttachment(0, 10);
		fd_txtAlbumArtist.right = new FormAttachment(100, -100);
		txtAlbumArtist.setLayoutData(fd_txtAlbumArtist);

		FormData fd_lblTrack = new FormData();
		fd_lblTrack.top = new FormAttachment(txtArtist, 12);
		fd_lblTrack.left = new FormAttachment(txtAlbumArtist, 10);
		lblTrack.setLayoutData(fd_lblTrack);

		FormData fd_txtTrack = new FormData();
		fd_txtTrack.top = new FormAttachment(lblTrack, 6);
		fd_txtTrack.left = new FormAttachment(txtAlbumArtist, 10);
		fd_txtTrack.right = new FormAttachment(100, -10);
		txtTrack.setLayoutData(fd_txtTrack);

		FormData fd_lblAlbum = new FormData();
		fd_lblAlbum.top = new FormAttachment(txtAlbumArtist, 12);
		fd_lblAlbum.left = new FormAttachment(0, 10);
		lblAlbum.setLayoutData(fd_lblAlbum);

		FormData fd_txtAlbum = new FormData();
		fd_txtAlbum.top = new FormAttachment(lblAlbum, 6);
		fd_txtAlbum.left = new FormAttachment(0, 10);
		fd_txtAlbum.right = new FormAttachment(100, -100);
		txtAlbum.setLayoutData(fd_txtAlbum);

		FormData fd_lblBPM = new FormData();
		fd_lblBPM.top = new FormAttachment(txtAlbumArtist, 12);
		fd_lblBPM.left = new FormAttachment(txtAlbum, 10);
		lblBPM.setLayoutData(fd_lblBPM);

		FormData fd_txtBPM = new FormData();
		fd_txtBPM.top = new FormAttachment(lblAlbum, 6);
		fd_txtBPM.left = new FormAttachment(txtAlbum, 10);
		fd_txtBPM.right = new FormAttachment(100, -10);
		txtBPM.setLayoutData(fd_txtBPM);

		FormData fd_lblComposer = new FormData();
		fd_lblComposer.top = new FormAttachment(txtAlbum, 12);
		fd_lblComposer.left = new FormAttachment(0, 10);
		lblComposer.setLayoutData(fd_lblComposer);

		FormData fd_txtComposer = new FormData();
		fd_txtComposer.top = new FormAttachment(lblComposer, 6);
		fd_txtComposer.right = new FormAttachment(100, -10);
		fd_txtComposer.left = new FormAttachment(0, 10);
		txtComposer.setLayoutData(fd_txtComposer);

		FormData fd_lblRemixer = new FormData();
		fd_lblRemixer.top = new FormAttachment(txtComposer, 12);
		fd_lblRemixer.left = new FormAttachment(0, 10);
		lblRemixer.setLayoutData(fd_lblRemixer);

		FormData fd_txtRemixer = new FormData();
		fd_txtRemixer.top = new FormAttachment(lblRemixer, 6);
		fd_txtRemixer.left = new FormAttachment(0, 10);
		fd_txtRemixer.right = new FormAttachment(100, -100);
		txtRemixer.setLayoutData(fd_txtRemixer);

		FormData fd_lblKey = new FormData();
		fd_lblKey.top = new FormAttachment(txtComposer, 12);
		fd_lblKey.left = new FormAttachment(txtRemixer, 10);
		lblKey.setLayoutData(fd_lblKey);

		FormData fd_txtKey = new FormData();
		fd_txtKey.top = new FormAttachment(lblRemixer, 6);
		fd_txtKey.right = new FormAttachment(100, -10);
		fd_txtKey.left = new FormAttachment(txtRemixer, 10);
		txtKey.setLayoutData(fd_txtKey);

		FormData fd_lblLabel = new FormData();
		fd_lblLabel.top = new FormAttachment(txtRemixer, 12);
		fd_lblLabel.left = new FormAttachment(0, 10);
		lblLabel.setLayoutData(fd_lblLabel);

		FormData fd_txtLabel = new FormData();
		fd_txtLabel.top = new FormAttachment(lblLabel, 6);
		fd_txtLabel.right = new FormAttachment(100, -100);
		fd_txtLabel.left = new FormAttachment(0, 10);
		txtLabel.setLayoutData(fd_txtLabel);


		FormData fd_lblComment = new FormData();
		fd_lblComment.top = new FormAttachment(txtLabel, 12);
		fd_lblComment.left = new FormAttachment(0, 10);
		lblComment.setLayoutData(fd_lblComment);

		FormData fd_txtComment = new FormData();
		fd_txtComment.top = new FormAttachment(lblComment, 6);
		fd_txtComment.right = new FormAttachment(100, -10);
		fd_txtComment.left = new FormAttachment(0, 10);
		txtComment.setLayoutData(fd_txtComment);

		FormData fd_lblArtwork = new FormData();
		// A wider gap of 24 px sets the artwork block apart from the text fields.
		fd_lblArtwork.top = new FormAttachment(txtComment, 24);
		fd_lblArtwork.left = new FormAttachment(0, 10);
		lblArtwork.setLayoutData(fd_lblArtwork);

		FormData fd_artwork = new FormData();
		fd_artwork.top = new FormAttachment(lblArtwork, 6);
		fd_artwork.left = new FormAttachment(0, 10);
		artworkImage.setLayoutData(fd_artwork);

		FormData fd_btnAddArtwork = new FormData();
		// SWT.TOP aligns the Add button's top edge with the preview's top edge, and Delete stacks
		// 6 px below it, both 10 px to the right of the preview.
		fd_btnAddArtwork.top = new FormAttachment(artworkImage, 0, SWT.TOP);
		fd_btnAddArtwork.left = new FormAttachment(artworkImage, 10);
		btnAddArtwork.setLayoutData(fd_btnAddArtwork);

		
		FormData fd_btnDeleteArtwork = new FormData();
		fd_btnDeleteArtwork.top = new FormAttachment(btnAddArtwork, 6);
		fd_btnDeleteArtwork.left = new FormAttachment(artworkImage, 10);
		btnDeleteArtwork.setLayoutData(fd_btnDeleteArtwork);

		

		FormData fd_btnSave = new FormData();

		// Save is pinned 10 px from the bottom-right corner. Delete tag's right edge is attached
		// to Save with offset 0, which places it directly against Save's left side.
		fd_btnSave.bottom = new FormAttachment(100, -10);
		fd_btnSave.right = new FormAttachment(100, -10);
		
		btnSave.setLayoutData(fd_btnSave);
		
		FormData fd_btnDeleteTag = new FormData();

		fd_btnDeleteTag.bottom = new FormAttachment(100, -10);
		fd_btnDeleteTag.right = new FormAttachment(btnSave, 0);
		
		btnDeleteTag.setLayoutData(fd_btnDeleteTag);
		
		
		// listeners

		btnSave.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				try {
					// A text field is written only when it has text or the tag already holds that
					// field. Empty boxes therefore add no new fields, while clearing a box whose
					// field exists calls setField with the empty text.
					if (!txtAlbum.getText().equals("") || currentTag.hasField(FieldKey.ALBUM)) currentTag.setField(FieldKey.ALBUM, txtAlbum.getText()); //$NON-NLS-1$
					if (!txtAlbumArtist.getText().equals("") || currentTag.hasField(FieldKey.ALBUM_ARTIST)) currentTag.setField(FieldKey.ALBUM_ARTIST, txtAlbumArtist.getText()); //$NON-NLS-1$
					if (!txtArtist.getText().equals("") || currentTag.hasField(FieldKey.ARTIST)) currentTag.setField(FieldKey.ARTIST, txtArtist.getText()); //$NON-NLS-1$
					// BPM and Track follow a different rule: an empty box deletes the field rather
					// than setting it.
					if (!txtBPM.getText().equals("")) currentTag.setField(FieldKey.BPM, txtBPM.getText()); else currentTag.deleteField(FieldKey.BPM); //$NON-NLS-1$
					if (!txtComment.getText().equals("") || currentTag.hasField(FieldKey.COMMENT)) currentTag.setField(FieldKey.COMMENT, txtComment.getText()); //$NON-NLS-1$
					if (!txtComposer.getText().equals("") || currentTag.hasField(FieldKey.COMPOSER)) currentTag.setField(FieldKey.COMPOSER, txtComposer.getText()); //$NON-NLS-1$
					if (!txtKey.getText().equals("") || currentTag.hasField(FieldKey.KEY)) currentTag.setField(FieldKey.KEY, txtKey.getText()); //$NON-NLS-1$
					if (!txtLabel.getText().equals("") || currentTag.hasField(FieldKey.RECORD_LABEL)) currentTag.setField(FieldKey.RECORD_LABEL, txtLabel.getText()); //$NON-NLS-1$
					if (!txtRemixer.getText().equals("") || currentTag.hasField(FieldKey.REMIXER)) currentTag.setField(FieldKey.REMIXER, txtRemixer.getText()); //$NON-NLS-1$
					if (!txtTitle.getText().equals("") || currentTag.hasField(FieldKey.TITLE)) currentTag.setField(FieldKey.TITLE, txtTitle.getText()); //$NON-NLS-1$
					// Example: a Track box holding "" removes FieldKey.TRACK from currentTag,
					// whereas an empty Title box for a tag without TITLE leaves the tag unchanged.
					if (!txtTrack.getText().equals("")) currentTag.setField(FieldKey.TRACK, txtTrack.getText()); else currentTag.deleteField(FieldKey.TRACK); //$NON-NLS-1$
					if (!txtYear.getText().equals("") || currentTag.hasField(FieldKey.YEAR)) currentTag.setField(FieldKey.YEAR, txtYear.getText()); //$NON-NLS-1$
					// Passes the tag's first artwork back to setField, so only the artwork
					// returned by getFirstArtwork is passed on.
					if (currentTag.getFirstArtwork() != null) currentTag.setField(currentTag.getFirstArtwork());
				} catch (FieldDataInvalidException ex) {
					ex.printStackTrace();
					MessageDialog.openError(Main.shell, "Error", "The tag was not saved: " + ex.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
					return;
				}

				// Needs a selected row; cleanData disables this button whenever the selection is
				// not exactly one row.
				TableItem item = Main.tableFM.getSelection()[0];
				item.setData("tag", currentTag); //$NON-NLS-1$

				Controls.Retag(item);

			}
		});

		
		btnDeleteTag.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				 // Nothing happens unless the user confirms; after Controls.deleteTag, redraw
				 // reloads the same selection so the form shows the file's new state.
				 boolean doIt = MessageDialog.openConfirm(Main.shell, "Confirm", "You will delete tag of selected song! Are you sure?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		            if (doIt){
		            	Controls.deleteTag(tableItem);
		            	redraw();
		            }
			}
		});
		
		
		// Add Artwork btn listener
		btnAddArtwork.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// Opens in the user's home directory and lists only .jpg and .png files; open
				// returns null when the dialog is cancelled, and then nothing is changed.
				FileDialog fd = new FileDialog(Main.shell, SWT.OPEN);
				fd.setText("Open"); //$NON-NLS-1$
				fd.setFilterPath(System.getProperty("user.home")); //$NON-NLS-1$
				String[] filterExt = { "*.jpg", "*.png" }; //$NON-NLS-1$ //$NON-NLS-2$
				fd.setFilterExtensions(filterExt);
				String selected = fd.open();
				if (selected != null) saveArtwork(selected);
			
			}
		});
		

		// Delete Artwork btn listener
		btnDeleteArtwork.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
	            boolean doIt = MessageDialog.openConfirm(Main.shell, "Confirm", "You will delete artwork of selected song! Are you sure?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	            
	            // Acts only when confirmed and a tag is loaded. Removing the artwork changes only
	            // currentTag; it reaches Controls.Retag when Save is pressed.
	            if (doIt && currentTag != null){
	            	if (currentTag.getFirstArtwork() != null){
		            	currentTag.deleteArtworkField();
		            	drawDefaultArtwork();
	            	}
	            }
	            
			}
			
		});
		
	} // end draw

	/**
	 * Loads the form only when exactly one row is selected; zero or several selected rows fall
	 * through to cleanData.
	 */
	public void redraw() {

		if (Main.tableFM.getSelection().length == 1) {

			tableItem = Main.tableFM.getSelection()[0];
			// The full path is the row's "path" data, then File.separator, then the row's text as
			// the file name; for example, "/music" and "a.mp3" give "/music/a.mp3" on a system
			// whose separator is "/".
			String path = (String) tableItem.getData("path"); //$NON-NLS-1$
			String filename = tableItem.getText();

			// This placeholder is replaced by the result of AudioFileIO.read.
			AudioFile f = new AudioFile();

			try {
				f = AudioFileIO.read(new File(path + File.separator + filename));
			} catch (Exception e1) {
				// If the file cannot be read, the form is cleared and currentTag keeps the tag
				// from the previous load.
				e1.printStackTrace();
				cleanData();
				return;
			}

			currentTag = f.getTag();

			// creating tag if did not exist
			if (currentTag == null)
				currentTag = Controls.createTag(filename);

			// Each box gets getFirst of its key, the first value held for that field.
			txtAlbum.setText(currentTag.getFirst(FieldKey.ALBUM));
			txtAlbumArtist.setText(currentTag.getFirst(FieldKey.ALBUM_ARTIST));
			txtArtist.setText(currentTag.getFirst(FieldKey.ARTIST));
			txtBPM.setText(currentTag.getFirst(FieldKey.BPM));
			txtComment.setText(currentTag.getFirst(FieldKey.COMMENT));
			txtComposer.setText(currentTag.getFirst(FieldKey.COMPOSER));
			txtKey.setText(currentTag.getFirst(FieldKey.KEY));
			txtLabel.setText(currentTag.getFirst(FieldKey.RECORD_LABEL));
			txtRemixer.setText(currentTag.getFirst(FieldKey.REMIXER));
			txtTitle.setText(currentTag.getFirst(FieldKey.TITLE));
			txtTrack.setText(currentTag.getFirst(FieldKey.TRACK));
			txtYear.setText(currentTag.getFirst(FieldKey.YEAR));

			// setArtwork also sets the Delete artwork button, enabling it only when the tag has
			// artwork.
			setArtwork(currentTag);

			btnDeleteTag.setEnabled(true);
			
			// Enables the form again after a cleanData call may have disabled it.
			compositeTag.setEnabled(true);
			btnAddArtwork.setEnabled(true);
			btnSave.setEnabled(true);
			
		} else {
			cleanData();
		}

	}
	
	
	/**
	 * Builds an Artwork from the chosen file and sets it on currentTag; if the file cannot be read
	 * as artwork, the method returns before anything changes.
	 */
	public void saveArtwork(String filename){

		Artwork artwork = null;

		File file = new File(filename);

		try {
			artwork = ArtworkFactory.createArtworkFromFile(file);
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}

		try {
			currentTag.setField(artwork);
		} catch (FieldDataInvalidException e1) {
			e1.printStackTrace();
		}

		// The preview is decoded from the same file path again rather than from the Artwork's
		// bytes.
		image = new Image(compositeTag.getDisplay(), filename);
		image = resize(image, 188, 188);
		artworkImage.getImage().dispose(); // release the artwork shown before
		artworkImage.setImage(image);
		
	}
	
	

	/**
	 * Empties every box and disables the buttons and the whole composite; currentTag and the
	 * artwork preview are left as they are.
	 */
	public void cleanData() {
		txtAlbum.setText(""); //$NON-NLS-1$
		txtAlbumArtist.setText(""); //$NON-NLS-1$
		txtArtist.setText(""); //$NON-NLS-1$
		txtBPM.setText(""); //$NON-NLS-1$
		txtComment.setText(""); //$NON-NLS-1$
		txtComposer.setText(""); //$NON-NLS-1$
		txtKey.setText(""); //$NON-NLS-1$
		txtLabel.setText(""); //$NON-NLS-1$
		txtRemixer.setText(""); //$NON-NLS-1$
		txtTitle.setText(""); //$NON-NLS-1$
		txtTrack.setText(""); //$NON-NLS-1$
		txtYear.setText(""); //$NON-NLS-1$

		btnDeleteArtwork.setEnabled(false);
		btnAddArtwork.setEnabled(false);
		btnDeleteTag.setEnabled(false);
		btnSave.setEnabled(false);
		compositeTag.setEnabled(false);
		
		
	}

	/**
	 * Makes tag the current tag and shows its first artwork, or the placeholder when it has none.
	 */
	public void setArtwork(Tag tag) {

		byte[] byteImage = null;

		currentTag = tag;

		Artwork tagArtwork = tag.getFirstArtwork();

		if (tagArtwork != null) {
			try {
				// Passes the first artwork back to setField on the same tag; failures are only
				// printed.
				currentTag.setField(tagArtwork);
			} catch (FieldDataInvalidException e) {
				e.printStackTrace();
			}
			// The artwork's raw bytes are decoded into an SWT image through an in-memory stream.
			byteImage = tagArtwork.getBinaryData();
			InputStream is = new ByteArrayInputStream(byteImage);
			image = new Image(compositeTag.getDisplay(), is);
			btnDeleteArtwork.setEnabled(true);
			image = resize(image, 188, 188);
			artworkImage.getImage().dispose(); // release the artwork shown before
			artworkImage.setImage(image);
		} else {
			drawDefaultArtwork();
		}

	}
	
	
	/**
	 * Loads no_cover.png next to this class through an ImageDescriptor and disables Delete
	 * artwork, because there is nothing to delete.
	 */
	private void drawDefaultArtwork() {

		image = ImageDescriptor.createFromFile(TagEditor.class, "no_cover.png").createImage(compositeTag.getDisplay()); //$NON-NLS-1$
		btnDeleteArtwork.setEnabled(false);
		image = resize(image, 188, 188);
		artworkImage.getImage().dispose(); // release the artwork shown before
		artworkImage.setImage(image);
	
	}

	
	/**
	 * Draws image scaled onto a new width x height image, then disposes image, so callers must use
	 * only the returned image afterwards. It uses Main.shell's display, so the shell must already
	 * exist.
	 */
	public static Image resize(Image image, int width, int height) {
		
		// Inset on each side: with 188 x 188 the source fills a 184 x 184 area starting at (2, 2).
		int borderWidth = 2;
		
		Image scaled = new Image(Main.shell.getDisplay(), width, height);
		GC gc = new GC(scaled);
		gc.setAntialias(SWT.ON);
		gc.setInterpolation(SWT.HIGH);

		Color black = Main.shell.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		gc.setBackground(black);
		// The black fill covers the source's own bounds at the origin of the new image, so a
		// source at least 188 px wide and tall leaves a 2 px black frame around the picture.
		gc.fillRectangle(image.getBounds());
		
		// Stretches the whole source into the inset area without keeping its aspect ratio; for
		// example, a 500 x 250 source is drawn at 184 x 184.
		gc.drawImage(image, 0, 0, image.getBounds().width, image.getBounds().height, borderWidth, borderWidth, width - (borderWidth * 2), height - (borderWidth * 2));
		
		// The GC is released before the source image is disposed and the scaled copy is returned.
		gc.dispose();
		image.dispose();
		return scaled;
	}
	

}
