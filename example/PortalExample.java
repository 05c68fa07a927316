/*
 * Builds a two-column portal templet for org1 under the web root given as the first argument, then
 * prints the page generated for it. The steps run in dependency order. AppData is initialised
 * first, so every save lands under that root. The layout and its containers come before the
 * templet that names them, and the frame and sub page come before the content that uses them. A
 * container is switched to the portlet type before a portlet is added to it.
 */
import com.brivovia.framework.AppData;
import com.brivovia.framework.model.portal.ContainerModel;
import com.brivovia.framework.model.portal.ContentModel;
import com.brivovia.framework.model.portal.FrameModel;
import com.brivovia.framework.model.portal.LayoutModel;
import com.brivovia.framework.model.portal.PortletModel;
import com.brivovia.framework.model.portal.SubPageModel;
import com.brivovia.framework.model.portal.TempletModel;
import com.brivovia.portal.bo.FrameBo;
import com.brivovia.portal.bo.LayoutBo;
import com.brivovia.portal.bo.SubPageBo;
import com.brivovia.portal.bo.TempletBo;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * 示例：在给定的根目录上建一个门户模板，并打印生成的页面
 */
public class PortalExample {
	public static void main(String[] args) throws Exception {
		AppData.getInstance().init(args[0]);

		LayoutModel layout = new LayoutModel();
		layout.setCode("two");
		layout.setName("两栏");
		layout.setStyle("body {margin:0}");
		layout.setBody("<div id=\"A1\">{A1}</div><div id=\"A2\">{A2}</div>");
		new LayoutBo().saveLayout(layout);
		// Each container code matches a {code} placeholder in the layout body saved above, so {A1}
		// and {A2} are filled by these two areas.
		new LayoutBo().addContainer("two", container("A1", "左栏", "float:left;width:30%"));
		new LayoutBo().addContainer("two", container("A2", "右栏", "float:left;width:70%"));

		FrameModel frame = new FrameModel();
		frame.setCode("blue");
		frame.setStyle(".blue {border:1px solid blue}");
		new FrameBo().addFrame(frame);

		SubPageModel page = new SubPageModel();
		page.setCode("news");
		page.setType("jsp");
		page.setHtml("<p>新闻</p>");
		new SubPageBo().addSubPage(page);

		TempletModel templet = new TempletModel();
		templet.setCode("home");
		templet.setName("首页");
		templet.setTitle("首页");
		templet.setLayout("two");
		templet.setType("portal");
		templet.setFrame("blue");
		templet.setFrames("");
		templet.setEditable("Y");
		TempletBo bo = new TempletBo();
		bo.addTemplet("org1", templet);

		ContentModel content = new ContentModel();
		content.setCntCode("A1");
		content.setHtml("news");
		// The html of an include container is a sub page code, here "news"; the tests expect the
		// page to include it from /include/news.jsp once the type is set below.
		bo.updateContainerHtml("org1", "home", content);
		content.setType("include");
		bo.updateContainer("org1", "home", content);
		content = new ContentModel();
		content.setCntCode("A2");
		content.setType("portlet");
		bo.updateContainer("org1", "home", content);
		PortletModel portlet = new PortletModel();
		portlet.setPortlet("todo");
		portlet.setTitle("待办");
		portlet.setFrame("blue");
		bo.addPortlet("org1", "home", "A2", portlet);

		// The generated page lands at <root>/org1/home.jsp, one folder per org code.
		System.out.println(Files.readString(Path.of(args[0], "org1", "home.jsp")));
	}

	private static ContainerModel container(String code, String name, String style) {
		ContainerModel con = new ContainerModel();
		con.setCode(code);
		con.setName(name);
		con.setStyle(style);
		return con;
	}
}
