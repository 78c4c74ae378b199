package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.R;

/**
 * Selects the price-down option: the up button's tag is the selection flag, non-null meaning up is
 * chosen, so this swaps both backgrounds and clears the tag, and it does nothing if down is
 * already chosen.
 */
class ScoreRadioOffClick implements View.OnClickListener {
    final A_ServiceScore score;
    ScoreRadioOffClick(A_ServiceScore scoreVal) {
        score = scoreVal;
    }
    public void onClick(View view) {
        if (score.priceUpButton.getTag() != null) {
            score.priceUpButton.setBackgroundResource(R.drawable.radio_left);
            score.priceDownButton.setBackgroundResource(R.drawable.radio_right1);
            score.priceUpButton.setTag(null);
        }
    }
}
