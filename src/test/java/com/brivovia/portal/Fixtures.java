/*
 * Shared test setup. start points AppData at a fresh folder and records it, and templet saves the
 * layout, frame and templet a page needs through the same business classes the code uses. root is
 * static, so start must run in each test before read, and a later start replaces it.
 */
package com.brivovia.portal;

import com.brivovia.framework.AppData;
import com.brivovia.framework.model.portal.ContainerModel;
import com.brivovia.framework.model.portal.FrameModel;
import com.brivovia.framework.model.portal.LayoutModel;
import com.brivovia.framework.model.portal.TempletModel;
import com.brivovia.portal.bo.FrameBo;
import com.brivovia.portal.bo.LayoutBo;
import com.brivovia.portal.bo.TempletBo;

import java.nio.file.Files;
import java.nio.file.Path;

/** Starts the library on a fresh root folder and saves what a templet needs, as a page would. */
public class Fixtures {
	public static Path root;

	public static void start(Path dir) throws Exception {
		root = dir;
		AppData.getInstance().init(dir.toString());
	}

	public static ContainerModel container(String code, String name, String style) {
		ContainerModel con = new ContainerModel();
		con.setCode(code);
		con.setName(name);
		con.setStyle(style);
		return con;
	}

	/** Layout "two" with containers A1, A2, a frame "blue" and a templet org1/home of the given type. */
	public static TempletModel templet(String type) throws Exception {
		LayoutModel layout = new LayoutModel();
		layout.setCode("two");
		layout.setName("两栏");
		layout.setStyle("body {margin:0}");
		layout.setBody("<div>{A1}</div><div>{A2}</div>");
		LayoutBo lbo = new LayoutBo();
		lbo.saveLayout(layout);
		lbo.addContainer("two", container("A1", "左栏", "width:30%"));
		lbo.addContainer("two", container("A2", "右栏", "width:70%"));
		FrameModel frame = new FrameModel();
		frame.setCode("blue");
		frame.setStyle(".blue {color:blue}");
		new FrameBo().addFrame(frame);
		TempletModel templet = new TempletModel();
		// Saved as "Home" while the tests look it up as "home", so they rely on addTemplet
		// lower-casing the code.
		templet.setCode("Home");
		templet.setName("首页");
		templet.setTitle("首页标题");
		templet.setLayout("two");
		templet.setType(type);
		templet.setFrame("blue");
		templet.setFrames("");
		templet.setEditable("Y");
		new TempletBo().addTemplet("org1", templet);
		// The returned object is the one passed to addTemplet, so a test can change its code and
		// save it again.
		return templet;
	}

	public static String read(String path) throws Exception {
		// Paths are relative to the folder given to start, e.g. "org1/home.jsp".
		return Files.readString(root.resolve(path));
	}
}
