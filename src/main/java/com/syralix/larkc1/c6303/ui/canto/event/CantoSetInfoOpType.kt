/*
 * Marks whether a canto setting event edits or deletes its entry.
 */
package com.syralix.larkc1.c6303.ui.canto.event

enum class CantoSetInfoOpType {
    EDIT,   //编辑
    DELETE  //删除
}
