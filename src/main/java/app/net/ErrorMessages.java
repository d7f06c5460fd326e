package app.net;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import com.google.gson.Gson;

import org.json.JSONException;

import retrofit2.HttpException;

import tech.renlelor.hope.bean.LoginBean;

public class ErrorMessages {

    public static String getErrorMessage(Throwable throwable) {
        if (throwable instanceof UnknownHostException) {
            return "网络不可用";
        }
        if (throwable instanceof SocketTimeoutException) {
            return "请求网络超时";
        }
        if (throwable instanceof HttpException) {
            return getApiErrorMessage((HttpException) throwable);
        }
        if (throwable instanceof ParseException || throwable instanceof JSONException) {
            return "数据解析错误";
        }
        return "未知错误";
    }

    public static String getHttpErrorMessage(HttpException exception) {
        if (exception.code() >= 500 && exception.code() < 600) {
            return "服务器处理请求出错";
        }
        if (exception.code() >= 400 && exception.code() < 500) {
            return "服务器无法处理请求";
        }
        if (exception.code() >= 300 && exception.code() < 400) {
            return "请求被重定向到其他页面";
        }
        return exception.message();
    }

    public static String getApiErrorMessage(HttpException exception) {
        String error;
        try {
            String message = exception.response().errorBody().string();
            LoginBean response = new Gson().fromJson(message, LoginBean.class);
            int code = response.getCode();
            if (code == 1007) {
                error = "1007" + response.getMessage();
            } else if (code == 9997) {
                error = "9997";
            } else if (code == 1905) {
                error = "1905";
            } else if (code == 444) {
                error = "444";
            } else if (code == 44444) {
                error = "44444";
            } else if (code == 147147) {
                error = "147147";
            } else {
                error = getHttpErrorMessage(exception);
            }
        } catch (Exception e) {
            error = getHttpErrorMessage(exception);
        }
        return error;
    }
}
