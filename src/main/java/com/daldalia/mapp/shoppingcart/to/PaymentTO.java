/*
 * Holds the amounts and recipient details for paying an order, with amounts kept as decimal
 * strings. It derives two values from the total and the balance: how much is still owed after the
 * balance is used, and which account code to request. Both derived getters parse totalPayAmount
 * and balanceAmount, so both must be set to numeric strings first.
 */
package com.daldalia.mapp.shoppingcart.to;

import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrTO;

import java.math.BigDecimal;

public class PaymentTO {

	/**
	 * "1"：余额
	 */
	public static final String REQ_VAL_ACCOUNT_BALANCE = "1";

	/**
	 * "2"：支付宝
	 */
	public static final String REQ_VAL_ACCOUNT_ALIPAY = "2";

	public static final String REQ_VAL_ACCOUNT_WECHAT_PAY = "3";

	/**
	 * at any moment, if the payment remains 0, then there is no outstanding
	 */
	public static final int ZERO_OUTSTANDING_PAYMENT = 0;

	private ProfileRecipientAddrTO shippingAddress;
	private String totalPayAmount;
	private String balanceAmount;
	private String orderNo;

	private String address;
	private String mobile;
	private String name;

	public ProfileRecipientAddrTO getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(ProfileRecipientAddrTO shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	public String getTotalPayAmount() {
		return totalPayAmount;
	}

	public void setTotalPayAmount(String totalPayAmount) {
		this.totalPayAmount = totalPayAmount;
	}

	public String getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(String balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns total minus balance when that is positive, and "0" otherwise; for example, total
	 * "10.50" and balance "3.00" give "7.50", while balance "12" gives "0". new BigDecimal throws
	 * NumberFormatException for a non-numeric amount and NullPointerException for a null one.
	 */
	public String getOutstandingPayment() {
		BigDecimal totalPayAmountDec = new BigDecimal(totalPayAmount);
		BigDecimal balanceAmountDec = new BigDecimal(balanceAmount);
		if (totalPayAmountDec.subtract(balanceAmountDec).compareTo(BigDecimal.ZERO) > 0) {
			return totalPayAmountDec.subtract(balanceAmountDec).toString();
		}
		return "0";
	}

	/**
	 * Uses the same test as getOutstandingPayment: a positive remainder selects the Alipay code
	 * "2", and a zero or negative one selects the balance code "1". With total "10" and balance
	 * "10", the result is "1".
	 */
	public String getPaymentType() {
		BigDecimal totalPayAmountDec = new BigDecimal(totalPayAmount);
		BigDecimal balanceAmountDec = new BigDecimal(balanceAmount);
		if (totalPayAmountDec.subtract(balanceAmountDec).compareTo(BigDecimal.ZERO) > 0) {
			return REQ_VAL_ACCOUNT_ALIPAY;
		}
		return REQ_VAL_ACCOUNT_BALANCE;
	}
}
