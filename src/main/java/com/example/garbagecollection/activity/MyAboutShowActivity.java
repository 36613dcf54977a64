/*
 * Displays one text document, chosen by the int "type" extra. initView reads the type and picks
 * the title, and initData turns the type into the request's status value, so initView must run
 * first. The document comes back in the reply's data.content string, which RichText renders into
 * showContent.
 */
package com.example.garbagecollection.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAboutShowActivity extends BaseActivity {

    /**
     * Defaults to 0, so an intent without the extra shows the first document.
     */
    private int type = 0;

    private TextView showTitle;
    private ImageView imgBack;
    private TextView showContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_about_show);
        initView();
        initData();
    }

    private void initView(){

        type = getIntent().getIntExtra("type",0);
        showTitle = findViewById(R.id.show_title);
        imgBack = findViewById(R.id.show_back);
        showContent = findViewById(R.id.show_content);

        // For any type other than 0 or 1, the title keeps whatever the layout defines.
        if(type == 0)
            showTitle.setText(getString(R.string.about_user_agreement));
        else if(type == 1)
            showTitle.setText(getString(R.string.about_private));

    }

    private void initData(){

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Type 0 sends status "2" and type 1 sends status "3"; any other type sends no request,
        // and the content view stays empty.
        if(type==0){
            showAgreement("2");
        }else if(type==1){
            showAgreement("3");
        }
    }


    //根据类型选择用哪一个协议
    private void showAgreement(final String status){
        OkGo.<String>post("https://recycle-api.example/index/xuser/xieyi")
                .tag(this)
                .params("status",status)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        // The check only looks for the text 200 anywhere in the raw body; the body
                        // is parsed with org.json afterwards.
                        if(json.contains("200")){
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(json);
                                // getJSONObject and getString throw JSONException if data or
                                // content is missing; the catch below just prints it and leaves
                                // the view unchanged.
                                String content = jsonObject.getJSONObject("data").getString("content");
                                // The image click callback is empty, so tapping an image in the
                                // rendered text does nothing.
                                RichText.from(content).imageClick(new OnImageClickListener() {
                                    @Override
                                    public void imageClicked(List<String> imageUrls, int position) {
                                    }
                                }).into(showContent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

}
