/*
 * Integer request codes passed as the what value when requests are queued, so callbacks that
 * receive a what value can tell which request it belongs to. All values are distinct and none is
 * 0, the what used by Invoker.startHttpRequest(Map).
 */
package cn.pelbedex.image.what;

public interface HttpWhat {
    /**
     * 接口请求码标识
     */
    public static final int NO_HTTP_APPLICATION = 0X0001;// 应用信息
    public static final int NO_HTTP_WELCOME = 0X0002;//欢迎页
    public static final int NO_HTTP_HOME = 0X0003;//首页
    public static final int NO_HTTP_IMAGE_TITLE = 0X0004;// 分类标题
    public static final int NO_HTTP_IMAGE_LIST = 0X0005;// 单一分类图片列表
    public static final int NO_HTTP_WHAT_CREATE = 0X0006;// 影集创建
    public static final int NO_HTTP_WHAT_LOCATION = 0X0007;// 获取地址
    public static final int NO_HTTP_WHAT_UPLOAD = 0X0008;// 图片上传
    public static final int NO_HTTP_WHAT_TRAVEL = 0X0009;// 导游服务
    // my
    public static final int NO_HTTP_WHAT_LOGIN = 0X0012;
    public static final int NO_HTTP_WHAT_SMS = 0X0013;// 验证码
    public static final int NO_HTTP_WHAT_REGISTER = 0X0014;// 注册
    public static final int NO_HTTP_WHAT_MODIFY_PWD = 0X0015;// 修改密码
    public static final int NO_HTTP_WHAT_FORGET = 0X0016;// 找回密码
    public static final int NO_HTTP_WHAT_SUPPORT = 0X0017;// 设置点赞
    public static final int NO_HTTP_WHAT_NO_PWD= 0X0019;// 直接登录
    public static final int NO_HTTP_WHAT_USER_INFO = 0X0018;// 用户信息
    public static final int NO_HTTP_WHAT_AVATAR = 0X0011;// 头像
    public static final int NO_HTTP_WHAT_LOGOUT = 0X0010;// 注销
    // my album
    public static final int NO_HTTP_WHAT_SET_COVER = 0X0021;// 设置封面
    public static final int NO_HTTP_WHAT_MODIFY_ALBUM = 0X0020;// 修改影集
    public static final int NO_HTTP_WHAT_DELETE_PIC = 0X0022;// 删除图片
    public static final int NO_HTTP_WHAT_JOIN_ACTIVITY_LIST = 0X0023;// 参与活动
}
