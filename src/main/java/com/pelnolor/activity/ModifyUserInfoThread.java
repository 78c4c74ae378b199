/*
 * Sends a user-info change to the server on a worker thread and reports the outcome to
 * PersonMessageActivity through its handler. The content and condition strings are wrapped in one
 * JSON object and sent under the command name ModifyAUserInfo. The result's success flag picks
 * message code 1 or 0.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyUserInfoThread extends Thread {
    ModifyUserInfoThread(PersonMessageActivity activity2, String contentParam,
            String conditionParam) {
        activity = activity2;
        this.contentParam = contentParam;
        this.conditionParam=conditionParam;
    }

    private final String contentParam;
    private final String conditionParam;
    final PersonMessageActivity activity;

    @Override
    public void run() {
        RequestHsd hsd = new RequestHsd();
        JSONObject jsonObject = new JSONObject();
        // With non-null keys and string values, put is not expected to throw here, so the catch
        // only logs.
        try {
            jsonObject.put("ContentParam", contentParam);
            jsonObject.put("ConditionParam", conditionParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ct = "short";
        String url="";
        OpResult mcaResult = hsd.sendCommand(jsonObject.toString(), "ModifyAUserInfo", ct, url);
        System.out.println("走接口，提交数据："+jsonObject.toString());
        System.out.println(mcaResult.getSuccess());
        System.out.println("mcaResult.getMCValue()："+mcaResult.getMessage());
        System.out.println("mcaResult.getMCMsg():"+mcaResult.getData());
        // obtainMessage binds the message to the activity's handler, so sendToTarget runs the
        // reaction on that handler's thread and not on this worker.
        if (mcaResult.getSuccess()){
            Message message = activity.handler.obtainMessage();
            message.what = 1;
            message.sendToTarget();
        }else {
            Message message = activity.handler.obtainMessage();
            message.what = 0;
            message.sendToTarget();
        }
    }
}
