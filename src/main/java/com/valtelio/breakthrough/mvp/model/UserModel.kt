package com.valtelio.breakthrough.mvp.model

import com.blankj.utilcode.util.DeviceUtils
import com.valtelio.breakthrough.network.retrofit.RetrofitManager
import com.valtelio.breakthrough.network.rx.scheduler.SchedulerUtils
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.MathExpression
import com.valtelio.breakthrough.pojo.StoreInfo
import com.valtelio.breakthrough.pojo.TokenInfo

import io.reactivex.Observable

import com.blankj.utilcode.util.EncryptUtils

/* ---------------------------------------------- 接口实现一：注册&登录&登出 ---------------------------------------------- */

object UserModel {

    /**
     * 获取密码重置验证码
     * @param phoneNumber 手机号
     */
    fun getResetPasswordSmsCode(phoneNumber: String): Observable<BaseResponse<Any>> =
        RetrofitManager.service.getResetPasswordSmsCode(phoneNumber).compose(SchedulerUtils.ioToMain())

    /**
     * 获取注册账号验证码
     * @param phoneNumber 手机号码
     */
    fun getSmsCode(phoneNumber: String): Observable<BaseResponse<String>> =
        RetrofitManager.service.getSmsCode(phoneNumber).compose(SchedulerUtils.ioToMain())

    /**
     * 重置密码
     * @param phoneNumber 手机号码
     * @param smsCode 验证码
     * @param newPassword 密码
     */
    fun resetPassword(phoneNumber: String, smsCode: String, newPassword: String): Observable<BaseResponse<Any>> =
        RetrofitManager.service.resetPassword(phoneNumber, smsCode, EncryptUtils.encryptMD5ToString(newPassword))
            .compose(SchedulerUtils.ioToMain())


    /**
     * 注册用户
     * @param smsCode String 验证码
     * @param phone String 手机号码
     * @param password String 密码
     * @param fullName String 昵称
     * @param gender String 性别
     * @param birthday String  生日
     * @param mobileId String  手机设备id
     */
    fun registerUser(
        smsCode: String, phone: String, password: String, fullName: String,
        gender: String, birthday: String, mobileId: String
    ): Observable<BaseResponse<TokenInfo>> =
        RetrofitManager.service.registerUser(
            smsCode, phone, EncryptUtils.encryptMD5ToString(password), fullName, gender, birthday, mobileId
        ).compose(SchedulerUtils.ioToMain())

    /**
     * 账号密码登录
     * @param phoneNumber 手机号码
     * @param password 密码
     */
    fun loginWithPassword(phoneNumber: String, password: String): Observable<BaseResponse<TokenInfo>> =
        RetrofitManager.service.loginWithPassword(
            phoneNumber, EncryptUtils.encryptMD5ToString(password), DeviceUtils.getUniqueDeviceId()
        ).compose(SchedulerUtils.ioToMain())

    /**
     * 验证码登录
     * @param phoneNumber 手机号码
     * @param code 验证码
     */
    fun loginWithCode(phoneNumber: String, code: String): Observable<BaseResponse<TokenInfo>> =
        RetrofitManager.service.loginWithSmsCode(phoneNumber, code, DeviceUtils.getUniqueDeviceId())
            .compose(SchedulerUtils.ioToMain())

    /**
     * 登出
     */
    fun logout(): Observable<BaseResponse<Any>> =
        RetrofitManager.service.logout(DeviceUtils.getUniqueDeviceId()).compose(SchedulerUtils.ioToMain())


    /**
     * 获取验证码
     * @param phone String 手机号码
     * @param result 动画答案结果
     */
    fun getCommonSmsCode(phone: String, result: Int): Observable<BaseResponse<Any>> =
        RetrofitManager.service.getCommonSmsCode(phone, result).compose(SchedulerUtils.ioToMain())

    /**
     * 完善用户信息
     * @param password String 密码
     * @param fullName String 昵称
     * @param gender Int 性别
     * @param birthday String 生日
     */
    fun initUserInfo(
        password: String, fullName: String, gender: Int, birthday: String,
    ): Observable<BaseResponse<Any>> =
        RetrofitManager.service.initUserInfo(EncryptUtils.encryptMD5ToString(password), fullName, gender, birthday)
            .compose(SchedulerUtils.ioToMain())

    /* ---------------------------------------------- 接口实现三：注销 ---------------------------------------------- */

    /**
     * 获取动画验证码
     * @param phone 手机号
     */
    fun getMathExpression(phone: String): Observable<BaseResponse<MathExpression>> =
        RetrofitManager.service.getMathExpression(phone).compose(SchedulerUtils.ioToMain())


    /**
     * 注销
     */
    fun deleteAccount(password: String): Observable<BaseResponse<Any>> =
        RetrofitManager.service.cancelUser(EncryptUtils.encryptMD5ToString(password))
            .compose(SchedulerUtils.ioToMain())

    /**
     * 修改密码
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     */
    fun modifyPassword(oldPwd: String, newPwd: String): Observable<BaseResponse<Any>> =
        RetrofitManager.service.modifyPassword(
            EncryptUtils.encryptMD5ToString(oldPwd), EncryptUtils.encryptMD5ToString(newPwd)
        ).compose(SchedulerUtils.ioToMain())

    /* ---------------------------------------------- 接口实现四：门店信息 ---------------------------------------------- */

    /**
     * 获取门店信息
     * @param devId 设备id
     */
    fun getStoreInfo(devId: Int): Observable<BaseResponse<StoreInfo>> =
        RetrofitManager.service.getStoreInfo(devId).compose(SchedulerUtils.ioToMain())

}
