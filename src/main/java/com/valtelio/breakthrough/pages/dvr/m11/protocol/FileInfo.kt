/*
 * Holds a mutable list of File entries under the field file_list.
 */
package com.valtelio.breakthrough.pages.dvr.m11.protocol

data class FileInfo(val file_list: MutableList<File>)
