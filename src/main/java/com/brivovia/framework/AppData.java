/*
 * Holds the web root and the portal frames and templets in memory for the whole process, behind
 * one shared instance. init must run before anything else. It reads each saved frame and templet
 * XML under WEB-INF/config/_portal into two maps, and later lookups work on those maps rather than
 * on disk. The getters hand out the live maps, so a change made through one is seen by every
 * caller.
 */
package com.brivovia.framework;

import com.brivovia.commons.XmlSerializer;
import com.brivovia.framework.model.ItemModel;
import com.brivovia.framework.model.portal.FrameModel;
import com.brivovia.framework.model.portal.TempletModel;
import com.brivovia.framework.model.view.ViewModel;

import java.io.File;
import java.util.HashMap;

/**
 * 框架的内存数据
 */
public class AppData {
	private static AppData instance = new AppData();
	private String systemPath;
	private HashMap<String, TempletModel> portalTemplets = new HashMap<String, TempletModel>();
	private HashMap<String, FrameModel> portletFrames = new HashMap<String, FrameModel>();

	public static AppData getInstance() {
		return instance;
	}

	/**
	 * 应用启动：设置系统路径，装载门户框架和模板
	 * @param path web应用的根目录
	 */
	public void init(String path) throws Exception {
		// Ensures a trailing slash, so "/srv/app" becomes "/srv/app/" and the paths built below
		// can simply be appended.
		systemPath = path.endsWith("/") ? path : path + "/";
		// Clearing first lets a second init reload from disk without keeping entries whose files
		// are gone.
		portletFrames.clear();
		portalTemplets.clear();
		String dir = systemPath + "WEB-INF/config/_portal/";
		File[] files = new File(dir + "frame").listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			FrameModel frame = (FrameModel) XmlSerializer.getInstance().fromXMLFile(files[i].getPath());
			if (frame != null) {
				portletFrames.put(frame.getCode(), frame);
			}
		}
		File[] orgs = new File(dir + "templet").listFiles();
		for (int i = 0; orgs != null && i < orgs.length; i++) {
			// Each folder under templet is an org code; a plain file at that level returns null
			// from listFiles and is skipped.
			files = orgs[i].listFiles();
			for (int n = 0; files != null && n < files.length; n++) {
				TempletModel templet = (TempletModel) XmlSerializer.getInstance().fromXMLFile(files[n].getPath());
				if (templet != null) {
					// The key is "org/code", e.g. "org1/home", the same form getPortalTemplet
					// builds.
					portalTemplets.put(orgs[i].getName() + "/" + templet.getCode(), templet);
				}
			}
		}
	}

	public String getSystemPath() {
		return systemPath;
	}

	public HashMap<String, TempletModel> getPortalTemplets() {
		return portalTemplets;
	}

	public TempletModel getPortalTemplet(String orgCode, String code) {
		return portalTemplets.get(orgCode + "/" + code);
	}

	public HashMap<String, FrameModel> getPortletFrames() {
		return portletFrames;
	}

	public FrameModel getPortletFrame(String code) {
		return portletFrames.get(code);
	}

	/**
	 * 系统列表：name为系统代码，value为系统名称
	 */
	public ItemModel[] getSystemsList() throws Exception {
		return (ItemModel[]) XmlSerializer.getInstance().fromXMLFile(systemPath + "WEB-INF/config/systems.xml");
	}

	/**
	 * 系统的模块列表：name为视图代码
	 */
	public ItemModel[] getModules(String system) throws Exception {
		return (ItemModel[]) XmlSerializer.getInstance().fromXMLFile(systemPath + "WEB-INF/config/" + system + "/modules.xml");
	}

	public ViewModel getView(String system, String code) throws Exception {
		return (ViewModel) XmlSerializer.getInstance().fromXMLFile(systemPath + "WEB-INF/config/" + system + "/view/" + code + ".xml");
	}
}
