/*
 * Handles the OK button of the times-card push dialog. A user with an empty stored user id gets a
 * login toast; otherwise TimesCardDetaill opens with the dialog's messageConfig.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelnolor.db.PrefsManager;

class PushTimesCardOkListener implements View.OnClickListener {
    PushTimesCardOkListener(PushTimesCardDialog pushTimesCardDialog) {
        this.dialog = pushTimesCardDialog;
    }

    final PushTimesCardDialog dialog;

    @Override
    public void onClick(View v) {
        if (PrefsManager.getInstance(dialog.getApplicationContext())
                .getUserId()
                .equals("")) {
            Toast.makeText(dialog.getApplicationContext(), "亲，请先登录再来玩哦",
                    Toast.LENGTH_SHORT).show();
        } else {

            Intent intent = new Intent(dialog,
                    TimesCardDetaill.class);
            intent.putExtra("messageConfig", dialog.messageConfig);
            dialog.startActivity(intent);

        }
        // Runs in both branches, after startActivity, so the dialog screen closes whether or not
        // the detail screen was opened.
        dialog.finish();
    }
}
