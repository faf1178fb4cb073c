/*
 * Drives the main window through its event loop: the tabs it opens with, the settings file written
 * on close, the file list with and without subfolders, and text dropped on the pattern field. Each
 * body runs inside inMain while the window is open, and some checks run after it has closed.
 */
package com.dd.id3t.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;

import com.dd.id3t.controler.FileListing;

public class MainTest extends MusicTagTestCase {

	@Test
	public void startsWithItsFourTabsAndSavesTheSettingsOnClose() throws Exception {
		// Filled inside the event loop and compared only after the window has closed.
		String[] tabs = new String[4];
		inMain(() -> {
			assertTrue(Main.shell.isVisible());
			assertEquals("Music Tag", Main.shell.getText());
			for (Control control : Main.shell.getChildren()) {
				if (control instanceof TabFolder) {
					TabItem[] items = ((TabFolder) control).getItems();
					for (int i = 0; i < items.length; i++)
						tabs[i] = items[i].getText();
				}
			}
		});
		assertEquals("[Tag, Mass Tag, Mass Rename, Help]", Arrays.toString(tabs));
		// The file is checked after close, showing the settings are written when the shell closes.
		assertTrue(new File(home, ".musictag" + File.separator + "app.properties").isFile());
	}

	@Test
	public void listsTheMusicFilesOfTheFolderAndOfItsSubfoldersOnlyWhenAsked() throws Exception {
		// A text file and a copy in a subfolder test what the listing leaves out.
		Files.writeString(new File(music, "notes.txt").toPath(), "not music");
		File sub = new File(music, "sub");
		sub.mkdir();
		Files.copy(new File(music, "silent.mp3").toPath(), new File(sub, "extra.mp3").toPath());
		inMain(() -> {
			Main.displayFiles();
			// notes.txt is left out, and the subfolder copy shows only once the box is ticked and
			// its Selection listener has run, listed after the top-level files.
			assertEquals("[silent.flac, silent.m4a, silent.mp3]", listed());
			Button rescueSubfolders = field(Main.class, "btnRescueSubfolders");
			rescueSubfolders.setSelection(true);
			rescueSubfolders.notifyListeners(SWT.Selection, new Event());
			assertEquals("[silent.flac, silent.m4a, silent.mp3, extra.mp3]", listed());
		});
		// A missing folder raises FileNotFoundException rather than giving an empty list.
		assertThrows(FileNotFoundException.class, () -> FileListing.getFileListing(new File(music, "missing"), false));
	}

	private static String listed() {
		List<String> names = new ArrayList<String>();
		for (TableItem item : Main.tableFM.getItems())
			names.add(item.getText());
		return names.toString();
	}

	@Test
	public void aTextDroppedOnThePatternFieldIsInsertedAtTheCaret() throws Exception {
		inMain(() -> {
			Tab tabTag = field(main, "tabTag");
			StyledText pattern = tabTag.patternFormat.tagPatternFormat;
			pattern.setText("<%1%><%2%>");
			// Offset 5 is just after "<%1%>", so the dropped text lands between the two elements.
			pattern.setCaretOffset(5);

			DropTarget target = (DropTarget) pattern.getData(DND.DROP_TARGET_KEY);
			// DNDEvent is not public, so it is made by reflection and wrapped in a
			// DropTargetEvent; the drop listeners are then called directly in place of a real
			// drag.
			Class<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent");
			Constructor<?> newDndEvent = dndEvent.getDeclaredConstructor();
			newDndEvent.setAccessible(true);
			Event drop = (Event) newDndEvent.newInstance();
			drop.widget = target;
			DropTargetEvent event = DropTargetEvent.class.getConstructor(dndEvent).newInstance(drop);
			event.detail = DND.DROP_COPY;
			event.data = " - ";
			for (DropTargetListener listener : target.getDropListeners())
				listener.drop(event);

			assertEquals("<%1%> - <%2%>", pattern.getText());
		});
	}
}
