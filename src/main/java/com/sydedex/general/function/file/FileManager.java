package com.sydedex.general.function.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件读写工具类
 */
public class FileManager {

	/**
	 * Reads the whole file; null when there is no such file or it cannot be read.
	 */
	public static byte[] getFileData(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Writes data as UTF-8, appending when append is set; the folder is made when missing.
	 */
	public static void writeFileData(String path, String data, boolean append) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file, append)) {
			out.write(data.getBytes(StandardCharsets.UTF_8));
		}
	}
}
