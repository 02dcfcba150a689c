/*
 * A shared, stateless action listener that closes whichever QMUI dialog invokes it.
 */
package com.galnovan.length.measurement.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/**
 * 关闭弹窗监听器
 *
 */
internal object DismissDialogListener : QMUIDialogAction.ActionListener {
    /**
     * The index is ignored, so every action using this listener closes its dialog.
     */
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
