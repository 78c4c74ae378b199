/*
 * Background job that requests the server's current time with the GetServiceTime command and a
 * yyyy-MM-dd HH:mm:ss format. It stores the reply in AppUtils.serverTime, and falls back to the
 * device time when nothing is stored.
 */
package com.pelnolor.activity;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.tool.AppUtils;

import org.json.JSONObject;

class ServerTimeSyncTask implements Runnable {
    final WellCome welcome;

   
    ServerTimeSyncTask(WellCome welcome) {
        this.welcome = welcome;
    }

    public void run() {
        try {
            RequestHsd request = new RequestHsd();
            JSONObject jsonStruct = new JSONObject();
            jsonStruct.put("TimeType", "yyyy-MM-dd HH:mm:ss");
            OpResult serviceTime = request.sendCommand(jsonStruct.toString(), "GetServiceTime", "short", "");
            if (serviceTime.getSuccess() && serviceTime.getMessage() != null && serviceTime.getMessage().length() > 0) {
                AppUtils.serverTime = serviceTime.getMessage();
            }
            // Checked after the request, so a serverTime kept from an earlier sync survives an
            // empty reply. The device time is used only when the field is still empty.
            if (AppUtils.serverTime.length() == 0) {
                AppUtils.serverTime = AppUtils.getCurrentTime();
            }
        } catch (Exception ex) {

        }
    }
}
