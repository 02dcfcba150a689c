package com.galnovan.length.measurement.activity

import com.qmuiteam.qmui.widget.dialog.b
import com.qmuiteam.qmui.widget.dialog.c

/**
 * 关闭弹窗监听器
 *
 */
internal object DismissDialogListener : c.b {
    override fun a(dialog: b, index: Int) {
        dialog.dismiss()
    }
}
