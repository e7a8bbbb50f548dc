/*
 * Shared constants: small integer codes named after Android permissions, request codes in the
 * 30001 to 30006 range, and three action strings under the app's package prefix.
 */
package cn.pelbedex.image.utils;

public class Result {
	public static final int PERMISSION_STORAGE = 0X0001;
	public static final int PERMISSION_LOCATION = 0X0002;
    public static final int ACCESS_FINE_LOCATION = 0X0003;// 定位请求码
    public static final int CALL_PHONE =0x0004;
    public static final int READ_LOGS = 0X0005;
    public static final int READ_PHONE_STATE = 0X0006;
    public static final int SET_DEBUG_APP = 0X0007;
    public static final int SYSTEM_ALERT_WINDOW = 0X0008;
    public static final int GET_ACCOUNTS = 0X0009;
	/**
	 * The literals are hexadecimal, so 0X0010 is 16, not 10; the permission codes run 1 to 9 and
	 * then 16.
	 */
	public static final int WRITE_APN_SETTINGS = 0X0010;

	public static final int MY_TO_LOGIN = 30001;
	public static final int MAIN_TO_LOGIN = 30002;
	public static final int WEB_TO_LOGIN = 30003;
	public static final int DETAIL_TO_EDIT = 30004;
	public static final int DETAIL_TO_DELETE = 30005;
	public static final int DETAIL_TO_COVER = 30006;

	public static final String ACTION_CHANGE_LIST="cn.pelbedex.image.change.list";// 改变单个影像列表状态
	public static final String ACTION_SUB_TO_MYALBUM="cn.pelbedex.image.sub.to.myalbum";// 提交到我的影集
	public static final String ACTION_UPDATE_STATUS="cn.pelbedex.image.update.status";// 更新审核状态

}
