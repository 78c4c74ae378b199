package com.pelnolor.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener: any button only closes the dialog.
 */
class DialogDismissListener2 implements DialogInterface.OnClickListener
{
  final RepairsActivity activity;

  DialogDismissListener2(RepairsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
