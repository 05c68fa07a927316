/*
 * Manages portal page templates for each organization: each template is an XML file under
 * WEB-INF/config/_portal/templet/<orgCode>/ and is also put in the AppData template map under the
 * key "orgCode/code". The instance methods create, list, update and delete templates, and edit the
 * containers (ContentModel) and the ordered portlet arrays inside a template. Most edits load the
 * template through Utilities.getTemplet, change that object in place and then persist it with
 * Utilities.writeTemplet. The static methods serve page rendering: they build the style text and
 * body text, build the tree of portlets a logged-in user may add (filtered by system and role),
 * and keep one saved configuration row per org, user and template in the EAP_PORTALTEMPLET table.
 */
package com.brivovia.portal.bo;

import com.brivovia.commons.FileIO;
import com.brivovia.commons.XmlSerializer;
import com.brivovia.framework.AppData;
import com.brivovia.framework.bo.DatabaseBo;
import com.brivovia.framework.model.ItemModel;
import com.brivovia.framework.model.LoginModel;
import com.brivovia.framework.model.portal.ContentModel;
import com.brivovia.framework.model.portal.LayoutModel;
import com.brivovia.framework.model.portal.PortletModel;
import com.brivovia.framework.model.portal.TempletModel;
import com.brivovia.framework.model.tree.NodeModel;
import com.brivovia.framework.model.view.ViewModel;
import com.brivovia.framework.util.LoginUtil;
import com.brivovia.portal.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * 模板业务规则类
 *
 */
public class TempletBo {
	/**
	 * 返回模板列表
	 * @param orgCode 机构号
	 * @return
	 * @throws Exception
	 */
	public TempletModel[] listTemplets(String orgCode) throws Exception{
		// orgCode is joined into the path as given. The method returns null, not an empty array,
		// when the directory is missing, cannot be listed or is empty.
		String dir = AppData.getInstance().getSystemPath()+"WEB-INF/config/_portal/templet/"+orgCode+"/";
		File f = new File(dir);
		if(f.exists() == false || f.list() == null || f.list().length == 0)
			return null;
		ArrayList<TempletModel> list = new ArrayList<TempletModel>();
		// Every directory entry is read as a serialized template, whatever its extension, and
		// entries that deserialize to null are skipped. The order follows File.list, which gives
		// no guaranteed order.
		for(int i=0;i<f.list().length;i++){
			String file = dir+f.list()[i];
			TempletModel templet = (TempletModel) XmlSerializer.getInstance().fromXMLFile(file);
			if(templet != null){
				list.add(templet);
			}
		}
		// If no file produced a template, the method returns null, so callers must test for null
		// rather than for length 0.
		if(list.size() == 0){
			return null;
		}
		//轉換成数组
		TempletModel[] templets = new TempletModel[list.size()];
		list.toArray(templets);
		return templets;
	}
	/**
	 * 注册模板
	 * @param templet 模板对象
	 * @throws Exception
	 */
	public void addTemplet(String orgCode,TempletModel templet) throws Exception{
		// The code is lowercased before the existence check, the map key and the write, so "Home"
		// and "home" count as the same template.
		templet.setCode(templet.getCode().toLowerCase());//小寫存儲
		if(Utilities.existTemplet(orgCode, templet.getCode()) == true)
			throw new Exception("模板号已经存在!");
		//获取模板布局定义
		LayoutModel layout = Utilities.getLayout(templet.getLayout());
		//攝構造容器
		ContentModel[] contents = new ContentModel[layout.getContainers().length];
		// Creates one container per layout container, in layout order, with the layout's code and
		// name and the default type "html". Portlets are left unset until addPortlet fills them.
		for(int i=0;i<layout.getContainers().length;i++){
			contents[i] = new ContentModel();
			contents[i].setCntCode(layout.getContainers()[i].getCode());
			contents[i].setCntName(layout.getContainers()[i].getName());
			contents[i].setType("html");
		}
		templet.setContents(contents);
		//放到內存中
		HashMap<String,TempletModel> map = AppData.getInstance().getPortalTemplets();
		// Uses the same "orgCode/code" key format that deleteTemplets removes.
		map.put(orgCode+"/"+templet.getCode(), templet);
		//持久化到硬盘
		Utilities.writeTemplet(orgCode,templet);
	}
	/**
	 * 獲取模板
	 * @param orgCode
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public TempletModel getTemplet(String orgCode,String code) throws Exception{
		return Utilities.getTemplet(orgCode,code);
	}
	/**
	 * 更新模板
	 * @param templet 模板对象
	 * @throws Exception
	 */
	public void updateTemplet(String orgCode,TempletModel templet) throws Exception{
		// Only the fields copied below are taken from the argument. Code, layout and contents stay
		// as stored, so this method cannot change the layout or any container data.
		TempletModel templ = Utilities.getTemplet(orgCode, templet.getCode());
		templ.setName(templet.getName());
		templ.setRoles(templet.getRoles());
		templ.setSystem(templet.getSystem());
		templ.setTitle(templet.getTitle());
		templ.setEditable(templet.getEditable());
		templ.setParams(templet.getParams());
		templ.setType(templet.getType());
		templ.setFrame(templet.getFrame());
		templ.setFrames(templet.getFrames());
		templ.setHeader(templet.getHeader());
		Utilities.writeTemplet(orgCode, templ);
	}
	/**
	 * 删除模板对象
	 * @param selected 要删除的模板号
	 * @throws Exception
	 */
	public void deleteTemplets(String orgCode,String[] selected)throws Exception{
		//清空缓存
		String dir = AppData.getInstance().getSystemPath()+"WEB-INF/config/_portal/templet/"+orgCode+"/";
		HashMap<String,TempletModel> map = AppData.getInstance().getPortalTemplets();
		// The trailing separator stops the prefix test from matching a sibling folder. For
		// example, base ".../org1/" does not match a path under ".../org10/".
		String basePath = new File(dir).getCanonicalPath()+File.separator;
		for(int i=0;i<selected.length;i++){
			// An entry is a template code without ".xml". Null entries, and names whose canonical
			// path falls outside the org directory (for example "../other"), are skipped without
			// an error.
			if(selected[i]==null || new File(dir+selected[i]+".xml").getCanonicalPath().startsWith(basePath)==false)
				continue;
			// The cache entry is removed before the file is deleted. Removing a key that is not in
			// the map does nothing.
			map.remove(orgCode+"/"+selected[i]);
			//删除文件
			FileIO.delFile(dir+selected[i]+".xml");
		}
	}
	/**
	 * 根据布局截取模板存储结构
	 * @param orgCode
	 * @param templ
	 * @return
	 * @throws Exception
	 */
	public ContentModel[] getContents(String orgCode,String templ) throws Exception{
		TempletModel templet = Utilities.getTemplet(orgCode,templ);
		return templet.getContents();
	}
	/**
	 * 获取容器属性
	 * @param orgCode
	 * @param templ
	 * @param cntcode
	 * @return
	 * @throws Exception
	 */
	public ContentModel getContent(String orgCode,String templ,String cntcode) throws Exception{
		TempletModel templet = Utilities.getTemplet(orgCode,templ);
		// Linear search by container code. The first match is returned; null means no container
		// has that code.
		for(int i=0;i<templet.getContents().length;i++){
			if(templet.getContents()[i].getCntCode().equals(cntcode)){
				return templet.getContents()[i];
			}
		}
		return null;
	}
	/**
	 * 更新容器
	 * @param orgCode
	 * @param templ
	 * @param content
	 * @throws Exception
	 */
	public void updateContainer(String orgCode,String templ,ContentModel content) throws Exception{
		TempletModel templet = Utilities.getTemplet(orgCode,templ);
		// Only the container type is changed. The template is written once, on the first match; if
		// nothing matches, nothing is written and no error is raised.
		for(int i=0;i<templet.getContents().length;i++){
			if(templet.getContents()[i].getCntCode().equals(content.getCntCode())){
				templet.getContents()[i].setType(content.getType());
				Utilities.writeTemplet(orgCode, templet);
				return;
			}
		}
	}
	/**
	 * 保存容器属性
	 * @param orgCode
	 * @param templ
	 * @param content
	 * @throws Exception
	 */
	public void updateContainerHtml(String orgCode,String templ,ContentModel content) throws Exception{
		TempletModel templet = Utilities.getTemplet(orgCode,templ);
		// Copies html, css and onload onto the matching container, then writes the template once.
		// If no container matches, the call does nothing.
		for(int i=0;i<templet.getContents().length;i++){
			if(templet.getContents()[i].getCntCode().equals(content.getCntCode())){
				templet.getContents()[i].setHtml(content.getHtml());
				templet.getContents()[i].setCss(content.getCss());
				templet.getContents()[i].setOnload(content.getOnload());
				Utilities.writeTemplet(orgCode, templet);
				return;
			}
		}
	}
	/**
	 * 获取Portlet列表
	 * @param orgCode
	 * @param templ
	 * @param cntcode
	 * @return
	 * @throws Exception
	 */
	public PortletModel[] listPortlets(String orgCode,String templ,String cntcode) throws Exception{
		TempletModel templet = Utilities.getTemplet(orgCode, templ);
		if(templet==null)
			throw new Exception("模板不存在!");
		// Returns null both when no container has cntcode and when the matching container has no
		// portlets.
		for(int i=0;i<templet.getContents().length;i++){
			if(templet.getContents()[i].getCntCode().equals(cntcode)){
				return templet.getContents()[i].getPortlets();
			}
		}
		return null;
	}
	/**
	 * 给模板中div增加Portlet
	 * @param orgCode
	 * @param templ
	 * @param cntcode
	 * @param portlet
	 * @throws Exception
	 */
	public void addPortlet(String orgCode,String templ,String cntcode,PortletModel portlet) throws Exception{
		// The portlet's code is taken from its portlet field. The same portlet therefore cannot be
		// added twice to one container.
		portlet.setCode(portlet.getPortlet());
		TempletModel templet = Utilities.getTemplet(orgCode, templ);
		if(templet==null)
			throw new Exception("模板不存在!");
		ContentModel content = null;
		PortletModel[] portlets = null;
		for(int i=0;i<templet.getContents().length;i++){
			if(templet.getContents()[i].getCntCode().equals(cntcode)){
				content = templet.getContents()[i];
				portlets = templet.getContents()[i].getPortlets();
				break;
			}
		}
		ArrayList<PortletModel> list = new ArrayList<PortletModel>();
		if(portlets != null){
			for(int i=0;i<portlets.length;i++){
				// Rebuilds the list from the existing entries, dropping any with a null or empty
				// code and keeping the order of the rest. The new portlet goes at the end, so [a,
				// "", b] plus c gives [a, b, c].
				if(portlets[i].getCode()!=null && portlets[i].getCode().equals("")==false){
					if(portlets[i].getCode().equals(portlet.getCode()))
						throw new Exception("portlet号已经存在!");
					list.add(portlets[i]);
				}
			}
		}
		list.add(portlet);
		// The rebuilt array replaces the container's portlets before the template is written.
		portlets = new PortletModel[list.size()];
		list.toArray(portlets);
		content.setPortlets(portlets);
		Utilities.writeTemplet(orgCode, templet);
	}
	/**
	 * 根据编号获得portlet
	 * @param orgCode
	 * @param templ
	 * @param cntcode
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public PortletModel getPortlet(String orgCode,String templ,String cntcode,String code) throws Exception{
		TempletModel templet = Utilities.getTemplet(orgCode, templ);
		if(templet==null)
			throw new Exception("模板不存在!");
		PortletModel[] portlets = null;
		for(int i=0;i<templet.getContents().length;i++){
			if(templet.getContents()[i].getCntCode().equals(cntcode)){
				portlets = templet.getContents()[i].getPortlets();
				break;
			}
		}
		if(portlets==null)
			return null;
		// Returns the first portlet whose code equals code, or null.
		for(int i=0;i<portlets.length;i++){
			if(portlets[i].getCode().equals(code)){
				return portlets[i];
			}
		}
		return null;
	}
	/**
	 * 更新Portlet
	 * @param orgCode
	 * @param templ
	 * @param cntcode
	 * @param portlet
	 * @throws Exception
	 */
	public void updatePortlet(String orgCode,String templ,String cntcode,PortletModel portlet) throws Exception{
		TempletModel templet = Utilities.getTemplet(orgCode, templ);
		if(templet==null)
			throw new Exception("模板不存在!");
		PortletModel[] portlets = null;
		for(int i=0;i<templet.getContents().length;i++){
			if(templet.getContents()[i].getCntCode().equals(cntcode)){
				portlets = templet.getContents()[i].getPortlets();
				break;
			}
		}
		if(portlets==null)
			return;
		// Only ctrl, ctrlAction, frame, height, icon and title are copied; the code and other
		// fields stay as stored. The template is written only when a portlet matches.
		for(int i=0;i<portlets.length;i++){
			if(portlets[i].getCode().equals(portlet.getCode())){
				portlets[i].setCtrl(portlet.getCtrl());
				portlets[i].setCtrlAction(portlet.getCtrlAction());
				portlets[i].setFrame(portlet.getFrame());
				portlets[i].setHeight(portlet.getHeight());
				portlets[i].setIcon(portlet.getIcon());
				portlets[i].setTitle(portlet.getTitle());
				Utilities.writeTemplet(orgCode, templet);
				return;
			}
		}
		return;
	}
	/**
	 * 批量替换删除
	 * @param orgCode
	 * @param templ
	 * @param cntcode
	 * @param selected
	 * @throws Exception
	 */
	public void deletePortlets(String orgCode,String templ,String cntcode,String[] selected) throws Exception{
		TempletModel templet = Utilities.getTemplet(orgCode, templ);
		if(templet==null)
			throw new Exception("模板不存在!");
		ContentModel content = null;
		PortletModel[] portlets = null;
		for(int i=0;i<templet.getContents().length;i++){
			if(templet.getContents()[i].getCntCode().equals(cntcode)){
				content = templet.getContents()[i];
				portlets = templet.getContents()[i].getPortlets();
				break;
			}
		}
		if(portlets==null)
			return;
		ArrayList<PortletModel> list = new ArrayList<PortletModel>();
		// Keeps, in their original order, the portlets whose code is not in selected. Each portlet
		// is checked against every selected code.
		for(int i=0;i<portlets.length;i++){
			boolean toDelete = false;
			for(int n=0;n<selected.length;n++){
				if(portlets[i].getCode().equals(selected[n])){//要删除的
					toDelete = true;
					break;
				}
			}
			if(toDelete == false){
				list.add(portlets[i]);
			}
		}
		// When every portlet is removed, the container's portlets become null, not an empty array,
		// which matches how listPortlets and getPortlet treat an empty container.
		portlets = null;
		if(list.size() > 0){
			portlets = new PortletModel[list.size()];
			list.toArray(portlets);
		}
		content.setPortlets(portlets);
		Utilities.writeTemplet(orgCode, templet);
	}
	/**
	 * 上调
	 * @param orgCode
	 * @param templ
	 * @param cntcode
	 * @param code
	 * @throws Exception
	 */
	public void up(String orgCode,String templ,String cntcode,String code) throws Exception{
		TempletModel templet = Utilities.getTemplet(orgCode, templ);
		if(templet==null)
			throw new Exception("模板不存在!");
		PortletModel[] portlets = null;
		for(int i=0;i<templet.getContents().length;i++){
			if(templet.getContents()[i].getCntCode().equals(cntcode)){
				portlets = templet.getContents()[i].getPortlets();
				break;
			}
		}
		// Swaps the matched portlet with the one before it in the container's array, then writes
		// the template. For [a, b, c], up(b) gives [b, a, c]; up(a) does nothing.
		for(int i=0;i<portlets.length;i++){
			if(portlets[i].getCode().equals(code)){
				if(i==0){
					return;
				}
				PortletModel p = portlets[i-1];
				portlets[i-1] = portlets[i];
				portlets[i] = p;
				Utilities.writeTemplet(orgCode, templet);
				return;
			}
		}
	}
	/**
	 * 下调
	 * @param orgCode
	 * @param templ
	 * @param cntcode
	 * @param code
	 * @throws Exception
	 */
	public void down(String orgCode,String templ,String cntcode,String code) throws Exception{
		TempletModel templet = Utilities.getTemplet(orgCode, templ);
		if(templet==null)
			throw new Exception("模板不存在!");
		PortletModel[] portlets = null;
		for(int i=0;i<templet.getContents().length;i++){
			if(templet.getContents()[i].getCntCode().equals(cntcode)){
				portlets = templet.getContents()[i].getPortlets();
				break;
			}
		}
		// Swaps the matched portlet with the one after it. For [a, b, c], down(b) gives [a, c, b];
		// down(c) does nothing.
		for(int i=0;i<portlets.length;i++){
			if(portlets[i].getCode().equals(code)){
				if(i==portlets.length-1){
					return;
				}
				PortletModel p = portlets[i+1];
				portlets[i+1] = portlets[i];
				portlets[i] = p;
				Utilities.writeTemplet(orgCode, templet);
				return;
			}
		}
	}
	/**
	 * 获取容器树
	 * @param templet
	 * @return
	 * @throws Exception
	 */
	public NodeModel getTempletTree(String orgCode,String templet) throws Exception{
		// The child nodes come from the layout's containers, not from the template's contents.
		// Each child gets only the container name as its title; no id is set.
		NodeModel node = new NodeModel();
		TempletModel templ = Utilities.getTemplet(orgCode,templet);
		node.setTitle(templ.getName());
		LayoutModel layout = Utilities.getLayout(templ.getLayout());
		NodeModel[] nodes = new NodeModel[layout.getContainers().length];
		node.setNodes(nodes);
		for(int i=0;i<layout.getContainers().length;i++){
			nodes[i] = new NodeModel();
			nodes[i].setTitle(layout.getContainers()[i].getName());
		}
		return node;
	}
	/**
	 * 保存内容
	 * @param orgCode
	 * @param code
	 * @param container 容器编号
	 * @param content
	 * @throws Exception
	 */
	public void saveContent(String orgCode,String code,String container,String content) throws Exception{
		// Throws when the org has no template with this code; otherwise the loaded template is
		// written back through Utilities.writeTemplet.
		TempletModel templet = Utilities.getTemplet(orgCode,code);
		if(templet==null)
			throw new Exception("模板定义不存在!");
		Utilities.writeTemplet(orgCode, templet);
	}
	
	//对外静态方法
	
	/**
	 * 获取模板主题对象
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static TempletModel getTemplet(HttpServletRequest request) throws Exception{
		// A login is required. The template is looked up under the user's own org, using the "id"
		// request parameter as its code.
		LoginModel login = LoginUtil.getLoginObject(request);
		if(login == null)
			throw new Exception("未登录到系统!");
		String code = request.getParameter("id");
		if(code == null || code.equals(""))
			throw new Exception("模板号不能为空!");
		return Utilities.getTemplet(login.getOrgCode(), code);
	}
	/**
	 * 获取自定义样式
	 * @param templet
	 * @return
	 * @throws Exception
	 */
	public static String getTempletStyle(TempletModel templet) throws Exception{
		// Returns "" rather than null when there is no template, no layout name or no layout, so
		// the result can be written into a page as is.
		if(templet==null || templet.getLayout()==null)
			return "";
		LayoutModel layout = Utilities.getLayout(templet.getLayout());
		if(layout == null){
			return "";
		}
		StringBuffer sb =new StringBuffer();
		// Order of the output: the layout style, then each container style, each followed by a
		// newline, then each non-empty content css with no separator.
		if(layout.getStyle()!=null){
			sb.append(layout.getStyle()+"\n");
		}
		for(int i=0;i<layout.getContainers().length;i++){
			if(layout.getContainers()[i].getStyle()!=null){
				sb.append(layout.getContainers()[i].getStyle()+"\n");
			}
		}
		for(int i=0;i<templet.getContents().length;i++){
			if(templet.getContents()[i].getCss()!=null && templet.getContents()[i].getCss().equals("")==false){
				sb.append(templet.getContents()[i].getCss());
			}
		}
		return sb.toString();
	}
	/**
	 * 获取Portlet树
	 * @param login 登录用户信息
	 * @param templet 模板编号
	 * @return
	 * @throws Exception
	 */
	public static NodeModel getPortletsTree(LoginModel login, String templet) throws Exception{
		if(login == null)
			return null;
		//========================获取模板定义
		TempletModel templ = AppData.getInstance().getPortalTemplet(login.getOrgCode(), templet);
		if(templ==null)
			throw new Exception("模板"+login.getOrgCode()+"/"+templet+"不存在！");

		NodeModel root = new NodeModel();
		root.setTitle("portlet列表");
		ItemModel[] sys = AppData.getInstance().getSystemsList();
		ArrayList<NodeModel> list = new ArrayList<NodeModel>();
		for(int i=0;i<sys.length;i++){
			// If the template names a system, only that system is offered; if the system is null
			// or empty, all systems are offered. Systems with no eligible portlets are left out,
			// and each group is titled with the system item's value.
			if(templ.getSystem() != null  && templ.getSystem().equals("") == false){
				if(sys[i].getName().equals(templ.getSystem()) == false){//系统定义不同，不能使用
					continue;
				}
			}
			NodeModel[] nodes = getPortlets(login,sys[i].getName());
			if(nodes != null){
				NodeModel node = new NodeModel();
				node.setTitle(sys[i].getValue());
				node.setNodes(nodes);
				list.add(node);
			}
		}
		// If no system has eligible portlets, the root is returned with no children.
		if(list.size() > 0){
			NodeModel[] nodes = new NodeModel[list.size()];
			list.toArray(nodes);
			root.setNodes(nodes);
		}
		return root;
	}
	/**
	 * 从module中选择portlet
	 * @param login
	 * @param system 系统编号
	 * @return
	 * @throws Exception
	 */
	private static NodeModel[] getPortlets(LoginModel login,String system) throws Exception{
		// Returns null when the system has no modules.
		ItemModel[] items = AppData.getInstance().getModules(system);
		if(items==null){
			return null;
		}
		ArrayList<NodeModel> list = new ArrayList<NodeModel>();
		for(int i=0;i<items.length;i++){
			ViewModel view = AppData.getInstance().getView(system, items[i].getName());
			// A view qualifies only when its flow is "P", it has at least one control, its first
			// control lists roles, and the user passes LoginUtil.isRole for those roles. Each node
			// gets the view code as its id and the view name as its title.
			if(view.getFlow().equals("P")==false){
				continue;
			}
			if(view.getControl()==null || view.getControl().length==0){
				continue;
			}
			//未定义角色的不作为portlet
			if(view.getControl()[0].getRoles()==null || view.getControl()[0].getRoles().equals("")){
				continue;
			}
			if(LoginUtil.isRole(login, view.getControl()[0].getRoles())==false)
				continue;
			NodeModel node = new NodeModel();
			node.setId(view.getCode());
			node.setTitle(view.getName());
			list.add(node);
		}
		// Returns null rather than an empty array, so getPortletsTree leaves this system out.
		if(list.size() == 0)
			return null;
		NodeModel[] nodes = new NodeModel[list.size()];
		list.toArray(nodes);
		return nodes;
	}
	/**
	 * 获取模板脚本
	 * @param templet
	 * @return
	 * @throws Exception
	 */
	public static String getTempletJavaScript(TempletModel templet) throws Exception{
		return "";
	}
	/**
	 * 获取模板内容
	 * @param templet
	 * @return
	 * @throws Exception
	 */
	public static String getTempletBody(TempletModel templet) throws Exception{
		// Returns "" when there is no template, no layout name or no layout; otherwise the result
		// is the layout's body text.
		if(templet==null || templet.getLayout()==null)
			return "";
		LayoutModel layout = Utilities.getLayout(templet.getLayout());
		if(layout == null){
			return "";
		}
		StringBuffer sb =new StringBuffer();
		sb.append(layout.getBody());
		for(int i=0;i<templet.getContents().length;i++){
			if(templet.getContents()[i].getType().equals("html")){
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * 保存配置
	 * @param login 登录用户
	 * @param templet 模板编号
	 * @param data 定义内容
	 * @throws Exception
	 */
	public static void saveConfig(LoginModel login, String templet, String data) throws Exception{
		if(login == null)
			return;
		// At most one row is kept per org, user and template. If a row exists, only its content is
		// updated by PK; otherwise a new row is inserted with the three key columns and the
		// content.
		DatabaseBo dbo = new DatabaseBo();
		//同用户不能存在同功能多个自定义
		ArrayList<HashMap<String,String>> list = dbo.prepareQuery("select PK from eap_portaltemplet where orgcode=? and usercode=? and templet=?", new String[]{login.getOrgCode(),login.getUserCode(),templet});
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("content", data);
		if(list.size() > 0){
			// If several rows match, only the first row's PK is updated.
			map.put("pk", list.get(0).get("PK"));
			dbo.update(map, "EAP_PORTALTEMPLET");
		}
		else{
			map.put("orgcode", login.getOrgCode());
			map.put("usercode", login.getUserCode());
			map.put("templet", templet);
			dbo.insert(map, "EAP_PORTALTEMPLET");
		}
	}
	/**
	 * 重新初始化配置
	 * @param login
	 * @param templet
	 * @throws Exception
	 */
	public static void initConfig(LoginModel login, String templet) throws Exception{
		if(login == null)
			return;
		DatabaseBo dbo = new DatabaseBo();
		// A null login does nothing. Otherwise the rows saved for this org, user and template are
		// deleted.
		dbo.prepareUpdate("delete eap_portaltemplet where orgcode=? and usercode=? and templet=?", new String[]{login.getOrgCode(),login.getUserCode(),templet});
	}
}
