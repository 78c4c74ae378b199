/*
 * Posts each request to the server as one JSON object and turns the reply into an OpResult.
 * sendCommand and sendCertification differ only in the companySign they hand to dispatchCommand,
 * which routes on type. 'short' posts the command with fixed credential fields to the ExeCmdP
 * handler, and 'large' treats the input as a file path and uploads it. An upload reads the file in
 * slices sized by the static chunkLevel and Base64-encodes each slice. Each slice is posted with a
 * checksum under one msgSign; after the last slice a completion message goes to ExeMsgP, and the
 * file is deleted once that succeeds. Every instance method is synchronized, so one instance runs
 * its requests one at a time.
 */
package com.pelnolor.http;

import android.util.Base64;

import com.pelnolor.MyApplication;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/*
 * 此类处理跟服务器交互的所有网络请求.
 */
public class RequestHsd extends MyApplication {
	/**
	 * Static, so it is shared by all instances. It is read once at the start of each upload to
	 * pick the slice size, so a change affects only uploads started afterwards.
	 */
	public static int chunkLevel = 0;
	/**
	 * Sends companySign 'A'. With type 'short', input is sent as args. With 'large', input is the
	 * path of the file to upload, and guid is sent as warrant on the completion message.
	 */
	public synchronized OpResult sendCommand(String input, String cmdName,
			String type, String guid) {
		return dispatchCommand(input, cmdName, type, guid,"A");
	}

	/**
	 * 发送认证命令
	 * 
	 * @return OpResult
	 */
	public synchronized OpResult sendCertification(String input,
			String cmdName, String type, String guid) {
		// Same routing as sendCommand, but a short command carries companySign 'CERTIFICATION'; a
		// large upload does not use companySign.
		return dispatchCommand(input, cmdName, type, guid,"CERTIFICATION");
	}

	/**
	 * Returns null when type is neither 'large' nor 'short'. The comparison is case sensitive, so
	 * callers must pass exactly those lowercase strings.
	 */
	private synchronized OpResult dispatchCommand(String input, String cmdName,
			String type, String guid,String companySign) {
		// 返回对象
		OpResult result = null;
		if ("large".equals(type)) {
			new OpResult();
			// Slices always go to the MsgSegCmdP handler, whatever the caller passed.
			result = sendLargeCommand(input, cmdName, AppConfig.LARGE_CMD_CLASS, guid);
		} else if ("short".equals(type)) {
			// companySign lands in sendShortCommand's parameter named guid and is sent as the
			// companySign field; the guid given here is unused on this path.
			result = sendShortCommand(input, cmdName, AppConfig.SHORT_CMD_CLASS,companySign);
		}
		return result;
	}

	
	
	private synchronized OpResult sendLargeCommand(String localPath,
			String cmdName, String exeType, String guid) {
		return uploadFileInChunks(localPath, cmdName, exeType, guid);
	}
	
	/**
	 * 文件分片上传
	 * 
	 * @param filePath文件路径
	 * @param cmdName指令名称
	 * @param exeType执行类型
	 * @return OpResult数据结果
	 */
	private synchronized OpResult uploadFileInChunks(String filePath,
			String cmdName, String exeType, String guid) {
		OpResult result = new OpResult();
		int segmentLen = 16384;

		// Levels 0 and 2 give 16384 bytes, level 1 gives 4096, and levels 3 and 4 give 32768. Any
		// other value keeps the 16384 set above.
		if (chunkLevel == 0) {
			segmentLen = 16384; // 2的14次方 定义切片文件大小16k
		} else if (chunkLevel == 1) {
			segmentLen = 4096; // 2的12次方 定义切片文件大小
		} else if (chunkLevel == 2) {
			segmentLen = 16384; // 2的14次方 定义切片文件大小16k
		} else if (chunkLevel == 3) {
			segmentLen = 32768; // 2的15次方 定义切片文件大小32k
		} else if (chunkLevel == 4) {
			segmentLen = 32768; // 2的15次方 定义切片文件大小32k
		}

		int segIndex = 0; // 切片游标点
		int segNo = 1; // 切片编号

		// 生成唯一GUID编号
		String msgSign = AppUtils.generateGuid();
		// 定义响应对象并初始化
		result = new OpResult();
		// 处理文件路径
		File file = new File(filePath);
		if (file == null || file.equals("")) {
			throw new NullPointerException("无效的文件路径");
		}

		// A length of 0, which File.length also returns for a missing file, skips the upload and
		// returns the fresh OpResult untouched.
		int length = (int) file.length(); // 文件字节大小
		if (length > 0) {
			// 根据文件长度和切片大小计算切片总数
			int segCount = length / segmentLen;
			// Example: a 40000-byte file with 16384-byte slices gives 40000 / 16384 = 2 with
			// remainder 7232, so segCount becomes 3.
			if (length % segmentLen != 0) { // 最后一个可能小于切片长度的数据也算一个切片
				segCount++;
			}

			RandomAccessFile rndFile = null;
			try {
				rndFile = new RandomAccessFile(file, "r");

				while (segNo <= segCount) {
					// Only the last slice shrinks. In the example above, the third pass starts at
					// offset 32768 and reads 40000 - 32768 = 7232 bytes.
					if (segIndex + segmentLen > length) {
						segmentLen = length - segIndex;
					}

					byte[] segmentBuf = new byte[segmentLen]; // 当前切片字节数组
					// Seeks to the absolute offset on each pass, so slices follow one another
					// without overlap.
					rndFile.seek(segIndex);
					// 从File对象读取内容存入切片字节数组中
					rndFile.read(segmentBuf, 0, segmentLen);
                  
					// 将字节数组base64转码为字符串
					String str = Base64.encodeToString(segmentBuf, Base64.NO_WRAP);
					
					// 执行同步发送切片数据请求接口
					result = uploadSegment(segNo, str, AppUtils.checksum(str), cmdName, msgSign,
							segCount, filePath, exeType, guid);
					// Stops at the first rejected slice and returns that failure. The file stays
					// on disk, since it is deleted only after the completion message succeeds.
					if (!result.getSuccess()) {
						break;
					}

					// Advances by the length just sent, which equals the full slice size except on
					// the last pass.
					segIndex += segmentLen;
					segNo++;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// An I/O error marks as failed whatever result the last slice produced.
				result.setSuccess(false);
			} catch (IOException e) {
				e.printStackTrace();
				result.setSuccess(false);
			} finally {
				if (rndFile != null) {
					try {
						rndFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	
	/**
	 * Unlike the other two senders, this posts only the map's entries, with no companySign,
	 * version or credential fields. A null map value throws NullPointerException in toString
	 * before the try, so it reaches the caller.
	 */
	private synchronized OpResult postParamsAndParse(
			Map<String, Object> paramsMap, String exeType) {
		OpResult result = new OpResult();

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue().toString()));
		}

		try {
			String r = postToServer( list, exeType);
			// Any reply other than '0' is parsed as JSON. A missing Result, DataValue or value
			// key, or the '4' exception marker, throws into the catch and yields failure. Only
			// Result '0' counts as success.
			if (!r.equals("0")) {
				JSONObject jsonObj = new JSONObject(r);
				String businessStatus = jsonObj.getString("Result");
				String dataValue = jsonObj.getString("DataValue");
				result.setData(dataValue);
				String msg = jsonObj.getString("value");
				result.setMessage(msg);
				if (businessStatus.equals("0")) {
					result.setSuccess(true);
				} else if (businessStatus.equals("1")) {
					result.setSuccess(false);
				} else {
					result.setSuccess(false);
				}
			} else {
				result.setSuccess(false);
				result.setData("未连接上服务器或是网络连接异常！");
			}

		} catch (Exception e) {
			e.printStackTrace();
			result.setSuccess(false);
		}

		return result;
	}
	
	/**
	 * 上传切片数据
	 * 
	 * @param segNo切片序号
	 * @param data切片数据
	 * @param cs校验和
	 * @param cmdName命令名
	 * @param msgSign消息GUID
	 * @param segCount切片总个数
	 * @return OpResult请求结果
	 */
	private synchronized OpResult uploadSegment(int segNo, String data,
			String cs, String cmdName, String msgSign, int segCount,
			String filePath, String exeType, String guid) {
		// 定义响应对象
		OpResult result = new OpResult();

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("msgSign", msgSign);
		paramsMap.put("segCount", segCount);
		paramsMap.put("segNo", segNo);
		paramsMap.put("data", data);
		// Only the first eight characters of the checksum are sent, so AppUtils.checksum must
		// return at least eight characters or substring throws.
		paramsMap.put("checksum", cs.substring(0, 8));

		result = postParamsAndParse(paramsMap, exeType);

		if (result != null) {
			if (result.getSuccess()) {
				String segmentNo = result.getData().toString();
				// 如果提交成功一个，切片编号+1
				segmentNo = (segNo + 1) + "";
				System.out.println("segCount:" + segCount + ",successCount:"
						+ segmentNo);
				// 如果切片编号等于切片总数时，说明切片全部上传完毕
				// ，执行通知接口
				if (Integer.parseInt(segmentNo) == (segCount + 1)) {
					System.out.println("切片全部提交");

					result = sendUploadComplete(cmdName, msgSign, segCount,
							exeType, guid);

					// 说明上传完了，那么删除已上传的文件
					File file = new File(filePath);
					// The caller receives the completion result instead of the last slice's
					// result. The file is deleted only when completion succeeded and the file
					// still exists.
					if (result.getSuccess() && file.exists()) {
						file.delete();
					}
				}
			}
		} else {
			result.setSuccess(false);
		}
		return result;
	}
	
	/**
	 * 发送普通命令
	 * 
	 * @param input命令所需要的数据
	 * @param cmdName命令名称
	 * @param exeType方法名
	 * @return OpResult
	 */
	private synchronized OpResult sendShortCommand(String input,
			String cmdName, String exeType, String guid) {
		OpResult result = new OpResult();
		// Each call generates a new random cmdSign, so even a repeated command carries a different
		// sign.
		String cmdSign = UUID.randomUUID().toString();

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("companySign", guid));
		list.add(new BasicNameValuePair("version", "1"));
		list.add(new BasicNameValuePair("cmdSign", cmdSign));
		list.add(new BasicNameValuePair("cmdName", cmdName));
		// A null input throws NullPointerException here, before the try, so it reaches the caller.
		list.add(new BasicNameValuePair("args", input.toString()));

		list.add(new BasicNameValuePair("warrant", "YOUR_WARRANT"));
		list.add(new BasicNameValuePair("autSign", "YOUR_AUT_SIGN"));
		list.add(new BasicNameValuePair("autPass", ""));

		try {
			String resStr = postToServer( list, exeType);

			// '0' means no connection, a non-200 status or an empty body, and '4' means
			// postToServer caught an exception; any other string is parsed as JSON.
			if (!resStr.equals("0")&&!resStr.equals("4")) {
				JSONObject jsonObj = new JSONObject(resStr);

				String businessStatus = jsonObj.getString("Result");
				String dataValue = jsonObj.getString("DataValue");
				result.setData(dataValue);
				String msg = jsonObj.getString("value");
				result.setMessage(msg);
				if (businessStatus.equals("0")) {
					result.setSuccess(true);
				} else if (businessStatus.equals("1")) {
					result.setSuccess(false);
				} else if (businessStatus.equals("2")) {
					result.setSuccess(false);
				}
			} else if (resStr.equals("4")) {
				result.setData("网络异常");
			} else {
				result.setSuccess(false);
				result.setData("未连接上服务器或是网络连接异常！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setSuccess(false);
		}

		return result;
	}
	
	private synchronized OpResult sendExeMessage(Map<String, Object> paramsMap,
			String cmdName, String exeType, String guid) {
		OpResult result = new OpResult();

		String msgSign = UUID.randomUUID().toString();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// companySign is fixed here, and the caller's guid travels in the warrant field.
		list.add(new BasicNameValuePair("companySign", "A"));
		list.add(new BasicNameValuePair("version", "1"));

		list.add(new BasicNameValuePair("msgCmdName", cmdName));
		list.add(new BasicNameValuePair("warrant", guid));

		list.add(new BasicNameValuePair("autSign", ""));
		list.add(new BasicNameValuePair("autPass", ""));

		// Entries are appended after the fixed fields. Because postToServer folds the list into a
		// JSONObject, a map key equal to a fixed field name replaces that field.
		for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue().toString()));
		}

		try {
			// Always posts to ExeMsgP; the exeType parameter does not affect the address.
			String r = postToServer( list, "ExeMsgP");
			if (!r.equals("0") && !r.equals("4")) {
				JSONObject jsonObj = new JSONObject(r);
				String businessStatus = jsonObj.getString("Result");
				String dataValue = jsonObj.getString("DataValue");
				result.setData(dataValue);
				String msg = jsonObj.getString("value");
				result.setMessage(msg);
				if (businessStatus.equals("0")) {
					result.setSuccess(true);
				} else if (businessStatus.equals("1")) {
					result.setSuccess(false);
				} else if (businessStatus.equals("2")) {
					result.setSuccess(false);
				}
			} else if (r.equals("4")) {
				result.setData("异常");
				result.setSuccess(false);
			} else {
				result.setSuccess(false);
				result.setData("未连接上服务器或是网络连接异常！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setSuccess(false);
		}

		return result;
	}
	
	private synchronized String postToServer(List<NameValuePair> list,
			String exeType) {
		String returnMsg = "0";

		// 创建请求对象，设置报头
		HttpClient httpClient = new DefaultHttpClient();
		PrefsManager mPrefs = PrefsManager.getInstance(MyApplication.getAppContext());
		// exeType is appended directly to this stored value. The SERVER_URLS entries end in
		// '/SHost/', so appending 'ExeCmdP' gives a path ending '/SHost/ExeCmdP'.
		String serverPath = mPrefs.getString(AppConfig.IP_ADDRESS_PREF_KEY);
		System.out.println("访问地址:" + serverPath);
		HttpPost httpPost = new HttpPost(serverPath + exeType);
		JSONObject jsonObject = null;
		String theResponseContent = "0";
		try {
			jsonObject = new JSONObject();
			// A later pair with the same name overwrites an earlier one, because JSONObject.put
			// replaces existing keys.
			for (int i = 0; i < list.size(); i++) {
				jsonObject.put(list.get(i).getName(), list.get(i).getValue());
			}
			StringEntity stringEntity = new StringEntity(jsonObject.toString(),
					"UTF-8");
			httpPost.setEntity(stringEntity);
			httpPost.setHeader("Content-Type", "application/json");
			// 设置超时时间
			httpClient.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT, 300000);
			// The read timeout above and the connection timeout here are each 300000 ms, five
			// minutes. A silent server can hold this synchronized instance for that long.
			httpClient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 300000);
			HttpResponse mResponse = httpClient.execute(httpPost);
			int statusCode = mResponse.getStatusLine().getStatusCode();
			// A non-200 status returns the same '0' as no connection, so callers cannot tell the
			// two apart.
			if (statusCode != HttpStatus.SC_OK) {
				return "0";
			}
			// With no entity, theResponseContent stays '0' and is returned as a failure.
			if (mResponse.getEntity() != null) {
				theResponseContent = EntityUtils.toString(
						mResponse.getEntity(), "UTF-8");
			}
			return theResponseContent;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a timeout or a malformed address, becomes the '4' marker.
			returnMsg = "4";
		} finally {
			// Each call creates its own client, and this shuts it down on every exit path.
			httpClient.getConnectionManager().shutdown();
		}
		return returnMsg;

	}
	
	/**
	 * 对服务器发出完单请求通知服务器全部报文提交完毕
	 * 
	 * @param cmdName命令名称
	 * @param msgSign消息标识
	 * @param allSegments切片总数量
	 * @param exeType执行类型
	 * @return OpResult
	 */
	private synchronized OpResult sendUploadComplete(String cmdName,
			String msgSign, int allSegments, String exeType, String guid) {
		OpResult result = null;
		System.out.println("执行上传接口");

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Carries the same msgSign that every slice of this upload carried, plus the total slice
		// count; the exeType field is sent empty.
		paramsMap.put("msgSign", msgSign);
		paramsMap.put("exeType", "");
		paramsMap.put("segCount", allSegments);

		result = sendExeMessage(paramsMap, cmdName, exeType, guid);
		if (result != null) {
			if (result.getSuccess()) {
				String dataValue = result.getMessage();
				System.out.println("完单成功");
			}
		} else {
			result.setSuccess(false);
		}
		return result;
	}

    /**
     * Joins lines without separators, so input 'a\nb' returns 'ab'. The reader uses the platform
     * default charset, and an IOException ends reading and returns what was gathered so far.
     */
    public static String readStream(InputStream is){
        StringBuilder sb=new StringBuilder();
        BufferedReader br=new BufferedReader(new InputStreamReader(is));
        String tempString="";
        try {
			while((tempString=br.readLine())!=null){
			    sb.append(tempString);
			}
		} catch (IOException e) {}
        return sb.toString();
    }

}
