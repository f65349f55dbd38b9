/*
 * Callback interface that receives the new M15OperationMode whenever a mode switch is reported.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.file

interface M15OnStatusChangedListener {
    /**
     * 改变操作模式.
     * @param operationMode 模式
     */
    fun onChangeOperationMode(operationMode: M15OperationMode)
}
