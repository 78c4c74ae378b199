/*
 * UI-thread dispatcher for ActivityMessage's worker threads, keyed on msg.what. Success codes
 * carry either the ItemMessageAdd row to update (1, 4, 7, 8) or an OpResult of downloaded user
 * data (2, 3); failure codes carry no obj and only log or toast. Accepting a friend (1) chains
 * into a user-info fetch and accepting a family (4) chains into syncFriends, so one tap can start
 * several background steps.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnolor.db.OpResult;
import com.pelnolor.model.FriendInfo;
import com.pelnolor.ui.view.ItemMessageAdd;

import java.util.ArrayList;

class MessageHandler extends Handler {
    final ActivityMessage activity;
    MessageHandler(ActivityMessage activityVal) {
        super();
        activity = activityVal;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                System.out.println("拒绝接收好友");
                break;
            // Friend request accepted, from ResponseFriendThread: the row is marked handled, then
            // a selection JSON for requestUserId is built and that user's info is fetched.
            case 1: {
                System.out.println("同意请求添加好友");
                ItemMessageAdd item = (ItemMessageAdd) msg.obj;
                item.updateState();
                String account = activity.buildSelectUserJson(activity.requestUserId);
                activity.fetchUserInfo(account);
                break;
            }
            // Only the first parsed FriendInfo is used; it is copied into a new record owned by
            // responseUserId, with the activity's userName as remark name, and sent as a
            // friend-agree; a null or empty list does nothing.
            case 2: {
                System.out.println("下载好友成功");
                OpResult result_2 = (OpResult) msg.obj;
                // getData() must be non-null here, because toString is called on it.
                ArrayList<FriendInfo> friends = activity.parseUserList(result_2.getData().toString());
                if (friends != null && friends.size() > 0) {
                    FriendInfo fi = friends.get(0);
                    FriendInfo fiAdd = new FriendInfo();
                    fiAdd.setFriendId(fi.getFriendId());
                    fiAdd.setOwnerId(activity.responseUserId);
                    fiAdd.setRemarkName(activity.userName);
                    fiAdd.setNickName(fi.getNickName());
                    fiAdd.setAccount(fi.getAccount());
                    fiAdd.setHeadImage(fi.getHeadImage());
                    fiAdd.setSex(fi.getSex());
                    fiAdd.setBirthday(fi.getBirthday());
                    activity.sendFriendAgree(fiAdd, activity.responseUserId);
                }
                break;
            }
            // Same copy as case 2 but from the logged-in side: the owner is loginId and the remark
            // name is the friend's own nickname.
            case 3: {
                System.out.println("下载好友成功");
                OpResult result_3 = (OpResult) msg.obj;
                ArrayList<FriendInfo> friends_3 = activity.parseUserList(result_3.getData()
                        .toString());
                if (friends_3 != null && friends_3.size() > 0) {
                    FriendInfo fi = friends_3.get(0);
                    FriendInfo fiAdd = new FriendInfo();
                    fiAdd.setFriendId(fi.getFriendId());
                    fiAdd.setOwnerId(activity.loginId);
                    fiAdd.setRemarkName(fi.getNickName());
                    fiAdd.setNickName(fi.getNickName());
                    fiAdd.setAccount(fi.getAccount());
                    fiAdd.setHeadImage(fi.getHeadImage());
                    fiAdd.setSex(fi.getSex());
                    fiAdd.setBirthday(fi.getBirthday());
                    activity.sendFriendAgree(fiAdd, activity.loginId);
                }
                break;
            }
            // Family join accepted, from AcceptFamilyThread: the row is updated, then the friend
            // sync starts.
            case 4:
                System.out.println("接受加入家庭请求成功");
                ItemMessageAdd item_4 = (ItemMessageAdd) msg.obj;
                item_4.updateState();
                activity.syncFriends();
                break;
            // Rejections, 7 from RejectFriendThread and 8 from RejectFamilyThread, only update the
            // row's state.
            case 7:
                System.out.println("拒绝好友接口成功");
                ItemMessageAdd i7 = (ItemMessageAdd) msg.obj;
                i7.updateState();
                break;
            case 8:
                System.out.println("拒绝家庭请求成功");
                ItemMessageAdd i81 = (ItemMessageAdd) msg.obj;
                i81.updateState();
                break;
            case 21:
                System.out.println("下载好友失败");
                break;
            case 31:
                System.out.println("下载好友失败");
                break;
            // 40 comes from AcceptFamilyThread; 101 and 102 come from the family and friend
            // download threads.
            case 40:
                Toast.makeText(activity.getApplicationContext(), "同意失败！",Toast.LENGTH_SHORT).show();
                break;
            case 71:
                System.out.println("拒绝好友接口失败");
                break;
            case 81:
                System.out.println("拒绝家庭请求失败");
                break;
            case 101:
                Toast.makeText(activity.getApplicationContext(), "对方家庭相关信息下载中断！", Toast.LENGTH_SHORT).show();
                break;
            case 102:
                Toast.makeText(activity.getApplicationContext(), "成员下载中断！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
