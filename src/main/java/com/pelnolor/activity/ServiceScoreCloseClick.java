/*
 * Close button on the score screen: it sets result code 1 with an intent naming
 * A_ServiceFormProgress, the same result the handler sets after a successful rating, then
 * finishes.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

class ServiceScoreCloseClick implements View.OnClickListener {
    final A_ServiceScore score;
    ServiceScoreCloseClick(A_ServiceScore scoreVal) {
        score = scoreVal;
    }
    public void onClick(View view) {
        Intent returnIntent = new Intent(score, A_ServiceFormProgress.class);
        score.setResult(1, returnIntent);
        score.finish();
    }
}
