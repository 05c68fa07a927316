/*
 * Manages static subpages, each kept as an XML definition in the html config folder plus a
 * generated include file whose extension is the page's type. Add and update write the XML and then
 * regenerate the include file from the page's HTML, while delete removes both, reading the XML
 * first to learn the include file's extension. filePath keeps names built from page codes inside
 * their folders.
 */
package com.brivovia.portal.bo;

import com.brivovia.commons.FileIO;
import com.brivovia.commons.XmlSerializer;
import com.brivovia.framework.AppData;
import com.brivovia.framework.model.portal.SubPageModel;

import java.io.File;
import java.util.ArrayList;

public class SubPageBo {
	public SubPageModel[] listSubPages() throws Exception {
		// The folder path has no trailing separator, so a "/" is inserted when each entry name is
		// joined on.
		String fileDir = AppData.getInstance().getSystemPath()
				+ "WEB-INF/config/_portal/html";
		File f = new File(fileDir);
		if (!f.exists()) {
			return null;
		}
		ArrayList<SubPageModel> list = new ArrayList<SubPageModel>();
		for (int i = 0; i < f.list().length; i++) {
			String file = fileDir + "/" + f.list()[i];
			SubPageModel page = (SubPageModel) XmlSerializer.getInstance()
					.fromXMLFile(file);
			if (page != null) {
				list.add(page);
			}
		}
		if (list.size() == 0) {
			return null;
		}
		SubPageModel[] pages = new SubPageModel[list.size()];
		list.toArray(pages);
		return pages;
	}

	public void addSubPage(SubPageModel page) throws Exception {
		page.setCode(page.getCode().toLowerCase());
		String file = filePath(AppData.getInstance().getSystemPath()
				+ "WEB-INF/config/_portal/html/", page.getCode() + ".xml");
		if (FileIO.existFile(file)) {
			throw new Exception("静态子页已经存在!");
		}
		XmlSerializer.getInstance().toXMLFile(page, file);
		// The include file is regenerated only after the XML is written, so a failure here leaves
		// the XML saved without its include file.
		this.createHtml(page);
	}

	/**
	 * The output is include/<code>.<type>, for example "news" with type "jsp" becomes
	 * include/news.jsp, prefixed by a UTF-8 page directive line.
	 */
	private void createHtml(SubPageModel page) throws Exception {
		String fileDir = AppData.getInstance().getSystemPath() + "include/";
		String name = page.getCode() + "." + page.getType();
		// Called only for its check; the result is discarded because writeUTF8File takes the
		// folder and name separately.
		filePath(fileDir, name);
		FileIO.writeUTF8File(fileDir, name,
				"<%@ page pageEncoding=\"UTF-8\" %>\r\n" + page.getHtml());
	}

	private static String filePath(String dir, String name) throws Exception {
		File base = new File(dir).getCanonicalFile();
		File target = new File(dir + name).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new Exception("文件名不合法!");
		}
		return dir + name;
	}

	public SubPageModel getSubPage(String code) throws Exception {
		String file = filePath(AppData.getInstance().getSystemPath()
				+ "WEB-INF/config/_portal/html/", code + ".xml");
		return (SubPageModel) XmlSerializer.getInstance().fromXMLFile(file);
	}

	public void updateSubPage(SubPageModel page) throws Exception {
		String file = filePath(AppData.getInstance().getSystemPath()
				+ "WEB-INF/config/_portal/html/", page.getCode() + ".xml");
		XmlSerializer.getInstance().toXMLFile(page, file);
		this.createHtml(page);
	}

	public void deleteSubPages(String[] selected) throws Exception {
		String fileDir = AppData.getInstance().getSystemPath()
				+ "WEB-INF/config/_portal/html/";
		for (int i = 0; i < selected.length; i++) {
			// The page is read before its XML is deleted because its type is needed to locate the
			// include file; if the read yields null, only the XML is removed.
			SubPageModel page = this.getSubPage(selected[i]);
			String file = filePath(fileDir, selected[i] + ".xml");
			FileIO.delFile(file);
			if (page == null) {
				continue;
			}

			String includeDir = AppData.getInstance().getSystemPath()
					+ "include/";
			String includeFile = filePath(includeDir, selected[i] + "." + page.getType());
			FileIO.delFile(includeFile);
		}
	}
}
