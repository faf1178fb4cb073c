/*
 * Connects an SWT table of audio files to jaudiotagger: it fills tags from the parts of a file
 * name, builds new file names from existing tags, writes merged tags to disk and clears tags. The
 * constructor loads props from a per-OS settings directory found by getPath and creates taskList,
 * so it must run before any static method that reads path, props or taskList. Tagging and renaming
 * both turn the user's pattern into delimiters, match its pieces to five rows of combo boxes
 * through parseFileParts, and pass each value through applyFormating and applyTasks. Results are
 * stored on the TableItem under "tag" and "newFilename", and Retag later writes the stored "tag"
 * into the file.
 */
package com.dd.id3t.controler;

import com.dd.id3t.model.Task;
import com.dd.id3t.model.TaskList;
import com.dd.id3t.view.Main;
import com.dd.id3t.view.PatternFormat;
import com.dd.id3t.view.Tab;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableItem;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.KeyNotFoundException;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.flac.FlacTag;
import org.jaudiotagger.tag.id3.ID3v24Tag;
import org.jaudiotagger.tag.mp4.Mp4Tag;

public class Controls {
	/* user properties */
	public static Properties props = null;
	/**
	 * Changed only by validateUser.
	 */
	public static boolean userAuthenticated = false;
	/**
	 * Settings directory, always ending in a separator because file names are appended to it
	 * directly; getPath sets it.
	 */
	static private String path = new String();

	/*
	 * Konstruktor
	 */
	public Controls() {
		// Starts as an empty list so getChoicesTag works before readTaskList replaces it.
		taskList = new TaskList();

		/* initialize directory path for properties and serial */
		path = getPath();

		// getPath and thisIsAMac compare this exact string against fixed names.
		System.out.println(System.getProperty("os.name"));

		props = new Properties();

		// A missing or unreadable file only prints a warning, and props stays empty, so
		// getProperty returns null for every key.
		try (FileInputStream in = new FileInputStream(path + "app.properties")) {
			props.load(in);
		} catch (IOException e) {
			System.err.println("Warning: " + e.getMessage());
		}

	}

	/**
	 * Overwrites app.properties with every key in props; props is null until the constructor has
	 * run.
	 */
	public static void saveProperties() {
		try (FileOutputStream out = new FileOutputStream(path + "app.properties")) {
			props.store(out, null);
		} catch (IOException e) {
			System.err.println("Warning: " + e.getMessage());
		}
	}

	/*
	 * Getters for Comboe
	 */

	public static String[] getChoicesTag(String name) {
		// "Apply" equals APPLY_STRING_COLUMN, so only the apply-time column offers fixed choices;
		// other names get an empty array.
		if ("Apply".equals(name)) {
			return taskList.getApplyTime();
		}
		return new String[0];
	}

	/*
	 * Validate user
	 */

	public static void validateUser() {

		// Both keys must be present; otherwise userAuthenticated keeps its earlier value, which
		// starts as false.
		if (props.getProperty("user") != null && props.getProperty("serial") != null) {
			userAuthenticated = User.keyValid(props.getProperty("user"), props.getProperty("serial"));
		}
		// Blanking both keys means a failed pair is not written back by saveProperties.
		if (userAuthenticated == false) {
			props.setProperty("user", "");
			props.setProperty("serial", "");
		}
	}

	/*
	 * Apply task list
	 */

	public static String applyTasks(String filename, String applyTime) {
		// Tasks run in list order, and each output feeds the next task; only tasks whose apply
		// time equals applyTime, ignoring case, take part.
		String temp = filename;

		Enumeration<Task> e = taskList.getTasks().elements();
		while (e.hasMoreElements()) {
			Task tmp = e.nextElement();
			if (tmp.getApplyTime().equalsIgnoreCase(applyTime)) {

				// "%%" acts as a wildcard; for example, search "(%%)" with an empty replacement
				// turns "Song (Live) Mix" into "Song  Mix", and since .+ is greedy it spans from
				// the first start text to the last end text.
				if (tmp.getSearchString().contains("%%")) {
					// Limit -1 keeps a trailing empty piece, so "ab%%" gives ["ab", ""] and
					// limit[1] exists; with two "%%" only the first two pieces are used.
					String[] limit = tmp.getSearchString().split(Pattern.quote("%%"), -1);
					temp = temp.replaceAll(Pattern.quote(limit[0]) + ".+" + Pattern.quote(limit[1]), Matcher.quoteReplacement(tmp.getReplacementString()));
				}

				// The plain literal replace runs for every task, including wildcard ones, where it
				// looks for the search string with its "%%" as written.
				temp = StringUtils.replace(temp, tmp.getSearchString(), tmp.getReplacementString());
			}
		}
		return temp;
	}

	/*
	 * Create Tags
	 */

	public static Tag createTag(String filename) {

		Tag tag = null;
		// The name must contain a dot; the ending keeps the dot, so "a.b.MP3" gives ".MP3",
		// matched ignoring case.
		String fileEnding = filename.substring(filename.lastIndexOf("."));

		if (fileEnding.equalsIgnoreCase(".mp3")) {
			tag = new ID3v24Tag();
		} else if (fileEnding.equalsIgnoreCase(".m4a")) {
			tag = new Mp4Tag();
		} else if (fileEnding.equalsIgnoreCase(".flac")) {
			tag = new FlacTag();
		}
		// Null for any ending other than mp3, m4a and flac.
		return tag;
	}

	/*
	 * Apply tags to table item
	 */

	public static void applyTags(String filename, TableItem item, PatternFormat view) {

		/* Path pattern */
		String pattern = view.tagPatternFormat.getText();
		// Placeholders <%1%> to <%5%> are all turned into one marker, so splitting yields just the
		// literal text between them.
		String tempPattern = new String(pattern);

		/* Reseting pattern tags */
		tempPattern = tempPattern.replaceAll("<%1%>", "<%TAG%>");
		tempPattern = tempPattern.replaceAll("<%2%>", "<%TAG%>");
		tempPattern = tempPattern.replaceAll("<%3%>", "<%TAG%>");
		tempPattern = tempPattern.replaceAll("<%4%>", "<%TAG%>");
		tempPattern = tempPattern.replaceAll("<%5%>", "<%TAG%>");

		/* Read pattern delimiters */
		String[] temp = tempPattern.split("<%TAG%>");
		// For "<%1%> - <%2%>" the split gives ["", " - "]: a leading empty piece, and trailing
		// empty pieces dropped by split.
		List<String> delimiters = new ArrayList<String>(temp.length);

		for (String s : temp) {
			delimiters.add(s);
		}

		/* Parse path pattern */
		List<String> tagDescriptors = parseFileParts(pattern, new ArrayList<String>(delimiters));

		/* Parse filename */
		String processString = filename.substring(0, filename.lastIndexOf("."));
		// parseFileParts removes delimiters from the list it gets, so each call needs its own
		// copy; "Artist - Title.mp3" becomes ["Artist", "Title"] while the pattern gives ["<%1%>",
		// "<%2%>"].
		List<String> tags = parseFileParts(processString, new ArrayList<String>(delimiters));

		/* Create tag to fill */
		Tag tag = createTag(filename);

		try {
			// A name missing one of the delimiters yields fewer parts than descriptors, and only
			// those parts are processed.
			for (int i = 0; i < tags.size(); i++) {
				String tagText = tags.get(i);

				// A descriptor equal to the text of pattern combo n is handled by row n; if
				// several combos hold the same text, the part is written once for each.
				if (tagDescriptors.get(i).compareTo(view.cbPattern1.getText()) == 0) {
					processTag(1, tagText, tag, view);
				}

				if (tagDescriptors.get(i).compareTo(view.cbPattern2.getText()) == 0) {
					processTag(2, tagText, tag, view);
				}

				if (tagDescriptors.get(i).compareTo(view.cbPattern3.getText()) == 0) {
					processTag(3, tagText, tag, view);
				}

				if (tagDescriptors.get(i).compareTo(view.cbPattern4.getText()) == 0) {
					processTag(4, tagText, tag, view);
				}

				if (tagDescriptors.get(i).compareTo(view.cbPattern5.getText()) == 0) {
					processTag(5, tagText, tag, view);
				}
			}
		} catch (KeyNotFoundException e) {
			e.printStackTrace();
		} catch (FieldDataInvalidException e) {
			e.printStackTrace();
		}

		// Stored for Retag, which reads it back under the same key.
		item.setData("tag", tag);
	}

	/**
	 * Recursively splits at the first occurrence of each delimiter in turn, consuming the given
	 * list from the front; an empty or null delimiter is dropped without splitting, a delimiter
	 * not found ends parsing with the rest as one piece, and with no delimiters left the remainder
	 * is the last piece.
	 */
	private static List<String> parseFileParts(String filename, List<String> delimiters) {
		List<String> tmpTags = new ArrayList<String>();

		if (delimiters.size() > 0) {
			if (delimiters.get(0) != null && !delimiters.get(0).equals("")) {

				// Limit 2 splits only at the first occurrence, so later copies of the same text
				// stay in the remainder for the next delimiter.
				String[] filenamePart = filename.split(Pattern.quote(delimiters.get(0)), 2);

				delimiters.remove(0);

				if (filenamePart.length > 0) {
					tmpTags.add(filenamePart[0]);
				}
				if (filenamePart.length == 2) {
					tmpTags.addAll(parseFileParts(filenamePart[1], delimiters));
				}

			} else {
				delimiters.remove(0);
				tmpTags.addAll(parseFileParts(filename, delimiters));
			}
		} else {
			tmpTags.add(filename);
		}

		return tmpTags;
	}

	/*
	 * Process and apply tag
	 */
	private static void processTag(int vrstica, String text, Tag tag, PatternFormat view) throws FieldDataInvalidException {

		// Index 1 of the apply times; readTagFromFile uses index 0.
		String APPLY_AFTER = taskList.getApplyTime()[1];

		// The 3 only survives when vrstica is outside 1 to 5; a combo with no selection gives -1,
		// and applyFormating leaves the text unchanged for both.
		int defaultFormatingIndex = 3;
		String izbranTag = null;

		if (vrstica == 1) {
			izbranTag = view.cbTag1.getText();
			defaultFormatingIndex = view.cbFormat1.getSelectionIndex();
		}
		if (vrstica == 2) {
			izbranTag = view.cbTag2.getText();
			defaultFormatingIndex = view.cbFormat2.getSelectionIndex();
		}
		if (vrstica == 3) {
			izbranTag = view.cbTag3.getText();
			defaultFormatingIndex = view.cbFormat3.getSelectionIndex();
		}
		if (vrstica == 4) {
			izbranTag = view.cbTag4.getText();
			defaultFormatingIndex = view.cbFormat4.getSelectionIndex();
		}
		if (vrstica == 5) {
			izbranTag = view.cbTag5.getText();
			defaultFormatingIndex = view.cbFormat5.getSelectionIndex();
		}

		// Formatting runs before the tasks here, the reverse of readTagFromFile.
		String formatedTagText = applyFormating(text, defaultFormatingIndex);

		String finalTagText = applyTasks(formatedTagText, APPLY_AFTER).trim();

		// A tag name matching none of these sets no field; callers pass vrstica 1 to 5 only, so
		// izbranTag is a combo's text.
		if (izbranTag.equals("Album")) {
			tag.setField(FieldKey.ALBUM, finalTagText);
		}

		if (izbranTag.equals("Album Artist")) {
			tag.setField(FieldKey.ALBUM_ARTIST, finalTagText);
		}

		if (izbranTag.equals("Artist")) {
			tag.setField(FieldKey.ARTIST, finalTagText);
		}

		if (izbranTag.equals("BPM")) {
			tag.setField(FieldKey.BPM, finalTagText);
		}

		if (izbranTag.equals("Comment")) {
			tag.setField(FieldKey.COMMENT, finalTagText);
		}

		if (izbranTag.equals("Composer")) {
			tag.setField(FieldKey.COMPOSER, finalTagText);
		}

		if (izbranTag.equals("Key")) {
			tag.setField(FieldKey.KEY, finalTagText);
		}

		if (izbranTag.equals("Label")) {
			tag.setField(FieldKey.RECORD_LABEL, finalTagText);
		}

		if (izbranTag.equals("Remixer")) {
			tag.setField(FieldKey.REMIXER, finalTagText);
		}

		if (izbranTag.equals("Tempo")) {
			tag.setField(FieldKey.TEMPO, finalTagText);
		}

		if (izbranTag.equals("Title")) {
			tag.setField(FieldKey.TITLE, finalTagText);
		}

		if (izbranTag.equals("Track")) {
			tag.setField(FieldKey.TRACK, finalTagText);
		}

		if (izbranTag.equals("Year")) {
			tag.setField(FieldKey.YEAR, finalTagText);
		}
	}

	/**
	 * Builds the new name by filling each pattern slot with a value read from the file's existing
	 * tag; the file itself is not renamed here.
	 */
	public static void applyRename(TableItem item, PatternFormat view) {
		/* TableItem data */
		String filename = item.getText();
		String path = (String) item.getData("path");
		String fileEnding = filename.substring(filename.lastIndexOf("."));

		/* Path pattern */
		String pattern = view.tagPatternFormat.getText();
		String tempPattern = new String(pattern);

		/* Reseting pattern tags */
		tempPattern = tempPattern.replaceAll("<%1%>", "<%TAG%>");
		tempPattern = tempPattern.replaceAll("<%2%>", "<%TAG%>");
		tempPattern = tempPattern.replaceAll("<%3%>", "<%TAG%>");
		tempPattern = tempPattern.replaceAll("<%4%>", "<%TAG%>");
		tempPattern = tempPattern.replaceAll("<%5%>", "<%TAG%>");

		/* Read pattern delimiters */
		String[] temp = tempPattern.split("<%TAG%>");
		List<String> delimiters = new ArrayList<String>(temp.length);

		for (String s : temp) {
			delimiters.add(s);
		}

		/* Parse path pattern */
		List<String> tagDescriptors = parseFileParts(pattern, new ArrayList<String>(delimiters));

		// Open file and read tag.
		Tag tag = null;
		try {
			AudioFile f = AudioFileIO.read(new File(path + File.separator + filename));
			tag = f.getTag();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to an empty tag of the matching format when reading fails or the file has
		// none.
		if (tag == null) {
			tag = createTag(filename);
		}

		/* Apply tags to filename pieces */
		try {
			for (int i = 0; i < tagDescriptors.size(); i++) {
				// A descriptor matching no pattern combo becomes an empty string, so its slot is
				// empty in the new name.
				String tmp = new String();

				if (tagDescriptors.get(i).compareTo(view.cbPattern1.getText()) == 0) {
					tmp = readTagFromFile(1, tag, view);
				}
				if (tagDescriptors.get(i).compareTo(view.cbPattern2.getText()) == 0) {
					tmp = readTagFromFile(2, tag, view);
				}
				if (tagDescriptors.get(i).compareTo(view.cbPattern3.getText()) == 0) {
					tmp = readTagFromFile(3, tag, view);
				}
				if (tagDescriptors.get(i).compareTo(view.cbPattern4.getText()) == 0) {
					tmp = readTagFromFile(4, tag, view);
				}
				if (tagDescriptors.get(i).compareTo(view.cbPattern5.getText()) == 0) {
					tmp = readTagFromFile(5, tag, view);
				}

				// Descriptors are overwritten in place with tag text, so the list now holds the
				// name pieces.
				tagDescriptors.set(i, tmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		/* Combine new file name */
		String newFilename = "";
		/* a pattern that starts with text, or holds one element only, has one delimiter less than elements */
		if (delimiters.size() < tagDescriptors.size()) {
			delimiters.add(0, "");
		}

		// For "Track <%1%>" the delimiters ["Track "] get a leading "" and the descriptors are
		// ["", value], giving "" + "" + "Track " + value.
		for (int i = 0; i < delimiters.size(); i++) {
			newFilename += delimiters.get(i);
			newFilename += tagDescriptors.get(i);
		}

		String APPLY_AFTER = taskList.getApplyTime()[1];
		// Tasks run on the whole joined name; the original ending, with its case, is added back
		// after trimming.
		newFilename = applyTasks(newFilename, APPLY_AFTER).trim();

		item.setData("newFilename", newFilename + fileEnding);
	}

	private static String readTagFromFile(int vrstica, Tag tag, PatternFormat view) throws FieldDataInvalidException {

		// Index 0 of the apply times; tasks run before formatting here.
		String APPLY_BEFORE = taskList.getApplyTime()[0];

		String tagText = new String();

		int defaultFormatingIndex = 3;
		String izbranTag = null;

		if (vrstica == 1) {
			izbranTag = view.cbTag1.getText();
			defaultFormatingIndex = view.cbFormat1.getSelectionIndex();
		}
		if (vrstica == 2) {
			izbranTag = view.cbTag2.getText();
			defaultFormatingIndex = view.cbFormat2.getSelectionIndex();
		}
		if (vrstica == 3) {
			izbranTag = view.cbTag3.getText();
			defaultFormatingIndex = view.cbFormat3.getSelectionIndex();
		}
		if (vrstica == 4) {
			izbranTag = view.cbTag4.getText();
			defaultFormatingIndex = view.cbFormat4.getSelectionIndex();
		}
		if (vrstica == 5) {
			izbranTag = view.cbTag5.getText();
			defaultFormatingIndex = view.cbFormat5.getSelectionIndex();
		}

		if (izbranTag.equals("Album")) {
			tagText = tag.getFirst(FieldKey.ALBUM);
		}

		if (izbranTag.equals("Album Artist")) {
			tagText = tag.getFirst(FieldKey.ALBUM_ARTIST);
		}

		if (izbranTag.equals("Artist")) {
			tagText = tag.getFirst(FieldKey.ARTIST);
		}

		if (izbranTag.equals("BPM")) {
			tagText = tag.getFirst(FieldKey.BPM);
		}

		if (izbranTag.equals("Comment")) {
			tagText = tag.getFirst(FieldKey.COMMENT);
		}

		if (izbranTag.equals("Composer")) {
			tagText = tag.getFirst(FieldKey.COMPOSER);
		}

		if (izbranTag.equals("Key")) {
			tagText = tag.getFirst(FieldKey.KEY);
		}

		if (izbranTag.equals("Label")) {
			tagText = tag.getFirst(FieldKey.RECORD_LABEL);
		}

		if (izbranTag.equals("Remixer")) {
			tagText = tag.getFirst(FieldKey.REMIXER);
		}

		if (izbranTag.equals("Tempo")) {
			tagText = tag.getFirst(FieldKey.TEMPO);
		}

		if (izbranTag.equals("Title")) {
			tagText = tag.getFirst(FieldKey.TITLE);
		}

		if (izbranTag.equals("Track")) {
			tagText = tag.getFirst(FieldKey.TRACK);
		}

		if (izbranTag.equals("Year")) {
			tagText = tag.getFirst(FieldKey.YEAR);
		}

		tagText = applyTasks(tagText, APPLY_BEFORE);
		tagText = applyFormating(tagText, defaultFormatingIndex);

		return tagText;
	}

	/**
	 * Index 0 gives upper case and 1 lower case, both in the default locale; 2 lower-cases the
	 * text and capitalises after spaces and '(', so "the (live) MIX" becomes "The (Live) Mix"; any
	 * other index, including -1, returns the text unchanged.
	 */
	private static String applyFormating(String text, int selected) {
		String rezultat = new String();

		switch (selected) {
		case 0:
			rezultat = text.toUpperCase();
			break;
		case 1:
			rezultat = text.toLowerCase();
			break;
		case 2:
			rezultat = WordUtils.capitalizeFully(text, new char[] { ' ', '(' });
			break;
		default:
			rezultat = text;
			break;
		}
		return rezultat;
	}

	/*
	 * Checkin directory
	 */
	private static void checkDir(boolean created) {

		// Only prints a message about mkdirs' result; startup continues either way.
		if (created == true) {
			System.out.println("Message: Created directory.");
		}

		if (created == false) {
			System.out.println("Warning: Folder already exists.");
		}
	}

	/*
	 * Get path for propertines and tasks
	 */
	public static String getPath() {

		// Overwrites the static path as a side effect as well as returning it.
		path = System.getProperty("user.home");

		// os.name must equal one of these names exactly; any other system, including unlisted
		// Windows versions, falls to the hidden ".musictag" folder in the home directory.
		if (System.getProperty("os.name").equalsIgnoreCase("MAC OS X")) {
			path += File.separator + "Library" + File.separator + "Application Support" + File.separator + "Music Tag"
					+ File.separator;

		} else if (System.getProperty("os.name").equalsIgnoreCase("Windows 2003")
				|| System.getProperty("os.name").equalsIgnoreCase("Windows XP")) {
			path += File.separator + "Application Data" + File.separator + "Music Tag" + File.separator;

		} else if (System.getProperty("os.name").equalsIgnoreCase("Windows Server 2008")
				|| System.getProperty("os.name").equalsIgnoreCase("Windows Server 2008 R2")
				|| System.getProperty("os.name").equalsIgnoreCase("Windows Server 2012")
				|| System.getProperty("os.name").equalsIgnoreCase("Windows 7")
				|| System.getProperty("os.name").equalsIgnoreCase("Windows 8")
				|| System.getProperty("os.name").equalsIgnoreCase("Windows Vista")) {
			path += File.separator + "AppData" + File.separator + "Local" + File.separator + "Music Tag"
					+ File.separator;
		} else {
			path += File.separator + ".musictag" + File.separator;
		}

		File dir = new File(path);
		// mkdirs also creates missing parent folders; its result only feeds the message.
		boolean created = dir.mkdirs();
		checkDir(created);

		return path;
	}

	/**
	 * Each line holds "search:replacement:applyTime"; the list is replaced before reading, so a
	 * missing file leaves it empty.
	 */
	public static void readTaskList(String file) {

		Vector<Task> tasks = new Vector<Task>();
		taskList = new TaskList();

		try (FileInputStream fstream = new FileInputStream(path + file)) {

			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			String strLine;

			while ((strLine = br.readLine()) != null) {
				Task task = new Task("");

				// ':' is the field separator, so no field can hold it; extra fields are ignored,
				// and "a:b:" splits to two pieces because trailing empty strings are dropped, so
				// that line is skipped.
				String[] temp = strLine.split(":");
				if (temp.length < 3) {
					continue;
				}

				task.setSearchString(temp[0]);
				task.setReplacementString(temp[1]);
				task.setApplyTime(temp[2]);

				tasks.add(task);
			}
			// The new tasks are installed only after the whole file has been read.
			taskList.setTasks(tasks);
		} catch (Exception e) {
			System.err.println("Warning: " + e.getMessage());
		}
	}

	/**
	 * Overwrites the file in the format readTaskList expects, one task per line, keeping list
	 * order.
	 */
	public static void writeTaskList(String file) {

		Vector<Task> tasks = taskList.getTasks();

		try {
			FileWriter outFile = new FileWriter(path + file);
			PrintWriter out = new PrintWriter(outFile);

			Enumeration<Task> e = tasks.elements();
			while (e.hasMoreElements()) {
				Task tmp = e.nextElement();
				out.println(tmp.getSearchString() + ":" + tmp.getReplacementString() + ":" + tmp.getApplyTime());
			}

			out.close();
			outFile.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/*
	 * tasks
	 */
	public static TaskList taskList;

	/*
	 * Re-tag
	 */

	public static void Retag(TableItem item) {

		/* File name */
		String filename = item.getData("path") + File.separator + item.getText();

		// Tag built by applyTags for this item.
		Tag newTag = (Tag) item.getData("tag");

		try {
			// open audio file
			AudioFile f = AudioFileIO.read(new File(filename));
			Tag orgTag = f.getTag();

			Tag tempTag;

			/* remove other tags */

			if (Tab.btnRemoveOtherTags.getSelection() == true) {
				tempTag = newTag;
			} else {
				if (orgTag == null) {
					orgTag = createTag(filename);
				}

				tempTag = orgTag;

				// In the merge, most fields are copied only when present; BPM and TRACK are
				// deleted when absent; KEY, RECORD_LABEL and REMIXER are deleted when present but
				// empty; TEMPO is never copied.
				if (newTag.hasField(FieldKey.ALBUM)) {
					tempTag.setField(FieldKey.ALBUM, newTag.getFirst(FieldKey.ALBUM));
				}

				if (newTag.hasField(FieldKey.ALBUM_ARTIST)) {
					tempTag.setField(FieldKey.ALBUM_ARTIST, newTag.getFirst(FieldKey.ALBUM_ARTIST));
				}

				if (newTag.hasField(FieldKey.ARTIST)) {
					tempTag.setField(FieldKey.ARTIST, newTag.getFirst(FieldKey.ARTIST));
				}

				if (newTag.hasField(FieldKey.BPM)) {
					tempTag.setField(FieldKey.BPM, newTag.getFirst(FieldKey.BPM));
				} else {
					tempTag.deleteField(FieldKey.BPM);
				}

				if (newTag.hasField(FieldKey.COMMENT)) {
					tempTag.setField(FieldKey.COMMENT, newTag.getFirst(FieldKey.COMMENT));
				}

				if (newTag.hasField(FieldKey.COMPOSER)) {
					tempTag.setField(FieldKey.COMPOSER, newTag.getFirst(FieldKey.COMPOSER));
				}

				if (newTag.hasField(FieldKey.KEY)) {
					if (newTag.getFirst(FieldKey.KEY).equals("")) {
						tempTag.deleteField(FieldKey.KEY);
					} else {
						tempTag.setField(FieldKey.KEY, newTag.getFirst(FieldKey.KEY));
					}
				}

				if (newTag.hasField(FieldKey.RECORD_LABEL)) {
					if (newTag.getFirst(FieldKey.RECORD_LABEL).equals("")) {
						tempTag.deleteField(FieldKey.RECORD_LABEL);
					} else {
						tempTag.setField(FieldKey.RECORD_LABEL, newTag.getFirst(FieldKey.RECORD_LABEL));
					}
				}

				if (newTag.hasField(FieldKey.REMIXER)) {
					if (newTag.getFirst(FieldKey.REMIXER).equals("")) {
						tempTag.deleteField(FieldKey.REMIXER);
					} else {
						tempTag.setField(FieldKey.REMIXER, newTag.getFirst(FieldKey.REMIXER));
					}
				}

				if (newTag.hasField(FieldKey.TITLE)) {
					tempTag.setField(FieldKey.TITLE, newTag.getFirst(FieldKey.TITLE));
				}

				if (newTag.hasField(FieldKey.TRACK)) {
					tempTag.setField(FieldKey.TRACK, newTag.getFirst(FieldKey.TRACK));
				} else {
					tempTag.deleteField(FieldKey.TRACK);
				}

				if (newTag.hasField(FieldKey.YEAR)) {
					tempTag.setField(FieldKey.YEAR, newTag.getFirst(FieldKey.YEAR));
				}

			}

			/* Artwork */
			if (Tab.btnRemoveArtwork.getSelection() == true) {
				tempTag.deleteArtworkField();
			} else {

				if (newTag.getFirstArtwork() != null) {
					tempTag.setField(newTag.getFirstArtwork());
				} else {
					tempTag.deleteArtworkField();
				}
			}

			f.setTag(tempTag);
			// commit writes the tag to disk; any failure is only printed, leaving the file as it
			// was read.
			f.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the file's tag with an empty tag of the same format, clearing every field.
	 */
	public static void deleteTag(TableItem tableItem) {

		/* TableItem data */
		String filename = tableItem.getText();
		String path = (String) tableItem.getData("path");

		AudioFile f = new AudioFile();

		try {
			f = AudioFileIO.read(new File(path + File.separator + filename));

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		f.setTag(createTag(filename));

		try {
			f.commit();
		} catch (CannotWriteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Order matches the Task fields: search string, replacement string, apply time.
	 */
	private static final String SEARCH_STRING_COLUMN = "Find";
	/** The replacement string column. */
	private static final String REPLACEMENT_STRING_COLUMN = "Replace with";
	/** The apply column. */
	private static final String APPLY_STRING_COLUMN = "Apply";

	public static String[] COLUMN_NAMES = { SEARCH_STRING_COLUMN, REPLACEMENT_STRING_COLUMN, APPLY_STRING_COLUMN, };

	/**
	 * Arrays.asList returns a fixed-size view backed by COLUMN_NAMES.
	 */
	public static List<String> getColumnNames() {
		return Arrays.asList(COLUMN_NAMES);
	}

	/**
	 * Uses the same exact os.name match as getPath.
	 */
	public static final boolean thisIsAMac = System.getProperty("os.name").equalsIgnoreCase("MAC OS X");

	/**
	 * Generate image on specific size
	 */
	public static Image resize(Image image, int width, int height) {
		// Draws the whole source scaled to width by height; the input image is disposed, so
		// callers must not reuse it, and they own and must dispose the result.
		Image scaled = new Image(Main.shell.getDisplay(), width, height);
		GC gc = new GC(scaled);
		gc.setAntialias(SWT.ON);
		gc.setInterpolation(SWT.HIGH);
		gc.drawImage(image, 0, 0, image.getBounds().width, image.getBounds().height, 0, 0, width, height);
		gc.dispose();
		image.dispose(); // don't forget about me!
		return scaled;
	}

}
