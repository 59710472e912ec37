/*
 * Holds process-wide values read by other classes: display labels, key strings, status and result
 * codes, activity request codes, layout widths and a pattern for bracketed tokens. Codes are plain
 * ints grouped by purpose, and the same number is reused across groups, so a code is only
 * meaningful against the group it was sent with. Some fields are not final and one holds a Bitmap,
 * so they act as shared mutable state rather than constants.
 */
package com.seltevex.jeeprec.utils;

import android.graphics.Bitmap;

public class Properties {
	/**
	 * Not final: any class can reassign these labels, and every later reader sees the new text.
	 */
	public static String reflesh = "刷新";
	public static String comments = "评论";
	public static String replymessages = "回复私信";
	public static String forward = "转发";
	public static String favorites = "收藏";
	public static String cancelFavorites = "取消收藏";
	public static String more = "更多";
	public static String lookupPerson = "个人资料";

	public static String ifCreateBlocks = "是否将此人加入黑名单？";
	public static String ifDestoryBlocks = "是否将此人从黑名单中删除？";
	public static String createBlocks = "加入黑名单";
	public static String destoryBlocks = "解除黑名单";
	public static String createBlocks_success = "加入黑名单成功";
	public static String createBlocks_fail = "加入黑名单失败";
	public static String destoryBlocks_success = "解除黑名单成功";
	public static String destoryBlocks_fail = "解除黑名单失败";

	public static String createFriendship = "立即关注";
	public static String destoryFriendship = "取消关注";

	/**
	 * Key strings, not display text; the code that stores a value and the code that reads it must
	 * use the same field so the text matches exactly.
	 */
	public static String userID = "userid";
	public static String userName = "userName";
	public static String statusID = "id";

	public static String trendName = "trendName";
	public static String trendID = "trendID";
	public static String groupName = "groupName";
	public static String groupID = "groupID";
	public static String voteID = "voteid";

	public static String userPage = "userPage";
	public static String isGroupId = ",,,,,,";
	/**
	 * Unlike the final codes below, these ints are not final, so they are read at run time and
	 * other classes can change them.
	 */
	public static int request_success = 1;
	public static int request_fail = 2;
	/*
	 * intent的返回码和结果码
	 */
	public static int requestCode_comment = 1;
	/**
	 * Request codes return to the requesting activity's onActivityResult, so they only need to
	 * differ among the codes one activity uses; 1 and 2 here reappear as requestcode_takePhoto and
	 * requestcode_filterPhoto.
	 */
	public static int requestCode_forward = 2;
	public static int requestCode_showTimeLineView = 3;
	public static int requestCode_lookupPerson = 4;
	public static int requestCode_draft = 5;

	/**
	 * Equals Activity.RESULT_FIRST_USER, the first value above RESULT_CANCELED (0), and differs
	 * from RESULT_OK (-1).
	 */
	public static int resultCode_homepage = 1;

	/********   新增json解析用到的常量   ********/
	/*
	 * 获取个人信息
	 */
	/*   个人信息JSON解析之前节点的值   */
	public static final int GET_MESSAGE_SUCCESS = 1;
	/**
	 * Values repeat across groups: 2 is COMPLETE here and also Refresh_FAIL and UPDATE, so a
	 * receiver must know which group a code came from.
	 */
	public static final int GET_MESSAGE_FAIL = 0;
	/* 个人信息头像下载完成 */
	public static final int COMPLETE = 2;
	/* 个人信息成功从数据库中拿出数据 */
	public static final int GET_MESSAGE_FROM_DB_SUCCESS = 6;
	/* 个人信息从数据库中拿出数据失败，初次登陆app，请求服务器成功 */
	public static final int GET_MESSAGE_FROM_DB_FAIL = 7;
	/* 个人信息异常错误 */
	public static final int SERVER_ERROR = -1;
	/* 个人信息成功从数据库中拿出数据，不用再去请求服务器 */
	public static final int GET_MESSAGE_FROM_DB_SUCCESS_NOT_NEED_REFRESH = 8;
	/* 个人信息从数据库中拿出数据失败，初次登陆app，请求服务器失败 */
	public static final int GET_MESSAGE_FROM_DB_FAIL_NOT_NEED_REFRESH = 9;

	/*刷新*/
	public static final int Refresh_SUC = 3;
	public static final int Refresh_FAIL = 2;
	/*GetMore*/
	public static final int GetMore_SUC = 5;
	public static final int GetMore_FAIL = 4;
	public static final int GetMore_Net_FAIL = 6;//网络访问失败
	/**
	 * 601 and 401 lie outside the small range the other codes use, so neither matches any other
	 * code in this class.
	 */
	public static final int GetStatusFromServer_Net_FAIL = 601;//网络访问失败
	public static final int GetStatusFromServer_FAIL = 401;//微博不存在

	/**
	 * Shares 4 with GetMore_FAIL, NO_SENDDATA_PROCESS, OUTOFMEMORY and VOTE_END.
	 */
	public static final int UNAUTH_TOKEN = 4;
	public static final int STATUS_DELETED = 40001;//被删除需要演示登陆

	public static final int DISCONNECT = -2;//连接不上服务器错误
	/**
	 * -1 is both WRONG_PASSWORD and SERVER_ERROR, so the two cannot be told apart by value alone.
	 */
	public static final int WRONG_PASSWORD = -1;//登陆密码错误
	public static final int WRONG_TOKEN_EXPIRED = -101;//授权过期
	public static final int WRONG_FORBIDDEN_VISIT_NETWORK = -102;//禁止访问内网
	public static final int WRONG_FORBIDDEN_OTHER = -103;//禁止访问其它
	public static final int WRONG_BASESSO = -104;//basesso error

	/*上传数据处理请求*/
	public static final int NOT_COMMUNTITY_MEMBER = 5;
	public static final int NO_SENDDATA_PROCESS = 4;
	public static final int NO_MANDATE = 9;
	public static final int OUTOFMEMORY = 4;

	/*删除广播的返回码*/
	/*删除*/
	public static final int DEL_STATUS_SUC = 7;
	public static final int DEL_STATUS_FAL = 8;
	/**
	 * Match the values of GET_MESSAGE_FAIL and GET_MESSAGE_SUCCESS above.
	 */
	public static final int FAIL = 0;
	public static final int SUCCESS = 1;

	/*投票错误返回码*/
	public static final int VOTE_END = 4;
	public static final int VOTE_DEL = 5;

	/*获取收藏相关返回状态码*/
	public static final int GET_FAVORIT_SUC = 120;
	/**
	 * Favorite codes use 120 to 124 and like and to-do codes 130 to 138, so none of these ranges
	 * overlap.
	 */
	public static final int GET_FAVORIT_FAIL = 121;
	public static final int GET_FAVORIT_AGAIN_FAIL = 122;

	/*解除收藏状态处理返回码*/
	public static final int DESTORY_FAVORIT_SUC = 123;
	public static final int DESTORY_FAVORIT_FAIL = 124;

	/*获取点赞相关返回状态码*/
	public static final int GET_LIKE_SUC = 130;
	public static final int GET_LIKE_FAIL = 131;
	public static final int GET_LIKE_AGAIN_FAIL = 132;

	/*解除点赞状态处理返回码*/
	public static final int DESTORY_LIKE_SUC = 133;
	public static final int DESTORY_LIKE_FAIL = 134;

	/*待办处理状态返回码*/
	public static final int FINISH_TODO_SUC = 135;
	public static final int FINISH_TODO_FAIL = 136;
	public static final int IGNORE_TODO_SUC = 137;
	public static final int IGNORE_TODO_FAIL = 138;

	/******   Sessions   ******/

	/*获取收藏codeindex*/
	public static final int BEGIN_QUERY = 1;
	/**
	 * The three steps rise in order: 1, then 2, then 3.
	 */
	public static final int BEGIN_QUERYING = 2;
	public static final int BEGIN_QUERYED = 3;

	/*待办状态改变*/
	public static final int SENDDATA_PROCESSWAIT = 0;
	/**
	 * The four states run from 0 to 3, with the waiting state at 0.
	 */
	public static final int SENDDATA_PROCESSING = 1;
	public static final int SENDDATA_PROCESSSUCESS = 2;
	public static final int SENDDATA_PROCESSFAIL = 3;

	public static final int TYPE_DRAFT_NEW = 1;
	public static final int TYPE_DRAFT_REPOST = 2;
	public static final int TYPE_DRAFT_COMMENT = 3;

	public static final int TYPE_LOAD_PIC = 0;
	public static final int TYPE_LOAD_AMR = 1;
	public static final int TYPE_LOAD_OTHER = 2;
	public static final int TYPE_LOAD_FILE = 3;

	public static final String TIME = "";

	/* 转体微博日志文件夹名称 */
	public static final String TAG = "kingdee_weibo";
	public static final String TAG_OTHER = "kingdee_weibo_other";

	public static final String TAG_HasShowNewFunAddressBook = "hasShowNewFunAddressBook";
	public static final String IsOnBackgroup = "isOnBackgroup";

	/**
	 * A shared mutable flag; it is not volatile, so a write made on one thread is not guaranteed
	 * to be seen on another without synchronization.
	 */
	public static boolean isUpdatePersonalPic = false;
	/**
	 * final fixes only the array reference; any class can still replace the elements.
	 */
	public static final String[] arrayList = { "成员", "网络切换", "搜索" };
	public static final String[] arrayAboutList = { "教程", "关于" };

	/**
	 * While this static field holds a Bitmap, that bitmap stays reachable until the field is set
	 * back to null.
	 */
	public static Bitmap bm = null;

	/**
	 * A compile-time constant, so its value is copied into each class that reads it, and a change
	 * takes effect only once those classes are rebuilt.
	 */
	public static final boolean sqlSwitchOpen = true;

	public static final int UPDATE = 2;

	public static final int NOCONNECTION = 3;

	/**
	 * Shares 3 with NOCONNECTION just above.
	 */
	public static final int STOP = 3;

	public static final int AGAIN = 8;
	//获取规定条数的服务器数据
	public static final int getServerCount = 50;

	//获取规定条数的服务器数据
	public static final int getServerPrivateCount = 200;
	//获取微博评论条数
	public static final int getCommentCount = 10;

	public static final String versionCode = "versionCode";

	/**
	 * Not final, unlike most of their neighbours, so code can change these widths at run time.
	 */
	public static  int headerAndFooterExpandWidth = 40;//下拉框和上拉框展开时候的宽度
	public static  int headerAndFooterDefaultWidth = 70;//下拉框和上拉框默认时候的宽度

	/*群组刷新 */
	public static final int SUCCESS_REFRESH_GROUP_LIST = 101;
	/**
	 * The failure code is one below the success code, and UN_JOIN is negative.
	 */
	public static final int FAIL_REFRESH_GROUP_LIST = 100;
	public static final int UN_JOIN = -4;
	public static final int empty_message = 105;   /*天气提醒空页面*/

	/****************表情规则*********************/

	public static final  String regex = "\\[\\S*?\\]"; // [] 里面的表情替换成图标 ,非贪婪匹配

	/*分享页按钮请求码*/
	public static final int requestCode_AtPersons = 23;
	public static final int requestCode_Topic_Status = 24;
	public static final int requestCode_location = 30;

	/*图片操作请求码 */
	/*拍照相片请求码*/
	public static final int requestcode_takePhoto = 1;
	/*从相册获取照片请求码*/
	public static final int requestcode_getPhoto = 0;
	public static final int requestcode_filterPhoto = 2;

	/*录制视频请求码*/
	public static final int requestcode_makevideo = 35;
	/*完成视频请求码*/
	public static final int requestcode_completevideo = 36;
	public static final int requestcode_playvideo = 37;

	/**
	 * Photo and video request codes run from 35 to 42 and stay clear of the 0 to 30 codes above.
	 */
	public static final int requestcode_multiImgs = 38;

	public static final int requestcode_takePhoto_in = 39;
	public static final int requestcode_filterPhoto_in = 41;
	public static final int requstcode_filter = 42;

	/**
	 * Both values lie far above every other code in this class.
	 */
	public static final int requestcode_mobileSign_Setup = 1122;
	public static final int mobileSign_notificationID = 4403;
}
