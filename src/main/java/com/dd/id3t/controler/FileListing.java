package com.dd.id3t.controler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Lists music files in the given directory.
 */
public class FileListing {

	/**
	 * Static Method<br>Get file listing sorted.
	 *
	 * @param aStartingDir
	 *            is a valid directory
	 * @param rescueSubfolders
	 *            if yes music files will be rescued in sub folders too 
	 * @return the file listing
	 * @throws FileNotFoundException
	 *             if directory not found
	 */
	public static List<File> getFileListing(File aStartingDir, boolean rescueSubfolders) throws FileNotFoundException {
		// Validating first makes a bad argument fail with a clear message before any listing is
		// attempted.
		validateDirectory(aStartingDir);
		List<File> result = getFileListingNoSort(aStartingDir, rescueSubfolders);
		// Sorts in place by the File natural order (abstract pathname), so the returned list must
		// be a mutable List.
		Collections.sort(result);
		return result;
	}

	/**
	 * Static Method<br>Get file listing without sorting.
	 *
	 * @param aStartingDir
	 *            is a valid directory
	 * @param rescueSubfolders
	 *            if yes music files will be rescued in sub folders too 
	 * @return the file listing
	 * @throws FileNotFoundException
	 *             if directory not found
	 */
	private static List<File> getFileListingNoSort(File aStartingDir, boolean rescueSubfolders) throws FileNotFoundException {
		// Extensions are given without the leading dot and matched as file name suffixes, so "MP3"
		// or other spellings are not listed.
		String[] extensions = { "mp3", "m4a", "flac" };

		// The cast assumes the returned collection is a List; callers rely on that to sort it in
		// place.
		@SuppressWarnings("unchecked")
		List<File> files = (List<File>) FileUtils.listFiles(aStartingDir, extensions, rescueSubfolders);

		return files;
	}

	/**
	 * Static Method<br>Directory validation.
	 *
	 * @param aDirectory
	 *            the directory
	 * @throws FileNotFoundException
	 *             if the directory was not found on the file system.
	 */
	private static void validateDirectory(File aDirectory) throws FileNotFoundException {
		// Null is rejected as an illegal argument rather than as a missing file.
		if (aDirectory == null) {
			throw new IllegalArgumentException("Directory should not be null.");
		}
		// Existence is checked before type, so a missing path reports FileNotFoundException, not
		// "Is not a directory".
		if (!aDirectory.exists()) {
			throw new FileNotFoundException("Directory does not exist: " + aDirectory);
		}
		if (!aDirectory.isDirectory()) {
			throw new IllegalArgumentException("Is not a directory: " + aDirectory);
		}
		if (!aDirectory.canRead()) {
			throw new IllegalArgumentException("Directory cannot be read: " + aDirectory);
		}
	}
}
