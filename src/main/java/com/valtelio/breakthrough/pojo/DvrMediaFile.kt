/*
 * Mutable data holder for a media file's name, date text and path.
 */
package com.valtelio.breakthrough.pojo

data class DvrMediaFile(var name: String, var date: String, var path: String)
