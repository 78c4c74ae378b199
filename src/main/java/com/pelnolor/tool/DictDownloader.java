/*
 * Downloads dictionary tables from the server in Base64 segments, appends them into one zip,
 * unzips the text file inside and replaces table data in the database, reporting through a shared
 * Handler. getInstance resets segment state and stores the handler; uploadTables starts an
 * UploadThread that fills tableJson and requested, then calls downloadSegments, which calls itself
 * once per further segment. checkUpdate runs a separate check on its own thread. sendResult maps
 * true to message 0x105 and false to 0x106; a reply saying no table needs updating also sends
 * 0x106.
 */
package com.pelnolor.tool;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.pelnolor.model.DictRecord;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.http.AppConfig;
import com.pelnolor.http.RequestHsd;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictDownloader {
	private File dataFile;
	

	private String zipPath; 
	

	private static DictDownloader instance = null;
	private static String dicFolder = "mcadicfolder";
	StringBuilder builder = null;
	/**
	 * Sent as "Block" with every segment request: 1024*100 = 102400 bytes.
	 */
	private long blockSize = 1024*100; 
	private byte[] data = null;
	/**
	 * Stays -1 until the first reply gives the total number of segments; getInstance resets it.
	 */
	private int segCount = -1;	
	/**
	 * 1-based number of the next segment to request; segment 1 also triggers a new msgSign.
	 */
	private int segNo = 1; 	
	/**
	 * Created at segment 1 and sent with every segment; each reply must echo it, and it names both
	 * the zip and the extracted text file.
	 */
	private String msgSign = "";	
	private int retries = 0;
	private int offset = 0;	

	private String tableName = "";	
	/**
	 * Static, so the most recent getInstance caller receives every message, including those sent
	 * from UpdateCheckThread.
	 */
	static Handler handler = null;
	/**
	 * When false, UploadThread skips the download and downloadSegments stops requesting further
	 * segments.
	 */
	boolean autoRun = true;
	
	
	/**
	 * Filled by UploadThread: tableJson maps each table name to its record JSON for the request,
	 * and requested keeps the records so readRecords can copy their update times.
	 */
	JSONObject tableJson = null;
	ArrayList<DictRecord> requested = new ArrayList<DictRecord>();
	
	
	/**
	 * 获取唯一实例.
	 * @param h 消息处理器
	 * @return 唯一实例
	 */
	public static DictDownloader getInstance(Handler h) {
		if (instance == null) {
			instance = new DictDownloader();
		}
		handler = h;
		// Every call resets the per-download state, so a reused instance starts again from segment
		// 1.
		instance.tableName = "";
		instance.segNo = 1;
		instance.segCount = -1;
		instance.autoRun = true;
		return instance;
	}
	/**
	 * 构造认证请求内容.
	 * 
	 * @return 认证请求的JSON字符串
	 */
	final String buildWarrantJson() {
		JSONObject querry = null;
		try {
			querry = new JSONObject();
			querry.put("CertifiedWarrantID",  "Certified");
		} catch (Exception e) {
		}
		return querry.toString();
	}

	
	/**
	 * 检查字典更新.
	 */
	public void checkUpdate()

	{
		UpdateCheckThread worker = new UpdateCheckThread(this);
		
		worker.start();

	}
	
	/**
	 * 下载指定的字典表.
	 * 
	 * @param recs 要下载的字典表
	 */
	public void uploadTables(ArrayList<DictRecord> recs)

	{
		UploadThread worker = new UploadThread(this, recs);
		
		worker.start();

	}
	
	
	// 分段下载字典
	final void downloadSegments() {
		
		// A fresh signature per download; later segments reuse it so all of them append to the
		// same zip.
		if(segNo==1){
			msgSign = AppUtils.generateMsgSign();
		}
		
		String result = "";
		JSONObject contentUp = new JSONObject();
		try {
			contentUp.put("SegNo", segNo);
			contentUp.put("Block", blockSize);
			contentUp.put("MsgSign", msgSign);
			contentUp.put("Table", tableJson + "");
		
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestHsd req = new RequestHsd();  
		OpResult out = req.sendCertification(contentUp.toString(), "DownloadDic", "short", "");
		System.out.println("isSuccess:" + out.getSuccess());
		System.out.println("结果getMCValue：" + out.getMessage());
		System.out.println("结果getMCMsg：" + out.getData());		
		
		// The server's no-update text ends the download at once with 0x106, without touching files
		// or the database.
		if (out.getMessage()!=null && out.getMessage().equals("无需要更新的字典表")){
			if (handler!=null){
				Message msg = handler.obtainMessage();
				msg.what = 0x106;
				handler.sendMessage(msg);
			}
			return;	
		}		
		// String.valueOf turns a null payload into the text "null", which fails JSON parsing below
		// and is reported as failure.
		result = String.valueOf(out.getData());
		
		
		if(!"".equals(result)){
			try {
				JSONObject obj = new JSONObject(result);
				String getSign = obj.getString("msgSign");
				// On a signature mismatch failure is reported and the segment's data is not used.
				if(!msgSign.equals(getSign)){
					sendResult(false);
				}
				if(msgSign.equals(getSign)){
					String s = obj.getString("data");	//获得的字典数据Base64格式
					segCount = Integer.parseInt(obj.getString("segCount")); //总分段
					
					
					if(!"".equals(s)){
						byte[] getData = Base64.decode(s, Base64.NO_WRAP);	//Base64解码字典数据
						// All segments of one download append to the same msgSign-named file, so
						// the zip is only whole once every segment has been written in order.
						zipPath = AppConfig.DIC_TABLE_DIR + msgSign + ".zip";
						appendBytes(getData, zipPath);	//追加字窜生成zip压缩包；
					}
					// Example: with segCount 3, replies for segments 1 and 2 each raise segNo and
					// request the next one; after segment 3 segNo becomes 4, exceeds segCount, and
					// the zip is unpacked.
					if(segCount > 1){
						segNo = segNo + 1;
						// Each further segment is fetched by a recursive call on the same thread,
						// so call depth grows with segCount.
						if(autoRun && segNo<=segCount){	//多段传输
							downloadSegments();	//回调再次下载
						
						}
						else{	//所有分段下载完成

							dataFile = unzipFile(zipPath); //在指定目录解压zip文件
							if (dataFile!=null&& dataFile.exists()){
								System.out.println("解压成功！");
								HashMap<DictRecord, JSONArray> map = (HashMap<DictRecord, JSONArray>) readRecords(dataFile);
								DbHelper db = DbHelper.getInstance();
								boolean result1 = db.replaceTableData(map);
								sendResult(result1);
								// Passes the whole download directory, where both the zip and the
								// extract folder were written.
								deleteFolder();
								
								
							}else if (handler!=null){
								Message msg = handler.obtainMessage();
								msg.what = 0x106;
								handler.sendMessage(msg);
							}
							
						}
					}
					else if(segCount == 1){	//一段传输
						// A single-segment reply needs no segNo change and is unpacked straight
						// away.
						dataFile = unzipFile(zipPath); //在指定目录解压zip文件
						if (dataFile!=null&& dataFile.exists()){
							System.out.println("解压成功！");
							HashMap<DictRecord, JSONArray> map = (HashMap<DictRecord, JSONArray>) readRecords(dataFile);
							System.out.println("返回的map:" + map);
							System.out.println("map大小：" + map.size());
							DbHelper db = DbHelper.getInstance();
							boolean result1 = db.replaceTableData(map);
							sendResult(result1);
							deleteFolder();
							
						}else if (handler!=null){
							Message msg = handler.obtainMessage();
							msg.what = 0x106;
							handler.sendMessage(msg);
							
						}
					} 
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				sendResult(false);
			}
		}
	}

	/**
	 * 读取数据文件.
	 * @param file : 数据文件
	 */
	private HashMap<DictRecord, JSONArray> readRecords(File file) {

		String tableName = "";
		String dataName = "";
		HashMap<DictRecord, JSONArray> tables = new HashMap<DictRecord, JSONArray>();
		DictRecord key = null;
		
		// Header lines contain # and $: the table name runs from the second character up to $, the
		// data name follows $. Example: "#T$D" gives table T and data name D. Each later non-empty
		// line is one JSON object added to that table's array.
		if (file.exists()) {
			BufferedReader reader = null;
			try {
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(this.dataFile));
				reader = new BufferedReader(new InputStreamReader(bis));
				String line = null;
				System.out.println("read start---");
				while ((line = reader.readLine()) != null) {
					if (!"".equals(line) && line.contains("#") && line.contains("$")) {
						tableName = line.substring(1, line.indexOf("$"));
						dataName = line.substring(line.indexOf("$") + 1, line.length());
						key = new DictRecord();
						key.setTableName(tableName);
						key.setDataName(dataName);
						// The control table gets the server's UpdateTime of the table asked for.
						for (DictRecord rec : requested) {
							if (tableName.equals(rec.getTableName())) {
								key.setUpdateTime(rec.getUpdateTime());
							}
						}
						if (tables.containsKey(key) == false){
							tables.put(key, new JSONArray());
						}
						continue;
					}

					// Lines before the first header are skipped because tableName is still empty.
					if (!"".equals(line) && !"".equals(tableName)) {
						JSONObject jo = new JSONObject(line);
							if (jo != null)
								tables.get(key).put(jo);
					}

				}
				System.out.println("read end---");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try { reader.close(); } catch (Exception e) { }
				}
			}
		}
		return tables;
	}

	/**
	 * 解压文件.
	 * @param path : 压缩文件路径
	 * @return 数据文件
	 */
	private File unzipFile(String path) {
		File extractFile = null;

		// An empty path returns null at once, which the caller reports with 0x106.
		if ("".equals(path)) {
			return null;
		}

		File zipFile = new File(path);

		if(!zipFile.exists()){
			System.out.println("压缩文件不存在");
		}else{
		
		FileInputStream fis = null;
		ZipInputStream zis = null;
		FileOutputStream fos = null;	//输出流
		try {
			fis = new FileInputStream(zipFile);
			zis = new ZipInputStream(fis);
			
			ZipEntry extractEntry;
			
			while ((extractEntry = zis.getNextEntry()) != null) {
				String extractFileName = extractEntry.getName();
				// Directory entries only create dicFolder; their own names are not used.
				if (extractEntry.isDirectory()) {
					String fileName = dicFolder;
					new File(AppConfig.DIC_TABLE_DIR + File.separator + fileName).mkdirs();
				} else {
					// Every file entry is written to the same msgSign.txt, each one overwriting
					// the last, and the last one written is the file returned.
					String fileName = msgSign + ".txt";
					File file = new File(AppConfig.DIC_TABLE_DIR + dicFolder);
					if (!file.exists()) {
						file.mkdirs();
					}
					extractFile = new File(AppConfig.DIC_TABLE_DIR + dicFolder + File.separator + fileName);
					extractFile.createNewFile();
					fos = new FileOutputStream(extractFile);
					int len = 0;
					byte[] buffer = new byte[1024];
					while ((len = zis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						fos.flush();
					}
					fos.close();
					
				}
			}
			fis.close();
			zis.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { if (fos != null) fos.close(); } catch (Exception e) { }
			try { if (zis != null) zis.close(); } catch (Exception e) { }
			try { if (fis != null) fis.close(); } catch (Exception e) { }
		}
		}
		
		
		// Null when the zip is missing or holds no file entry.
		return extractFile;
		
	}
	
	//追加字节写进去zip压缩包中
	private void appendBytes(byte[] data, String dataPath){
		// Locks on the instance; each call opens the file, seeks to its end and writes the segment
		// there.
		synchronized(this){
			try {
				File zipFile = new File(dataPath);
				if(!zipFile.getParentFile().exists())
					zipFile.getParentFile().mkdirs();
				if(!zipFile.exists())
					zipFile.createNewFile();
				RandomAccessFile raf = new RandomAccessFile(zipFile, "rw");
				raf.seek(raf.length());
				raf.write(data);
				raf.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	//向前台返回成功或失败消息  
	private void sendResult(boolean result){
		// Nothing is sent while no handler is set.
		if(result){
			if(handler != null){
				Message msg = handler.obtainMessage();	//通过handler向前台发送消息
				msg.what = 0x105;       //数字代表是什么消息
				handler.sendMessage(msg);
			}
		}
		else{
			if(handler != null){
				Message msg = handler.obtainMessage();
				msg.what = 0x106;       
				handler.sendMessage(msg);
			}
		}
		  
	}
	
	/**
	 * 解压完成后删除临时文件夹
	 */
	private void deleteFolder(){
		try{
			if(FileUtils.deleteFolder(AppConfig.DIC_TABLE_DIR)){
				System.out.println("删除文件夹成功！");
			}
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("删除文件夹异常！");
		}
	}
}
