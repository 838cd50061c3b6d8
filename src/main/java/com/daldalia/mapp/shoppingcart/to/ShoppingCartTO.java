/*
 * Models one warehouse group in the shopping cart, as Gson reads it from JSON: its id and name,
 * the delivery channels offered, the products and the chosen delivery approach. Selection state is
 * derived, not stored directly: setting the count of selected child products also decides whether
 * the whole group counts as selected. Equality and hashing use only the warehouse id, so two
 * groups with the same id match in sets and lists regardless of their products.
 */
package com.daldalia.mapp.shoppingcart.to;

import com.google.gson.annotations.SerializedName;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartTO {

	/**
	 * 仓库ID
	 */
	@SerializedName("store_id")
	private String ship_id;

	/**
	 * 仓库名称
	 */
	@SerializedName("store_name")
	private String ship_name;

	/**
	 * 当前选择的配送方式
	 */
	private DeliveryApproachTO selectedDeliveryApproach;

	/**
	 * 配送方式列表
	 */
	private List<DeliveryApproachTO> shipping_channel_list = new ArrayList<DeliveryApproachTO>();

	/**
	 * 商品列表
	 */
	private List<HomeItemTO> product_list = new ArrayList<HomeItemTO>();

	private GroupOrderTO groupOrderTO;

	/**
	 * Kept in step with childSelectionCnt by setChildSelectionCnt.
	 */
	private boolean isSelected;

	private int childSelectionCnt;

	private boolean hasError;

	public boolean isHasError() {
		return hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	public String getShip_id() {
		return ship_id;
	}

	public void setShip_id(String ship_id) {
		this.ship_id = ship_id;
	}

	public String getShip_name() {
		return ship_name;
	}

	public void setShip_name(String ship_name) {
		this.ship_name = ship_name;
	}

	public List<DeliveryApproachTO> getShipping_channel_list() {
		return shipping_channel_list;
	}

	public void setShipping_channel_list(List<DeliveryApproachTO> shipping_channel_list) {
		this.shipping_channel_list = shipping_channel_list;
	}

	public List<HomeItemTO> getProduct_list() {
		return product_list;
	}

	public void setProduct_list(List<HomeItemTO> product_list) {
		this.product_list = product_list;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getChildSelectionCnt() {
		return childSelectionCnt;
	}

	/**
	 * Marks the group selected only when the count equals the product list size; for example, with
	 * 3 products a count of 3 selects it and a count of 2 clears it. An empty list with a count of
	 * 0 also selects it, and a null list always clears it.
	 */
	public void setChildSelectionCnt(int childSelectionCnt) {
		this.childSelectionCnt = childSelectionCnt;
		if (getProduct_list() != null && getProduct_list().size() == childSelectionCnt) {
			setIsSelected(true);
		} else {
			setIsSelected(false);
		}
	}

	public DeliveryApproachTO getSelectedDeliveryApproach() {
		return selectedDeliveryApproach;
	}

	public void setSelectedDeliveryApproach(DeliveryApproachTO selectedDeliveryApproach) {
		this.selectedDeliveryApproach = selectedDeliveryApproach;
	}

	public GroupOrderTO getGroupOrderTO() {
		return groupOrderTO;
	}

	public void setGroupOrderTO(GroupOrderTO groupOrderTO) {
		this.groupOrderTO = groupOrderTO;
	}

	/**
	 * Two groups are equal when their warehouse ids are equal; products, channels and selection
	 * are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ShoppingCartTO)) {
			return false;
		}
		if (this == o) {
			return true;
		}
		ShoppingCartTO another = (ShoppingCartTO) o;
		if (another == null || !another.getShip_id().equals(this.getShip_id())) {
			return false;
		}
		return true;
	}

	/**
	 * Hashes only ship_id, matching equals, and gives a null id the constant value 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ship_id == null) ? 0 : ship_id.hashCode());
		return result;
	}
}
