/*
 * Lets the user replace their avatar. The screen first shows the image whose URL arrives in the
 * "imgUrl" extra. Tapping that image opens a bottom dialog offering the camera or the gallery. The
 * chosen, compressed picture comes back through onActivityResult, which stores its path in path
 * and shows it in place of the old image. The use button then posts the token and that file, and
 * closes the screen once the reply's recode is "200". path is the only state linking picking to
 * uploading, so the upload does nothing until a picture has been chosen.
 */
package com.example.garbagecollection.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.AvaterBean;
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

public class HeadPortraitActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private RelativeLayout rl_use;
    private ImageView img_head;
    /**
     * Media last returned by the picker. It is handed back to the gallery as the preselected media
     * and replaced as a whole on each result.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private String path; //上传的头像的地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_portrait);

        initView();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.rel_head_back);
        rl_use = findViewById(R.id.rel_head_sue);
        img_head = findViewById(R.id.img_head);
    }

    private void initData() {

        // Shows the current avatar from the URL passed by the caller. A picked picture later
        // replaces it through the same loadingImage call.
        loadingImage(getIntent().getStringExtra("imgUrl"), img_head);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAvaterNet();
            }
        });

        //头像点击事件，实现选择头像
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog(); //底部弹出选择图片的dialog
            }
        });
    }

    /**
     * 通过Glide加载图片
     */
    private void loadingImage(String url,ImageView headImg){
        headImg.invalidate();
        // Glide binds the load to this activity's lifecycle. It is given a remote URL here at
        // start and the local compressed file path after a pick.
        Glide.with(HeadPortraitActivity.this)
                .load(url)
                .into(headImg);
    }

    /**
     *上传头像图片到服务器
     */
    private void getAvaterNet() {
        // nothing to upload until an image has been picked
        if (path == null) {
            return;
        }
        // The File parameter turns this into a file upload, sending the stored token with the
        // picked image under the images key.
        OkGo.<String>post("https://recycling.example/index/Personal/edit_header")
                .params("token", SPUtils.getToken())
                .params("images",new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The trimmed body is parsed into AvaterBean and recode "200" counts as
                        // accepted. remsg is shown in both branches, so the user sees the server's
                        // message either way.
                        AvaterBean mAvaterBean = JSON.parseObject(response.body().trim(),AvaterBean.class);
                        if(mAvaterBean.getRecode().equals("200")){
                            Toast.makeText(HeadPortraitActivity.this, mAvaterBean.getRemsg(), Toast.LENGTH_SHORT).show();
                            // The screen closes only on success, so after a rejection the picked
                            // image stays shown and the button can be pressed again.
                            finish();
                        }else{
                            Toast.makeText(HeadPortraitActivity.this, mAvaterBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 弹窗，上传图片
     */
    private void showBottomDialog(){
        // The same DialogHead style serves as the dialog theme and, below, as the window
        // animation.
        final Dialog dialog = new Dialog(this, R.style.DialogHead);
        View contentView = View.inflate(this, R.layout.dialog_head, null);
        dialog.setContentView(contentView);

        //dialog显示在底部，宽度铺满
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogHead);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        //相机
        View tv_TakePic = dialog.findViewById(R.id.tv_take_photo);
        tv_TakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera uses the same request code and the same compression as the gallery,
                // so both routes end in one onActivityResult branch that reads the compressed
                // path.
                PictureSelector.create(HeadPortraitActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                // The dialog is dismissed after the picker is launched; the result arrives later
                // through onActivityResult.
                dialog.dismiss();
            }
        });

        //从相册中选择
        View tv_album = dialog.findViewById(R.id.tv_take_pic);
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorPicture(); //选择图片
                dialog.dismiss();
            }
        });

        //取消
        View tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 图片选择器,选择图片
     */
    private void selectorPicture() {
        // Single-choice gallery of images, four per row. selectionMedia feeds the previous pick
        // back in so it shows as already selected.
        PictureSelector.create(HeadPortraitActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .compress(true)// 是否压缩 true or false
                .selectionMedia(list)// 是否传入已选图片
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }
    /**
     * 选择图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled; any other code gets the super call alone.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                if(PictureSelector.obtainMultipleResult(data).size()>0){
                    list = PictureSelector.obtainMultipleResult(data);
                    // Index 0 is enough because both the camera and the single-selection gallery
                    // return one item.
                    path = list.get(0).getCompressPath();//获取压缩图片的地址
                    Log.e("上传的路劲",path);
                    loadingImage(path,img_head);
                }
                break;
        }
    }
}
