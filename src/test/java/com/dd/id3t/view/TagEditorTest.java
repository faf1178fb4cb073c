/*
 * Works the single-file tag editor: fields load from the selected file, Save changes only the
 * edited field, and an emptied field is saved empty. Artwork set from an image file is saved and
 * then removed. Selecting several files clears the fields and disables Save.
 */
package com.dd.id3t.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Test;

import com.dd.id3t.controler.Controls;

public class TagEditorTest extends MusicTagTestCase {

	@Test
	public void savesTheEditedTagOfTheSelectedFileAndDeletesIt() throws Exception {
		inMain(() -> {
			TagEditor editor = field(main, "tagEditor");
			select("silent.mp3");
			assertEquals("Old Title", editor.txtTitle.getText());
			assertEquals("Old Album", editor.txtAlbum.getText());

			editor.txtTitle.setText("New Title");
			TagEditor.btnSave.notifyListeners(SWT.Selection, new Event());
			assertEquals("New Title", tagOf("silent.mp3").getFirst(FieldKey.TITLE));
			assertEquals("Old Album", tagOf("silent.mp3").getFirst(FieldKey.ALBUM));

			editor.txtAlbum.setText("");
			TagEditor.btnSave.notifyListeners(SWT.Selection, new Event());
			// An emptied field is written as an empty value, not left unchanged.
			assertEquals("", tagOf("silent.mp3").getFirst(FieldKey.ALBUM));

			Controls.deleteTag(Main.tableFM.getSelection()[0]);
			Tag deleted = tagOf("silent.mp3");
			// Depending on the format, the file may have no tag left or an empty one.
			assertTrue(deleted == null || deleted.getFirst(FieldKey.TITLE).isEmpty());

			select("silent.mp3", "silent.flac");
			assertEquals("", editor.txtAlbum.getText());
			assertFalse(TagEditor.btnSave.getEnabled());
		});
	}

	@Test
	public void savesAndDeletesTheArtwork() throws Exception {
		inMain(() -> {
			TagEditor editor = field(main, "tagEditor");
			select("silent.flac");
			editor.saveArtwork(new File(music, "cover.png").getPath());
			TagEditor.btnSave.notifyListeners(SWT.Selection, new Event());
			assertNotNull(tagOf("silent.flac").getFirstArtwork());

			// The artwork is removed on currentTag, the tag the editor saves.
			editor.currentTag.deleteArtworkField();
			TagEditor.btnSave.notifyListeners(SWT.Selection, new Event());
			assertNull(tagOf("silent.flac").getFirstArtwork());

			Image shown = ((Label) field(editor, "artworkImage")).getImage();
			select("silent.mp3");
			// The image shown for the flac is disposed once another file is selected.
			assertTrue(shown.isDisposed());
		});
	}
}
