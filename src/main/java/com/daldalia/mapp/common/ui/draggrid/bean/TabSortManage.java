/*
 * Stores tab orderings per module in a database table through TabSortDao, one row per tab with
 * cid, name, orderId, selected, id, url and showtype. A single shared instance comes from
 * getManage. The readers map one module's rows into TabSortBean lists. When a module has no rows,
 * the static default lists are written into the table and the default selected list is returned.
 * getChannel and getUserChannel set userExist when they find rows, and getOtherChannel reads that
 * flag, so its result depends on whether one of them ran before it.
 */
package com.daldalia.mapp.common.ui.draggrid.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;

import com.daldalia.mapp.common.ui.draggrid.dao.TabSortDao;
import com.daldalia.mapp.common.ui.draggrid.db.SQLHelper;
import com.daldalia.mapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabSortManage {

	/**
	 * The single instance, set by the first getManage call.
	 */
	public static TabSortManage appManage;
	private TabSortDao channelDao;
	/**
	 * Defaults used when a module has no rows; saving them rewrites their orderId and selected
	 * fields in place.
	 */
	public static List<TabSortBean> defaultUserChannels = new ArrayList<TabSortBean>();
	public static List<TabSortBean> defaultOtherChannels = new ArrayList<TabSortBean>();
	/**
	 * Set to true by getChannel or getUserChannel when they find rows, and never reset in this
	 * class.
	 */
	private boolean userExist = false;

	private TabSortManage(SQLHelper paramDBHelper, Context context)throws SQLException{
		if (channelDao == null) {
			channelDao = new TabSortDao(paramDBHelper.getContext());
		}
	}

	/**
	 * Only the first call's SQLHelper is used to build the DAO; arguments passed on later calls
	 * have no effect.
	 */
	public static TabSortManage getManage(SQLHelper paramSQLHelper, Context context)throws SQLException {
		if (appManage == null) {
			appManage = new TabSortManage(paramSQLHelper, context);
		}
		return appManage;
	}

	/**
	 * 清除所有栏目
	 */
	public void deleteAllChannel(String module){
		channelDao.clearFeedTable(module);
	}

	/**
	 * 更新已选择的栏目
	 */
	public void setItemSelected(String cid,String name,String module){
		// selected is stored as the text 1, which is the value getUserChannel queries for
		// (getOtherChannel queries for 0). This overload matches rows on cid, name and module.
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("selected", String.valueOf(1));
		channelDao.updateCache(localContentValues, "cid = ? and name= ? and module = ?",
				new String[]{cid,name, module });
	}

	/**
	 * 更新已选择的栏目
	 */
	public void setItemSelected(String cid, String name, String module, String url, String showType) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("selected", String.valueOf(1));
		// Narrowest match: a row is marked selected only when its cid, name, module, url and
		// showtype all equal the arguments.
		channelDao.updateCache(localContentValues, "cid = ? and name= ? and module = ? and url = ? and showtype = ?  ",
				new String[]{cid, name, module, url, showType});
	}

	/**
	 * 更新已选择的栏目
	 */
	public void setItemSelected(String name,String module){
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("selected", String.valueOf(1));
		// Widest match: every row in the module with this name is marked selected, whatever its
		// cid.
		channelDao.updateCache(localContentValues, "name= ? and module = ?",
				new String[]{name, module });
	}

	/**
	 * Writes cid on the rows matched by name and module and passes back what updateCache returns.
	 */
	public int updateItemCid(String cid,String name,String module){
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("cid", cid);
		return channelDao.updateCache(localContentValues, "name= ? and module = ?",
				new String[]{name, module });
	}

	public int updateItemId(int id,String cid,String name,String module,
							String url, String showType){
		// Only id and name are written, on the row whose id matches; the id is turned into text
		// for the placeholder.
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("id", id);
		localContentValues.put("name", name);
		return channelDao.updateCache(localContentValues, "id = ? ",
				new String[]{id+""});
	}

	public int findById(int id){
		return channelDao.findById(id);
	}

	/**
	 * 删除栏目
	 */
	public boolean deleteItemById(int id){
		return channelDao.deleteCache("id = ? ",new String[]{""+id});
	}

	/**
	 * 得到模块的所有栏目
	 */
	public List<TabSortBean> getChannel(String module) {
		// Lists every row of the module, selected or not. The do-while runs at least once, which
		// the non-empty check allows. orderId and selected must hold integer text, or
		// Integer.valueOf throws NumberFormatException; a blank id leaves the bean's id unset.
		TabSortBean localChannelItem = null;
		List<Map<String, String>> temp = channelDao.listCache("module = ?",  new String[] {module});
		if(null != temp && !temp.isEmpty()){
			userExist = true;
			List<TabSortBean> localList = new ArrayList<TabSortBean>();
			int i = 0;
			int j = temp.size();
			do {
				localChannelItem = new TabSortBean();
				localChannelItem.setCid(temp.get(i).get("cid"));
				localChannelItem.setName(temp.get(i).get("name"));
	            localChannelItem.setOrderId(Integer.valueOf(temp.get(i).get("orderId")));
	            localChannelItem.setSelected(Integer.valueOf(temp.get(i).get("selected")));
	            if(!StringUtils.isBlank(temp.get(i).get("id"))) {
	                localChannelItem.setId(Integer.valueOf(temp.get(i).get("id")));
	            }
	            localChannelItem.setUrl(temp.get(i).get("url"));
	            localChannelItem.setShow_type(temp.get(i).get("showtype"));
				localList.add(init(localChannelItem));
				i++;
			} while (i < j);
			return localList;
		}
		// No rows: the module is reset to the defaults, and the static default list itself is
		// returned rather than a copy, so every caller shares it.
		initDefaultChannel(module);
		return defaultUserChannels;
	}

	/**
	 * 得到已选择的栏目
	 */
	public List<TabSortBean> getUserChannel(String module) {
		TabSortBean localChannelItem = null;
		// Same row-to-bean mapping as getChannel, limited to rows whose selected value is 1.
		List<Map<String, String>> temp = channelDao.listCache("selected= ? and module = ?",  new String[] {"1",module});
		if(null != temp && !temp.isEmpty()){
			userExist = true;
			List<TabSortBean> localList = new ArrayList<TabSortBean>();
			int i = 0;
			int j = temp.size();
			do {
				localChannelItem = new TabSortBean();
				localChannelItem.setCid(temp.get(i).get("cid"));
				localChannelItem.setName(temp.get(i).get("name"));
	            localChannelItem.setOrderId(Integer.valueOf(temp.get(i).get("orderId")));
	            localChannelItem.setSelected(Integer.valueOf(temp.get(i).get("selected")));
	            if(!StringUtils.isBlank(temp.get(i).get("id"))) {
	                localChannelItem.setId(Integer.valueOf(temp.get(i).get("id")));
	            }
	            localChannelItem.setUrl(temp.get(i).get("url"));
	            localChannelItem.setShow_type(temp.get(i).get("showtype"));
				localList.add(init(localChannelItem));
				i++;
			} while (i < j);
			return localList;
		}
		initDefaultChannel(module);
		return defaultUserChannels;
	}

	/**
	 * 得到待选择的栏目
	 */
	public List<TabSortBean> getOtherChannel(String module) {
		TabSortBean localChannelItem = null;
		List<Map<String, String>> temp = channelDao.listCache("selected= ? and module=?", new String[] {"0",module});
		if(null != temp && !temp.isEmpty()){
			List<TabSortBean> localList = new ArrayList<TabSortBean>();
			int i = 0;
			int j = temp.size();
			do {
				localChannelItem = new TabSortBean();
				localChannelItem.setCid(temp.get(i).get("cid"));
				localChannelItem.setName(temp.get(i).get("name"));
                localChannelItem.setOrderId(Integer.valueOf(temp.get(i).get("orderId")));
                localChannelItem.setSelected(Integer.valueOf(temp.get(i).get("selected")));
                // As in the other lists, a blank id is left unset.
                if(!StringUtils.isBlank(temp.get(i).get("id"))) {
                    localChannelItem.setId(Integer.valueOf(temp.get(i).get("id")));
                }
                localChannelItem.setUrl(temp.get(i).get("url"));
                localChannelItem.setShow_type(temp.get(i).get("showtype"));
				localList.add(init(localChannelItem));
				i++;
			} while (i < j);
			return localList;
		}
		// No unselected rows: if an earlier reader found rows, the module already has a user
		// layout and an empty list is returned; otherwise the default other list is returned
		// without being written.
		if(userExist){
			return new ArrayList<TabSortBean>();
		}
		return defaultOtherChannels;
	}

	/**
	 * 保存用户选择的 栏目
	 */
	public void saveUserChannel(List<TabSortBean> userList,String module) {
		// A tab's position in the list becomes its orderId and selected is forced to 1, so [A, B,
		// C] is saved as orderIds 0, 1, 2. The beans are changed in place and each one goes to
		// addCache. Nothing in this method deletes existing rows; initDefaultChannel clears the
		// module first.
		for (int i = 0; i < userList.size(); i++) {
			TabSortBean localChannelItem = userList.get(i);
			localChannelItem.setOrderId(Integer.valueOf(i));
	        localChannelItem.setSelected(Integer.valueOf(1));
	        localChannelItem.setId(localChannelItem.getId());
            localChannelItem.setUrl(localChannelItem.getUrl());
            localChannelItem.setShow_type(localChannelItem.getShow_type());
			channelDao.addCache(localChannelItem,module);
		}
	}

	/**
	 * 保存 待选择的栏目
	 */
	public void saveOtherChannel(List<TabSortBean> otherList,String module) {
		// Same as saveUserChannel except that selected is 0. Numbering starts again at 0, so the
		// selected and unselected lists each begin at orderId 0.
		for (int i = 0; i < otherList.size(); i++) {
			TabSortBean localChannelItem = otherList.get(i);
			localChannelItem.setOrderId(Integer.valueOf(i));
	        localChannelItem.setSelected(Integer.valueOf(0));
	        localChannelItem.setId(localChannelItem.getId());
            localChannelItem.setUrl(localChannelItem.getUrl());
            localChannelItem.setShow_type(localChannelItem.getShow_type());
			channelDao.addCache(localChannelItem,module);
		}
	}

	public void insertTabData(TabSortBean channelItem,String module){
		channelDao.addCache(channelItem,module);
	}

	/**
	 * Clears the module, then writes both default lists, which overwrites the defaults' orderId
	 * and selected fields.
	 */
	private void initDefaultChannel(String module) {
		deleteAllChannel(module);
		saveUserChannel(defaultUserChannels,module);
		saveOtherChannel(defaultOtherChannels,module);
	}

	/**
	 * Returns its argument unchanged; every reader passes each bean through it before adding it to
	 * the result.
	 */
	public TabSortBean init(TabSortBean paramChannelItem) {
		return paramChannelItem;
	}

}
