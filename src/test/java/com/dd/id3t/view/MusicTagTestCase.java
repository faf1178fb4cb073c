package com.dd.id3t.view;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.dd.id3t.controler.Controls;

/**
 * Starts Music Tag as main() does, with user.home in a temporary folder and copies of the test files in "music".
 */
public abstract class MusicTagTestCase {

	/**
	 * Unlike Runnable, a body may throw checked exceptions.
	 */
	public interface Body {
		void run() throws Exception;
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected File home;
	protected File music;
	protected Main main;

	@Before
	public void copyTestFiles() throws Exception {
		// Turns off jaudiotagger's log output for the whole JVM.
		Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
		home = tmp.newFolder("home");
		music = tmp.newFolder("music");
		// Set before any Main or Controls is built, so settings go under the temporary home.
		System.setProperty("user.home", home.getPath());
		for (String name : new String[] { "silent.mp3", "silent.m4a", "silent.flac", "cover.png" }) {
			// The files must be on the test classpath; a missing one gives a null stream, and
			// Files.copy then throws.
			try (InputStream in = MusicTagTestCase.class.getResourceAsStream("/" + name)) {
				Files.copy(in, new File(music, name).toPath());
			}
		}
	}

	/** Runs body in the event loop of a new Main window on the folder "music", then closes the window. */
	protected void inMain(Body body) throws Exception {
		main = new Main();
		Controls.props.setProperty("folder", music.getPath());
		// The body runs on the event loop, so its failure is kept here and rethrown on the test's
		// thread once open() returns.
		Throwable[] failure = new Throwable[1];
		// Queued before open(), because open() does not return until the window is closed.
		Display.getDefault().timerExec(0, new Runnable() {
			public void run() {
				if (!Main.shell.isListening(SWT.Close)) { // open() has not reached its event loop yet
					Display.getCurrent().timerExec(10, this);
					return;
				}
				try {
					body.run();
				} catch (Throwable e) {
					failure[0] = e;
				} finally {
					// Closing even when the body fails lets open() return; otherwise the test
					// would hang.
					Main.shell.close();
				}
			}
		});
		main.open();
		// Errors, including failed assertions, are rethrown unchanged so JUnit reports the
		// original message.
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw (Exception) failure[0];
	}

	/** Lists the folder "music" and selects the named files in the file list, as a click does. */
	protected void select(String... names) {
		// Lists the folder again, so the items match any renames or copies made since.
		Main.displayFiles();
		List<String> wanted = Arrays.asList(names);
		Main.tableFM.deselectAll();
		for (TableItem item : Main.tableFM.getItems()) {
			if (wanted.contains(item.getText()))
				Main.tableFM.select(Main.tableFM.indexOf(item));
		}
		// Selecting from code sends no event, so listeners are told as a click would tell them.
		Main.tableFM.notifyListeners(SWT.Selection, null);
	}

	protected Tag tagOf(String name) throws Exception {
		return AudioFileIO.read(new File(music, name)).getTag();
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		// Pass a Class to read a static field, or an object to read its instance field.
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner instanceof Class ? null : owner);
	}
}
