/*
 * Confirmation dialog that offers to open an external map app at a stored coordinate. setLatLng
 * must be called before the user taps OK, because onOk reads latLng to build a geo URI. Cancel
 * does nothing.
 */
package com.elnorex.phonelocation.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

/**
 * 用手机上的地图应用导航到该位置
 */
public class MapTipsDialog extends ShowAddFriendTipsDialog {
    private LatLng latLng;

    public MapTipsDialog(Context context) {
        super(context);
        setDesMessage("是否使用地图应用导航到该位置？");
        setOkButtonText("导航");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onOk() {
                // Builds "lat,lng", for example "39.9,116.4". The same text is used twice: as the
                // geo point and as the q parameter.
                String point = latLng.latitude + "," + latLng.longitude;
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "未安装地图应用", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Returns this so the call can be chained on the new dialog.
     */
    public MapTipsDialog setLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }
}
