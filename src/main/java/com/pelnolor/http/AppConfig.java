/*
 * Holds the shared constants for the HTTP layer: command name strings, the handler names that
 * RequestHsd appends to the server address, preference keys for the chosen server, four selectable
 * environments, page addresses, message codes and local storage directories. The storage
 * directories are computed once, when the class loads. getSdCardPath looks for the sdcard mount
 * point in the system mount table and falls back to Android's external storage directory.
 * RequestHsd.postToServer reads the server base address under IP_ADDRESS_PREF_KEY, and sendCommand
 * routes uploads through LARGE_CMD_CLASS and short commands through SHORT_CMD_CLASS.
 */
package com.pelnolor.http;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AppConfig {

	// 修改登录密码命令
	public static final String MODIFY_LOGIN_PWD_CMD = "ModifyLoginPwd";
	// 获取服务器时间
	public static final String GET_SERVICE_TIME_CMD = "GetServiceTime";
	// 提交积分申请
	public static final String UPDATE_USER_SCORE_CMD = "UpdateUserScore";
	// 下载认证数据
	public static final String DOWNLOAD_AUTHENTICATION_CMD = "DownLoadAuthentication";
	//导入工单
	public static final String LEAD_IN_WORK_ORDER_CMD = "LeadInAWorkOrder";
	//根据推荐码获取推荐人信息
	public static final String DOWNLOAD_REFEREE_NUM_CMD = "DownLoadRefereeNum";
	//下载用户家庭信息和调整号码
	public static final String DOWNLOAD_HOME_LIFE_CASH_CMD = "DownLoadHomeLifeCash";
	//检查是否有词典变更
	public static final String IF_CHANGE_DIC_CMD = "IfChangeDic";
	//请求下载字典表
	public static final String DOWNLOAD_DIC_CMD = "DownloadDic";
	//查询打卡信息
	public static final String DOWNLOAD_TIME_CARD_INFO_CMD = "DownLoadATimeCardInfo";
	
	
	
	//IP地址名称
	public static final String IP_NAME_PREF_KEY = "sp_ip_name";
	//IP地址
	public static final String IP_ADDRESS_PREF_KEY = "sp_ip_address";

	//IP地址历史名称
	public static final String IP_NAME_HISTORY_PREF_KEY = "sp_ip_name_his";
	//IP地址历史
	public static final String IP_ADDRESS_HISTORY_PREF_KEY = "sp_ip_address_his"; 
	
	/**
	 * Four environments, in the same order as BUILD_LABELS and ENTERPRISE_PAGE_URLS. Entries 0 to
	 * 3 equal SERVER_URL_MAIN, SERVER_URL_SECONDARY, SERVER_URL_STUDY_B and SERVER_URL_QUATERNARY.
	 * Each ends with '/', which matters when one is stored as the address, because
	 * RequestHsd.postToServer appends the handler name directly to it.
	 */
	public static final String[] SERVER_URLS = new String[] {
		"http://www.service.example:8082/SHost/",
		"http://203.0.113.93:8082/SHost/",
		"http://studyb.service.example:8082/SHost/",
		"http://203.0.113.92:8082/SHost/"
	};
	
	/**
	 * Four labels, listed in the same order as SERVER_URLS; keep the arrays aligned by index when
	 * adding or removing an environment.
	 */
	public static final String[] BUILD_LABELS = new String[] {
		"正式版46",
		"测试版249",
		"学习版252",
		"开发版250"
	};
	
	
	/**
	 * Same four-entry order as SERVER_URLS; the entries differ only in the dstr query value.
	 */
	public static final String[] ENTERPRISE_PAGE_URLS = new String[] {
		"http://studyw.service.example/pages/QYHY.aspx?dstr=gongzuo&aid=SSS",
		"http://studyw.service.example/pages/QYHY.aspx?dstr=ceshi&aid=SSS",
		"http://studyw.service.example/pages/QYHY.aspx?dstr=xuexi&aid=SSS",
		"http://studyw.service.example/pages/QYHY.aspx?dstr=kaifa&aid=SSS"
	};
	
	//生产服务
	public static final String SERVER_URL_MAIN = "http://www.service.example:8082/SHost/";
	//测试服务
	public static final String SERVER_URL_SECONDARY = "http://203.0.113.93:8082/SHost/";
	// 学习业务
	public static final String SERVER_URL_STUDY_B ="http://studyb.service.example:8082/SHost/";
	// 开发业务
	public static final String SERVER_URL_QUATERNARY  ="http://203.0.113.92:8082/SHost/";
	
	//图书馆
	public static final String LIBRARY_PAGE_URL = "http://studyw.service.example/pages/PageForLibrary.aspx?";
	//注册
	public static final String REGISTER_PAGE_URL = "http://studyw.service.example/pages/zhuce_wd.html";
	// 消息码
	public static final int MSG_CODE_256 = 0x100;
	/**
	 * The codes run consecutively from 0x100 to 0x106, which is 256 to 262, and each constant's
	 * name carries its decimal value.
	 */
	public static final int MSG_CODE_257 = 0x101;
	public static final int MSG_CODE_258 = 0x102;
	public static final int MSG_CODE_259= 0x103;
	public static final int MSG_CODE_260 = 0x104;
	public static final int MSG_CODE_261 = 0x105;
	public static final int MSG_CODE_262 = 0x106;
	
	/*----------------------------------执行方法----------------------------------------*/
	
	//短命令字类
	public static final String SHORT_CMD_CLASS = "ExeCmdP";
	//消息命令字类
	public static final String EXE_MSG_CLASS = "ExeMsgP";
	//上传文件命令类
	public static final String LARGE_CMD_CLASS = "MsgSegCmdP";
	
	
	//带附件的登录工单
	public static final String CREATE_ORDER_WITH_ATTACHMENT_CMD = "CreateOrderWithAttachment";
	
	//数据同步
	public static final String DATA_SYNCHRO_CMD = "DataSynchro";
	
	//查询好友
	public static final String DOWNLOAD_FRIENDS_CMD = "DownLoadFriends";
	//添加家庭用户
	public static final String ADD_FAMILY_MEMBERS_CMD = "AddFamilyMembers";
	//创建家庭
	public static final String CREATE_FAMILY_CMD = "CreateFamily";
	//删除家庭
	public static final String DELETE_FAMILY_CMD = "DeleteFamily";
	//查询家庭
	public static final String DOWNLOAD_FAMILY_CMD = "DownLoadFamily";
	//搜索家庭
	public static final String SEARCH_FAMILY_CMD = "SearchFamily";
	//申请加入家庭
	public static final String REQUEST_INTO_FAMILY_CMD = "RequestIntoFamily";
	//删除其他家庭用户
	public static final String DELETE_FAMILY_USER_RELATION_CMD = "DeleteFURelation";
	//发送好友验证请求
	public static final String REQUEST_ADD_FRIEND_CMD = "RequestAddFriend";
	//删除好友
	public static final String DELETE_FRIEND_CMD = "DeleteFriend";
	//同意好友验证请求
	public static final String RESPONSE_ADD_FRIEND_CMD = "ResponseAddFriend";
	//同意加家庭验证请求
	public static final String RESPONSE_INTO_FAMILY_CMD = "ResponsIntoFamily";
	//拒绝好友验证请求
	public static final String REJECT_ADD_FRIEND_CMD = "RejectAddFriend";
	//拒绝加家庭验证请求
	public static final String REJECT_INTO_FAMILY_CMD = "RejectIntoFamily";
	//请求所有建立好友关系的附属用户资料
	public static final String DOWNLOAD_FRIENDS_ATTACHED_CMD = "DownLoadFriendsAttached";
	//用户信息修改
	public static final String MODIFY_USER_INFO_CMD = "ModifyAUserInfo";

	/**
	 * Evaluated once at class load, which runs getSdCardPath and its shell process. The field is
	 * not final, but the two directories below are built from its value at that moment and would
	 * not follow a later reassignment.
	 */
	public static String MCA_ROOT_DIR = getSdCardPath() + "/MCA";
	/**
	 * Ends with '/', so a file name can be appended directly.
	 */
	public static final String MCA_DB_DIR = MCA_ROOT_DIR + "/MCADB/";
	public static final String DIC_TABLE_DIR = MCA_ROOT_DIR + "/DICTABLE/";
	
	/**
	 * Static, so it is shared by the whole process; it starts null and nothing in this class
	 * assigns it.
	 */
	public static Context appContext = null;
	
	public Context context;
	
	/**
	 * 获取sdcard路径：从/proc/mounts中查找sdcard挂载点，找不到时返回外部存储目录
	 * 
	 * @return sdcard路径
	 */
	public static final String getSdCardPath() {
		Process mount = null;
		BufferedReader reader = null;
		BufferedInputStream mIn = null;
		Runtime runtime = Runtime.getRuntime();
		try {
			// Starts cat as a separate process and reads its standard output line by line through
			// the buffered stream and reader.
			mount = runtime.exec("cat /proc/mounts");
			mIn = new BufferedInputStream(mount.getInputStream());
			reader = new BufferedReader(
					new InputStreamReader(mIn));
			String line = null;
			while ((line = reader.readLine()) != null) {
				
				// Every mount line is logged at info level before it is tested.
				Log.i("CommonUtil:getSDCardPath",line);
				if (line.contains("sdcard")
						&& line.contains(".android_secure")) {
					// A mount line is space separated with the mount point second. For example,
					// '/dev/block/vold/179:1 /mnt/sdcard/.android_secure vfat ro 0 0' has six
					// fields and yields '/mnt/sdcard'. A matching line with fewer than five fields
					// is skipped.
					String[] temp = line.split(" ");
					if (temp != null && temp.length >= 5) {
						return temp[1].replace("/.android_secure", "");
					}
				}
				if (mount.waitFor() != 0) {
					mount.exitValue();
				}
			}

			reader.close();
			mIn.close();
		} catch (Exception e) {
			Log.e("CommonUtil:getSDCardPath",e.toString());
			// Any exception, including a failure to start the process, returns the external
			// storage path; the finally block still runs before the method returns.
			return Environment.getExternalStorageDirectory().getPath();
		} finally {
			// Runs on every exit, including the early return on a match, so the reader and stream
			// are closed and the process is destroyed on every path.
			try {
				if (reader != null) {
					reader.close();
				}
				if (mIn != null) {
					mIn.close();
				}
			} catch (Exception e) {
				Log.e("CommonUtil:getSDCardPath",e.toString());
			}
			if (mount != null) {
				mount.destroy();
			}
		}
		// Reached when the whole mount table was read without a usable sdcard line.
		return Environment.getExternalStorageDirectory().getPath();
	}
	
	
	
}
