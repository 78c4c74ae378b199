/*
 * Prepares a dictionary download on a worker thread: it copies the requested records into the
 * DictDownloader, builds tableJson from table names to record JSON, then runs downloadSegments on
 * this thread if autoRun is set.
 */
package com.pelnolor.tool;

import java.util.ArrayList;

import com.pelnolor.model.DictRecord;

import org.json.JSONException;
import org.json.JSONObject;

class UploadThread extends Thread {

	final DictDownloader owner;
	private final ArrayList tables;

	UploadThread(DictDownloader d, ArrayList recs) {
		owner = d;
		tables = recs;
	}

	@Override
	public void run() {
		owner.tableJson = new JSONObject();
		owner.requested = new ArrayList<DictRecord>(tables);
		for(int i = 0; i < tables.size(); i ++)
		{
			DictRecord rec = (DictRecord) tables.get(i);
			
			try {
				owner.tableJson.put(rec.getTableName(), rec.getJson());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		owner.builder = new StringBuilder();	
			
		if(owner.autoRun){
			owner.downloadSegments();	
		}
		super.run();
	}
}
