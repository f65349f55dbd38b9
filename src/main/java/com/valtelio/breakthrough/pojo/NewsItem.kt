/*
 * Parcelable list entry; only id and type are required, other fields default to null.
 */
package com.valtelio.breakthrough.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewsItem( val id: Int, val type: Int,val publishDate: String? = null,val summary: String? = null,val thumbUrl: String? = null,val title: String? = null): Parcelable
