/*
 * Dialog button listener for RepairsActivity; pressing any button dismisses the dialog, whatever
 * value arrives in which.
 */
package com.pelnolor.activity;

import android.content.DialogInterface;

class RepairsDialogDismissListener implements DialogInterface.OnClickListener
{
  final RepairsActivity activity;

  RepairsDialogDismissListener(RepairsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
