package com.valtelio.breakthrough.pojo

/**
 * An announcement shown on the home screens; title and content may hold HTML.
 */
data class AnnouncementInfo(
        val title: String?,
        val content: String?
)
