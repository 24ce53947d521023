/*
 * Drives a USB serial probe screen. Each onResume calls connectDevice, which opens the first USB
 * serial driver's first port, starts a SerialInputOutputManager reader and starts a one-second
 * connectTimer poll. Bytes from the reader are posted to the main thread as DataExportTask, and
 * each failed connect posts the disconnected task. USB attach and detach broadcasts reach
 * onMessageEvent through EventBus, while attach intents arriving in onNewIntent post a separate
 * task. The language comes from the app_config preferences and is applied in attachBaseContext
 * before any resource loads; the companion's hex helpers build and log the bytes that
 * sendSpecialCommand writes.
 */
package com.rennodex.probe

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.rennodex.tr5z.data.Result
import com.gyf.immersionbar.ImmersionBar
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber
import com.hoho.android.usbserial.util.SerialInputOutputManager
import java.util.Locale
import java.util.Timer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is also the listener of the SerialInputOutputManager started in connectDevice, so
 * onNewData and onRunError are called on that reader's thread, not the main thread.
 */
class MainActivity : com.rennodex.tr5z.BaseActivity(), SerialInputOutputManager.Listener {

    // region <對象変数>
    lateinit var titleText: TextView

    private lateinit var settingsButton: Button  //设置

    private lateinit var resetButton: Button //复位
    private lateinit var sendButton: Button //发送
    private lateinit var readButton: Button //读取
    private lateinit var helpButton: Button
    private lateinit var backgroundImage: ImageView //主页背景
    private lateinit var connectButton: Button //连接按钮
    private lateinit var clearButton: Button //清空显示
    private lateinit var pauseButton: Button //暂停功能
    private lateinit var exitButton: Button //退出功能
    @JvmField var isRunning: Boolean = false //是否正在运行
    @JvmField var result: Result? = null
    @JvmField
    var summary: String? = null
    /**
     * Created in onCreate and cancelled only in onDestroy; unlike connectTimer, a reconnect does
     * not replace it.
     */
    @JvmField var startupTimer: Timer? = null
    /**
     * Re-entry guard for connectDevice; each outcome after the driver lookup sets it back to
     * false.
     */
    private var connecting: Boolean = false
    /**
     * Set true once connectDevice has opened and configured a port and started its reader; set
     * false on each failed attempt.
     */
    @JvmField var connected: Boolean = false
    /**
     * Replaced on each connectDevice call: the old one is cancelled first and a new one is created
     * only after a port opens.
     */
    @JvmField var connectTimer: Timer? = null
    /**
     * onNewData and showDisconnectedOnMain post through this handler, so their tasks run on the
     * main thread.
     */
    lateinit var mainHandler: Handler
    @JvmField var startTimeMillis: Long = 0

    /**
     * Holds the port opened by the latest connectDevice; it is nulled at the start of each
     * attempt, and sendSpecialCommand refuses to write while it is null.
     */
    @JvmField var serialPort: UsbSerialPort? = null

    @JvmField var brokenText = ""
    // endregion <對象変数>
    // region <static>
    companion object {
        private const val INITIAL_VALUE = 0

        /**
         * No FLAG_ACTIVITY_NEW_TASK is added, so the context is expected to be an Activity.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        /**
         * Masking removes the sign, so 0x80..0xFF map to 128..255 (for example -1 gives 255); the
         * value 127 alone is returned as 0.
         */
        @JvmStatic fun toUnsignedInt(b1: Byte): Int {
            val i = b1.toInt() and 0xff
            return if (i == 127) 0 else i
        }

        /**
         * Produces two uppercase hex digits per byte for the first len bytes, with no separators.
         * For example, [0x0A, 0xFF] with len 2 gives "0AFF". It returns null when bytes is empty
         * or len exceeds its size, and an empty string when len is zero or negative.
         */
        fun bytesToHex(bytes: ByteArray, len: Int): String? {
            val sb = StringBuilder()
            if (bytes.isNotEmpty() && len <= bytes.size) {
                val loop = Math.min(bytes.size.toDouble(), len.toDouble()).toInt()
                for (i in 0 until loop) {
                    val n: Int = bytes[i].toInt() and 0xff
                    val hex = Integer.toHexString(n)
                    val buf = StringBuilder(hex.toUpperCase(Locale.getDefault()))
                    // Pads a single-digit value such as "A" to "0A", so every byte takes exactly
                    // two characters.
                    if (buf.length < 2) buf.insert(0, "0")
                    sb.append(buf)
                }
                return sb.toString()
            }
            return null
        }

        /**
         * Drops whitespace, then reads each pair of characters as one byte, high digit first.
         * Characters outside 0-9, a-f and A-F count as 0 instead of raising an error. Example: "a
         * 1F" becomes a,1,F, padded to four digits [10,1,15,0], which gives bytes 0xA1 and 0xF0.
         */
        @JvmStatic
        fun hexToBytes(str: String): ByteArray {
            val hChar = str.toCharArray()
            val hList = ArrayList<Char>()
            for (cc in hChar) {
                if (!Character.isWhitespace(cc) && !Character.isSpaceChar(cc)) {
                    hList.add(cc)
                }
            }
            // An odd character count adds one zero slot to len, so the last digit still has a
            // partner.
            val cut = if (hList.size % 2 != 0) 1 else 0
            val hChar2 = CharArray(hList.size)
            var j = 0
            for (c in hList) {
                hChar2[j++] = c
            }
            val len = hChar2.size + cut
            // Empty or whitespace-only input returns here, before len - 1 could index -1.
            if (len == 0) return ByteArray(0)
            val hexint = IntArray(len)
            hexint[len - 1] = 0
            for (i in hChar2.indices) {
                val e: Char = hChar2[i]
                if (e.code in 48..57) {
                    hexint[i] = e.code - 48
                } else if (e.code in 97..102) {
                    hexint[i] = e.code - 87
                } else if (e.code in 65..70) {
                    hexint[i] = e.code - 55
                }
            }
            val blen = len / 2
            val bHex = ByteArray(blen)
            for (i in 0 until blen) {
                bHex[i] =
                    (hexint[i * 2] * 16 + hexint[i * 2 + 1]).toByte() // 奇数个字符时，最后一位作为高半字节，低半字节补0
            }
            return bHex
        }
    }
    // endregion <static>

    lateinit var titleLabel: TextView
    private lateinit var versionText: TextView
    private lateinit var logoImage: ImageView

    lateinit var line1Text: TextView

    lateinit var line2Text: TextView
    lateinit var line3Text: TextView
    lateinit var line4Text: TextView
    lateinit var line5Text: TextView
    lateinit var line6Text: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)



        // Together with the scaledDensity assignment below, this makes sp match dp, so the system
        // font scale does not enlarge text.
        val configuration = resources.configuration
        configuration.fontScale = 1.0f //1为默认字超大小，大于的比例为放大比例，小于1的比例则为缩小效果。

        // 或者
        resources.displayMetrics.scaledDensity = resources.displayMetrics.density

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ImmersionBar.with(this).statusBarColor(R.color.base_c_bg).statusBarDarkFont(true, 0.2f).init()
        startTimeMillis = System.currentTimeMillis()
        // The startup poll runs SerialPollTask with code 1 at once and then every second on the
        // Timer's own background thread, until onDestroy cancels it.
        startupTimer = Timer()
        val task = SerialPollTask(this, 1)
        startupTimer?.schedule(task, 0, 1000)

        brokenText = resources.getString(R.string.broken2_text)
        versionText = findViewById(R.id.versionText)
        logoImage = findViewById(R.id.logoImage)
        backgroundImage = findViewById(R.id.backgroundImage)
        val appPackageName = applicationContext.packageName
        // Falls back to an empty version when the package name is blank or the package cannot be
        // found, so the label then reads "【Version 】".
        val versionName = if (appPackageName == null || appPackageName.all { Character.isWhitespace(it) }) {
            ""
        } else {
            try {
                val packageInfo = applicationContext.packageManager.getPackageInfo(appPackageName, 0)
                if (packageInfo == null) "" else packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
        }
        versionText.text =
            "【Version " + versionName + "】"

        titleLabel = findViewById(R.id.titleLabel)
        line1Text = findViewById(R.id.line1Text)
        line2Text = findViewById(R.id.line2Text)
        line3Text = findViewById(R.id.line3Text)
        line4Text = findViewById(R.id.line4Text)
        line5Text = findViewById(R.id.line5Text)
        line6Text = findViewById(R.id.line6Text)
        titleText = findViewById(R.id.titleText)

        settingsButton = findViewById(R.id.settingsButton)
        resetButton = findViewById(R.id.btn_reset)
        sendButton = findViewById(R.id.btn_send)
        readButton = findViewById(R.id.btn_read)
        helpButton = findViewById(R.id.helpButton)
        val closeButton: Button = findViewById(R.id.closeButton)
        connectButton = findViewById(R.id.btn_connect)
        clearButton = findViewById(R.id.btn_clear)

        pauseButton = findViewById(R.id.btn_pause)
        exitButton = findViewById(R.id.btn_exit)
        // Each view gets a MainActivityClickListener built with this activity and its own code:
        // background 3, settings 5, logo 6, clear 7, pause 8, reset 9, send 10, read 11, connect 0
        // and exit 4.
        backgroundImage.setOnClickListener(MainActivityClickListener(this, 3))
        settingsButton.setOnClickListener(MainActivityClickListener(this, 5))
        logoImage.setOnClickListener(MainActivityClickListener(this, 6))
        clearButton.setOnClickListener(MainActivityClickListener(this, 7))
        pauseButton.setOnClickListener(MainActivityClickListener(this, 8))
        resetButton.setOnClickListener(MainActivityClickListener(this, 9))
        sendButton.setOnClickListener(MainActivityClickListener(this, 10))
        readButton.setOnClickListener(MainActivityClickListener(this, 11))
        connectButton.setOnClickListener(MainActivityClickListener(this, 0))
        // The help button gets a NoOpClickListener instead of a coded MainActivityClickListener.
        helpButton.setOnClickListener(
            NoOpClickListener()
        )
        exitButton.setOnClickListener(MainActivityClickListener(this, 4))

        // 读取字体相关配置
        val sharedPrefs = prefs.PreferenceStore.get("")

        // The stored fontSize, or 30 by default, is applied in dp to the title and all six line
        // views, overriding the sizes from the layout.
        val textSize = sharedPrefs.preferences.getFloat("fontSize", 30f) // 默认大小为30.0f
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        line1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        line2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        line3Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        line4Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        line5Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        line6Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        mainHandler = Handler(Looper.getMainLooper())
        val filter = IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        }
        // Paired with unregisterReceiver in onDestroy; moving one without the other leaks the
        // receiver or makes the unregister throw.
        registerReceiver(usbReceiver, filter)

    }

    override fun onDestroy() {

        super.onDestroy()
        unregisterReceiver(usbReceiver)
        // The timers, the port and its reader would otherwise outlive the screen.
        startupTimer?.cancel()
        connectTimer?.cancel()
        serialPort?.close()
        // Registration happens in onStart; the isRegistered checks keep repeated onStart calls and
        // this cleanup from registering or unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Uses the first port at 9600 baud with 8 data bits, 1 stop bit and no parity. The old timer
     * and port are released first. Each failure clears connected and connecting and posts the
     * disconnected task: no driver, openDevice returning null, or an exception while opening or
     * configuring.
     */
    fun connectDevice() {
        if (connecting) {
            Log.e("MainActivity", "Already connecting, skip")
            return
        }
        connecting = true
        Log.e("MainActivity", "Task executed at 111111 " + System.currentTimeMillis())
        // 1. 关闭定时器
        connectTimer?.cancel()
        connectTimer = null
        // Closing the port of the last connection ends its reader too.
        serialPort?.close()
        serialPort = null
        val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        // findAllDrivers lists only devices the default prober has a driver for; when there are
        // several, only the first is used.
        val availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager)
        if (availableDrivers.isEmpty()) {
            connected = false
            connecting = false
            showDisconnectedOnMain()
            return
        }
        try {
            val driver = availableDrivers[0]
            // UsbManager.openDevice returns null when the device cannot be opened, for example
            // without USB permission, which leads to the disconnected branch.
            val connection = usbManager.openDevice(driver.device)
            if (connection != null) {
                // A successful open dismisses any not-connected popup still showing.
                if (notConnectedDialog != null) {
                    notConnectedDialog?.dismiss()
                }
                val port = driver.ports[0]
                port.open(connection)
                port.setParameters(
                    9600,
                    UsbSerialPort.DATABITS_8,
                    UsbSerialPort.STOPBITS_1,
                    UsbSerialPort.PARITY_NONE
                )

                this.serialPort = port
                // The reader calls onNewData for each chunk received and onRunError when it stops,
                // for example after the next connectDevice or onDestroy closes the port.
                SerialInputOutputManager(port, this).start()
                connected = true
                connecting = false

                // 2. 启动定时器
                connectTimer = Timer()
                val task = SerialPollTask(this, 0)
                // The connected poll waits 200 ms, then runs SerialPollTask with code 0 every
                // second on the timer thread.
                connectTimer?.schedule(task, 200, 1000)
            } else {
                connected = false
                connecting = false
                showDisconnectedOnMain()
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "Error in connectDevice: " + e.message)
            connected = false
            connecting = false
            showDisconnectedOnMain()
        }
    }

    /**
     * Writes the fixed specialCommand bytes with a 100 ms write timeout. A missing port, or any
     * parse or write exception, ends in a toast instead of propagating.
     */
    fun sendSpecialCommand() {
        val command = specialCommand
        try {
            if (serialPort == null) {
                Log.e("MainActivity", "USB Port is not available")
                Toast.makeText(this, "Device not connected", Toast.LENGTH_SHORT).show()
                return
            }

            val commandHex = hexToBytes(command)

            Log.e("MainActivity", "Sending special command: $command")
            Log.e("MainActivity", "Command bytes: ${bytesToHex(commandHex, commandHex.size)}")

            serialPort?.write(commandHex, 100)
            Toast.makeText(this, "Special command sent successfully", Toast.LENGTH_SHORT).show()

        } catch (e: Exception) {
            Log.e("MainActivity", "Error sending special command: ${e.message}")
            Toast.makeText(this, "Failed to send command: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Posting runs MainActivityTask code 0 on the main thread, whatever thread connectDevice was
     * called from.
     */
    private fun showDisconnectedOnMain() {
        mainHandler.post(MainActivityTask(this, 0))
    }

    @JvmField var notConnectedDialog: DeviceNotConnectedPopup? = null

    // 更新语言设置的方法
    fun setLanguage(language: String) {
        // Maps "zh" and "en" to locales and any other code to the current default. It then applies
        // that locale to these resources, stores the code under "language" in app_config and
        // recreates the activity. After recreate, attachBaseContext reads the stored code and
        // treats anything but "en" as Simplified Chinese.
        val locale = when (language) {
            "zh" -> Locale.SIMPLIFIED_CHINESE
            "en" -> Locale.ENGLISH
            else -> Locale.getDefault()
        }

        Locale.setDefault(locale)
        val config = resources.configuration
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)

        // 保存语言设置
        getSharedPreferences("app_config", MODE_PRIVATE)
            .edit()
            .putString("language", language)
            .apply()

        // 重建 Activity 使语言设置生效
        recreate()
    }
    // 应用语言设置的方法
    override fun attachBaseContext(newBase: Context) {
        // Runs before onCreate on every creation, so the stored language and a fontScale of 1 are
        // built into the base context before any resource loads; a missing or null preference
        // counts as "zh".
        val sharedPref = newBase.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        val language = (sharedPref.getString("language", "zh") ?: "zh")

        val locale = if (language == "en") Locale.ENGLISH else Locale.SIMPLIFIED_CHINESE

        Locale.setDefault(locale)
        val resources = newBase.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        configuration.fontScale = 1.0f // 确保字体大小不变
        val context = newBase.createConfigurationContext(configuration)
        super.attachBaseContext(context)
    }

    /**
     * Runs on the main thread each time the activity comes to the foreground, including the first
     * start after onCreate; the connecting flag skips overlapping calls.
     */
    override fun onResume() {
        super.onResume()
        connectDevice() // 每次返回都重连串口
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * EventBus delivers this on the main thread after usbReceiver forwards an action; only the
     * detach action shows a toast, and attach is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {
        val msg = event
        if (msg.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
            Toast.makeText(this, "设备已移出!", Toast.LENGTH_LONG).show()
        }
    }

    // Hands the USB attach and detach broadcasts to onMessageEvent.
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            EventBus.getDefault().post(intent.action)
        }
    }

    /**
     * The bytes are handed from the reader thread to DataExportTask on the main thread through
     * mainHandler.
     */
    override fun onNewData(data: ByteArray) {
        mainHandler.post(DataExportTask(this, data, 0))
    }

    /**
     * Only logs; connected, serialPort and connectTimer stay as they are until the next
     * connectDevice or onDestroy.
     */
    override fun onRunError(e: Exception) {
        Log.e("MainActivity", "Serial read stopped: " + e.message)
    }

    /**
     * Only the attach action is handled. It posts MainActivityTask code 1 to the main looper with
     * no delay, so it runs after the current message finishes.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        when (intent?.action) {
            UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                Log.e("MainActivity", "Task executed at 0000000000 " + System.currentTimeMillis())
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(MainActivityTask(this, 1), 0)
            }
        }
    }

    /**
     * Kept as text so it can be logged as sent; hexToBytes parses it on every send, dropping the
     * spaces and turning each pair of hex digits into one byte.
     */
    private val specialCommand = "5a a5 2f 12 00 00 00 01 00 02 00 03 00 04 00 05 00 06 00 07 00 08 00 09 00 10 00 11 00 12 00 13 00 14 09 15 09 16 09 17 09 18 09 19 09 20 D2 C9"

}
