package com.valtelio.breakthrough.pojo

/**
 * Yes/no fields such as local, ring and usage are held as Int, and coordinates as raw strings.
 */
data class Rule(
        val areapoints: String,//区域坐标
        val centerpoint: String,//中心点
        val desc: String,//详情
        val effect: Int,
        val linepoints: String,//线坐标
        val local: Int,//是否本地规则
        val otherdesc: String,//简介
        val policyname: String,//规则名称
        val ring: Int,//是否是环
        val ruleid: Int,//id
        val summary: String,//总结
        val time: String,
        val usage: Int,//是否可用
        val vehicle: Int//车辆
)
