package com.valtelio.breakthrough.pojo

/**
 * func:设备功能状态对象
 */
data class DeviceFeature(
    val acc: Boolean = true,          //acc检测：true:启用 false:停用
    val accOn: Boolean = true,        //acc on:true:启用 false:停用
    val accOff: Boolean = true,       //acc off:true:启用 false:停用
    val bluetoothMic: Boolean = true, //蓝牙喇叭 ：true:启用 false:停用
    val camera: Boolean = true,       //摄像头：true:启用 false:停用
    val cameraCount: Int = 0,         //摄像头数量
    val defense: Boolean = true,      //设防：true:启用 false:停用
    val fourthGeneration: Boolean = true,//4G:true:启用 false:停用
    val impact: Boolean = true,       //碰撞：true:启用 false:停用
    val live: Boolean = true,         //视频直播：true:启用 false:停用
    val remove: Boolean = true,       //拆卸：true:启用 false:停用
    val rollover: Boolean = true,      //翻转：true:启用 false:停用
    val shake: Boolean = true,         //震动：true:启用 false:停用
    val snapshot: Boolean = true,      //照片抓拍：true:启用 false:停用
    val speedDown: Boolean = true,    //低速：true:启用 false:停用
    val speedOver: Boolean = true,    //超速：true:启用 false:停用
    val speedRound: Boolean = true,   //绕弯：true:启用 false:停用
    val speedUp: Boolean = true,      //急加速：true:启用 false:停用
    val tow: Boolean = true,          //拖移：true:启用 false:停用
    val wifiDvr: Boolean = true,      //wifi：true:启用 false:停用
    val gsm: Boolean = true,          //gsm定位：true:启用 false:停用
    val gps: Boolean = true,          //gps：true:启用 false:停用
    val voltage: Boolean = true,      //电压测量：true:启用 false:停用
    var impactLevelLow: Int = 0,      //碰撞震动等级少
    var impactLevelHigh: Int = 0,     //碰撞震动等级高
    var shakeLevelLow: Int= 0,        //震动灵敏度）少
    var shakeLevelHigh: Int = 0,      //震动灵敏度）多
    var simNeedRealNameReg: Boolean = false, //SIM卡是否弹出绑卡界面
    var mapStatus:Boolean = true, // 地图协议 true 高德 false 谷歌
    var galdeRaStatus:Boolean = true, // carLife协议
)
