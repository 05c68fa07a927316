/*
 * Static helpers over java.io.File and java.nio.file.Files that check, delete and write files by
 * path string.
 */
package com.brivovia.commons;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件操作
 */
public class FileIO {
	/**
	 * 文件或目录是否存在
	 */
	public static boolean existFile(String path) {
		return new File(path).exists();
	}

	/**
	 * 删除文件
	 */
	public static void delFile(String path) {
		// File.delete returns false instead of throwing, and that result is dropped, so deleting a
		// missing file does nothing.
		new File(path).delete();
	}

	/**
	 * 以UTF-8编码写文件，目录不存在时创建
	 * @param dir 目录，可带或不带结尾的"/"
	 */
	public static void writeUTF8File(String dir, String name, String text) throws Exception {
		File f = new File(dir);
		f.mkdirs();
		Files.write(new File(f, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
