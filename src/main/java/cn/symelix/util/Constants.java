/*
 * Central table of the server base address, fixed client identifiers and relative endpoint paths.
 * No path has a leading slash and the default base ends in one, so a request URL is formed by
 * appending a path to server_host, for example server_host followed by login.do. Only server_host
 * is mutable, so concatenations made after it changes use the new address.
 */
package cn.symelix.util;

/**
 * 服务器地址、代理商编号与各接口路径
 */
public class Constants {
	/** 服务器地址: 默认指向本机的服务端(stubs/ 的 StandInServer), 系统属性 server.host 可改 */
	public static String server_host = System.getProperty("server.host", "http://127.0.0.1:18080/");
	/**
	 * These are compile-time constants, which are inlined where they are used, so changing one
	 * requires recompiling every class that uses it.
	 */
	public static final String server_agent_id = "A0001";
	public static final String APPID = "0001";
	public static final String APPTYPE = "android";

	public static final String server_login_url = "login.do";
	public static final String server_version_url = "version.do";
	public static final String server_queryMsgList_url = "queryMsgList.do";
	public static final String server_queryFriendArticle_url = "queryFriendArticle.do";
	public static final String server_queryMerLiqCard_url = "queryMerLiqCard.do";
	public static final String server_queryMerInfo_url = "queryMerInfo.do";
	public static final String server_queryMerBal_url = "queryMerBal.do";
	public static final String server_queryClientImg_url = "queryClientImg.do";
	public static final String server_queryPayList_url = "queryPayList.do";
	public static final String server_queryMerFeeInfo_url = "queryMerFeeInfo.do";
	public static final String server_queryMerRegSubList_url = "queryMerRegSubList.do";
	public static final String server_getNextUseNumByRef_url = "getNextUseNumByRef.do";
	public static final String server_queryHisPayAmt_url = "queryHisPayAmt.do";
	public static final String server_queryRebateInList_url = "queryRebateInList.do";
	public static final String server_bankCardBind_url = "bankCardBind.do";
	public static final String server_updateTransPwd_url = "updateTransPwd.do";
	public static final String server_extSysLogin_url = "extSysLogin.do";
	public static final String server_createtgqrcode_url = "createtgqrcode.do";
	public static final String server_doGuide_url = "doGuide.do";
	public static final String server_doReg_url = "doReg.do";
	public static final String server_doMerUpgrade_url = "doMerUpgrade.do";
}
