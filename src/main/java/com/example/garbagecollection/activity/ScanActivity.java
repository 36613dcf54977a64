/*
 * Scans one barcode with a DecoratedBarcodeView and returns its text to the caller as the "result"
 * extra with RESULT_OK. If camera permission is missing it is requested at start. The decode
 * callback is registered once in initData, and the preview starts and stops with the activity's
 * onResume and onPause.
 */
package com.example.garbagecollection.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * 扫一扫：扫到内容后通过"result"返回
 */
public class ScanActivity extends BaseActivity {
    /**
     * Request code for the camera permission prompt; it differs from the scan and image request
     * codes in BaseActivity.
     */
    private static final int CAMERA_REQUEST_CODE = 300;
    private RelativeLayout rl_back;
    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        initView();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.rel_scan_back);
        barcodeView = findViewById(R.id.dbv_scan);
    }

    private void initData() {
        //相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so the scanner setup below goes on without waiting for
            // the answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        }
        barcodeView.setStatusText("将二维码放入框内，即可自动扫描");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //只扫一次
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // Leaving by the back row finishes without setResult, so the caller then gets
                // RESULT_CANCELED and no extra.
                setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
                finish();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the camera preview. It is paired with pause in onPause, so the camera is released
        // while the activity is not visible.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
