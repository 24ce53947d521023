/*
 * Entry screen that applies the saved language, then either asks for consent or goes straight on.
 * attachBaseContext runs before onCreate and wraps the context in the chosen locale. onCreate then
 * shows the splash layout and checks the stored agreement flags. When consent is missing or
 * outdated, an AgreementDialog is shown, and only its agree callback records consent and
 * continues. Both paths play the alpha animation, start MainActivity when it ends and finish this
 * activity.
 */
package com.rennodex.probe

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.rennodex.tr5z.AgreementPreferences
import functions.DismissCallback
import java.util.Locale

class SplashActivity : Activity() {
    private val splashDelayMillis = 500L
    
    private lateinit var splashView: View
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 全屏显示并去掉标题栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestWindowFeature must be called before setContentView, which is why this block
            // comes before the layout is set.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        
        splashView = View.inflate(this, R.layout.activity_splash, null)
        setContentView(splashView)
        val sp = getSharedPreferences("agreement_prefs", MODE_PRIVATE)
        val userAgreementAgreed = sp.getBoolean("user_agreement_agreed", false)
        val privacyPolicyAgreed = sp.getBoolean("privacy_policy_agreed", false)
        val agreementVersion = sp.getString("agreement_version", "")
        // 未同意当前版本的用户协议和隐私政策时先弹出协议对话框
        if (!userAgreementAgreed || !privacyPolicyAgreed || agreementVersion != "1.0") {
            popup.PopupOptions(0).also {
                it.dismissOnBackPressed = false
                it.dismissOnTouchOutside = false
                it.shadowBackground = false
            }.also {
                AgreementDialog(this).also { dialog ->
                    dialog.onAgreeCallback = object : DismissCallback {
                        override fun invoke() {
                            // Agreeing is the only way from the dialog path to MainActivity, and
                            // consent is recorded before the fade starts.
                            AgreementPreferences.saveAgreement(this@SplashActivity, true, true)
                            val splashAnimation = AnimationUtils.loadAnimation(this@SplashActivity, R.anim.alpha)

                            splashView.startAnimation(splashAnimation)
                            splashAnimation.setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation?) {

                                }

                                override fun onAnimationEnd(animation: Animation?) {
                                    // MainActivity is started, the switch animation is turned off
                                    // and the splash finishes, so it stays off the back stack and
                                    // Back from MainActivity does not return here.
                                    MainActivity.start(this@SplashActivity)
                                    overridePendingTransition(0, 0)
                                    finish()
                                }

                                override fun onAnimationRepeat(animation: Animation?) {
                                }
                            })
                        }
                    }
                    dialog.onDisagreeCallback = object : DismissCallback {
                        override fun invoke() {
                        }
                    }
                    dialog.popupInfo = it
                    dialog.show()
                }
            }
        } else {
            val splashAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha)

            splashView.startAnimation(splashAnimation)
            splashAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    MainActivity.start(this@SplashActivity)
                    overridePendingTransition(0, 0)
                    finish()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
    }
    
    override fun attachBaseContext(newBase: Context) {
        val sp = newBase.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        // Only "en" selects English; a missing key, null or any other code falls back to
        // Simplified Chinese.
        val langCode = sp.getString("language", "zh") ?: "zh"
        val locale = if (langCode == "en") Locale.ENGLISH else Locale.SIMPLIFIED_CHINESE
        // The default locale is set as well as the context configuration, so locale-dependent
        // formatting matches the chosen resources.
        Locale.setDefault(locale)
        val config = newBase.resources.configuration
        config.setLocale(locale)
        // The activity runs on the context built from the updated configuration, so string lookups
        // in onCreate already resolve in the chosen language.
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }
    
    override fun onResume() {
        super.onResume()
    }
}
