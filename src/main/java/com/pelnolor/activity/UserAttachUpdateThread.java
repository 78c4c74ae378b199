package com.pelnolor.activity;

import com.pelnolor.db.AppDataDao;

import org.json.JSONArray;

class UserAttachUpdateThread extends Thread {
    final ActivityMessage activity;
    private final JSONArray array;

    UserAttachUpdateThread(ActivityMessage activityVal, JSONArray arrayVal) {
        super();
        activity = activityVal;
        array = arrayVal;
    }

    @Override
    public void run() {
        // The attached-table sync record is written only after the friends JSON has been saved for
        // responseUserId.
        if (AppDataDao.updateUserFriendsJson(array.toString(), activity.responseUserId)) {
            if (AppDataDao.updateUserAttachedSync("1", "update",
                    activity.loginId, "0")) {
                System.out.println("更新用户附表成功");
            }
        } else {
            System.out.println("更新用户附表失败");
        }
    }
}
