package com.valtelio.breakthrough.pojo

/**
 * 公告：标题和内容（HTML）
 */
data class AnnouncementInfo(
        val title: String?,
        val content: String?
)
