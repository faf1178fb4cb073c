/*
 * Tests static helpers of Controls without opening a window: rejecting a user, running replacement
 * tasks at one apply time, and picking a tag type from a file ending. Each test first builds a new
 * Controls with user.home in a temporary folder.
 */
package com.dd.id3t.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.jaudiotagger.tag.flac.FlacTag;
import org.jaudiotagger.tag.id3.ID3v24Tag;
import org.jaudiotagger.tag.mp4.Mp4Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.dd.id3t.model.Task;

public class ControlsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void newControls() throws Exception {
		// user.home is set before Controls is built, so the settings it loads and saves stay in
		// the temporary folder.
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		new Controls();
	}

	@Test
	public void aWrongSerialLeavesTheUserUnregistered() {
		Controls.props.setProperty("user", "someone@example.com");
		Controls.props.setProperty("serial", "12345-67890-abcde-f0123");
		// When validateUser rejects the serial, it blanks both stored values rather than keeping
		// the pair.
		Controls.validateUser();
		assertFalse(Controls.userAuthenticated);
		assertEquals("", Controls.props.getProperty("user"));
		assertEquals("", Controls.props.getProperty("serial"));
	}

	private static Task task(String search, String replacement, String applyTime) {
		Task task = new Task(search);
		task.setReplacementString(replacement);
		task.setApplyTime(applyTime);
		return task;
	}

	@Test
	public void replacementsApplyPlainAndBracketingSearchStringsAtTheirApplyTimeOnly() {
		String[] applyTime = Controls.taskList.getApplyTime();
		Vector<Task> tasks = new Vector<Task>();
		tasks.add(task("feat.", "ft.", applyTime[0]));
		tasks.add(task("[%%]", "", applyTime[0]));
		tasks.add(task("Song", "Tune", applyTime[2]));
		Controls.taskList.setTasks(tasks);

		// The Before tasks turn "feat." into "ft." and drop "[Radio Edit]" with its brackets,
		// leaving the space before it; "Song" is kept because its task is Never.
		assertEquals("Song ft. Someone ", Controls.applyTasks("Song feat. Someone [Radio Edit]", applyTime[0]));
		// At After none of these tasks apply, so the text comes back as given.
		assertEquals("Song feat. Someone", Controls.applyTasks("Song feat. Someone", applyTime[1]));
	}

	@Test
	public void createTagMakesTheTagOfEachFileType() {
		// The ending is matched in any case and only after the last dot; an unknown ending such as
		// wav gives null.
		assertTrue(Controls.createTag("a.b.MP3") instanceof ID3v24Tag);
		assertTrue(Controls.createTag("a.m4a") instanceof Mp4Tag);
		assertTrue(Controls.createTag("a.flac") instanceof FlacTag);
		assertNull(Controls.createTag("a.wav"));
	}
}
