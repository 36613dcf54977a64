/*
 * Hosts the login and registration forms as two fragments in one container. Two tabs swap between
 * them and recolor each other. On creation it asks for fine location permission and registers the
 * WeChat API in the static Constant.wx_api. The WeChat button uses that API to send an
 * authorization request when the client is installed. Each onResume asks the server for a switch
 * value, which sets Constant.isSwitch and shows or hides the WeChat button and its divider row. A
 * back press exits the process only when it follows a previous one within two seconds.
 */
package com.example.garbagecollection.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.garbagecollection.MyApplicon;
import com.example.garbagecollection.R;
import com.example.garbagecollection.base.BaseActivity;
import com.example.garbagecollection.fragment.LoginFragment;
import com.example.garbagecollection.fragment.RegisterFragment;
import com.example.garbagecollection.util.Constant;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    private TextView tv_login;
    private TextView tv_register;
    private LinearLayout ll_login;
    private LinearLayout ll_register;
    private FrameLayout fl;
    /**
     * Both fragments are created on their first selection and then kept. selectedFragment hides
     * them and shows the chosen one, so each form keeps its state across tab switches.
     */
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private RelativeLayout rl_wx;
    private RelativeLayout relLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
        initData();

        // Request code 200 is the one onRequestPermissionsResult checks for.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // Only an explicit denial shows the hint. An empty result array, as for an interrupted
            // request, is ignored.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void initView() {

        rl_wx=findViewById(R.id.image_wx);//微信
        tv_login = (TextView) findViewById(R.id.tv_login_goto);
        tv_register = (TextView) findViewById(R.id.tv_login_register);
        ll_login = (LinearLayout) findViewById(R.id.ll_login_goto);
        ll_register = (LinearLayout) findViewById(R.id.ll_login_register);
        fl = (FrameLayout) findViewById(R.id.fl);
        relLine=findViewById(R.id.rl_login_disanfang);

        // The login tab is shown first, and the colors below mark it as active, the same way the
        // login-tab click handler does.
        selectedFragment(0);

        ll_login.setBackgroundResource(R.color.white);
        ll_register.setBackgroundColor(Color.rgb(77, 215, 209));
        tv_login.setTextColor(Color.rgb(77, 215, 209));
        tv_register.setTextColor(getResources().getColor(R.color.white));

        // Created and registered here and stored in the static Constant.wx_api. It must exist
        // before the WeChat button's handler reads it.
        Constant.wx_api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        Constant.wx_api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initData() {

        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the client installed, no request is sent and only a toast appears.
                if (!Constant.wx_api.isWXAppInstalled()) {
                    Toast.makeText(LoginActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks for profile access. The state string goes out with the
                    // request and comes back with the authorization reply.
                    req.scope = "snsapi_userinfo";
                    req.state = "greenco_weixin_login";
                    Constant.wx_api.sendReq(req);
                }
            }
        });

        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The active tab gets a white background with colored text; the inactive one gets
                // the reverse. The register handler mirrors this.
                ll_login.setBackgroundResource(R.color.white);
                ll_register.setBackgroundColor(Color.rgb(77, 215, 209));
                tv_login.setTextColor(Color.rgb(77, 215, 209));
                tv_register.setTextColor(getResources().getColor(R.color.white));
                selectedFragment(0);
            }
        });
        ll_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_login.setBackgroundColor(Color.rgb(77, 215, 209));
                ll_register.setBackgroundResource(R.color.white);
                tv_login.setTextColor(getResources().getColor(R.color.white));
                tv_register.setTextColor(Color.rgb(77, 215, 209));
                selectedFragment(1);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //开关请求
        OkGo.<String>post("https://recycling.example/index/indexs/kaiguan")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("app",response.body());
                        try {
                            // Expects data.switch as an int. A body that is not JSON, or lacks
                            // either key, throws a JSONException that is caught below, leaving
                            // isSwitch and the visibility as they were.
                            int aSwitch = new  JSONObject(response.body()).getJSONObject("data").getInt("switch");
                            Log.e("app","JSONObject="+aSwitch);
                            // Any positive value hides WeChat login, while zero or below shows it.
                            // For example, 1 makes isSwitch false and sets the button and divider
                            // to GONE.
                            if(aSwitch>0){
                                Log.e("app","switch==1");
                                Constant.isSwitch=false;
                            }else {
                                Log.e("app","switch=0");
                                Constant.isSwitch=true;
                            }
                            Log.e("app", String.valueOf(Constant.isSwitch));
                            //是否显示微信登录
                            if(Constant.isSwitch){
                                rl_wx.setVisibility(View.VISIBLE);
                                relLine.setVisibility(View.VISIBLE);
                            }else{
                                rl_wx.setVisibility(View.GONE);
                                relLine.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //选择Fragment
    private void selectedFragment(int i) {
        // One transaction hides every existing fragment and then adds or shows the chosen one, so
        // only one is visible in the container.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        switch (i) {
            case 0:
                // The first selection adds the fragment to the container; later selections only
                // show the kept instance.
                if (loginFragment == null) {
                    loginFragment = new LoginFragment();
                    transaction.add(R.id.fl, loginFragment);
                } else {
                    transaction.show(loginFragment);
                }
                break;
            case 1:
                if (registerFragment == null) {
                    registerFragment = new RegisterFragment();
                    transaction.add(R.id.fl, registerFragment);
                } else {
                    transaction.show(registerFragment);
                }
                break;
            default:
                break;
        }
        // commit schedules the transaction; it is applied asynchronously, not before this method
        // returns.
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (loginFragment != null) {
            transaction.hide(loginFragment);
        }
        if (registerFragment != null) {
            transaction.hide(registerFragment);
        }
    }

    boolean mBackKeyPressed = false;
    //记录用户首次点击返回键的时间
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 10000 ms and 11500 ms exit. With presses at 10000 and 12500, the
            // second press shows the toast again and becomes the new first press. Because
            // firstTime starts at 0, the very first press always gets the toast.
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(LoginActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;//更新firstTime
                // Returning true consumes the key, so the activity is not finished by the back
                // press.
                return true;
            } else {                                                                   //两次按键小于2秒时，退出应用
                // Ends the whole process, not just this activity.
                System.exit(0);
            }
        }
        // Other keys keep the default handling.
        return super.onKeyUp(keyCode, event);
    }

}
