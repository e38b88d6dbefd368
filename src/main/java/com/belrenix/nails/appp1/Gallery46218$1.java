package com.belrenix.nails.appp1;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class Gallery46218$1 implements DialogInterface.OnClickListener {
    final Gallery46218 activity;

    Gallery46218$1(Gallery46218 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case -1:
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, activity.permissionRequestCode);
                return;
            default:
                return;
        }
    }
}
