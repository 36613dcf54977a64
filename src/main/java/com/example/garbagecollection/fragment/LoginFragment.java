/*
 * Shows a phone and password login form and two links that open the text-login and
 * password-retrieval screens. Tapping the button posts the two fields with type 1. When the server
 * answers "200", the returned token goes into SPUtils, MainActivity is started and the host
 * LoginActivity finishes; any other answer shows the server's message.
 */
package com.example.garbagecollection.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.example.garbagecollection.MainActivity;
import com.example.garbagecollection.R;
import com.example.garbagecollection.activity.LoginActivity;
import com.example.garbagecollection.activity.RetrievePassActivity;
import com.example.garbagecollection.activity.TextLoginActivity;
import com.example.garbagecollection.bean.PassLoginBean;
import com.example.garbagecollection.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class LoginFragment extends Fragment {
    private TextView tv_login;
    private TextView tv_retpass;
    private Button bt_login;
    private Activity mActivity;
    private Context mContext;
    private EditText et_username;
    private EditText et_pass;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_login, null);
        // Captured once when the view is created; the login callback later uses it both as the
        // context for starting MainActivity and, cast to LoginActivity, to finish the host, so
        // this fragment must be hosted by LoginActivity.
        mContext = getContext();
        mActivity = getActivity();
        initView(view);
        initDta();
        return view;
    }

    private void initView(View view) {
        tv_login = (TextView) view.findViewById(R.id.tv_flog_textlogin);
        tv_retpass = (TextView) view.findViewById(R.id.tv_flog_retpass);
        bt_login = (Button) view.findViewById(R.id.bt_flog_login);
        et_username = (EditText) view.findViewById(R.id.et_flogin_username);
        et_pass = (EditText) view.findViewById(R.id.et_flogin_pass);
    }

    /**
     * Only wires clicks; nothing is sent until the login button is tapped.
     */
    private void initDta() {
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TextLoginActivity.class));
            }
        });
        tv_retpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RetrievePassActivity.class));
            }
        });
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPassloginNet();
            }
        });
    }

    private void getPassloginNet() {
        // Both fields are read at tap time and sent unchanged, so empty fields go to the server as
        // empty strings.
        String name = et_username.getText().toString();
        String pass = et_pass.getText().toString();
        // The form sends type 1 together with phone and password.
        OkGo.<String>post("https://garbage-api.example/index/Xuser/login")
                .params("type", 1)
                .params("phone", name)
                .params("password", pass)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //页面已离开，不再回到它
                        if (!isAdded()) {
                            return;
                        }
                        // The body is trimmed so that whitespace around the JSON does not reach
                        // the parser.
                        PassLoginBean passLoginBean = JSON.parseObject(response.body().trim(), PassLoginBean.class);
                        if (passLoginBean.getRecode().equals("200")) {
                            // The token is stored before MainActivity starts, so screens that read
                            // SPUtils.getToken, such as HomeFragment's intro request, find it
                            // there.
                            SPUtils.saveToken(passLoginBean.getData().getToken());
                            Log.e("lj", "token saved");
                            // MainActivity is started first and the login activity is then
                            // finished, so pressing Back from the main screen does not return to
                            // the login form.
                            startActivity(new Intent(mContext, MainActivity.class));
                            ((LoginActivity) mContext).finish();

                        } else {
                            // The server's remsg is both logged and shown as a toast, and the
                            // typed fields stay as they are so the user can retry.
                            Log.e("lj", "登录失败" + passLoginBean.getRemsg());
                            Toast.makeText(getContext(), passLoginBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
