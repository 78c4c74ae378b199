/*
 * Picks which possession query to run from the family and category selections on the list screen.
 * It stores the result in the activity's possessionList and posts it to the handler as code 1 when
 * non-empty, or 0 otherwise. The marker ids 001 and 002 from the pickers are turned back into null
 * selections here.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.AppDataDao;

class PossessionListLoadThread extends Thread {
    PossessionListLoadThread(PossessionListActivity activity2) {
        activity = activity2;
    }

    final PossessionListActivity activity;

    @Override
    public void run() {

        // Branches are tested in order and the first match wins. For example, family 001 with any
        // category still lists everything, because this branch is checked first.
        if (activity.selectedFamily != null && activity.selectedFamily.equals("001")) {
            // After the reset, the next load without a new family pick falls through to the
            // category-only or all branch.
            activity.selectedFamily = null; // “所有家庭”
            activity.possessionList = AppDataDao.listActivePropertiesByLogin(activity.familyId);
        } else if (activity.selectedGoods != null && activity.selectedGoods.equals("002")
                && activity.selectedFamily != null) { // 所有分类
            // Reached only with a real family selected, so a family plus 002 lists that family's
            // items with no category filter.
            activity.selectedGoods = null;
            // 某一家庭，但没有选择物品分类,或所有物品分类
            activity.possessionList = AppDataDao.listPropertiesByFamily(activity.selectedFamily,activity.familyId);
        } else if (activity.selectedFamily != null && activity.selectedGoods != null) {
            activity.possessionList = AppDataDao.listPropertiesByFamilyGoods(activity.selectedFamily, activity.selectedGoods,activity.familyId);
        } else if (activity.selectedGoods != null && !activity.selectedGoods.equals("002")&& activity.selectedFamily == null) {
            // 某一物品分类，但没有选择家庭
            activity.possessionList = AppDataDao.listPropertiesByGoodsLogin(
                    activity.selectedGoods,activity.familyId);
        } else if (activity.selectedFamily != null && activity.selectedGoods == null) {
            // 某一家庭里的所有分类
            activity.possessionList = AppDataDao.listPropertiesByFamily(
                    activity.selectedFamily,activity.familyId);
        } else { // 全部
            activity.possessionList = AppDataDao.listActivePropertiesByLogin(activity.familyId);
        }
        // Null and empty results both post code 0, which makes the handler show the empty-state
        // layout.
        if (activity.possessionList != null && activity.possessionList.size() > 0) {
            Message message = activity.handler.obtainMessage();
            message.what = 1;
            message.obj = activity.possessionList;
            message.sendToTarget();
        } else {
            Message message = activity.handler.obtainMessage();
            message.obj = activity.possessionList;
            message.what = 0;
            message.sendToTarget();
        }
    }
}
