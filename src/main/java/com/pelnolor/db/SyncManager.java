/*
 * Uploads locally changed rows of five tables to the server. queryAllUnsynced reads every row
 * whose SynchronizedMark is "1" and turns each row into a model object. uploadRecords passes each
 * table's list to postRecords, which sends one DataSynchro request per record. Using the single
 * result for that list, uploadRecords then clears SynchronizedMark or writes IsError on each row.
 * startSync runs all of this on a new thread through SyncWorker. The table-name fields fix both
 * the query order and the key column used when rows are marked.
 */
package com.pelnolor.db;

import android.os.Handler;

import com.pelnolor.model.FamilyAttachedInfo;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.MainInfo;
import com.pelnolor.model.Possession;
import com.pelnolor.model.ResultInfo;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager {
	private static Handler handler;
	
	/**
	 * This is the only table keyed by FID. The other four are matched on ID when rows are marked.
	 */
	public static String userAttachedTable = "AUserAttached";
	public static String familyTable = "AFamilyInfo";
	public static String familyAttachedTable = "AFamilyAttached";
	public static String propertyTable = "APropertyInfo";
	public static String warrantyTable = "AWarrantyCardInfo";
	/**
	 * Fixes the upload order: user-attached, family, family-attached, property, then warranty
	 * rows.
	 */
	public static String[] tableNames = new String[]{userAttachedTable, familyTable,familyAttachedTable,propertyTable,warrantyTable};
	
	private SyncManager() {
	}
	/**
	 * SyncWorker resets this to null after a pass that does not hit a network failure, so the next
	 * getInstance call creates a new object.
	 */
	public static SyncManager instance = null;
	
	//单例模式
	synchronized public static SyncManager getInstance(){
		if(instance == null)
			instance = new SyncManager();
		return instance;
	}
	
	/**
	 * Replaces the stored Handler on every call, even when the instance already exists.
	 */
	synchronized public static SyncManager getInstance(Handler mhandler){
		SyncManager.handler = mhandler;
		if(instance == null)
			instance = new SyncManager();
		return instance;
	}
	/**
	 * 查询指定表名中未同步的记录.
	 * 
	 * @param tableName
	 *            指定需要提交的数据表名
	 * @return 返回未同步记录的列表
	 */
	private static ArrayList<Object> queryUnsynced(String tableName) {

		ArrayList<Object> container = new ArrayList<Object>();//用于存储未同步的记录
		JSONArray jsonArray;
		// The table name is concatenated into the SQL and only the mark value is bound, so callers
		// pass one of the five fixed names.
		String sql = "select * from  "+tableName+" where SynchronizedMark=?";
		ArrayList<String> params = new ArrayList<String>();
		params.add("1");
		// DbHelper returns the matching rows as JSON array text in the message. An empty message
		// means no rows and gives an empty list.
		OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, sql,
				params);
		if (result.getSuccess() && !"".equals(result.getMessage())) {
			try {
				jsonArray = new JSONArray(result.getMessage());
				// Each row is converted with AppUtils.jsonToObject, using the type code paired
				// with its table. A name outside the five known tables matches no branch and
				// yields an empty list.
				for (int i = 0; i < jsonArray.length(); i++) {
					if(tableName.equals(userAttachedTable)){
						container.add((ResultInfo) AppUtils.jsonToObject(2,jsonArray.get(i).toString()));
					}else if(tableName.equals(familyTable)){
						container.add((FamilyInfo2) AppUtils.jsonToObject(31,jsonArray.get(i).toString()));
					}
					else if(tableName.equals(familyAttachedTable)){
						container.add((FamilyAttachedInfo) AppUtils.jsonToObject(4,jsonArray.get(i).toString()));
					}
					else if(tableName.equals(propertyTable)){
						container.add((Possession) AppUtils.jsonToObject(1,jsonArray.get(i).toString()));
					}
					else if(tableName.equals(warrantyTable)){
						container.add((MainInfo) AppUtils.jsonToObject(6,jsonArray.get(i).toString()));
					}
				}
			} catch (JSONException e) {
				// A malformed array or row stops parsing. Rows converted before the error are
				// still returned.
				e.printStackTrace();
			}
		}
		return container;
	}

	/**
	 * 查询所有表中未同步的记录
	 * 
	 * @return 返回List<ArrayList<Object>>对象
	 */
	public static ArrayList<ArrayList<Object>> queryAllUnsynced() {
		// Always returns five lists in tableNames order, including empty ones.
		ArrayList<ArrayList<Object>> containers = new ArrayList<ArrayList<Object>>(); // 保存所有记录

		for (String name : tableNames) {
			containers.add(queryUnsynced(name));
		}

		return containers;
	}

	/**
	 * 查询单个表的数据
	 */
	public static ArrayList<ArrayList<Object>> queryUnsyncedTable(String tableName) {
		// Wraps one table's list in the same outer shape that uploadRecords expects.
		ArrayList<ArrayList<Object>> containers = new ArrayList<ArrayList<Object>>(); // 保存所有记录

		containers.add(queryUnsynced(tableName));

		return containers;
	}

	/*
	 * 上传数据，
	 * @param containers 
	 * 				需要上传的所有表的记录
	 * */
	public static int uploadRecords(ArrayList<ArrayList<Object>> containers) {
		// For each list, postRecords returns one result that applies to every row in that list; an
		// empty list gives null and is skipped. Each row's SynchronizedMark is cleared unless the
		// result is a failure whose data is "网络异常". A success counts the row. A failure with
		// "网络异常" stops everything and returns 2. Any other failure also writes IsError. The method
		// returns 1 if any row succeeded and 0 otherwise.
		int successCount = 0;
		boolean isSuccess = false;
		OpResult ra;
		// Example: the user list succeeds, the family list fails with other data, and the property
		// list fails with "网络异常". User rows are cleared and counted, family rows are cleared and
		// get IsError written, and the method returns 2 at the first property row, so the warranty
		// list is never sent.
		for (ArrayList<Object> contain : containers) {
			ra = postRecords(contain);
			if (ra != null) {
				System.out.println("返回数据："+ra.getMessage());
				System.out.println("修改数据库标记!");
				for (Object familyInfo : contain) {
					if (familyInfo instanceof ResultInfo){
						ResultInfo resultInfo = (ResultInfo) familyInfo;
						// A failure other than "网络异常" still clears SynchronizedMark, so the row is
						// not picked up on the next pass; only IsError records that failure.
						if (ra.getSuccess() || !ra.getData().equals("网络异常"))
							markSynced(userAttachedTable,resultInfo.getFid());//先将数据的标志位设置为0
						if (ra.getSuccess()) {
							successCount++;
							isSuccess = true;//给个标志位 ，根据数据提交的状态判断是否上传数据
						} else {
							if(ra.getData().equals("网络异常")){
								System.out.println("ra.getMCMsg()=网络异常");
								// Marks already written for earlier rows and earlier lists stay as
								// they are.
								return 2;
							}else{
								markError(userAttachedTable,resultInfo.getFid());
								System.out.println("更新表userattachedtable出现异常！");
							}	
						}
					}else if(familyInfo instanceof FamilyInfo2){
						FamilyInfo2 resultInfo = (FamilyInfo2) familyInfo;
						if (ra.getSuccess() || !ra.getData().equals("网络异常"))
							markSynced(familyTable,resultInfo.getId());
						if (ra.getSuccess()) {
							successCount++;
							isSuccess = true;
						} else {
							if(ra.getData().equals("网络异常")){
								System.out.println("ra.getMCMsg()=网络异常");
								return 2;
							}else{
								markError(familyTable,resultInfo.getId());
								System.out.println("更新表familytable出现异常！");
							}	
						}
					}else if(familyInfo instanceof FamilyAttachedInfo){
						FamilyAttachedInfo resultInfo = (FamilyAttachedInfo) familyInfo;
						if (ra.getSuccess() || !ra.getData().equals("网络异常"))
							markSynced(familyAttachedTable,resultInfo.getId());	
						if (ra.getSuccess()) {
							successCount++;
							isSuccess = true;
						} else {
							if(ra.getData().equals("网络异常")){
								System.out.println("ra.getMCMsg()=网络异常");
								return 2;
							}else{
								markError(familyAttachedTable,resultInfo.getId());
								System.out.println("更新表familyattachedtable出现异常！");
							}
						}
					}else if(familyInfo instanceof Possession){
						Possession resultInfo = (Possession) familyInfo;
						if (ra.getSuccess() || !ra.getData().equals("网络异常"))
							markSynced(propertyTable,resultInfo.getId());
						if (ra.getSuccess()) {
							successCount++;
							isSuccess = true;
						} else {
							if(ra.getData().equals("网络异常")){
								System.out.println("ra.getMCMsg()=网络异常");
								return 2;
							}else{
								markError(propertyTable,resultInfo.getId());
								System.out.println("更新表propertytable出现异常！");
							}
						}
					}else if(familyInfo instanceof MainInfo){
						MainInfo resultInfo = (MainInfo) familyInfo;
						if (ra.getSuccess() || !ra.getData().equals("网络异常"))
							markSynced(warrantyTable,resultInfo.getId());
						if (ra.getSuccess()) {
							successCount++;
							isSuccess = true;
						} else {
							if(ra.getData().equals("网络异常")){
								System.out.println("ra.getMCMsg()=网络异常");
								return 2;
							}else{
								markError(warrantyTable,resultInfo.getId());
								System.out.println("更新表warrantytable出现异常！");
							}
						}
					}
				}
			}
		}
		System.out.println(" isSuccess:"+successCount);
		// successCount is only logged. The return value is just 1 or 0.
		return isSuccess?1:0;	
	}

	/**
	 * 上传表中未同步的记录
	 * 
	 * @param contains
	 *            待上传的记录，一个集合只保存一种记录
	 * @return 第一次失败的执行结果对象，全部成功时为最后一次提交的执行结果对象
	 */
	private static OpResult postRecords(ArrayList<Object> contains) {
		// Holds the result that will be returned for the whole list.
		OpResult ra = null;
		
		// These four values live outside the loop and are overwritten only by a record that
		// supplies them. A record with a null key therefore sends the previous record's
		// conditionParam.
		String tableName = "";
		String dealMark = "";
		String contentParam = "";
		String conditionParam = "";
		
		
		// Each record is sent on its own. The branch chosen by runtime type sets the table name,
		// builds ContentParam from the non-null fields and builds ConditionParam from the key.
		for (Object familyInfo : contains) {
			if(familyInfo instanceof ResultInfo){
				ResultInfo resultInfo = (ResultInfo) familyInfo;
				tableName = userAttachedTable;//AUserAttached
				dealMark=resultInfo.getDealMark();
				System.out.println("dealRemark--AUserAttached--"+dealMark);
				JSONObject contentParameters = new JSONObject();
				JSONObject conditionParameters = new JSONObject();
				try {
					if(resultInfo.getFid()!=null){//FID
						conditionParameters.put("FID", resultInfo.getFid());
						conditionParam = conditionParameters.toString();
                        // On insert the key also goes into the content, because no condition is
                        // sent for inserts.
                        if(dealMark.equals("insert"))
                        	contentParameters.put("FID", resultInfo.getFid());
					}
					if(resultInfo.getUserId()!=null)
						contentParameters.put("AUserID", resultInfo.getUserId());
					if(resultInfo.getFriendsJson()!=null)
						contentParameters.put("FriendsJson", resultInfo.getFriendsJson());
					if(resultInfo.getFamilysJson()!=null)
						contentParameters.put("FamilysJson", resultInfo.getFamilysJson());
					contentParam = contentParameters.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(familyInfo instanceof FamilyInfo2){
				FamilyInfo2 resultInfo = (FamilyInfo2) familyInfo;
				tableName = familyTable;//AFamilyInfo
				dealMark=resultInfo.getDealMark();
				System.out.println("dealRemark--AFamilyInfo--"+dealMark);
				JSONObject contentParameters = new JSONObject();
				JSONObject conditionParameters = new JSONObject();
				try {
					if(resultInfo.getId()!=null){
						conditionParameters.put("ID", resultInfo.getId());
						conditionParam = conditionParameters.toString();
                        if(dealMark.equals("insert"))
                        	contentParameters.put("ID", resultInfo.getId());
					}
					if(resultInfo.getFamilyNo()!=null)
						contentParameters.put("FamilyNO", resultInfo.getFamilyNo());
					if(resultInfo.getCreaterId()!=null)
						contentParameters.put("CreaterID", resultInfo.getCreaterId());
					if(resultInfo.getFamilyName()!=null)
						contentParameters.put("FamilyName", resultInfo.getFamilyName());
					if(resultInfo.getFamilyAddress()!=null)
						contentParameters.put("FamilyAddress", resultInfo.getFamilyAddress());
					if(resultInfo.getIsDel()!=null)
						contentParameters.put("FIsDel", resultInfo.getIsDel());	
					if(resultInfo.getProvinceCode()!=null)
						contentParameters.put("ProvinceCode", resultInfo.getProvinceCode());		
					if(resultInfo.getCityCode()!=null)
						contentParameters.put("CityCode", resultInfo.getCityCode());		
					if(resultInfo.getCountryCode()!=null)
						contentParameters.put("CountryCode", resultInfo.getCountryCode());		
					contentParam = contentParameters.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(familyInfo instanceof FamilyAttachedInfo){
				FamilyAttachedInfo resultInfo = (FamilyAttachedInfo) familyInfo;
				tableName = familyAttachedTable;//AFamilyAttached
				dealMark=resultInfo.getDealMark();
				System.out.println("dealRemark--AFamilyAttached--"+dealMark);
				JSONObject contentParameters = new JSONObject();
				JSONObject conditionParameters = new JSONObject();
				
				try {
					if(resultInfo.getId()!=null){
						conditionParameters.put("ID", resultInfo.getId());
						conditionParam = conditionParameters.toString();
                        if(dealMark.equals("insert"))
                        	contentParameters.put("ID", resultInfo.getId());

					}
					if(resultInfo.getFamilyId()!=null)
						contentParameters.put("AFamilyID", resultInfo.getFamilyId());
					if(resultInfo.getUserJson()!=null)
						contentParameters.put("UserJson", resultInfo.getUserJson());
					contentParam = contentParameters.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(familyInfo instanceof Possession){
				Possession resultInfo = (Possession) familyInfo;
				tableName = propertyTable;//APropertyInfo
				dealMark=resultInfo.getDealMark();
				System.out.println("dealRemark--PossessionGrid--"+dealMark);
				JSONObject contentParameters = new JSONObject();
				JSONObject conditionParameters = new JSONObject();
				try {
					if(resultInfo.getId()!=null){
						conditionParameters.put("ID", resultInfo.getId());
						conditionParam = conditionParameters.toString();
                        if(dealMark.equals("insert"))
                        	contentParameters.put("ID", resultInfo.getId());
					}
					if(resultInfo.getUserId()!=null)
						contentParameters.put("AUserID", resultInfo.getUserId());
					if(resultInfo.getFamilyId()!=null)
						contentParameters.put("FamilyID", resultInfo.getFamilyId());
					if(resultInfo.getMainWarrantyId()!=null)
						contentParameters.put("MainWarrantyID", resultInfo.getMainWarrantyId());
					if(resultInfo.getRoomName()!=null)
						contentParameters.put("RoomName", resultInfo.getRoomName());
					// Empty date strings are left out, as well as null ones.
					if(resultInfo.getDeadLineDate()!=null && ! resultInfo.getDeadLineDate().equals(""))//空日期不上传
						contentParameters.put("DeadLineDate", resultInfo.getDeadLineDate());
					if(resultInfo.getPropertyName()!=null)
						contentParameters.put("PropertyName", resultInfo.getPropertyName());					
					if(resultInfo.getGoodsTypeId()!=null)
						contentParameters.put("GoodsTypeID", resultInfo.getGoodsTypeId());	
					if(resultInfo.getBusDirId()!=null)
						contentParameters.put("BusDirID", resultInfo.getBusDirId());					
					if(resultInfo.getGoodsModel()!=null)
						contentParameters.put("GoodsModel", resultInfo.getGoodsModel());		
					if(resultInfo.getBarCodes()!=null)
						contentParameters.put("BarCodes", resultInfo.getBarCodes());	
					// Sent unconditionally, unlike the optional fields around it.
					contentParameters.put("RepairTimes", resultInfo.getRepairTimes());	
					if(resultInfo.getBuyAddress()!=null)
						contentParameters.put("BuyAddress", resultInfo.getBuyAddress());
					if(resultInfo.getBuyDate()!=null && !resultInfo.getBuyDate().equals(""))//空日期不上传
						contentParameters.put("BuyDate", resultInfo.getBuyDate());
					if(resultInfo.getIsDel()!=null)
						contentParameters.put("FIsDel", resultInfo.getIsDel());	
					if(resultInfo.getEnteWarrantId()!=null)
						contentParameters.put("EnteWarrantID", resultInfo.getEnteWarrantId());
					if(resultInfo.getOtherBusDirName()!=null)
						contentParameters.put("OtherBusDirName", resultInfo.getOtherBusDirName());
					contentParam = contentParameters.toString();
				}catch(Exception e){
					
				}
			}else if (familyInfo instanceof MainInfo){
				MainInfo resultInfo = (MainInfo) familyInfo;
				tableName = warrantyTable;//AWarrantyCardInfo
				dealMark=resultInfo.getDealMark();
				System.out.println("dealRemark--AWarrantyCardInfo--"+dealMark);
				JSONObject contentParameters = new JSONObject();
				JSONObject conditionParameters = new JSONObject();
				try {
					if(resultInfo.getId()!=null){
						conditionParameters.put("ID", resultInfo.getId());
						conditionParam = conditionParameters.toString();
                        if(dealMark.equals("insert"))
                        	contentParameters.put("ID", resultInfo.getId());
					}
					if(resultInfo.getPropertyId()!=null)
						contentParameters.put("PropertyID", resultInfo.getPropertyId());	
					if(resultInfo.getParentId()!=null)
						contentParameters.put("ParentID", resultInfo.getParentId());
							
					// Values other than 0 or 1 are not sent.
					if(resultInfo.getIsMainWarranty()==0 ||resultInfo.getIsMainWarranty()==1)		
						contentParameters.put("IsMainWarranty", resultInfo.getIsMainWarranty());	
						
					if(resultInfo.getUserId()!=null)
						contentParameters.put("AUserID", resultInfo.getUserId());
					if(resultInfo.getWarrantyType()!=null)
						contentParameters.put("WarrantyType", resultInfo.getWarrantyType());
					if(resultInfo.getCreateType()!=null)
						contentParameters.put("CreateType", resultInfo.getCreateType());					
					if(resultInfo.getExamineMark()!=null)
						contentParameters.put("ExamineMark", resultInfo.getExamineMark());		
					if(resultInfo.getBuyDate()!=null && !resultInfo.getBuyDate().equals(""))//空日期不上传
						contentParameters.put("BuyDate", resultInfo.getBuyDate());	
					// ValidityDay here and FIsDel below are always sent.
					contentParameters.put("ValidityDay", resultInfo.getValidityDay());		
					if(resultInfo.getWarrantyCardNo()!=null)
						contentParameters.put("WarrantyCardNO", resultInfo.getWarrantyCardNo());
					if(resultInfo.getRemark()!=null)
						contentParameters.put("Remark", resultInfo.getRemark());
					if(resultInfo.getGoodsTypeId()!=null)
						contentParameters.put("GoodsTypeID", resultInfo.getGoodsTypeId());
					if(resultInfo.getBusDirId()!=null)
						contentParameters.put("BusDirID", resultInfo.getBusDirId());
					if(resultInfo.getGoodsModel()!=null)
						contentParameters.put("GoodsModel", resultInfo.getGoodsModel());
					if(resultInfo.getBarCodes()!=null)
						contentParameters.put("BarCodes", resultInfo.getBarCodes());
					if(resultInfo.getEnteWarrantId()!=null)
						contentParameters.put("EnteWarrantID", resultInfo.getEnteWarrantId());
					if(resultInfo.getWarrantyPart()!=null)
						contentParameters.put("WarrantyPart", resultInfo.getWarrantyPart());
					contentParameters.put("FIsDel", resultInfo.getIsDel());
					contentParam = contentParameters.toString();
				}catch(Exception e){
					
				}
			
			}
			
			RequestHsd mRequest = new RequestHsd();
			JSONObject requestDatas = new JSONObject();
			
			try {								
				requestDatas.put("TableName", tableName);
				System.out.println("dealRemark:"+dealMark);
				requestDatas.put("DealMark", dealMark);
				requestDatas.put("ContentParam", contentParam);	
				// Every deal mark except insert sends ConditionParam so the server can locate the
				// existing row.
				if(dealMark!=null && !dealMark.equals("insert"))//非新增时传递条件
				    requestDatas.put("ConditionParam", conditionParam);	
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			OpResult sent = mRequest.sendCommand(requestDatas.toString(), "DataSynchro", "short", "");
			// Keeps the first failure: a later result replaces ra only while every earlier result
			// succeeded, or when the later one carries "网络异常". With ok, fail A, ok the result is
			// fail A. With ok, fail A, network error the result is the network error, which makes
			// uploadRecords return 2.
			if (ra == null || ra.getSuccess() || "网络异常".equals(sent.getData()))
				ra = sent;
			System.out.println("走接口，提交数据："+requestDatas.toString());
		}
		// Null when contains is empty.
		return ra;
	}

	/**
	 * 标记已提交的数据,数据提交成功后，将数据表中的标志字段置为0
	 * 
	 * @param tableName
	 *            指定需要标记的表名
	 *            
	 * @param fid
	 *            指定需要标记记录的FID字段值
	 */
	private static void markSynced(String tableName, String fid) {

		// Binds "0" as the new mark and the key value. The WHERE column is FID for the
		// user-attached table and ID for the rest.
		ArrayList<String> params = new ArrayList<String>();
		params.add("0");
		params.add(fid);
		String sql = "";
		if (tableName.equals(userAttachedTable))
			sql = "update " + tableName + " set SynchronizedMark=? where FID=?";
		else
			sql = "update " + tableName + " set SynchronizedMark=? where ID=?";
		// A failed update is not reported to the caller; only success is logged.
		OpResult o = DbHelper.getInstance().execute(DbHelper.updateOp, sql, params);
		if(o.getSuccess()){
			System.out.println("更新SynchronizedMark=0成功！");
		}
	}
	
	/**
	 * 数据提交有异常时，将数据表中的标志字段IsError置为0
	 * <p>tableName 指定需要标记的表名
	 * <p>fid 指定需要标记记录的FID字段值
	 */
	private static void markError(String tableName, String fid) {

		// Uses the same key column choice as markSynced and writes "0" into IsError.
		ArrayList<String> params = new ArrayList<String>();
		params.add("0");
		params.add(fid);
		String sql = "";
		if (tableName.equals(userAttachedTable))
			sql = "update " + tableName + " set IsError=? where FID=?";
		else
			sql = "update " + tableName + " set IsError=? where ID=?";
		
		OpResult o2 = DbHelper.getInstance().execute(DbHelper.updateOp, sql, params);
		if(o2.getSuccess()){
			System.out.println("有数据提交出现异常，更新IsError=1成功！");
		}
	}
	/**
	 * 启动抽取数据的服务线程.
	 */
	synchronized public void startSync() {
		// Each call starts a new thread running the shared syncTask. The lock covers only starting
		// the thread, so two calls can run passes at the same time.
		Thread thread = new Thread(syncTask);
		thread.start();
	}

	/**
	 * One stateless SyncWorker is reused by every thread.
	 */
	static Runnable syncTask = new SyncWorker();

}
