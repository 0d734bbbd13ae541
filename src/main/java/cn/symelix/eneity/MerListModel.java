/*
 * Carries one page of the recommended-merchant answer: a response code and description, the page
 * count and the merchant rows. Every value, counts and dates included, is kept as a string exactly
 * as parsed, so callers must parse totalPage before comparing it with a page number. The nested
 * OrdersInfo class holds one row and is filled only through its setters.
 */
package cn.symelix.eneity;

import java.util.List;

/**
 * 推荐商户列表应答(queryMerRegSubList), fastjson 按属性名读取
 */
public class MerListModel {
	private String respCode;
	private String respDesc;
	/**
	 * Text, not a number; parse it before doing arithmetic with it.
	 */
	private String totalPage;
	/**
	 * Null until the setter runs, so callers that iterate it should check for null first.
	 */
	private List<OrdersInfo> ordersInfo;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public List<OrdersInfo> getOrdersInfo() {
		return ordersInfo;
	}

	public void setOrdersInfo(List<OrdersInfo> ordersInfo) {
		this.ordersInfo = ordersInfo;
	}

	/** 一个推荐商户: 注册日期时间、编号、名称、手机、等级名称、实名状态、是否收银过 */
	public static class OrdersInfo {
		private String transDate;
		private String transTime;
		private String regMerId;
		private String regMerName;
		private String regMobile;
		private String merTypeName;
		/**
		 * These flag strings are stored as given; this class neither validates nor converts them.
		 */
		private String isFirstTrans;
		private String isAuthentication;

		public String getTransDate() {
			return transDate;
		}

		public void setTransDate(String transDate) {
			this.transDate = transDate;
		}

		public String getTransTime() {
			return transTime;
		}

		public void setTransTime(String transTime) {
			this.transTime = transTime;
		}

		public String getRegMerId() {
			return regMerId;
		}

		public void setRegMerId(String regMerId) {
			this.regMerId = regMerId;
		}

		public String getRegMerName() {
			return regMerName;
		}

		public void setRegMerName(String regMerName) {
			this.regMerName = regMerName;
		}

		public String getRegMobile() {
			return regMobile;
		}

		public void setRegMobile(String regMobile) {
			this.regMobile = regMobile;
		}

		public String getMerTypeName() {
			return merTypeName;
		}

		public void setMerTypeName(String merTypeName) {
			this.merTypeName = merTypeName;
		}

		public String getIsFirstTrans() {
			return isFirstTrans;
		}

		public void setIsFirstTrans(String isFirstTrans) {
			this.isFirstTrans = isFirstTrans;
		}

		public String getIsAuthentication() {
			return isAuthentication;
		}

		public void setIsAuthentication(String isAuthentication) {
			this.isAuthentication = isAuthentication;
		}
	}
}
