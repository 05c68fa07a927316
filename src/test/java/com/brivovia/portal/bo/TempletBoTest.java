/*
 * Checks templets end to end: the in-memory copy in AppData, the XML and generated JSP on disk,
 * the order of style, script and body in the page, container content types and the order of
 * portlets. Several tests re-run AppData.init to prove that their changes were written to disk,
 * not only held in memory.
 */
package com.brivovia.portal.bo;

import static org.junit.jupiter.api.Assertions.*;

import com.brivovia.framework.AppData;
import com.brivovia.framework.model.portal.ContentModel;
import com.brivovia.framework.model.portal.FrameModel;
import com.brivovia.framework.model.portal.PortletModel;
import com.brivovia.framework.model.portal.SubPageModel;
import com.brivovia.framework.model.portal.TempletModel;
import com.brivovia.framework.model.tree.NodeModel;
import com.brivovia.portal.Fixtures;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Templets, their generated page, containers and portlets. */
class TempletBoTest {
	@TempDir
	Path root;
	TempletBo bo = new TempletBo();

	@BeforeEach
	void start() throws Exception {
		Fixtures.start(root);
	}

	/**
	 * Builds a container content with the given type and html; the other fields stay null.
	 */
	private ContentModel content(String cntCode, String type, String html) {
		ContentModel content = new ContentModel();
		content.setCntCode(cntCode);
		content.setType(type);
		content.setHtml(html);
		return content;
	}

	@Test
	void templetsAreKeptInMemoryAndOnDisk() throws Exception {
		TempletModel templet = Fixtures.templet("page");
		assertThrows(Exception.class, () -> bo.addTemplet("org1", templet));
		// The templet gets one content per layout container, named after that container.
		assertEquals(2, bo.getContents("org1", "home").length);
		assertEquals("左栏", bo.getContent("org1", "home", "A1").getCntName());
		assertEquals(1, bo.listTemplets("org1").length);

		FrameModel blu = new FrameModel();
		blu.setCode("blu");
		blu.setStyle(".blu {}");
		new FrameBo().addFrame(blu);
		TempletModel change = new TempletModel();
		change.setCode("home");
		change.setName("主页");
		change.setType("page");
		change.setFrame("blu");
		change.setFrames("blue");
		// change sets only some fields, and after reload the layout is still "two", so update
		// keeps the fields it is not given.
		bo.updateTemplet("org1", change);
		// The extra frames' styles come before the main frame's, each followed by CRLF.
		assertTrue(Fixtures.read("org1/home.jsp").contains(".blue {color:blue}\r\n.blu {}\r\n"));

		AppData.getInstance().init(root.toString());
		TempletModel again = bo.getTemplet("org1", "home");
		assertEquals("主页", again.getName());
		assertEquals("two", again.getLayout());
		// A2 was never set, so it reads back with the type "html".
		assertEquals("html", again.getContents()[1].getType());

		bo.deleteTemplets("org1", new String[] {"home"});
		assertNull(bo.getTemplet("org1", "home"));
		// With no templets left, the list is null.
		assertNull(bo.listTemplets("org1"));
	}

	@Test
	void portalPage() throws Exception {
		Fixtures.templet("portal");
		SubPageModel page = new SubPageModel();
		page.setCode("news");
		page.setType("jsp");
		page.setHtml("<p/>");
		new SubPageBo().addSubPage(page);
		ContentModel a1 = content("A1", "include", "news");
		a1.setCss("#A1 p {}");
		a1.setOnload("init();");
		// html "news" names the sub page; the include type then makes the page include
		// /include/news.jsp.
		bo.updateContainerHtml("org1", "home", a1);
		bo.updateContainer("org1", "home", a1);
		bo.updateContainer("org1", "home", content("A2", "portlet", null));
		assertEquals("include", bo.getContent("org1", "home", "A1").getType());
		assertEquals("#A1 p {}", bo.getContent("org1", "home", "A1").getCss());

		String jsp = Fixtures.read("org1/home.jsp");
		assertTrue(jsp.contains("<TITLE>首页标题</TITLE>"));
		// Style order: the layout style, each container style as "#code {style}", the content css,
		// then the frame style.
		assertTrue(jsp.contains("<style>\r\nbody {margin:0}\r\n#A1 {width:30%}\r\n#A2 {width:70%}\r\n#A1 p {}\r\n.blue {color:blue}\r\n"));
		assertTrue(jsp.contains("<script src=\"../js/portal.js\"></script>"));
		// onLoaded runs the content onload first, then setContainerAttr for the include container,
		// then loadTempletPortlets.
		assertTrue(jsp.contains("function onLoaded() {\r\ninit();\r\nsetContainerAttr('A1','news');\r\n\r\n\tloadTempletPortlets();\r\n}"));
		assertTrue(jsp.contains("<body onload=\"onLoaded();\">"));
		assertTrue(jsp.contains("<%@ include file=\"/portal/templet/toolbar.jsp\" %>"));
		// The include becomes a JSP include, and the portlet container becomes a portlets tag
		// named by the container code, with the templet code as dictid.
		assertTrue(jsp.contains("value=\"A2\">\r\n<div>\r\n<%@ include file=\"/include/news.jsp\"%>\r\n</div><div>\r\n"
				+ "<htm:portlets name=\"A2\" dictid=\"home\"/>\r\n\r\n</div>\r\n</body>"));
	}

	@Test
	void portalWithoutPortletsIsAPlainPage() throws Exception {
		Fixtures.templet("portal");
		// A null type is expected to mean inline html. With no portlet container, the page has no
		// portal.js, toolbar or onload, and A2 renders empty.
		bo.updateContainerHtml("org1", "home", content("A1", null, "<b>hi</b>"));
		String jsp = Fixtures.read("org1/home.jsp");
		assertFalse(jsp.contains("portal.js"));
		assertFalse(jsp.contains("toolbar.jsp"));
		assertTrue(jsp.contains("<body>\r\n<input type=\"hidden\" id=\"$containter\" name=\"$containter\" value=\"\">\r\n"
				+ "<div>\r\n<b>hi</b>\r\n</div><div></div>\r\n</body>"));
		// saveContent is expected to leave this page's JSP untouched.
		bo.saveContent("org1", "home", "A1", "ignored");
		assertEquals(jsp, Fixtures.read("org1/home.jsp"));
	}

	@Test
	void portletsInAContainer() throws Exception {
		Fixtures.templet("portal");
		bo.updateContainer("org1", "home", content("A2", "portlet", null));
		for (String code : new String[] {"p1", "p2", "p3"}) {
			PortletModel portlet = new PortletModel();
			portlet.setPortlet(code);
			bo.addPortlet("org1", "home", "A2", portlet);
		}
		PortletModel twice = new PortletModel();
		twice.setPortlet("p1");
		// A portlet code may appear only once per container.
		assertThrows(Exception.class, () -> bo.addPortlet("org1", "home", "A2", twice));
		twice.setTitle("第一");
		bo.updatePortlet("org1", "home", "A2", twice);
		assertEquals("第一", bo.getPortlet("org1", "home", "A2", "p1").getTitle());

		// If up and down swap with a neighbour, the order runs p1,p2,p3 to p1,p3,p2 to p3,p1,p2.
		// Down on the last one keeps it in place, and deleting p3 leaves p1,p2.
		bo.up("org1", "home", "A2", "p3");
		bo.down("org1", "home", "A2", "p1");
		bo.down("org1", "home", "A2", "p2");
		bo.deletePortlets("org1", "home", "A2", new String[] {"p3"});
		AppData.getInstance().init(root.toString());
		PortletModel[] portlets = bo.listPortlets("org1", "home", "A2");
		assertEquals("p1", portlets[0].getCode());
		assertEquals("p2", portlets[1].getCode());
		assertEquals(2, portlets.length);
		bo.deletePortlets("org1", "home", "A2", new String[] {"p1", "p2"});
		// Removing every portlet gives null, and an unknown templet throws.
		assertNull(bo.listPortlets("org1", "home", "A2"));
		assertThrows(Exception.class, () -> bo.listPortlets("org1", "none", "A2"));
	}

	@Test
	void treeStyleBodyAndScript() throws Exception {
		TempletModel templet = Fixtures.templet("page");
		NodeModel tree = bo.getTempletTree("org1", "home");
		assertEquals("首页", tree.getTitle());
		assertEquals("右栏", tree.getNodes()[1].getTitle());

		bo.updateContainerHtml("org1", "home", content("A1", null, null));
		ContentModel css = content("A2", null, null);
		css.setCss(".x {}");
		bo.updateContainerHtml("org1", "home", css);
		// Unlike the page, getTempletStyle joins with "\n" and keeps container styles bare,
		// without the "#code {}" wrapper.
		assertEquals("body {margin:0}\nwidth:30%\nwidth:70%\n.x {}", TempletBo.getTempletStyle(templet));
		assertEquals("<div>{A1}</div><div>{A2}</div>", TempletBo.getTempletBody(templet));
		assertEquals("", TempletBo.getTempletJavaScript(templet));
		// A null templet gives an empty style rather than an exception.
		assertEquals("", TempletBo.getTempletStyle(null));
	}

	@Test
	void codesThatLeaveTheirFolderAreRefused() throws Exception {
		TempletModel templet = Fixtures.templet("page");
		Files.writeString(root.resolve("WEB-INF/config/_portal/templet/keep.xml"), "");
		// A code that reaches outside the templet folder is skipped, and "home" is still deleted.
		bo.deleteTemplets("org1", new String[] {"../keep", "home"});
		assertTrue(Files.exists(root.resolve("WEB-INF/config/_portal/templet/keep.xml")));
		assertNull(bo.getTemplet("org1", "home"));

		templet.setCode("../../../../escaped");
		// Adding or reading with codes holding ".." must throw, and no escaped.jsp may appear at
		// the root.
		assertThrows(Exception.class, () -> bo.addTemplet("org1", templet));
		assertFalse(Files.exists(root.resolve("escaped.jsp")));
		SubPageModel page = new SubPageModel();
		page.setCode("../x");
		page.setType("jsp");
		assertThrows(Exception.class, () -> new SubPageBo().addSubPage(page));
		assertThrows(Exception.class, () -> new FrameBo().getFrame("../../x"));
		assertThrows(Exception.class, () -> new LayoutBo().deleteLayouts(new String[] {"../frame/blue"}));
		// The frame file saved by the fixture must survive the refused delete.
		assertTrue(Files.exists(root.resolve("WEB-INF/config/_portal/frame/blue.xml")));
	}
}
