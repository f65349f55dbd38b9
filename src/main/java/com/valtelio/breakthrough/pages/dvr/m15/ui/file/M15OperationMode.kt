/*
 * Enum with two operation modes, browse and edit, that M15OnStatusChangedListener receives.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.file

enum class M15OperationMode {
    MODE_BROWSE,  // 浏览模式
    MODE_EDIT     // 编辑模式
}
