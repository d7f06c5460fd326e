package app.net;

import e.a.j_2;

import g.h0;
import g.j0;

import java.util.HashMap;

import k.b0.a_2;
import k.b0.e_2;
import k.b0.i_2;
import k.b0.m;
import k.b0.q;
import k.b0.r;

import tech.renlelor.hope.bean.CheckMobileBean;
import tech.renlelor.hope.bean.Device;
import tech.renlelor.hope.bean.KsVideoBean;
import tech.renlelor.hope.bean.LoginBean;
import tech.renlelor.hope.bean.ScoreBean;
import tech.renlelor.hope.bean.WeChatLoginBean;

public interface ApiService {

    @m("users/v3")
    j_2<LoginBean> phoneLogin(@i_2 HashMap<String, Object> variableParams, @a_2 h0 fixedParams);

    @m("devices/report")
    j_2<Device> reportDevice(@i_2 HashMap<String, Object> variableParams, @a_2 h0 fixedParams);

    @e_2("sms/v3")
    j_2<j0> sendVerifyCode(@r("mobile") String mobile, @r("type") int type);

    @e_2("sms/captcha")
    j_2<j0> verifyCaptcha(@r("ticket") String ticket, @r("randstr") String randstr, @r("mobile") String mobile);

    @m("users/{userId}/mobile")
    j_2<j0> bindPhone(@q("userId") int userId, @r("mobile") String mobile, @r("code") String code, @i_2 HashMap<String, Object> variableParams, @a_2 h0 fixedParams);

    @m("users/merge")
    j_2<j0> mergeAccount(@i_2 HashMap<String, Object> variableParams, @r("mobile") String mobile, @r("userId") int id, @a_2 h0 fixedParams);

    @e_2("callback/video_reward_android")
    j_2<j0> reportRewardVideo(@i_2 HashMap<String, String> variableParams,
                               @r("app") String app,
                               @r("trans_id") String trans_id,
                               @r("user_id") String user_id,
                               @r("extra") String extra,
                               @r("sign") String sign);

    @e_2("users/one_key_login")
    j_2<LoginBean> loginWithToken(@r("token") String token,
                               @r("temp_user") String temp_user,
                               @r("check") boolean check);

    @e_2("users/checkMobile/{phone}")
    j_2<CheckMobileBean> checkMobile(@q("phone") String phone);

    @e_2("callback/feima_video_reward")
    j_2<KsVideoBean> verifyVideoReward(@r("extra") String extra,
                               @r("trans_id") long trans_id,
                               @r("user_id") int user_id,
                               @r("reward_amount") String reward_amount,
                               @r("reward_name") String reward_name,
                               @r("sign") String sign);

    @e_2("users/wechatLogin")
    j_2<WeChatLoginBean> wechatLogin(@r("code") String code,
                                     @r("wechatAppId") String wechatAppId,
                                     @r("temp_user") String temp_user);

    @e_2("kuaishou/upReward")
    j_2<ScoreBean> submitScore(@r("user_id") int user_id,
                               @r("timestamp") String timestamp,
                               @r("circle") int circle,
                               @r("sign") String sign,
                               @r("cycle") String cycle,
                               @r("type") int type);

}
