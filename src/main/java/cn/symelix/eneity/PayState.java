/*
 * Immutable pairing of a filter label with its status code, both set once in the constructor.
 */
package cn.symelix.eneity;

/**
 * 交易状态筛选项: 名称与状态码("" 全部, S, F, I)
 */
public class PayState {
	private String payName;
	private String payCode;

	public PayState(String payName, String payCode) {
		this.payName = payName;
		this.payCode = payCode;
	}

	public String getPayName() {
		return payName;
	}

	public String getPayCode() {
		return payCode;
	}
}
