/*
 * Decides what a tap on a possession row does. The tap is ignored when the manage button reads 完成,
 * or when it reads 管理 and the adapter reports the row open. When the screen was started with
 * action select, the possession may be returned to the caller with result code 1, depending on the
 * type extra. Otherwise the detail screen opens for that row.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.Serializable;

class PossessionRowClickListener implements AdapterView.OnItemClickListener {
    PossessionRowClickListener(PossessionListActivity activity2) {
        activity = activity2;
    }

    final PossessionListActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {
        Intent intent;

        String manage = activity.manageView.getText().toString();
        // The empty branch is deliberate: it stops the tap from acting in these two states.
        if ((manage.equals("管理") && activity.adapter.isOpen(position))
                || manage.equals("完成")) {

        } else {

            String action = activity.getIntent().getStringExtra("action");
            String type = activity.getIntent().getStringExtra("type");
            // With action select and a type that is null or none of the three handled values, the
            // tap does nothing and the screen stays open.
            if (action != null && action.equals("select")) {
                // 保养，物品只能是某些分类的
                if (type != null && type.equals("保养")) {
                    // For type 保养, the row's goods type must be one of activity.items; otherwise a
                    // short toast refuses and the screen stays open.
                    if (activity.containsItem(activity.possessionList.get(position)
                            .getGoodsType(), activity.items)) {

                        intent = new Intent();
                        // The possession is cast to Serializable for the extra, so its class must
                        // implement Serializable or the cast throws.
                        intent.putExtra("possession", (Serializable) activity.possessionList
                                .get(position));
                        activity.setResult(1, intent);
                        activity.finish();
                    } else { // 其它分类不接受
                        Toast.makeText(activity.getApplicationContext(),
                                "该品类家当不能进行保养！", Toast.LENGTH_SHORT).show();
                    }

                } else if (type != null && type.equals("维修")) {
                    // 维修什么分类都可以
                    intent = new Intent();
                    intent.putExtra("possession", (Serializable) activity.possessionList
                            .get(position));
                    activity.setResult(1, intent);
                    activity.finish();
                } else if (type != null && type.equals("换新")) {
                    intent = new Intent();
                    intent.putExtra("possession", (Serializable) activity.possessionList
                            .get(position));
                    activity.setResult(1, intent);
                    activity.finish();

                }
            } else {
                // Without action select this screen stays on the back stack, and the detail screen
                // opens above it.
                intent = new Intent(activity,
                        PossessionDetailActivity.class);
                intent.putExtra("possession", (Serializable) activity.possessionList
                        .get(position));
                activity.startActivity(intent);
            }

        }
    }
}
