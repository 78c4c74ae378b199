/*
 * Forwards the photo list's add click to the edit screen, which then shows the photo source
 * choice.
 */
package com.pelnolor.activity;

import com.pelnolor.ui.view.CustomPhotoListViewNew;

class AddPhotoListener implements CustomPhotoListViewNew.OnAddClickListener {
    final A_ServiceFormEdit activity;

    AddPhotoListener(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void onAddClick() {
        this.activity.showPhotoChoice();
    }
}
