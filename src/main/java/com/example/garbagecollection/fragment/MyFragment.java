/*
 * Builds the account page: it inflates the layout, wires each menu row to open its screen, and
 * fills the header from the server. Every onResume sends two POST requests: one loads the user
 * info (avatar, nickname, QR code path and staff flag), the other reads a switch that shows or
 * hides the VIP and agency rows. The staff flag, held in a static field, decides whether the order
 * row is visible and how the scan and order rows react to a click. Logout clears the stored token
 * and returns to the login screen, and the support row asks for storage permission before opening
 * the chat.
 */
package com.example.garbagecollection.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.garbagecollection.MyApplicon;
import com.example.garbagecollection.R;
import com.example.garbagecollection.activity.AddHouseActivity;
import com.example.garbagecollection.activity.AdviceFeedback2Activity;
import com.example.garbagecollection.activity.AgencyActivity;
import com.example.garbagecollection.activity.AuthenticationActivity;
import com.example.garbagecollection.activity.LoginActivity;
import com.example.garbagecollection.activity.MyAboutActivity;
import com.example.garbagecollection.activity.MyAccountActivity;
import com.example.garbagecollection.activity.MyOrderActivity;
import com.example.garbagecollection.activity.MyRecordActivity;
import com.example.garbagecollection.activity.MySiteActivity;
import com.example.garbagecollection.activity.PersonalDataActivity;
import com.example.garbagecollection.activity.VipActivity;
import com.example.garbagecollection.bean.OutBean;
import com.example.garbagecollection.bean.UserInfoBean;
import com.example.garbagecollection.dialog.IsCleanerDialog;
import com.example.garbagecollection.glide.MQGlideImageLoader;
import com.example.garbagecollection.jpush.ImPushUtil;
import com.example.garbagecollection.util.Constant;
import com.example.garbagecollection.util.LogUtil;
import com.example.garbagecollection.util.SPUtils;
import com.example.garbagecollection.view.RoundImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment {

    private RelativeLayout rl_myacc;
    private RelativeLayout rl_advice;
    private RelativeLayout rl_service;
    private RoundImageView roundImageView;
    private Button bt_out;
    private ImageView rl_personal;
    /**
     * Set in onAttach and used later for toasts and for removing the push alias at logout; it
     * stays null until the fragment is attached.
     */
    private Context mContext;
    private RelativeLayout rl_scan;
    private RelativeLayout rl_site;
    private RelativeLayout rl_house;
    private RelativeLayout rl_myorder;
    private RelativeLayout rl_myrecords;
    private TextView tv_nickname;
    /**
     * Passed with the storage permission request in conversationWrapper so the host activity can
     * tell that result apart from others.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    /**
     * Filled by a successful user-info response and sent to AgencyActivity under "qrcode"; it
     * stays null if the agency row is tapped before any response arrives.
     */
    private String qrPath;
    private RelativeLayout rl_vip;
    private RelativeLayout rl_agency;
    private RelativeLayout rl_about;
    /**
     * Static, so the value lasts past this fragment instance and is shared by every instance; "1"
     * marks a verified cleaner and anything else is treated as not verified by the click handlers.
     */
    private static String isstaff = "0";
    /**
     * Created once in initData and reused; shown when a user who is not staff taps the order row.
     */
    private IsCleanerDialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the layout gets no layout params from the container.
        View view = View.inflate(getContext(), R.layout.fragment_my, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        rl_service = view.findViewById(R.id.rel_my_service);
        roundImageView = view.findViewById(R.id.riv_my);
        bt_out = view.findViewById(R.id.bt_my_out);
        rl_personal = view.findViewById(R.id.rel_my_personnal);
        rl_scan = view.findViewById(R.id.rel_my_scan);
        rl_vip = view.findViewById(R.id.rel_my_vip);
        rl_agency = view.findViewById(R.id.rel_my_agency);
        rl_myacc = view.findViewById(R.id.rel_my_acc);
        rl_advice = view.findViewById(R.id.rel_my_advice);
        rl_site = view.findViewById(R.id.rel_my_site);
        tv_nickname = view.findViewById(R.id.tv_my_name);
        rl_house = view.findViewById(R.id.rel_my_house);
        rl_myorder = view.findViewById(R.id.rel_my_order);
        rl_myrecords = view.findViewById(R.id.rel_my_record);
        rl_about = view.findViewById(R.id.rel_my_about);


    }

    private void initData() {
        // Needs the host activity, which exists by this point because onCreateView runs after
        // onAttach.
        dialog = new IsCleanerDialog(getActivity());

        //个人信息
        rl_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PersonalDataActivity.class);
                startActivity(intent);
            }
        });

        //保洁验证
        rl_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Depends on the last user-info response; before the first response the default
                // "0" sends the user to the verification screen.
                if (isstaff.equals("1")){
                    Toast.makeText(mContext,"已经验证成功",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent(getActivity(),AuthenticationActivity.class);
                    startActivity(intent);
                }

            }
        });

        //会员
        rl_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), VipActivity.class);
                startActivity(intent);
            }
        });

        //代理商
        rl_agency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), AgencyActivity.class);
                Bundle bundle=new Bundle();
                // Sends the current qrPath, which may be null if the user info has not loaded yet.
                bundle.putString("qrcode",qrPath);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //我的账户
        rl_myacc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                startActivity(intent);

            }
        });
        //建议反馈
        rl_advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), AdviceFeedback2Activity.class);
                startActivity(intent);
            }
        });

        //我的地址
        rl_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MySiteActivity.class);
                intent.putExtra("isClick", false);
                startActivity(intent);
            }
        });

        //退出
        bt_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLogoutNet();
            }
        });

        //客服
        rl_service.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                conversationWrapper();
            }
        });

        //我的房产
        rl_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), AddHouseActivity.class);
                intent.putExtra("isClick",false);
                startActivity(intent);

            }
        });

        //我的订单
        rl_myorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the static flag at click time, so a verified cleaner opens the order list
                // and anyone else sees the cleaner dialog instead.
                if (isstaff.equals("1")){
                    Intent intent=new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("isClick",false);
                    startActivity(intent);
                }else {
                    dialog.show();
                }

            }
        });

        //我的记录
        rl_myrecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyRecordActivity.class);
                intent.putExtra("isClick",false);
                startActivity(intent);
            }
        });

        //关于我们
        rl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyAboutActivity.class);
                startActivity(intent);
            }
        });

    }


    //运行时权限问题
    private void conversationWrapper() {
        // 先检查是否已经拥有了 WRITE_EXTERNAL_STORAGE 权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 弹出对话框提示用户是否要授权
            ActivityCompat.requestPermissions(getActivity(), new String[]
                            {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            // 拥有 WRITE_EXTERNAL_STORAGE 权限，处理相应业务
            conversation();
        }
    }

    //客服
    private void conversation() {
        //配置全局的图片加载类
        MQImage.setImageLoader(new MQGlideImageLoader());
        // The chat SDK's image loader is set globally on the line above, so it is in place before
        // the chat screen starts loading images.
        startActivity(new MQIntentBuilder(getActivity()).build());
    }

    //获得用户信息
    private void getUserinfoNet() {
        // Sends the saved token as the only parameter; the reply is parsed into UserInfoBean and
        // applied to the header views.
        OkGo.<String>post("https://api.example/index/Personal/userinfo")
                .params("token", SPUtils.getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //页面已离开，不再回到它
                        if (!isAdded()) {
                            // The reply arrives asynchronously, so the fragment may already be
                            // detached; returning here keeps getActivity() and the views from
                            // being used after that.
                            return;
                        }
                        UserInfoBean userInfoBean = JSON.parseObject(response.body().trim(), UserInfoBean.class);
                        LogUtil.d("用户信息=" + userInfoBean.toString());
                        if (userInfoBean.getRecode().equals("200")) {
                            // Stores the flag statically so the scan and order click handlers see
                            // the new value.
                            isstaff = userInfoBean.getData().getIsstaff();
                            // Only "0" and "1" change the order row, so any other value leaves its
                            // visibility as it was.
                            if (isstaff.equals("0")){
                                rl_myorder.setVisibility(View.GONE);
                            }else if (isstaff.equals("1")){
                                rl_myorder.setVisibility(View.VISIBLE);
                            }
                            qrPath = userInfoBean.getData().getQrcode();
                            LogUtil.e(qrPath);
                            // Loads the avatar URL into the round image view; the isAdded check
                            // above keeps getActivity() non-null here.
                            Glide.with(getActivity())
                                    .load(userInfoBean.getData().getImage())
                                    .into(roundImageView);
                            tv_nickname.setText(userInfoBean.getData().getNickname());
                            // Publishes the user id through a static field on the application
                            // class for other screens to read.
                            MyApplicon.user_id = userInfoBean.getData().getUser_id();
                        } else {
                            // Any recode other than "200" only shows the server's message, and the
                            // header keeps its earlier values.
                            Toast.makeText(getActivity(), userInfoBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so the header and staff flag refresh when the user comes back
        // from screens such as personal data or verification.
        getUserinfoNet();
        // Tagged with this fragment so OkGo can find the request by that tag; the reply's
        // data.switch decides whether the VIP and agency rows are shown.
        OkGo.<String>post("https://api.example/index/indexs/kaiguan")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("app",response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONObject data = jsonObject.getJSONObject("data");
                            int aSwitch =  data.getInt("switch");
                            Log.e("app","JSONObject="+aSwitch);
                            // The switch value is inverted: switch 1 sets isSwitch to false and
                            // hides both rows, while switch 0 or a negative value sets it to true
                            // and shows them.
                            if(aSwitch > 0){
                                Log.e("app","switch==1");
                                Constant.isSwitch = false;
                            }else{
                                Log.e("app","switch=0");
                                Constant.isSwitch = true;
                            }
                            // The global Constant.isSwitch is written before the rows are updated,
                            // so other code reading it sees the same state as this page.
                            if (Constant.isSwitch){
                                rl_vip.setVisibility(View.VISIBLE);
                                rl_agency.setVisibility(View.VISIBLE);
                                return;
                            }
                            rl_vip.setVisibility(View.GONE);
                            rl_agency.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }




    //退出
    private void getLogoutNet() {
        // A "200" recode ends the session locally, and any other recode only shows the server
        // message.
        OkGo.<String>post("https://api.example/index/Xuser/logout")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //页面已离开，不再回到它
                        if (!isAdded()) {
                            return;
                        }
                        OutBean outBean = JSON.parseObject(response.body().trim(), OutBean.class);
                        if (outBean.getRecode().equals("200")) {
                            // The login screen is started before finish() so a screen is already
                            // on the way when the host activity closes.
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            ImPushUtil.getInstance().deleteAlis(mContext);
                            // Saves an empty token, so later requests that send SPUtils.getToken()
                            // no longer carry the old session.
                            SPUtils.saveToken("");
                            getActivity().finish();
                        } else {
                            Toast.makeText(getContext(), outBean.getRemsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
