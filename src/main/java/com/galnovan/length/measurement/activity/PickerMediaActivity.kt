/*
 * Lets the user choose local media from a four-column grid and returns the chosen items to the
 * caller. init reads a PickerMediaParameter from the intent, falling back to a default one, and
 * picks the media word for titles and tips from its type. It builds the adapter with the maximum
 * count and any preselected items, then requests storage permission. Media loads only when all
 * requested permissions are granted; otherwise the empty view offers a button to open the
 * permission settings. Each loader passes its list to the adapter and then refreshes the empty
 * view. onRestart reloads once permission has been granted. confirmSelection checks the selected
 * count before returning the result.
 */
package com.galnovan.length.measurement.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.galnovan.length.measurement.R
import com.galnovan.length.measurement.ViewIds
import com.galnovan.length.measurement.adapter.MediaPickerAdapter
import com.galnovan.length.measurement.base.BaseActivity
import com.galnovan.length.measurement.entity.MediaModel
import com.galnovan.length.measurement.entity.PickerMediaParameter
import com.galnovan.length.measurement.util.MediaPicker
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * 本地多媒体选择界面
 *
 */
class PickerMediaActivity : BaseActivity() {

    /**
     * Set in init from the parameter type and reused in the top bar title, tips and empty-view
     * messages, so it must be assigned before any of these run.
     */
    private lateinit var title: String
    private lateinit var pickerMediaParameter: PickerMediaParameter

    /**
     * Created in init before the permission request, so the loader callbacks always find it set.
     */
    private lateinit var adapter: MediaPickerAdapter

    /**
     * 更新空状态视图
     */
    private fun updateEmptyView() {
        // With items, the empty view is hidden and the grid is shown. With none, a message without
        // a progress spinner is shown and the grid's visibility is left as it was.
        if (adapter.itemCount > 0) {
            val emptyView: QMUIEmptyView = findViewById<QMUIEmptyView>(ViewIds.empty_view)
            emptyView.hide()

            val recyclerView = findViewById<RecyclerView>(ViewIds.recycler_picker_media)
            recyclerView.visibility = View.VISIBLE
        } else {
            val emptyView: QMUIEmptyView = findViewById<QMUIEmptyView>(ViewIds.empty_view)
            emptyView.show(false, "暂无$title", null, null, null)
        }
    }

    /**
     * Used for any type other than picture or video, including the type of a default-built
     * parameter.
     */
    private fun loadAllMedia() {
        MediaPicker.queryAll(this, object : MediaPicker.OnMediaLoadedListener {
            override fun onMediaLoaded(list: ArrayList<MediaModel>) {
                adapter.setList(list)
                updateEmptyView()
            }
        })
    }

    /**
     * 加载多媒体
     */
    private fun loadMedia() {
        // Each branch calls a different MediaPicker query, and all three end in the same setList
        // and updateEmptyView steps.
        when (pickerMediaParameter.type) {
            PickerMediaParameter.TYPE_PICTURE -> {
                loadImages()
            }

            PickerMediaParameter.TYPE_VIDEO -> {
                loadVideos()
            }

            else -> {
                loadAllMedia()
            }
        }
    }

    /**
     * 加载图片
     */
    private fun loadImages() {
        MediaPicker.queryImages(this, object : MediaPicker.OnMediaLoadedListener {
            override fun onMediaLoaded(list: ArrayList<MediaModel>) {
                adapter.setList(list)
                updateEmptyView()
            }
        })
    }

    /**
     * 加载视频
     */
    private fun loadVideos() {
        MediaPicker.queryVideos(this, object : MediaPicker.OnMediaLoadedListener {
            override fun onMediaLoaded(list: ArrayList<MediaModel>) {
                adapter.setList(list)
                updateEmptyView()
            }
        })
    }

    /**
     * 确定选择
     */
    private fun confirmSelection() {
        // There are three outcomes: nothing selected gives a tip, fewer than min gives a tip, and
        // otherwise the selection is returned. For example, with min 3, two pictures give
        // "最少3张图片". Units are 张 for pictures and 个 for everything else.
        if (adapter.getSelectedMedia().isEmpty()) {
            showTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "请选择$title")
            return
        }
        val size: Int = adapter.getSelectedMedia().size
        if (size < pickerMediaParameter.min) {
            val unit = if (pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE) "张" else "个"
            showTip(findViewById<QMUITopBarLayout>(ViewIds.top_bar), "最少${pickerMediaParameter.min}${unit}$title")
            return
        }
        val intent = Intent()
        // The result uses the same PICKER_MEDIA key that init read the incoming parameter from.
        intent.putExtra(PickerMediaParameter.PICKER_MEDIA, adapter.getSelectedMedia())
        setResult(PickerMediaParameter.RESULT_OK, intent)
        finish()
    }

    private fun showStoragePermissionPrompt() {
        val emptyView: QMUIEmptyView = findViewById<QMUIEmptyView>(ViewIds.empty_view)
        // The button opens the settings page for MANAGE_EXTERNAL_STORAGE. Coming back from that
        // page triggers onRestart, which checks the permission again.
        emptyView.show(false, "未授予访问存储权限，无法访问本地$title！", "", "去授权", {
            XXPermissions.startPermissionActivity(this, "android.permission.MANAGE_EXTERNAL_STORAGE")
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picker_media
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addRightTextButton("确定", R.id.top_bar_right_text).setOnClickListener {
            confirmSelection()
        }

        // A missing extra falls back to a default PickerMediaParameter, whose type decides both
        // the title and which loader runs.
        pickerMediaParameter =
            intent.getParcelableExtra(PickerMediaParameter.PICKER_MEDIA) ?: PickerMediaParameter()
        title = when (pickerMediaParameter.type) {
            PickerMediaParameter.TYPE_PICTURE -> {
                "图片"
            }

            PickerMediaParameter.TYPE_VIDEO -> {
                "视频"
            }

            else -> {
                "音频"
            }
        }
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).setTitle("选择$title")

        // Preselected items go to the three-argument constructor only when the list is present and
        // not empty.
        val intentMedia: ArrayList<MediaModel>? = intent.getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA)

        adapter = if (intentMedia.isNullOrEmpty()) {
            MediaPickerAdapter(arrayListOf(), pickerMediaParameter.max)
        } else {
            MediaPickerAdapter(arrayListOf(), pickerMediaParameter.max, intentMedia)
        }
        // The adapter calls this when a selection would exceed max. For example, with max 9,
        // pictures show "最多9张图片".
        adapter.setOnMaxReachedListener(object : MediaPickerAdapter.OnMaxReachedListener {
            override fun onMaxReached() {
                val unit = if (pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE) "张" else "个"
                showTip(
                    findViewById<QMUITopBarLayout>(ViewIds.top_bar),
                    "最多${pickerMediaParameter.max}${unit}$title"
                )
            }
        })
        findViewById<RecyclerView>(ViewIds.recycler_picker_media).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(ViewIds.recycler_picker_media).adapter = adapter
        (findViewById<RecyclerView>(ViewIds.recycler_picker_media).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false

        val permissionRequest: XXPermissions = XXPermissions.with(this)
        permissionRequest.permission("android.permission.MANAGE_EXTERNAL_STORAGE")
        permissionRequest.request(object : OnPermissionCallback {
            override fun onGranted(list: List<String>, allGranted: Boolean) {
                // A partial grant is handled like a denial, so the prompt is shown instead of
                // loading.
                if (allGranted) {
                    loadMedia()
                } else {
                    showStoragePermissionPrompt()
                }
            }

            override fun onDenied(list: List<String>, doNotAskAgain: Boolean) {
                showStoragePermissionPrompt()
            }
        })
    }

    override fun onRestart() {
        super.onRestart()

        // The prompt stays as it is while permission is still missing. Otherwise a loading state
        // is shown and the list is queried again, and setList replaces the old items.
        val allGranted: Boolean = XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")
        if (allGranted) {
            findViewById<QMUIEmptyView>(ViewIds.empty_view).show(true, "正在加载...", null, null, null)
            loadMedia()
        }
    }
}
