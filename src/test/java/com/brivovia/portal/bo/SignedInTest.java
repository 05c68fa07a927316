/*
 * Checks what a signed-in user's request reaches: edit mode, the templet named by the id
 * parameter, the portlet tree built from the systems, modules and views on disk, and the per-user
 * settings row. Each test starts with a fresh root holding templet org1/home of type "portal", and
 * a login in org1 with the single role clerk.
 */
package com.brivovia.portal.bo;

import static org.junit.jupiter.api.Assertions.*;

import com.brivovia.commons.XmlSerializer;
import com.brivovia.framework.bo.DatabaseBo;
import com.brivovia.framework.model.ItemModel;
import com.brivovia.framework.model.LoginModel;
import com.brivovia.framework.model.tree.NodeModel;
import com.brivovia.framework.model.view.ControlModel;
import com.brivovia.framework.model.view.ViewModel;
import com.brivovia.portal.Fixtures;
import com.brivovia.portal.util.Utilities;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;

/** What a signed-in user's request reaches: edit mode, its templet, the portlet tree, own settings. */
class SignedInTest {
	@TempDir
	Path root;
	LoginModel login = new LoginModel();

	@BeforeEach
	void start() throws Exception {
		Fixtures.start(root);
		Fixtures.templet("portal");
		login.setOrgCode("org1");
		// A new user code for each run keeps this test's settings row apart from rows an earlier
		// run left in the database.
		login.setUserCode("u" + System.nanoTime());
		login.setRoles(new String[] {"clerk"});
	}

	/**
	 * signedIn puts the login in the session under "login", where LoginUtil.getLoginObject looks.
	 */
	private MockHttpServletRequest request(boolean signedIn) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		if (signedIn) {
			request.getSession().setAttribute("login", login);
		}
		return request;
	}

	@Test
	void editModeNeedsSignInAndConfigParameter() {
		MockHttpServletRequest request = request(true);
		// Being signed in is not enough: "$config" must also be "true", and a visitor with the
		// parameter is still refused.
		assertFalse(Utilities.enableEdit(request));
		request.setParameter("$config", "true");
		assertTrue(Utilities.enableEdit(request));
		MockHttpServletRequest stranger = request(false);
		stranger.setParameter("$config", "true");
		assertFalse(Utilities.enableEdit(stranger));
	}

	@Test
	void templetOfARequest() throws Exception {
		MockHttpServletRequest request = request(true);
		// No id parameter fails. The request names no org, so the org can only come from the
		// login, and a visitor with id "home" also fails.
		assertThrows(Exception.class, () -> TempletBo.getTemplet(request));
		request.setParameter("id", "home");
		assertEquals("首页", TempletBo.getTemplet(request).getName());
		MockHttpServletRequest stranger = request(false);
		stranger.setParameter("id", "home");
		assertThrows(Exception.class, () -> TempletBo.getTemplet(stranger));
	}

	private static ItemModel item(String name, String value) {
		ItemModel item = new ItemModel();
		item.setName(name);
		item.setValue(value);
		return item;
	}

	private void view(String system, String code, String flow, String roles) throws Exception {
		ViewModel view = new ViewModel();
		view.setCode(code);
		view.setName(code + " view");
		view.setFlow(flow);
		ControlModel control = new ControlModel();
		control.setRoles(roles);
		view.setControl(new ControlModel[] {control});
		// Writes the view where AppData.getView reads it:
		// <root>/WEB-INF/config/<system>/view/<code>.xml.
		XmlSerializer.getInstance().toXMLFile(view, root + "/WEB-INF/config/" + system + "/view/" + code + ".xml");
	}

	@Test
	void portletTreeOffersHeldPortletViews() throws Exception {
		XmlSerializer xml = XmlSerializer.getInstance();
		// Two systems, oa and crm, each with its own modules.xml listing view codes.
		xml.toXMLFile(new ItemModel[] {item("oa", "办公"), item("crm", "客户")}, root + "/WEB-INF/config/systems.xml");
		xml.toXMLFile(new ItemModel[] {item("todo", ""), item("form", ""), item("admin", ""), item("open", "")},
				root + "/WEB-INF/config/oa/modules.xml");
		view("oa", "todo", "P", "boss,clerk");
		view("oa", "form", "F", "clerk");
		view("oa", "admin", "P", "boss");
		view("oa", "open", "P", "");
		xml.toXMLFile(new ItemModel[] {item("deals", "")}, root + "/WEB-INF/config/crm/modules.xml");
		view("crm", "deals", "P", "clerk");

		NodeModel tree = TempletBo.getPortletsTree(login, "home");
		assertEquals(2, tree.getNodes().length);
		assertEquals("办公", tree.getNodes()[0].getTitle());
		assertEquals(1, tree.getNodes()[0].getNodes().length);
		assertEquals("todo", tree.getNodes()[0].getNodes()[0].getId());

		// getTemplet returns the object AppData holds, so setting system here changes the next
		// tree without saving.
		new TempletBo().getTemplet("org1", "home").setSystem("crm");
		tree = TempletBo.getPortletsTree(login, "home");
		assertEquals(1, tree.getNodes().length);
		assertEquals("deals", tree.getNodes()[0].getNodes()[0].getId());

		login.setRoles(new String[] {"guest"});
		// With no held role, the root has null children; a null login gives no tree, and an
		// unknown templet throws.
		assertNull(TempletBo.getPortletsTree(login, "home").getNodes());
		assertNull(TempletBo.getPortletsTree(null, "home"));
		assertThrows(Exception.class, () -> TempletBo.getPortletsTree(login, "none"));
	}

	@Test
	void ownSettingsAreOneRow() throws Exception {
		String sql = "select CONTENT from EAP_PORTALTEMPLET where orgcode=? and usercode=? and templet=?";
		String[] key = {"org1", login.getUserCode(), "home"};
		DatabaseBo dbo = new DatabaseBo();
		// Saving twice must leave one row with the latest content, and initConfig must remove it.
		TempletBo.saveConfig(login, "home", "first");
		TempletBo.saveConfig(login, "home", "second");
		ArrayList<HashMap<String, String>> rows = dbo.prepareQuery(sql, key);
		assertEquals(1, rows.size());
		// The key is the column label from the select, as prepareQuery stores it.
		assertEquals("second", rows.get(0).get("CONTENT"));
		TempletBo.initConfig(login, "home");
		assertEquals(0, dbo.prepareQuery(sql, key).size());
	}
}
