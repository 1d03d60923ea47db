/*
 * Drives a fragment's rules screen: a progress overlay covers the content until show receives
 * HTML, which is then rendered with clickable links before the overlay is hidden. Colors come from
 * the injected theme and are reapplied on each theme-changed bus event; destroy disposes that
 * subscription.
 */
package ru.zentevia.zhurnal.activity.rules

import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import javax.inject.Inject
import ru.zentevia.zhurnal.App
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.service.theme.AppTheme
import ru.zentevia.zhurnal.service.theme.root.RootTheme
import ru.zentevia.zhurnal.utils.RxBusSession

class RulesUiHandler(fragment: Fragment, root: View) {

    @Inject
    lateinit var theme: RootTheme

    private val progressPanel: View
    private val bodyText: TextView
    private val rxBusSession = RxBusSession()
            .listen(AppTheme.APP_THEME_CHANGED) { updateTheme() }
    private var text: String? = null

    init {
        progressPanel = root.findViewById(R.id.progress_overlay)
        (fragment.activity?.application as? App)?.appThemeComponent?.inject(this)
        progressPanel.visibility = View.VISIBLE
        progressPanel.setBackgroundResource(R.color.white)

        bodyText = root.findViewById(R.id.fragment_disclaimer_web_view)

        updateTheme()
    }

    fun show(text: String) {
        val formattedText: CharSequence = SpannableString(Html.fromHtml(text))
        this.text = text
        bodyText.text = formattedText
        // Without this movement method, links parsed from the HTML would show but not respond to
        // taps.
        bodyText.movementMethod = LinkMovementMethod()
        hideProgress()
    }

    fun hideProgress() {
        progressPanel.visibility = View.GONE
    }

    fun updateTheme() {
        progressPanel.setBackgroundColor(theme.delegate.backgroundColor)
        bodyText.setTextColor(theme.delegate.titleFontColor)
        bodyText.setBackgroundColor(theme.delegate.cardViewBackgroundColor)
    }

    fun destroy() {
        rxBusSession.dispose()
    }
}
