/*
 * Helpers for paths and file names: paths come out with forward slashes and a trailing one, a null
 * or empty path counts as absent, and the encoding guess comes from Groovy's CharsetToolkit.
 */
package com.ixrolin.util.io;

import com.ixrolin.util.StringUtil;

import groovy.util.CharsetToolkit;

import java.io.File;
import java.io.IOException;

public class FileOper {

	/**
	 * Backslashes become forward slashes and a trailing "/" is added when missing, so
	 * C:\x\lib gives C:/x/lib/.
	 */
	public static String formatePath(String path) {
		path = path.replace("\\", "/");
		return path.endsWith("/") ? path : path + "/";
	}

	/**
	 * True for an existing file or folder; false for null or "".
	 */
	public static boolean isFileExist(String path) {
		return StringUtil.isNotEmpty(path) && new File(path).exists();
	}

	/**
	 * Creates the missing parent folders of the file, not the file itself.
	 */
	public static void checkAndCreateForder(String filePath) {
		// The path is made absolute first, so a bare file name has the working directory as parent
		// and nothing is created.
		File parent = new File(filePath).getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			// The result of mkdirs isn't checked, so a failure shows only when the file is
			// written.
			parent.mkdirs();
		}
	}

	/**
	 * Turns text such as a command line into a file name: each character a file name can't hold
	 * (path separators, \:*?"<>| and control characters) becomes '_'.
	 */
	public static String formateFileName(String text) {
		// For example, "ls -l /tmp" gives "ls -l _tmp"; spaces stay.
		return text.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
	}

	/**
	 * Charset name of a text file, guessed from its BOM or content.
	 */
	public static String getFileEncoding(String file) throws IOException {
		// CharsetToolkit reads the file to guess; the result is the charset's canonical name.
		return new CharsetToolkit(new File(file)).getCharset().name();
	}
}
