/*
 * Button handler that cancels the dialog it belongs to; the adapter passed in is not kept.
 */
package com.brinotia.listen.adp.adapters;

import android.content.DialogInterface;

final class PublicCustomCancelListener
  implements DialogInterface.OnClickListener
{
  PublicCustomCancelListener(PublicCustomAdapter publicCustomAdapter)
  {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
