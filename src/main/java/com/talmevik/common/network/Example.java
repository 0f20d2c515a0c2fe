/*
 * Shows two ways to call the same endpoint through RetrofitFactory, each on schedulers from
 * RxSchedulersFinal. The first unwraps the response with ResultFilterUtil and reports through
 * BaseObserver callbacks; the second receives the whole BaseEntity as it arrives.
 */
package com.talmevik.common.network;

import com.talmevik.common.model.BaseEntity;
import com.talmevik.common.network.util.BaseObserver;
import com.talmevik.common.network.util.ResultFilterUtil;
import com.talmevik.common.network.util.RxSchedulersFinal;

import io.reactivex.functions.Consumer;

public class Example {

    public static void test(){

        //Demo1
        RetrofitFactory.getInstance().getApi()
                .queryPersonNew()
                .compose(RxSchedulersFinal.applySchedulers())
                .map(new ResultFilterUtil<String>())
                .subscribe(new BaseObserver<String>() {
                    // Built without a Context, so no loading dialog is shown; code is -1 for a
                    // server error, -2 for sign-out, else 0.
                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        //数据返回s
                    }
                });


        //Demo2
        RetrofitFactory.getInstance().getApi()
                .queryPersonNew()
                .compose(RxSchedulersFinal.applySchedulers())
                .subscribe(new Consumer<BaseEntity<String>>() {
                    // No status check happens on this path, so negative statuses arrive here like
                    // successes.
                    @Override
                    public void accept(BaseEntity<String> stringBaseEntity) throws Exception {
                        //数据返回 stringBaseEntity.getData()
                    }
                });

    }

}
