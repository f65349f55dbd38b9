/*
 * Handles a request's result by parsing the body into BaseResponse with Gson and showing its msg
 * as a short toast; a null response or body shows nothing.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valtelio.breakthrough.pojo.BaseResponse

/**
 *  其它网络回调。
 */
class ToastResponseCallback  : StringCallback() {

    override fun onSuccess(response: Response<String>?) {
        response?: return
        val responseBody = response.body() ?: return
        val baseResponse: BaseResponse<*> = Gson().fromJson(responseBody, BaseResponse::class.java)
        ToastUtils.showShort(baseResponse.msg)
    }
}
