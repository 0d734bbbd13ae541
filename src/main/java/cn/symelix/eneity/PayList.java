/*
 * Plain holder for one transaction row, with every value, the amount included, kept as a string.
 */
package cn.symelix.eneity;

/**
 * 一笔交易: 订单号、日期(yyyyMMdd)、时间(HHmmss)、金额、状态(S 成功, F 失败, I 未付款)
 */
public class PayList {
	private String transSeqId;
	private String transDate;
	private String transTime;
	/**
	 * Stored as text; CommUtil.getCurrencyFormt can turn a value such as 12.5 into 12.50 through
	 * BigDecimal rounding.
	 */
	private String transAmt;
	/**
	 * Kept as the raw code; a value other than the documented ones is stored unchanged.
	 */
	private String transStat;

	public String getTransSeqId() {
		return transSeqId;
	}

	public void setTransSeqId(String transSeqId) {
		this.transSeqId = transSeqId;
	}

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

	public String getTransAmt() {
		return transAmt;
	}

	public void setTransAmt(String transAmt) {
		this.transAmt = transAmt;
	}

	public String getTransStat() {
		return transStat;
	}

	public void setTransStat(String transStat) {
		this.transStat = transStat;
	}
}
