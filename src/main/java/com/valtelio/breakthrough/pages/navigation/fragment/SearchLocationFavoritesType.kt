/*
 * Gson type for the favorites response: a BaseResponse wrapping MyFavoriteLoc items.
 */
package com.valtelio.breakthrough.pages.navigation.fragment

import com.google.gson.reflect.TypeToken
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.MyFavoriteLoc

class SearchLocationFavoritesType : TypeToken<BaseResponse<List<MyFavoriteLoc?>?>?>()
