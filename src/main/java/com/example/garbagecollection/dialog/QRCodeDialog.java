/*
 * Dialog that draws the text given to its constructor as a QR code image. Once the views are
 * found, initData wires the close icon and sets a 180 by 180 bitmap from ZxingUtils.createQRImage
 * on the image view. The dialog can be closed by an outside tap as well as by the close icon. The
 * encoded text is also written to the error log under the tag "qrcode".
 */
package com.example.garbagecollection.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.garbagecollection.R;
import com.example.garbagecollection.util.ZxingUtils;

public class QRCodeDialog extends Dialog {
    private String mImageText;
    private ImageView img_qr;
    private ImageView img_dis;
    /**
     * imageText is stored here and encoded only in onCreate; no setter exists, so it cannot be
     * changed afterwards.
     */
    public QRCodeDialog(Context context,String imageText) {
        super(context);
        this.mImageText=imageText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_code);
        initView();
        initData();
        setCanceledOnTouchOutside(true);

    }



    private void initView() {
        img_qr=findViewById(R.id.dig_img_qrcode);
        img_dis=findViewById(R.id.dig_img_dis);
    }

    /**
     * Tapping img_dis closes the dialog.
     */
    private void initData() {
        img_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setCancelable(true);
                dismiss();
            }
        });

        img_qr.setImageBitmap(ZxingUtils.createQRImage(mImageText, 180,180,null));
        Log.e("qrcode","---id-----"+mImageText);
    }
}
