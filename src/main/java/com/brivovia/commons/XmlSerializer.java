/*
 * Saves and loads a whole object graph as one XML file through the JavaBeans XMLEncoder and
 * XMLDecoder. Stored classes therefore need public no-argument constructors and getter and setter
 * pairs, as the model classes here have.
 */
package com.brivovia.commons;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 对象与XML文件之间的转换
 */
public class XmlSerializer {
	private static XmlSerializer instance = new XmlSerializer();

	public static XmlSerializer getInstance() {
		return instance;
	}

	/**
	 * 把对象写到XML文件，目录不存在时创建
	 */
	public void toXMLFile(Object o, String file) throws Exception {
		File f = new File(file);
		// A bare file name has no parent folder, hence the null check.
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(f)));
		try {
			encoder.writeObject(o);
		} finally {
			encoder.close();
		}
	}

	/**
	 * 从XML文件读取对象，文件不存在时返回null
	 */
	public Object fromXMLFile(String file) throws Exception {
		File f = new File(file);
		// A missing path and a directory both yield null rather than an exception.
		if (!f.isFile()) {
			return null;
		}
		XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(f)));
		try {
			return decoder.readObject();
		} finally {
			decoder.close();
		}
	}
}
