package com.obvilix.photosall;

import android.content.Context;
import android.os.Environment;

import com.torvotro.locker.ui.MenuFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Reads the lists kept in <external storage>/.hide and moves files in and out of it.
 */
public class MediaFileHelper {

	private final Context context;

	public MediaFileHelper(Context context) {
		this.context = context;
	}

	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	private static File hideFile(String name) {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hide", name);
	}

	/**
	 * The "~"-separated folder names of a list file, trimmed, without blanks. An absent file
	 * gives an empty list.
	 */
	private static ArrayList<String> loadFolders(String listName) {
		ArrayList<String> names = new ArrayList<String>();
		try {
			for (String name : MenuFragment.readFile(hideFile(listName).getAbsolutePath()).split("~")) {
				if (!name.trim().isEmpty()) {
					names.add(name.trim());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return names;
	}

	public static ArrayList<String> loadPhotoFolders() {
		return loadFolders("PhotosFolders.txt");
	}

	public static ArrayList<String> loadVideoFolders() {
		return loadFolders("VideosFolders.txt");
	}

	public static ArrayList<String> loadAudioFolders() {
		return loadFolders("AudioFolders.txt");
	}

	/**
	 * The whole comma-separated list of original paths, or "" when there is none yet.
	 */
	private static String loadPaths(String listName) {
		try {
			return MenuFragment.readFile(hideFile(listName).getAbsolutePath());
		} catch (IOException e) {
			return "";
		}
	}

	public static String loadPhotoPath() {
		return loadPaths("PhotoPath.txt");
	}

	public static String loadVideoPath() {
		return loadPaths("VideoPath.txt");
	}

	public static String loadAudioPath() {
		return loadPaths("AudioPath.txt");
	}

	/**
	 * The files of <external storage>/.hide/.<folder>.
	 */
	public static ArrayList<String> listHiddenFiles(String folder) {
		ArrayList<String> paths = new ArrayList<String>();
		File[] files = hideFile("." + folder.trim()).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					paths.add(file.getAbsolutePath());
				}
			}
		}
		return paths;
	}

	/**
	 * Copies from to to. Mode 1 moves: the source is deleted once the copy is complete. Mode 0
	 * leaves the source. A failure is printed, and then the source is kept.
	 */
	public static void copyFile(Context context, File from, File to, int mode) {
		try {
			InputStream in = new FileInputStream(from);
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
				out.close();
			}
			if (mode == 1) {
				from.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
