/*
 * Gson type for the stored history list of Tip.
 */
package com.valtelio.breakthrough.pages.navigation.fragment

import com.amap.api.services.help.Tip
import com.google.gson.reflect.TypeToken

class SearchLocationHistoryType : TypeToken<ArrayList<Tip?>?>()
