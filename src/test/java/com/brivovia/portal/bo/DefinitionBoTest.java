/*
 * Checks the definition classes end to end on a fresh temporary root for each test: frames,
 * layouts, a layout's containers and sub pages. Each test saves, reads back, updates and deletes
 * through the business class. It then looks at AppData or at the files written under the root.
 */
package com.brivovia.portal.bo;

import static org.junit.jupiter.api.Assertions.*;

import com.brivovia.framework.AppData;
import com.brivovia.framework.model.portal.FrameModel;
import com.brivovia.framework.model.portal.LayoutModel;
import com.brivovia.framework.model.portal.SubPageModel;
import com.brivovia.portal.Fixtures;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Frames, layouts, a layout's containers and sub pages. */
class DefinitionBoTest {
	@TempDir
	Path root;

	@BeforeEach
	void start() throws Exception {
		Fixtures.start(root);
	}

	@Test
	void frames() throws Exception {
		FrameBo bo = new FrameBo();
		FrameModel frame = new FrameModel();
		// Saved as "Blue" but found as "blue", so frame codes are expected in lower case.
		frame.setCode("Blue");
		frame.setStyle(".blue {}");
		bo.addFrame(frame);
		// A second add with the same code must fail.
		assertThrows(Exception.class, () -> bo.addFrame(frame));
		assertEquals(".blue {}", bo.getFrame("blue").getStyle());
		// AppData is expected to hold the very object that was added.
		assertSame(frame, AppData.getInstance().getPortletFrame("blue"));
		assertEquals(1, bo.listFrames().length);
		frame.setStyle(".blue {color:blue}");
		bo.updateFrame(frame);
		assertEquals(".blue {color:blue}", bo.getFrame("blue").getStyle());
		bo.deleteFrames(new String[] {"blue"});
		// With the last frame gone, the list is null rather than an empty array.
		assertNull(bo.listFrames());
		assertNull(AppData.getInstance().getPortletFrame("blue"));

		// There is no images/frame folder yet, so no icons; once blue.gif exists, its file name is
		// the item key.
		assertNull(bo.getFrameIcon());
		Files.createDirectories(root.resolve("images/frame"));
		Files.writeString(root.resolve("images/frame/blue.gif"), "");
		assertEquals("blue.gif", bo.getFrameIcon()[0].getKey());
	}

	@Test
	void layouts() throws Exception {
		LayoutBo bo = new LayoutBo();
		LayoutModel layout = new LayoutModel();
		layout.setCode("Two");
		layout.setBody("{A1}");
		bo.saveLayout(layout);
		assertThrows(Exception.class, () -> bo.saveLayout(layout));
		assertEquals(1, bo.listLayouts().length);
		layout.setName("两栏");
		layout.setBody("{A1}{A2}");
		bo.updateLayout(layout);
		assertEquals("{A1}{A2}", bo.getLayout("two").getBody());
		bo.deleteLayouts(new String[] {"two"});
		assertNull(bo.getLayout("two"));

		Files.createDirectories(root.resolve("images/layout"));
		Files.writeString(root.resolve("images/layout/two.gif"), "");
		// Layout icons carry the file name in the value, not the key.
		assertEquals("two.gif", bo.getLayoutIcon()[0].getValue());
	}

	@Test
	void containersOfALayout() throws Exception {
		LayoutBo bo = new LayoutBo();
		LayoutModel layout = new LayoutModel();
		layout.setCode("two");
		bo.saveLayout(layout);
		bo.addContainer("two", Fixtures.container("A1", "左栏", "width:30%"));
		bo.addContainer("two", Fixtures.container("A2", "右栏", "width:70%"));
		// Refused in turn: a duplicate A1, the code B1, and a layout that does not exist.
		assertThrows(Exception.class, () -> bo.addContainer("two", Fixtures.container("A1", "again", "")));
		assertThrows(Exception.class, () -> bo.addContainer("two", Fixtures.container("B1", "no A", "")));
		assertThrows(Exception.class, () -> bo.addContainer("none", Fixtures.container("A3", "", "")));
		bo.updateContainer("two", Fixtures.container("A1", "左", "width:40%"));
		// Only the code is needed to delete a container.
		bo.deleteContainer("two", Fixtures.container("A2", "", ""));
		assertEquals(1, bo.listContainers("two").length);
		assertEquals("width:40%", bo.listContainers("two")[0].getStyle());
	}

	@Test
	void subPages() throws Exception {
		SubPageBo bo = new SubPageBo();
		SubPageModel page = new SubPageModel();
		page.setCode("News");
		page.setType("jsp");
		page.setHtml("<p>新闻</p>");
		bo.addSubPage(page);
		assertThrows(Exception.class, () -> bo.addSubPage(page));
		// The sub page file gets a UTF-8 page directive and CRLF before the html.
		assertEquals("<%@ page pageEncoding=\"UTF-8\" %>\r\n<p>新闻</p>", Fixtures.read("include/news.jsp"));
		assertEquals(1, bo.listSubPages().length);
		page.setHtml("<p>更新</p>");
		bo.updateSubPage(page);
		assertEquals("<p>更新</p>", bo.getSubPage("news").getHtml());
		assertTrue(Fixtures.read("include/news.jsp").endsWith("<p>更新</p>"));
		// An unknown code in the batch does not stop the rest: news is still removed, both its JSP
		// and its XML under _portal/html.
		bo.deleteSubPages(new String[] {"none", "news"});
		assertFalse(Files.exists(root.resolve("include/news.jsp")));
		assertFalse(Files.exists(root.resolve("WEB-INF/config/_portal/html/news.xml")));
	}
}
