package app.net;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tech.renlelor.hope.bean.CheckMobileBean;
import tech.renlelor.hope.bean.Device;
import tech.renlelor.hope.bean.KsVideoBean;
import tech.renlelor.hope.bean.LoginBean;
import tech.renlelor.hope.bean.ScoreBean;
import tech.renlelor.hope.bean.WeChatLoginBean;

public interface ApiService {

    @POST("users/v3")
    Observable<LoginBean> phoneLogin(@HeaderMap HashMap<String, Object> variableParams, @Body RequestBody fixedParams);

    @POST("devices/report")
    Observable<Device> reportDevice(@HeaderMap HashMap<String, Object> variableParams, @Body RequestBody fixedParams);

    @GET("sms/v3")
    Observable<ResponseBody> sendVerifyCode(@Query("mobile") String mobile, @Query("type") int type);

    @GET("sms/captcha")
    Observable<ResponseBody> verifyCaptcha(@Query("ticket") String ticket, @Query("randstr") String randstr, @Query("mobile") String mobile);

    @POST("users/{userId}/mobile")
    Observable<ResponseBody> bindPhone(@Path("userId") int userId, @Query("mobile") String mobile, @Query("code") String code, @HeaderMap HashMap<String, Object> variableParams, @Body RequestBody fixedParams);

    @POST("users/merge")
    Observable<ResponseBody> mergeAccount(@HeaderMap HashMap<String, Object> variableParams, @Query("mobile") String mobile, @Query("userId") int id, @Body RequestBody fixedParams);

    @GET("callback/video_reward_android")
    Observable<ResponseBody> reportRewardVideo(@HeaderMap HashMap<String, String> variableParams,
                               @Query("app") String app,
                               @Query("trans_id") String trans_id,
                               @Query("user_id") String user_id,
                               @Query("extra") String extra,
                               @Query("sign") String sign);

    @GET("users/one_key_login")
    Observable<LoginBean> loginWithToken(@Query("token") String token,
                               @Query("temp_user") String temp_user,
                               @Query("check") boolean check);

    @GET("users/checkMobile/{phone}")
    Observable<CheckMobileBean> checkMobile(@Path("phone") String phone);

    @GET("callback/feima_video_reward")
    Observable<KsVideoBean> verifyVideoReward(@Query("extra") String extra,
                               @Query("trans_id") long trans_id,
                               @Query("user_id") int user_id,
                               @Query("reward_amount") String reward_amount,
                               @Query("reward_name") String reward_name,
                               @Query("sign") String sign);

    @GET("users/wechatLogin")
    Observable<WeChatLoginBean> wechatLogin(@Query("code") String code,
                                     @Query("wechatAppId") String wechatAppId,
                                     @Query("temp_user") String temp_user);

    @GET("kuaishou/upReward")
    Observable<ScoreBean> submitScore(@Query("user_id") int user_id,
                               @Query("timestamp") String timestamp,
                               @Query("circle") int circle,
                               @Query("sign") String sign,
                               @Query("cycle") String cycle,
                               @Query("type") int type);

}
