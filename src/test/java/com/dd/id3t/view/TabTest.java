/*
 * Checks how a pattern such as "<%1%> - <%2%>" splits a file name into tag values, how each part's
 * format changes its case, and how replacement tasks apply before and after this. It also checks
 * how Mass Rename builds a name back from the tags. Widgets are reached by reflection, the
 * Controls steps are called directly, and tasks go into the shared Controls.taskList.
 */
package com.dd.id3t.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TableItem;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Test;

import com.dd.id3t.controler.Controls;
import com.dd.id3t.model.Task;

/** Mass Tag and Mass Rename, as their Process button runs them. */
public class TabTest extends MusicTagTestCase {

	private static void addTask(String search, String replacement, int applyTime) {
		// addTask appends a blank Task and tells the viewers; the fields are then set on that last
		// element.
		Controls.taskList.addTask();
		Task task = Controls.taskList.getTasks().lastElement();
		task.setSearchString(search);
		task.setReplacementString(replacement);
		task.setApplyTime(Controls.taskList.getApplyTime()[applyTime]);
	}

	/**
	 * A format index picks a case change, as the tests below trace it: 0 gives upper case, 1 lower
	 * case, and 3 keeps the text as written.
	 */
	private static void pattern(PatternFormat format, String pattern, String tag1, int format1, String tag2, int format2) {
		format.tagPatternFormat.setText(pattern);
		format.cbTag1.setText(tag1);
		format.cbFormat1.select(format1);
		format.cbTag2.setText(tag2);
		format.cbFormat2.select(format2);
	}

	/**
	 * Before tasks run on the whole file name first; applyTags stores the parsed tag on the item
	 * under "tag", and Retag writes it to the file.
	 */
	private static void massTag(PatternFormat format) {
		for (TableItem item : Main.tableFM.getSelection()) {
			Controls.applyTags(Controls.applyTasks(item.getText(), Controls.taskList.getApplyTime()[0]), item, format);
			Controls.Retag(item);
		}
	}

	@Test
	public void massTagFillsTheTagsFromTheFileNames() throws Exception {
		String[] endings = { ".mp3", ".m4a", ".flac" };
		for (String ending : endings)
			new File(music, "silent" + ending).renameTo(new File(music, "artist_one - my song (live)" + ending));
		inMain(() -> {
			PatternFormat format = ((Tab) field(main, "tabTag")).patternFormat;
			// "artist_one - my song (live)" loses "(live)" to the Before task and splits at " - ";
			// format 2 and the After underscore task give "Artist one", while the album already in
			// the test file is kept.
			pattern(format, "<%1%> - <%2%>", "Artist", 2, "Title", 3);
			addTask("(%%)", "", 0);
			addTask("_", " ", 1);
			select("artist_one - my song (live).mp3", "artist_one - my song (live).m4a", "artist_one - my song (live).flac");
			massTag(format);
			for (String ending : endings) {
				Tag tag = tagOf("artist_one - my song (live)" + ending);
				assertEquals(ending, "Artist one", tag.getFirst(FieldKey.ARTIST));
				assertEquals(ending, "my song", tag.getFirst(FieldKey.TITLE));
				assertEquals(ending, "Old Album", tag.getFirst(FieldKey.ALBUM));
			}

			// With btnRemoveOtherTags set, fields outside the pattern are dropped, so the album
			// goes.
			Tab.btnRemoveOtherTags.setSelection(true);
			select("artist_one - my song (live).mp3");
			massTag(format);
			Tag tag = tagOf("artist_one - my song (live).mp3");
			assertEquals("Artist one", tag.getFirst(FieldKey.ARTIST));
			assertFalse(tag.hasField(FieldKey.ALBUM));
		});
	}

	@Test
	public void massRenameBuildsTheFileNameFromTheTags() throws Exception {
		inMain(() -> {
			PatternFormat format = ((Tab) field(main, "tabRename")).patternFormat;
			// The tags and the pattern's literal text give "OLD ARTIST - (Old Title)", and then
			// the After task turns " - " into "_".
			pattern(format, "<%1%> - (<%2%>)", "Artist", 0, "Title", 3);
			addTask(" - ", "_", 1);
			select("silent.mp3");
			TableItem item = Main.tableFM.getSelection()[0];
			Controls.applyRename(item, format);
			assertEquals("OLD ARTIST_(Old Title).mp3", item.getData("newFilename"));

			pattern(format, "(<%1%>) <%2%>", "Artist", 0, "Title", 3);
			Controls.applyRename(item, format);
			assertEquals("(OLD ARTIST) Old Title.mp3", item.getData("newFilename"));

			// a file without a tag is named from empty tags, not from the pattern elements
			AudioFileIO.delete(AudioFileIO.read(new File(music, "silent.mp3")));
			Controls.applyRename(item, format);
			// With empty values only the literal "() " is left, and the trailing space does not
			// reach the name.
			assertEquals("().mp3", item.getData("newFilename"));
		});
	}

	@Test
	public void thePatternSplitsTheFileNameAndFormatsEachPart() throws Exception {
		inMain(() -> {
			PatternFormat format = ((Tab) field(main, "tabTag")).patternFormat;
			// A bare item with no file behind it: applyTags parses the text it is given, and the
			// tag type follows that text's ending.
			TableItem item = new TableItem(Main.tableFM, SWT.NONE);

			pattern(format, "<%1%> - <%2%> - <%3%> - <%4%>", "Artist", 0, "Title", 1);
			format.cbTag3.setText("Album");
			format.cbFormat3.select(2);
			format.cbTag4.setText("Comment");
			format.cbFormat4.select(3);
			// Format 1 gives "ef gh", format 2 gives "Ij (Kl)" and format 3 keeps "mN oP"; the
			// ending is cut before the split.
			Controls.applyTags("ab cd - EF Gh - ij (kl) - mN oP.mp3", item, format);
			Tag tag = (Tag) item.getData("tag");
			assertEquals("AB CD", tag.getFirst(FieldKey.ARTIST));
			assertEquals("ef gh", tag.getFirst(FieldKey.TITLE));
			assertEquals("Ij (Kl)", tag.getFirst(FieldKey.ALBUM));
			assertEquals("mN oP", tag.getFirst(FieldKey.COMMENT));

			pattern(format, "[<%1%>] <%2%>", "Artist", 3, "Title", 3);
			// Literal brackets in the pattern work as separators, just as " - " does.
			Controls.applyTags("[ab] cd.flac", item, format);
			tag = (Tag) item.getData("tag");
			assertEquals("ab", tag.getFirst(FieldKey.ARTIST));
			assertEquals("cd", tag.getFirst(FieldKey.TITLE));

			pattern(format, "<%1%> - <%2%>", "Artist", 3, "Title", 3);
			Controls.applyTags("solo.m4a", item, format);
			tag = (Tag) item.getData("tag");
			assertEquals("solo", tag.getFirst(FieldKey.ARTIST));
			// Without the separator the whole name goes to the first part, and the second tag is
			// left unset.
			assertFalse(tag.hasField(FieldKey.TITLE));
		});
	}

	@Test
	public void thePatternSettingsAreSavedAndReadBack() throws Exception {
		inMain(() -> {
			PatternFormat format = ((Tab) field(main, "tabRename")).patternFormat;
			format.read("r");
			assertEquals("<%1%>-<%2%>", format.tagPatternFormat.getText());

			format.tagPatternFormat.setText("<%2%> = <%1%>");
			format.cbTag1.setText("Year");
			format.cbFormat2.setText("lowercase");
			format.cbPattern3.setText("none");
			format.save("r");
			Controls.saveProperties();

			// A new Controls reloads the saved settings, and the widgets are reset so that read
			// must restore them.
			new Controls();
			format.tagPatternFormat.setText("");
			format.cbTag1.setText("none");
			format.cbFormat2.setText("none");
			format.cbPattern3.setText("<%3%>");
			format.read("r");
			assertEquals("<%2%> = <%1%>", format.tagPatternFormat.getText());
			assertEquals("Year", format.cbTag1.getText());
			assertEquals("lowercase", format.cbFormat2.getText());
			assertEquals("none", format.cbPattern3.getText());

			// selecting a file on Mass Tag keeps the edits made there when the tab is left
			TabFolder tabs = field(main, "tabMain");
			// Index 1 is Mass Tag and index 2 is Mass Rename, following the tab order checked in
			// MainTest.
			tabs.setSelection(1);
			tabs.notifyListeners(SWT.Selection, null);
			select("silent.mp3");
			PatternFormat tagFormat = ((Tab) field(main, "tabTag")).patternFormat;
			tagFormat.tagPatternFormat.setText("<%2%> - <%1%>");
			tabs.setSelection(2);
			tabs.notifyListeners(SWT.Selection, null);
			tabs.setSelection(1);
			tabs.notifyListeners(SWT.Selection, null);
			assertEquals("<%2%> - <%1%>", tagFormat.tagPatternFormat.getText());
		});
	}
}
