/*
 * Manages portal frame definitions, each stored as one XML file named after its lowercased code
 * under the frame config folder and mirrored in the shared frame map held by AppData. Listing
 * parses every file in that folder, while add, update and delete each write or remove a single
 * file and then keep the shared map in step. Every path built from a caller's code goes through
 * filePath first, so a name that resolves outside the target folder throws before any file or map
 * change. getFrameIcon separately exposes the image file names available to frames.
 */
package com.brivovia.portal.bo;

import com.brivovia.commons.FileIO;
import com.brivovia.commons.XmlSerializer;
import com.brivovia.framework.AppData;
import com.brivovia.framework.model.dict.ItemModel;
import com.brivovia.framework.model.portal.FrameModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FrameBo {
	/**
	 * Every entry in the folder is parsed whatever its extension, and entries that deserialize to
	 * null are skipped; a missing folder, an empty folder or no readable frame all return null
	 * rather than an empty array.
	 */
	public FrameModel[] listFrames() throws Exception {
		String fileDir = AppData.getInstance().getSystemPath()
				+ "WEB-INF/config/_portal/frame/";
		if (!FileIO.existFile(fileDir)) {
			return null;
		}
		File f = new File(fileDir);
		if (f.list() == null || f.list().length == 0) {
			return null;
		}
		ArrayList<FrameModel> list = new ArrayList<FrameModel>();
		for (int i = 0; i < f.list().length; i++) {
			String file = fileDir + f.list()[i];
			FrameModel frame = (FrameModel) XmlSerializer.getInstance()
					.fromXMLFile(file);
			if (frame != null) {
				list.add(frame);
			}
		}
		if (list.size() == 0) {
			return null;
		}
		FrameModel[] frames = new FrameModel[list.size()];
		list.toArray(frames);
		return frames;
	}

	public void addFrame(FrameModel frame) throws Exception {
		// The code is lowercased before it is used for the file name and the map key, so both
		// share the same form.
		frame.setCode(frame.getCode().toLowerCase());
		String file = filePath(AppData.getInstance().getSystemPath()
				+ "WEB-INF/config/_portal/frame/", frame.getCode() + ".xml");
		// An existing file with that name is the duplicate check, so a second add with code "Top"
		// after "top" is rejected.
		if (FileIO.existFile(file)) {
			throw new Exception("框架已经存在!");
		}
		XmlSerializer.getInstance().toXMLFile(frame, file);
		HashMap<String, FrameModel> map = AppData.getInstance()
				.getPortletFrames();
		map.put(frame.getCode(), frame);
	}

	/**
	 * Both paths are resolved to canonical form, and the target must sit strictly inside the base
	 * folder. For example, a name of "../x.xml" resolves to the folder's parent and throws; the
	 * returned path is dir + name as given, not the canonical one.
	 */
	private static String filePath(String dir, String name) throws Exception {
		File base = new File(dir).getCanonicalFile();
		File target = new File(dir + name).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new Exception("文件名不合法!");
		}
		return dir + name;
	}

	public FrameModel getFrame(String code) throws Exception {
		String file = filePath(AppData.getInstance().getSystemPath()
				+ "WEB-INF/config/_portal/frame/", code + ".xml");
		return (FrameModel) XmlSerializer.getInstance().fromXMLFile(file);
	}

	/**
	 * Unlike addFrame, the code is used as given without lowercasing, and the file is written
	 * whether or not it already exists.
	 */
	public void updateFrame(FrameModel frame) throws Exception {
		String file = filePath(AppData.getInstance().getSystemPath()
				+ "WEB-INF/config/_portal/frame/", frame.getCode() + ".xml");
		XmlSerializer.getInstance().toXMLFile(frame, file);
		HashMap<String, FrameModel> map = AppData.getInstance()
				.getPortletFrames();
		map.put(frame.getCode(), frame);
	}

	public void deleteFrames(String[] selected) throws Exception {
		String fileDir = AppData.getInstance().getSystemPath()
				+ "WEB-INF/config/_portal/frame/";
		HashMap<String, FrameModel> map = AppData.getInstance()
				.getPortletFrames();
		// Each name is checked before its map entry is removed, so an invalid name throws with
		// earlier names already deleted and later ones untouched.
		for (int i = 0; i < selected.length; i++) {
			String file = filePath(fileDir, selected[i] + ".xml");
			map.remove(selected[i]);
			FileIO.delFile(file);
		}
	}

	/**
	 * Key and value of each item are both the raw file name; order is whatever File.list returns.
	 */
	public ItemModel[] getFrameIcon() throws Exception {
		String fileDir = AppData.getInstance().getSystemPath()
				+ "images/frame/";
		File f = new File(fileDir);
		if (!f.exists()) {
			return null;
		}
		String[] list = f.list();
		if (list == null || list.length == 0) {
			return null;
		}
		ItemModel[] items = new ItemModel[list.length];
		for (int i = 0; i < list.length; i++) {
			items[i] = new ItemModel();
			items[i].setKey(list[i]);
			items[i].setValue(list[i]);
		}
		return items;
	}
}
