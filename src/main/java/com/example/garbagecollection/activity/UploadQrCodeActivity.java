/*
 * Lets the user pick one image from the gallery, previews it, and uploads it to the server
 * together with the saved token. Tapping the image opens the picker, onActivityResult stores and
 * shows the chosen path, and the confirm button sends it through getUploadQrNet, which closes the
 * screen only when the server returns code 1.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.UploadQrBean;
import com.example.garbagecollection.util.SPUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadQrCodeActivity extends BaseActivity {


    private RelativeLayout rl_back;
    /**
     * Holds the last picked media; it is passed back to the picker as the preselection, so
     * reopening the gallery shows the earlier pick as selected.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private ImageView iv_tu;
    /**
     * Local file path of the picked image; it stays null until a pick succeeds, which
     * getUploadQrNet relies on.
     */
    private String path;
    private Button bt_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_qr_code);
        initView();
        initData();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rel_upload_back);
        iv_tu = (ImageView) findViewById(R.id.iv_upload_tu);
        bt_ok = (Button) findViewById(R.id.bt_upload_ok);
    }

    private void initData() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_tu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相册选择图片只能选一张
                selectorPicture();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUploadQrNet();
            }
        });
    }

    /**
     * 打开相册选图 单张
     */
    private void selectorPicture() {
        // Single selection mode keeps the result to at most one item, which onActivityResult reads
        // at index 0; the grid shows four images per row.
        PictureSelector.create(UploadQrCodeActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .selectionMedia(list)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The size check guards list.get(0) below. resultCode is not checked, so only the request
        // code and a non-empty result decide whether a pick is taken.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && PictureSelector.obtainMultipleResult(data).size() > 0) {
            list = PictureSelector.obtainMultipleResult(data);
            path = list.get(0).getPath();
            Glide.with(this).load(path).into(iv_tu);

        }
    }

    private void getUploadQrNet() {
        // nothing to upload until an image has been picked
        if (path == null) {
            return;
        }
        // Sent as a multipart upload, with the image under file and the token alongside.
        OkGo.<String>post("https://files.example/api/Common/upload")
                .params("token", SPUtils.getToken())
                .params("file", new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UploadQrBean uploadQrBean = JSON.parseObject(response.body().trim(), UploadQrBean.class);
                        // Code 1 counts as success and closes the screen; any other code shows the
                        // server's message and keeps the screen open for another try. Failure
                        // callbacks are not overridden, so network errors show nothing.
                        if (uploadQrBean.getCode() == 1) {
                            Toast.makeText(UploadQrCodeActivity.this, uploadQrBean.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(UploadQrCodeActivity.this, uploadQrBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
