/*
 * Fee-rate reply with a code, a message and the channel list; each field has a plain getter and
 * setter.
 */
package cn.symelix.eneity;

import java.util.List;

/**
 * 商户费率应答 (queryMerFeeInfo): respCode, respDesc, merFeeInfo
 */
public class FeiLv {
	private String respCode;
	private String respDesc;
	/**
	 * Each entry becomes one row of PayFeiLvAdapter through its gate name.
	 */
	private List<FeiLvList> merFeeInfo;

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

	public List<FeiLvList> getMerFeeInfo() {
		return merFeeInfo;
	}

	public void setMerFeeInfo(List<FeiLvList> merFeeInfo) {
		this.merFeeInfo = merFeeInfo;
	}
}
