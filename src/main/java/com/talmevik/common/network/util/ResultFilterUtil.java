/*
 * Unwraps a BaseEntity to its data inside an Observable map, turning negative statuses into errors
 * that reach the subscriber's onError.
 */
package com.talmevik.common.network.util;

import com.talmevik.common.model.BaseEntity;
import com.talmevik.common.tools.SPTools;

import io.reactivex.functions.Function;

public class ResultFilterUtil<T> implements Function<BaseEntity<T>, T> {

    @Override
    public T apply(BaseEntity<T> result) throws Exception {
        if (result.getStatus() < 0) {

            // Status -2 clears the stored token, login flag, phone, head and name before throwing
            // SignOutException; any other negative status throws ApiException with the server
            // message.
            if (result.getStatus() == -2) {
                SPTools.getInstance().putCommit("token", "");
                SPTools.getInstance().putCommit("isLogin", false);
                SPTools.getInstance().putCommit("phone", "");
                SPTools.getInstance().putCommit("head", "");
                SPTools.getInstance().putCommit("name", "");

                throw new SignOutException(result.getMsg());
            } else {
                throw new ApiException(result.getMsg());
            }
        }
        return result.getData();
    }

}
