/*
 * Lets the user change their nickname on the server. The save button posts the stored token and
 * the typed text to the edit_nickname endpoint. On a "200" recode it returns to
 * PersonalDataActivity, passing the new name as the "name" extra, and finishes. Any other recode
 * shows the server message and the screen stays open.
 */
package com.example.garbagecollection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.bean.NickNameBean;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class NickNameActivity extends BaseActivity {

    /**
     * Copy of the entered nickname, taken on each save click; the success callback reads it to
     * build the extra sent back to the profile screen.
     */
    private String nickname;
    private RelativeLayout rl_save, rl_back;
    private EditText et_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nick_name);

        initView();

        initData();
    }

    private void initView() {

        rl_back = (RelativeLayout) findViewById(R.id.rel_nickname_back);

        rl_save = (RelativeLayout) findViewById(R.id.rel_nickname_save);

        et_nickname = (EditText) findViewById(R.id.et_nickname_name);

    }

    private void initData() {

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNickNameNet();
                // The OkGo request runs asynchronously, so this field is normally filled before
                // the response callback reads it.
                nickname = et_nickname.getText().toString();
            }
        });
    }

    private void getNickNameNet() {
        // The text is read again at click time, so the posted value and the nickname field come
        // from the same input.
        String newNickName = et_nickname.getText().toString();

        PostRequest request = OkGo.<String>post("https://garbage-api.example/index/Personal/edit_nickname")
                .params("token",SPUtils.getToken())
                .params("nickname",newNickName);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is trimmed before parsing, and recode is compared as a string, so
                // success needs the exact text "200".
                String body = response.body().trim();
                NickNameBean nickNameBean = JSON.parseObject(body,NickNameBean.class);
                if (nickNameBean.getRecode().equals("200")){
                    Toast.makeText(NickNameActivity.this, nickNameBean.getRemsg(), Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(NickNameActivity.this,PersonalDataActivity.class);
                    intent.putExtra("name",nickname);
                    // CLEAR_TOP removes any activities above an existing PersonalDataActivity in
                    // the task; together with finish() below, back does not return to this editor.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    finish();
                }else{
                    // On failure the screen stays open so the name can be changed; remsg carries
                    // the server's text.
                    Toast.makeText(NickNameActivity.this, nickNameBean.getRemsg(), Toast.LENGTH_SHORT).show();
                }


            }
        });
    }
}
