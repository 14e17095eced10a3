/*
 * String names of events passed to the SDK's event calls; OPEN and ONLINE are protected, so only
 * this package or subclasses can use them.
 */
package com.velbetor.tfsdk;

public class TFSdkEventType {

	public static final String LOGIN = "login";
	public static final String CREATE_ACCOUNT = "create_account";
	public static final String ENTER = "enter_game";
	public static final String POST_PAY = "post_pay";
	public static final String PAY = "pay";
	public static final String CREATE_ROLE = "create_role";
	public static final String BIND_IDCARD = "bind_idcard";
	public static final String BIND_MOBILE = "bind_mobile";
	public static final String ROLE_UPGRADE = "upgrade";
	public static final String D1 = "d1";
	protected static final String OPEN = "open";
	protected static final String ONLINE="online";

}
