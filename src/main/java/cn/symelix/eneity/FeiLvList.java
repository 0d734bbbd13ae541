/*
 * Bean for one payment channel, filled either through the no-argument constructor and setters or
 * through the six-argument constructor. All six fields are strings, the fee rates included.
 */
package cn.symelix.eneity;

/**
 * 一个收款通道: 通道号、名称、T0/T1 是否开通(Y/N)及其费率
 */
public class FeiLvList {
	private String gateId;
	private String gateName;
	private String t0Stat;
	private String t1Stat;
	private String t0FeeRate;
	private String t1FeeRate;

	/** fastjson 用 */
	public FeiLvList() {
	}

	/**
	 * The arguments are stored in the order given, with no checks, so swapping t0 and t1 values
	 * goes unnoticed.
	 */
	public FeiLvList(String gateId, String gateName, String t0Stat, String t1Stat, String t0FeeRate,
			String t1FeeRate) {
		this.gateId = gateId;
		this.gateName = gateName;
		this.t0Stat = t0Stat;
		this.t1Stat = t1Stat;
		this.t0FeeRate = t0FeeRate;
		this.t1FeeRate = t1FeeRate;
	}

	public String getGateId() {
		return gateId;
	}

	public void setGateId(String gateId) {
		this.gateId = gateId;
	}

	public String getGateName() {
		return gateName;
	}

	public void setGateName(String gateName) {
		this.gateName = gateName;
	}

	public String getT0Stat() {
		return t0Stat;
	}

	public void setT0Stat(String t0Stat) {
		this.t0Stat = t0Stat;
	}

	public String getT1Stat() {
		return t1Stat;
	}

	public void setT1Stat(String t1Stat) {
		this.t1Stat = t1Stat;
	}

	public void setT0FeeRate(String t0FeeRate) {
		this.t0FeeRate = t0FeeRate;
	}

	public void setT1FeeRate(String t1FeeRate) {
		this.t1FeeRate = t1FeeRate;
	}
}
