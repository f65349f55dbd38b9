/*
 * Checks whether a media payload is a bare stream of its declared type. Type 1 passes as PCM when
 * it holds whole 16-bit samples. Type 3 passes when its first start code leads to a NAL header of
 * type 1, 5, 7 or 8. All other types pass unchecked.
 */
package com.valtelio.breakthrough.pages.dvr.m11.media

import com.blankj.utilcode.util.LogUtils

object EnhancedMediaDataChecker {
    
    @JvmStatic
    fun isPureRawStream(type: Int, data: ByteArray?): Boolean {
        if (data == null || data.isEmpty()) return false
        
        return try {
            when (type.toInt()) {
                1 -> checkPurePCM(data)
                3 -> checkPureH264(data)
                else -> true // 其他类型默认为纯净数据
            }
        } catch (e: Exception) {
            LogUtils.d("Media data check failed: ${e.message}")
            false
        }
    }
    
    /**
     * For example, 4 bytes pass, while 3 bytes or 1 byte fail.
     */
    private fun checkPurePCM(data: ByteArray): Boolean {
        // PCM数据应是纯16位采样数据
        return data.size >= 2 && data.size % 2 == 0
    }
    
    private fun checkPureH264(data: ByteArray): Boolean {
        val startCodeOffset = findH264StartCodeOffset(data)
        if (startCodeOffset == -1) return false
        
        val startCodeSize = getStartCodeSize(data, startCodeOffset)
        if (startCodeSize == 0) return false
        
        // For example, 00 00 00 01 65 gives offset 0 and size 4, so the header byte is 0x65, whose
        // low five bits give type 5.
        val nalTypeIndex = startCodeOffset + startCodeSize
        if (nalTypeIndex >= data.size) return false
        
        // 检查NAL类型是否有效(1-非IDR片, 5-I帧, 7-SPS, 8-PPS)
        val nalType = data[nalTypeIndex].toInt() and 0x1F
        return nalType in setOf(1, 5, 7, 8)
    }
    
    private fun findH264StartCodeOffset(data: ByteArray): Int {
        // Returns the first index where a 4-byte or 3-byte start code begins, testing the 4-byte
        // form first at each index.
        for (i in 0 until data.size - 3) {
            if (data[i] == 0x00.toByte() && data[i+1] == 0x00.toByte() && 
                data[i+2] == 0x00.toByte() && data[i+3] == 0x01.toByte()) {
                return i
            }
            if (data[i] == 0x00.toByte() && data[i+1] == 0x00.toByte() && 
                data[i+2] == 0x01.toByte()) {
                return i
            }
        }
        return -1
    }
    
    private fun getStartCodeSize(data: ByteArray, offset: Int): Int {
        // The 3-byte form is tested first; a 4-byte code fails this test because its third byte is
        // 0x00.
        if (offset + 2 < data.size && 
            data[offset] == 0x00.toByte() && 
            data[offset+1] == 0x00.toByte() && 
            data[offset+2] == 0x01.toByte()) {
            return 3
        }
        
        if (offset + 3 < data.size && 
            data[offset] == 0x00.toByte() && 
            data[offset+1] == 0x00.toByte() && 
            data[offset+2] == 0x00.toByte() && 
            data[offset+3] == 0x01.toByte()) {
            return 4
        }
        
        return 0
    }
}
