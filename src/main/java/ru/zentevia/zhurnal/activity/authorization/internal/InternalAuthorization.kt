/*
 * Binds a login button to the field checks of an AuthorizationAppender. The appender's listener
 * enables or disables the button as the fields change. A click either hands the login and password
 * to loginButtonPressed or shows one error message through error.
 */
package ru.zentevia.zhurnal.activity.authorization.internal

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import ru.zentevia.zhurnal.R

class InternalAuthorization(
    root: View?,
    private val loginButtonPressed: (login: String, password: String) -> Unit,
    private val error: (resId: Int) -> AlertDialog?
) {

    private var loginButton: Button? = null
    private val appender: AuthorizationAppender

    var login: String?
        get() = appender.login
        set(value) {
            appender.login = value
        }

    init {
        // Runs before the appender is built, so loginButton is already set by the time the
        // listener can toggle it.
        initLoginButton(root)
        appender = AuthorizationAppender(root, object : AuthorizationAppender.Listener {
            override fun onFieldsIsNotCorrect() {
                loginButton?.isEnabled = false
            }

            override fun onFieldsIsCorrect() {
                loginButton?.isEnabled = true
            }
        })
    }

    private fun initLoginButton(view: View?) {
        loginButton = view?.findViewById<View>(R.id.button_auth_login) as Button
        loginButton?.setOnClickListener(this::checkAllFields)
    }

    /**
     * Call this when the view is recreated: it rebinds the button, its click listener and the
     * appender's fields to the new view.
     */
    fun refresh(view: View?) {
        initLoginButton(view)
        appender.init(view)
    }

    fun checkAllFields(v: View?) {
        if (appender.loginIsCorrect() && appender.passwordIsCorrect()) {
            val login: String = appender.login
            val password: String = appender.password
            loginButtonPressed(login, password)
        } else {
            if (appender.loginIsEmail()) {
                if (!appender.isEmailMatch()) {
                    error(R.string.error_invalid_email_format)
                } else {
                    error(R.string.error_invalid_password_length)
                }
            } else {
                if (!appender.loginIsMatch()) {
                    error(R.string.error_invalid_login_length)
                } else {
                    error(R.string.error_invalid_password_length)
                }
            }
        }
    }

    fun setFocusForPassField() {
        appender.setFocusForPassField()
    }
}
