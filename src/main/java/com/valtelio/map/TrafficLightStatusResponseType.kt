/*
 * Gives Gson the full generic type BaseResponse<TrafficLightStatus> for parsing traffic light
 * status replies.
 */
package com.valtelio.map

import com.google.gson.reflect.TypeToken
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.TrafficLightStatus

class TrafficLightStatusResponseType : TypeToken<BaseResponse<TrafficLightStatus>>()
