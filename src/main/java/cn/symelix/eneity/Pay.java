/*
 * Holds the transaction-list answer: a response code, its description and the list of PayList
 * rows, each field null until its setter runs.
 */
package cn.symelix.eneity;

import java.util.List;

/**
 * 交易列表应答 (queryPayList): respCode, respDesc, ordersInfo
 */
public class Pay {
	private String respCode;
	private String respDesc;
	private List<PayList> ordersInfo;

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

	public List<PayList> getOrdersInfo() {
		return ordersInfo;
	}

	public void setOrdersInfo(List<PayList> ordersInfo) {
		this.ordersInfo = ordersInfo;
	}
}
