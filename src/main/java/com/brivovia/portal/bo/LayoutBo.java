/*
 * Manages page layouts and the containers inside them, with each layout stored as an XML file in
 * the layout config folder. Reads and writes of single layouts go through Utilities, while listing
 * and deletion work directly on the folder. Container operations always follow the same order:
 * load the whole layout, change its container array, then write the whole layout back, so a
 * container change rewrites the full layout file. Paths built from caller input are checked by
 * filePath so they stay inside the layout folder. getLayoutIcon exposes the image file names
 * available to layouts.
 */
package com.brivovia.portal.bo;

import com.brivovia.commons.FileIO;
import com.brivovia.commons.XmlSerializer;
import com.brivovia.framework.AppData;
import com.brivovia.framework.model.dict.ItemModel;
import com.brivovia.framework.model.portal.ContainerModel;
import com.brivovia.framework.model.portal.LayoutModel;
import com.brivovia.portal.util.Utilities;

import java.io.File;
import java.util.ArrayList;

public class LayoutBo {
	/**
	 * Unlike listFrames, an empty folder is not rejected up front; it still returns null because
	 * nothing is added to the list.
	 */
	public LayoutModel[] listLayouts() throws Exception {
		String fileDir = AppData.getInstance().getSystemPath()
				+ "WEB-INF/config/_portal/layout/";
		File f = new File(fileDir);
		if (!f.exists()) {
			return null;
		}
		if (f.list() == null) {
			return null;
		}
		ArrayList<LayoutModel> list = new ArrayList<LayoutModel>();
		for (int i = 0; i < f.list().length; i++) {
			String file = fileDir + f.list()[i];
			LayoutModel layout = (LayoutModel) XmlSerializer.getInstance()
					.fromXMLFile(file);
			if (layout != null) {
				list.add(layout);
			}
		}
		if (list.size() == 0) {
			return null;
		}
		LayoutModel[] layouts = new LayoutModel[list.size()];
		list.toArray(layouts);
		return layouts;
	}

	public void saveLayout(LayoutModel layout) throws Exception {
		// Lowercasing happens before the existence check, so the duplicate check and the written
		// layout both use the lowercased code.
		layout.setCode(layout.getCode().toLowerCase());
		if (Utilities.existLayout(layout.getCode())) {
			throw new Exception("布局号已经存在!");
		}
		Utilities.writeLayout(layout);
	}

	public LayoutModel getLayout(String code) throws Exception {
		return Utilities.getLayout(code);
	}

	/**
	 * Only name, icon, style and body are copied onto the stored layout, so its containers and any
	 * other stored fields survive the update; a layout that does not exist is silently ignored.
	 */
	public void updateLayout(LayoutModel layout) throws Exception {
		LayoutModel l = Utilities.getLayout(layout.getCode());
		if (l == null) {
			return;
		}
		l.setName(layout.getName());
		l.setIcon(layout.getIcon());
		l.setStyle(layout.getStyle());
		l.setBody(layout.getBody());
		l.setIcon(layout.getIcon());
		Utilities.writeLayout(l);
	}

	/**
	 * Only the files are removed; no shared map is touched here, in contrast with deleteFrames.
	 */
	public void deleteLayouts(String[] selected) throws Exception {
		String fileDir = AppData.getInstance().getSystemPath()
				+ "WEB-INF/config/_portal/layout/";
		for (int i = 0; i < selected.length; i++) {
			String file = filePath(fileDir, selected[i] + ".xml");
			FileIO.delFile(file);
		}
	}

	/**
	 * Canonical paths must place the target strictly inside the base folder, so a name such as
	 * "../x.xml" throws; the uncanonicalized dir + name is returned.
	 */
	private static String filePath(String dir, String name) throws Exception {
		File base = new File(dir).getCanonicalFile();
		File target = new File(dir + name).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new Exception("文件名不合法!");
		}
		return dir + name;
	}

	public ContainerModel[] listContainers(String layout) throws Exception {
		LayoutModel l = Utilities.getLayout(layout);
		if (l == null) {
			throw new Exception("布局不存在!");
		}
		return l.getContainers();
	}

	public void addContainer(String layout, ContainerModel con)
			throws Exception {
		// Container codes must start with an uppercase A; an empty code throws
		// StringIndexOutOfBoundsException from charAt before the layout is even loaded.
		if (con.getCode().charAt(0) != 'A') {
			throw new Exception("容器号必须以大写A开头!");
		}
		LayoutModel l = Utilities.getLayout(layout);
		if (l == null) {
			throw new Exception("布局不存在!");
		}
		// Existing containers are copied in order while checking for a duplicate code, so the new
		// container is appended last and a duplicate throws before anything is written.
		ArrayList<ContainerModel> list = new ArrayList<ContainerModel>();
		if (l.getContainers() != null) {
			for (int i = 0; i < l.getContainers().length; i++) {
				if (l.getContainers()[i].getCode().equals(con.getCode())) {
					throw new Exception("布局号已经存在!");
				}
				list.add(l.getContainers()[i]);
			}
		}
		list.add(con);
		ContainerModel[] cons = new ContainerModel[list.size()];
		list.toArray(cons);
		l.setContainers(cons);
		Utilities.writeLayout(l);
	}

	public void updateContainer(String layout, ContainerModel con)
			throws Exception {
		LayoutModel l = Utilities.getLayout(layout);
		if (l == null || l.getContainers() == null) {
			throw new Exception("布局不存在!");
		}
		// Only the first container with a matching code is replaced in place; if none matches,
		// nothing is written and no error is raised.
		for (int i = 0; i < l.getContainers().length; i++) {
			if (l.getContainers()[i].getCode().equals(con.getCode())) {
				l.getContainers()[i] = con;
				Utilities.writeLayout(l);
				break;
			}
		}
	}

	public void deleteContainer(String layout, ContainerModel con)
			throws Exception {
		LayoutModel l = Utilities.getLayout(layout);
		if (l == null || l.getContainers() == null) {
			throw new Exception("布局不存在!");
		}
		ArrayList<ContainerModel> list = new ArrayList<ContainerModel>();
		// Every container whose code matches is dropped, not just the first.
		for (int i = 0; i < l.getContainers().length; i++) {
			if (!l.getContainers()[i].getCode().equals(con.getCode())) {
				list.add(l.getContainers()[i]);
			}
		}
		// When no containers remain the field becomes null rather than an empty array, matching
		// the null checks in the other container methods; the layout is written even if nothing
		// matched.
		ContainerModel[] cons = null;
		if (list.size() > 0) {
			cons = new ContainerModel[list.size()];
			list.toArray(cons);
		}
		l.setContainers(cons);
		Utilities.writeLayout(l);
	}

	public ItemModel[] getLayoutIcon() throws Exception {
		String fileDir = AppData.getInstance().getSystemPath()
				+ "images/layout/";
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
