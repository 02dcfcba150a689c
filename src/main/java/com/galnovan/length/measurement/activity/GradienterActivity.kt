/*
 * Shows a spirit level that reads the accelerometer and magnetic field sensors, turns each pair of
 * readings into a rotation matrix and orientation angles, and shows pitch and roll as whole
 * degrees beside a level view. init looks up both sensors and records whether both exist. onResume
 * and onStop register and unregister the listener only in that case. Each sensor event replaces
 * the stored copy for its own sensor type, then recomputes the angles from both stored arrays and
 * refreshes the screen.
 */
package com.galnovan.length.measurement.activity

import android.annotation.SuppressLint
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.widget.FrameLayout
import android.widget.TextView
import com.galnovan.length.measurement.R
import com.galnovan.length.measurement.ViewIds
import com.galnovan.length.measurement.ad.AdActivity
import com.galnovan.length.measurement.view.GradienterView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * 水平仪界面
 *
 */
class GradienterActivity : AdActivity(), SensorEventListener {

    private var sensorManager: SensorManager? = null

    private var accelerometer: Sensor? = null
    private var magnetometer: Sensor? = null

    /**
     * Set once in init from hasRequiredSensors; onResume and onStop check it so that no listener
     * is registered or unregistered when a sensor is missing.
     */
    private var sensorsAvailable: Boolean = true // 传感器是否可用

    /**
     * Latest reading from each sensor; both arrays stay at zero until that sensor's first event
     * arrives.
     */
    private var accelerometerValues: FloatArray = FloatArray(3)
    private var magnetometerValues: FloatArray = FloatArray(3)

    /**
     * rotationMatrix is the 3x3 matrix filled by getRotationMatrix; getOrientation writes azimuth,
     * pitch and roll in radians into indices 0, 1 and 2 of orientationAngles.
     */
    private var rotationMatrix: FloatArray = FloatArray(9)
    private var orientationAngles: FloatArray = FloatArray(3)

    /**
     * 检查是否包括所需传感器
     */
    private fun hasRequiredSensors(): Boolean {
        // Either sensor being absent shows a dialog that cannot be dismissed by back or an outside
        // touch, and returns false, which init stores in sensorsAvailable.
        if (accelerometer == null || magnetometer == null) {
            val dialogBuilder: QMUIDialog.MessageDialogBuilder = QMUIDialog.MessageDialogBuilder(this)
            dialogBuilder.setCancelable(false)
            dialogBuilder.setCanceledOnTouchOutside(false) // QMUI's default (true) would make it cancelable again
            dialogBuilder.setMessage("未检测到相关的传感器，水平仪无法运作！")
            dialogBuilder.addAction("确认", DismissDialogListener)
            dialogBuilder.show()
            return false
        }
        return true
    }

    /**
     * 角度变化刷新
     */
    @SuppressLint("SetTextI18n")
    private fun updateAngles() {
        // Pitch is negated only for its text, while roll is negated before both its text and the
        // view. For example, pitch 0.5 rad shows "-28°" because toInt truncates 28.6 toward zero.
        val pitch = orientationAngles[1].toDouble()
        val roll = -orientationAngles[2].toDouble() // 反转横滚

        val pitchText: TextView = findViewById<TextView>(ViewIds.tv_gradienter1)
        pitchText.text = "${-Math.toDegrees(pitch).toInt()}°"

        val rollText: TextView = findViewById<TextView>(ViewIds.tv_gradienter2)
        rollText.text = "${Math.toDegrees(roll).toInt()}°"

        val gradienterView: GradienterView = findViewById<GradienterView>(ViewIds.gradienter_view)
        // Both angles go to the view in radians, roll first.
        gradienterView.setAngles(roll, pitch)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gradienter
    }

    override fun init() {
        val navigation: QMUIAlphaImageButton = findViewById<QMUIAlphaImageButton>(ViewIds.btn_back)
        navigation.setOnClickListener { finish() }

        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager

        // 获取传感器
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magnetometer = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

        // Sensors are looked up before this check, so a missing sensor is already known before
        // onResume runs.
        sensorsAvailable = hasRequiredSensors()

        showFullScreenAd()
        showBannerAd(findViewById<FrameLayout>(ViewIds.banner_container))
    }

    override fun onResume() {
        super.onResume()
        // Both sensors report at the normal rate; events from either one come into
        // onSensorChanged.
        if (sensorsAvailable) {
            // 注册监听器
            sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
            sensorManager?.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStop() {
        super.onStop()
        // One call with only the listener removes both registrations made in onResume.
        if (sensorsAvailable) {
            // 注销监听器
            sensorManager?.unregisterListener(this)
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // A null event or an unmatched type updates neither array, but the angles are still
        // recomputed from the stored values. The values are cloned because the framework may reuse
        // the event object.
        when (event?.sensor?.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                accelerometerValues = event.values.clone()
            }

            Sensor.TYPE_MAGNETIC_FIELD -> {
                magnetometerValues = event.values.clone()
            }
        }

        // 计算方向角度
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magnetometerValues)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)

        // 更新角度并刷新界面
        updateAngles()
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
