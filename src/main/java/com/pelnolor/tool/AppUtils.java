/*
 * Collects static helpers shared by the screens. They decode JSON rows into model objects by
 * numeric type code, build a MessageBean from a pushed JSON message and do date arithmetic on
 * text. They also make random ids and numbers, encode with MD5 and Base64, look up a device id,
 * and create toasts and dialogs. Decoding runs through one shared Gson and the beanClass switch.
 * Most parse, date and encoding helpers return null, "", 0 or their input on bad input instead of
 * throwing; md5 throws. The public static fields are shared state set elsewhere and read anywhere,
 * and many methods are plain aliases that forward to one implementation.
 */
package com.pelnolor.tool;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelnolor.R;
import com.pelnolor.model.AreaInfo;
import com.pelnolor.model.AttachedMember;
import com.pelnolor.model.BrandInfo;
import com.pelnolor.model.CouponInfo;
import com.pelnolor.model.EngineerInfo;
import com.pelnolor.model.FamilyAttachedInfo;
import com.pelnolor.model.FamilyInfo;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.FamilyMember;
import com.pelnolor.model.FriendInfo;
import com.pelnolor.model.FriendRef;
import com.pelnolor.model.GeoPoint;
import com.pelnolor.model.GoodsItem;
import com.pelnolor.model.MainInfo;
import com.pelnolor.model.MaintainItem;
import com.pelnolor.model.MessageBean;
import com.pelnolor.model.MessageBody;
import com.pelnolor.model.Possession;
import com.pelnolor.model.ResultInfo;
import com.pelnolor.model.ServiceFormData;
import com.pelnolor.model.TimesCardInfo;
import com.pelnolor.model.UserInfo;
import com.pelnolor.model.WorkOrder;
import com.pelnolor.ui.view.CustomDialogConfirm;
import com.pelnolor.ui.view.CustomDialogTime;

/**
 * 公共工具: JSON转实体、时间、编号、摘要、屏幕尺寸、对话框与提示.
 */
public class AppUtils {

	/** 屏幕宽高(像素), WellCome启动时写入. */
	public static int screenWidth;
	public static int screenHeight;
	/** 服务器当前时间 "yyyy-MM-dd HH:mm:ss", 取不到时为本机时间. */
	public static String serverTime = "";
	/** 本地库重装后仍存有登录信息, 首页据此自动登录. */
	public static boolean hasLoginInfo;

	/**
	 * One Gson instance serves every parseBean call. Gson is thread-safe, so sharing it needs no
	 * locking.
	 */
	private static final Gson GSON = new Gson();
	/**
	 * Shared by randomDigits. java.util.Random is not cryptographic, so the numbers built from it
	 * are unique only by chance.
	 */
	private static final Random RANDOM = new Random();

	/** 1 Possession, 2 ResultInfo ... 154 TimesCardInfo: 一列JSON(键为列名)对应的实体类. */
	private static Class<?> beanClass(int code) {
		// The codes are sparse, not a range: 13 to 20, 22 to 30 and every other unlisted value
		// fall to default and return null, which parseBean passes on as a null result.
		switch (code) {
		case 1: return Possession.class;
		case 2: return ResultInfo.class;
		case 3: return FamilyMember.class;
		case 4: return FamilyAttachedInfo.class;
		case 5: return AttachedMember.class;
		case 6: return MainInfo.class;
		case 7: return BrandInfo.class;
		case 8: return GoodsItem.class;
		case 9: return FriendRef.class;
		case 10: return FriendInfo.class;
		case 11: return FamilyInfo.class;
		case 12: return EngineerInfo.class;
		case 21: return UserInfo.class;
		case 31: return FamilyInfo2.class;
		case 100: return AreaInfo.class;
		case 150: return WorkOrder.class;
		case 151: return MaintainItem.class;
		case 152: return ServiceFormData.class;
		case 153: return CouponInfo.class;
		case 154: return TimesCardInfo.class;
		default: return null;
		}
	}

	/**
	 * 把一条JSON转成类型码对应的实体.
	 * @return 实体, 类型码未知或JSON无法解析时为null
	 */
	public static Object parseBean(int code, String json) {
		// Example: parseBean(1, "{\"ID\":\"a\"}") gives a Possession whose getId() is "a", while
		// parseBean(99, the same text) returns null without reading the JSON.
		Class<?> cls = beanClass(code);
		if (cls == null || json == null) {
			return null;
		}
		try {
			// Gson matches JSON keys to the class's field names exactly. A key whose case differs
			// from the field is ignored, and that field stays at its default.
			return GSON.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * These seven aliases forward to parseBean with the same arguments and results.
	 */
	public static Object parseJson(int code, String json) { return parseBean(code, json); }
	public static Object parseEntity(int code, String json) { return parseBean(code, json); }
	public static Object parseObject(int code, String json) { return parseBean(code, json); }
	public static Object parseItem(int code, String json) { return parseBean(code, json); }
	public static Object jsonToObject(int code, String json) { return parseBean(code, json); }
	public static Object fromJson(int code, String json) { return parseBean(code, json); }
	public static Object createObject(int code, String json) { return parseBean(code, json); }

	/** 推送消息(键为AMessage的列名)转为MessageBean; 无法解析时为null. */
	public static MessageBean parseMessage(String json) {
		try {
			// Malformed or non-object text throws here, and the catch below turns any exception
			// into null.
			JSONObject obj = new JSONObject(json);
			MessageBody body = new MessageBody();
			// optString yields "" for absent keys, so every body field is non-null even when the
			// message omits it.
			body.setRequestUserId(obj.optString("RequestUserID"));
			body.setRequestUserName(obj.optString("RequestUserName"));
			body.setResponseUserId(obj.optString("ResponseUserID"));
			body.setResponseFamilyId(obj.optString("ResponseFamilyID"));
			body.setResponseFamilyName(obj.optString("ResponseFamilyName"));
			body.setShowCon(obj.optString("ShowCon"));
			MessageBean bean = new MessageBean();
			// A message without an ID gets a fresh random UUID, so parsing the same ID-less
			// message twice produces two different ids.
			bean.setId(obj.has("ID") ? obj.getString("ID") : generateId());
			bean.setCmdName(obj.optString("CmdName"));
			// Falls back to "0" only when the State key is absent.
			bean.setState(obj.optString("State", "0"));
			bean.setBody(body);
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** json含有该键且值不为空. */
	public static boolean hasKey(JSONObject json, String key) {
		// Example: {"a":""} gives false for "a" because optString is empty, {"a":null} gives false
		// through isNull, and {"a":0} gives true because optString turns 0 into "0".
		return json != null && json.has(key) && !json.isNull(key) && json.optString(key).length() > 0;
	}

	public static boolean hasValue(JSONObject json, String key) { return hasKey(json, key); }

	// ---------------- 时间 ----------------

	private static String now(String pattern) {
		// Builds a new SimpleDateFormat on each call, so no formatter is shared between threads.
		// The device's default time zone and locale apply.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 当前时间 "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTime() { return now("yyyy-MM-dd HH:mm:ss"); }
	public static String currentTime() { return getCurrentTime(); }
	public static String currentDateTime() { return getCurrentTime(); }
	/**
	 * getCurrentDate returns the full date-time text, the same as getCurrentTime. currentDate
	 * below is the date-only variant.
	 */
	public static String getCurrentDate() { return getCurrentTime(); }

	/** 当前日期 "yyyyMMdd", 用于卡号. */
	public static String currentDate() { return now("yyyyMMdd"); }

	private static Date parseDate(String date) throws Exception {
		// parse reads from the start and ignores trailing text, so a date followed by a time
		// parses to that day. A null date throws NullPointerException on trim.
		return new SimpleDateFormat("yyyy-MM-dd").parse(date.trim());
	}

	/** 时间文字统一为 "yyyy-MM-dd"; 无法解析时原样返回. */
	public static String formatDate(String date) {
		if (date == null) {
			return "";
		}
		try {
			// Reformatting drops any time part. The lenient default parse rolls out-of-range
			// fields over, so month 13 becomes January of the next year.
			return new SimpleDateFormat("yyyy-MM-dd").format(parseDate(date));
		} catch (Exception e) {
			return date;
		}
	}

	/** 从start到end的天数(按日期部分计). */
	public static long daysBetween(String start, String end) {
		try {
			// Dividing by a day in milliseconds and rounding absorbs a daylight-saving shift: a
			// 23-hour gap of 82,800,000 ms is 0.958 days and rounds to 1. An end before the start
			// gives a negative count, and unparsable input gives 0, the same as the same day.
			long ms = parseDate(end).getTime() - parseDate(start).getTime();
			return Math.round(ms / (24 * 3600 * 1000.0));
		} catch (Exception e) {
			return 0;
		}
	}

	/** 日期加若干个月, 返回 "yyyy-MM-dd"; 日期无法解析时为"". */
	public static String addMonths(String date, int months) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(parseDate(date));
			// Calendar.add clamps to the last valid day, so adding 1 month to the 31st lands on
			// the 30th when the next month has 30 days.
			c.add(Calendar.MONTH, months);
			return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Null, blank or non-numeric text becomes 0, so the String overloads below return the start
	 * date reformatted but not moved.
	 */
	private static int toInt(String months) {
		try {
			return Integer.parseInt(months.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * calculateTotal and the other four forward to addMonths; the String overloads convert months
	 * with toInt first.
	 */
	public static String calculateTotal(String date, int months) { return addMonths(date, months); }
	public static String calcDeadlineDate(String date, int months) { return addMonths(date, months); }
	public static String calcDeadlineDate(String date, String months) { return addMonths(date, toInt(months)); }
	public static String getExpiryDate(String date, int months) { return addMonths(date, months); }
	public static String getExpiryDate(String date, String months) { return addMonths(date, toInt(months)); }

	/** now与last不在同一天(last为空也算新的一天). */
	public static boolean isNewDay(String last, String now) {
		// Compares only the first 10 characters, the yyyy-MM-dd part. A missing or shorter last or
		// now counts as a new day.
		if (last == null || last.length() < 10) {
			return true;
		}
		return now == null || now.length() < 10 || !last.substring(0, 10).equals(now.substring(0, 10));
	}

	// ---------------- 编号 ----------------

	/** 主键用的GUID. */
	public static String generateId() { return UUID.randomUUID().toString(); }
	public static String newId() { return generateId(); }
	public static String generateGuid() { return generateId(); }
	public static String generateMsgSign() { return generateId(); }

	/** n位随机数字. */
	public static String randomDigits(int n) {
		// Draws each digit separately, so leading zeros are kept and the result has exactly n
		// characters. An n of 0 or less gives "".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	/** 家庭编号: 时间加两位随机数. */
	public static String generateNumber() { return now("yyyyMMddHHmmss") + randomDigits(2); }
	/**
	 * newNumber is an alias. Numbers from generateNumber made in the same second share their first
	 * 14 digits, so only the 2 random digits, 100 values, tell them apart.
	 */
	public static String newNumber() { return generateNumber(); }

	/** 工单编号: 时间加四位随机数. */
	public static String newOrderNo() { return now("yyyyMMddHHmmss") + randomDigits(4); }

	/** 照片/文本文件名(不带扩展名). */
	public static String generateFileName() { return now("yyyyMMddHHmmssSSS") + randomDigits(3); }

	// ---------------- 编码 ----------------

	/** 小写十六进制MD5. */
	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// b & 0xff turns the signed byte into 0 to 255, so %02x prints two digits: byte -1
				// becomes ff rather than a sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null text fails in getBytes inside the try and ends here, wrapped as
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/** 密码摘要, 登录与存储用同一个值. */
	public static String encodePassword(String password) { return md5(password); }

	/** 分段上传的校验串(32位, 发送前8位). */
	public static String checksum(String data) { return md5(data); }

	/** 照片文件的Base64文字; 读取失败为"". */
	public static String encodePhoto(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Loops until read returns -1 at end of file. The whole file is held in memory before
			// encoding, so memory use grows with the photo's size.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			// NO_WRAP gives one line with no line breaks, while Base64.DEFAULT would insert a
			// newline every 76 characters.
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		} finally {
			try {
				// Closing in finally releases the file on both success and failure. A close error
				// is ignored because the result is already decided.
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
	}

	/** 二维码中OrderContent参数的URL解码; 失败时原样返回. */
	public static String decodeContent(String content) {
		try {
			// Turns %XX sequences into UTF-8 characters and + into a space. A malformed % sequence
			// throws IllegalArgumentException, which is caught below.
			return URLDecoder.decode(content, "UTF-8");
		} catch (Exception e) {
			return content;
		}
	}

	public static boolean isValidEmail(String email) {
		// Requires at least one dot after the @, so a domain without a dot fails. \w matches ASCII
		// letters, digits and underscore only, and null gives false.
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	// ---------------- 设备与界面 ----------------

	/** 设备号; 无权限或取不到时用ANDROID_ID, 再取不到为固定的"000000000000000". */
	public static String getImei(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw SecurityException without the phone permission, or return
			// null; either way control falls through to the ANDROID_ID lookup.
			id = tm.getDeviceId();
		} catch (Exception e) {
		}
		if (id == null || id.length() == 0) {
			try {
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
			}
		}
		return (id == null || id.length() == 0) ? "000000000000000" : id;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 1 dp at density 1.5 is 1.5 +
		// 0.5 = 2.0, cast to 2 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 文字按该TextView的字体绘制时的宽度. */
	public static float measureText(TextView view, String text) {
		// Uses the view's own Paint, so its text size and typeface apply, and the width is in
		// pixels.
		return view.getPaint().measureText(text);
	}

	/** 提示; 非主线程时由ToastRunnable在自带Looper的线程中显示. */
	public static void showToast(String message, Context context) {
		// Only the UI thread shows the toast directly. Every other caller starts one new thread
		// per message, so many calls from a background loop start many threads.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new ToastRunnable(context, message)).start();
		}
	}

	public static void showMessage(String message, Context context) { showToast(message, context); }
	public static void showTip(String message, Context context) { showToast(message, context); }

	public static CustomDialogConfirm createConfirmDialog(Context context) {
		// Only constructs the dialog with the CustomDialog theme; nothing here shows it.
		return new CustomDialogConfirm(context, R.style.CustomDialog);
	}

	public static CustomDialogTime createTimeDialog(Context context) {
		return new CustomDialogTime(context, R.style.CustomDialog);
	}

	/** 经纬度(x=经度, y=纬度)转球面墨卡托米坐标. */
	public GeoPoint toMercator(GeoPoint lonLat) {
		GeoPoint p = new GeoPoint();
		p.x = lonLat.x * 20037508.34 / 180;
		double y = Math.log(Math.tan((90 + lonLat.y) * Math.PI / 360)) / (Math.PI / 180);
		p.y = y * 20037508.34 / 180;
		return p;
	}
}
