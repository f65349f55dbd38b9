/*
 * Adapts a DriveRecord to HeaderItem, reading isHeader from the record each time.
 */
package com.valtelio.breakthrough.pojo

import list.item.HeaderItem

class RecordSection( val record : DriveRecord): HeaderItem {

    override val isHeader: Boolean
        get() = record.isHeader
}
