/*
 * Maps an HTTP status code to a user-facing Chinese message.
 */
package com.talmevik.common.network.error;

public class ResponseErrorCodeUtils {

    public static String getResponseErrorCodeMessage(int responseErrorCode) {
        String message = "";
        // Only 400 and 500 through 505 have their own text; any other code, such as 404 or 200,
        // falls to the default network-error message.
        switch (responseErrorCode) {
            case 400:
                message = "服务器不理解请求的语法";
                break;
            case 500:
                message = "服务器遇到错误，无法完成请求";
                break;
            case 501:
                message = "服务器不具备完成请求的功能";
                break;
            case 502:
                message = "上游服务器无响应";
                break;
            case 503:
                message = "服务不可用";
                break;
            case 504:
                message = "网关超时";
                break;
            case 505:
                message = "服务器不支持请求中所用的 HTTP 协议版本。 ";
                break;
               default:
                message = "当前网络异常，请稍候再试";
        }
        return message;
    }
}
