/*
 * Data class wrapping one ICatchFile, so equality and hashing follow that file's own equals.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.file

import com.evsalor.reliant.customer.type.ICatchFile

data class M15MultiPbItemInfo(val iCatchFile: ICatchFile)
