package com.daldalia.mapp.common.ui.draggrid.bean;

import java.io.Serializable;

/**
 * 栏目：模块里的一个栏目，带位置（orderId）以及用户是否选中（selected 为 1 选中，
 * 0 未选）。
 */
public class TabSortBean implements Serializable {

	private int id;
	private String cid;
	private String name;
	/**
	 * orderId and selected are Integers so that a missing value stays null. TabSortDao stores
	 * selected as text.
	 */
	private Integer orderId;
	private Integer selected;
	private String url;
	private String show_type;
	/**
	 * search_type is not written by TabSortDao.addCache, so it is lost after a round trip through
	 * the table.
	 */
	private int search_type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public int getSearch_type() {
		return search_type;
	}

	public void setSearch_type(int search_type) {
		this.search_type = search_type;
	}
}
