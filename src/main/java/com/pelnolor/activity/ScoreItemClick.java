/*
 * Star tap in a score row: the tapped view's tag holds its score as text, its parent is the star
 * row passed to showStars, and the grandparent's third child is the label. For example, tag "4"
 * shows four stars and the label "4分"; a non-numeric tag throws NumberFormatException.
 */
package com.pelnolor.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ScoreItemClick implements View.OnClickListener {
    final A_ServiceScore score;
    ScoreItemClick(A_ServiceScore scoreVal) {
        score = scoreVal;
    }
    public void onClick(View view) {
        int scoreVal = Integer.parseInt(view.getTag().toString());
        LinearLayout scoreLayout = (LinearLayout) view.getParent();
        score.showStars(scoreVal, scoreLayout);

        LinearLayout perspective = (LinearLayout) scoreLayout.getParent();
        TextView viewText = (TextView) perspective.getChildAt(2);
        viewText.setText(scoreVal + "分");
    }
}
