package com.pelnolor.activity;

import com.pelnolor.db.AppDataDao;

import org.json.JSONArray;

class UserAttachUpdateThread extends Thread {
    final ActivityMessage activity;
    private final JSONArray array;
    private final String userId;

    UserAttachUpdateThread(ActivityMessage activityVal, JSONArray arrayVal, String userIdVal) {
        super();
        activity = activityVal;
        array = arrayVal;
        userId = userIdVal;
    }

    @Override
    public void run() {
        // The attached-table sync record is written only after the friends JSON has been saved for
        // the user whose friend refs were read.
        if (AppDataDao.updateUserFriendsJson(array.toString(), userId)) {
            if (AppDataDao.updateUserAttachedSync("1", "update",
                    activity.loginId, "0")) {
                System.out.println("更新用户附表成功");
            }
        } else {
            System.out.println("更新用户附表失败");
        }
    }
}
