/*
 * Carries out a confirmed possession delete as a soft delete. The row at the stored position is
 * flagged in memory and in the APropertyInfo table. On success the list screen syncs, reloads its
 * possession and family data, and closes the dialog.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.ui.view.CustomDialogConfirm;

import java.util.ArrayList;

class PossessionDeleteConfirmListener implements View.OnClickListener {
    PossessionDeleteConfirmListener(PossessionListActivity activity2,
            int position, CustomDialogConfirm dialog) {
        activity = activity2;
        this.position = position;
        this.dialog = dialog;
    }

    /**
     * position must still point to the same row of activity.possessionList when the button is
     * pressed, since every step looks the row up by it.
     */
    private final int position;
    private final CustomDialogConfirm dialog;
    final PossessionListActivity activity;

    @Override
    public void onClick(View v) {
        // 确定
        if (activity.possessionList.get(position).getIsDel().equals("0")) {
            {
                // Only rows with isDel "0" are handled. The in-memory flag is set before the
                // database write and restored to "0" if the update fails.
                activity.possessionList.get(position).setIsDel("1");
                // Parameters bind in order to FIsDel, SynchronizedMark, DealMark and ID, so their
                // order must match the placeholders in the SQL.
                ArrayList<String> params = new ArrayList<String>();
                params.add("1");
                params.add("1");
                params.add("update");
                params.add(activity.possessionList.get(position)
                        .getId());
                DbHelper dbHelper = DbHelper.getInstance();
                OpResult mcaResult = dbHelper.execute(DbHelper.updateOp,
                        "update APropertyInfo set FIsDel=?,SynchronizedMark=?,DealMark=? where ID=?", params);

                // If the update fails, the dialog stays open, so the user can confirm again or
                // cancel.
                if (mcaResult.getSuccess()) {
                    activity.syncDatabase();

                    activity.loadPossessionData();

                    activity.loadFamilyData();

                    dialog.cancel();
                } else {
                    activity.possessionList.get(position).setIsDel("0");
                }
            }
        }
    }
}
