/*
 * Shows a screen that reports an obsolete password, filled with a title, subtitle, email and text
 * passed in through the fragment arguments. newInstance stores the four strings in a Bundle, and
 * onCreateView reads them back through getModel into an ObsoletePasswordModel. It then builds an
 * ObsoletePasswordViewModel with this fragment as its navigator and binds it to the inflated
 * layout. When the view model calls closeObsoletePasswordScreen, the screen is left through the
 * hosting MainActivity's back handling.
 */
package ru.zentevia.zhurnal.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import ru.zentevia.fragment.wrapper.FragmentLayout
import ru.zentevia.fragment.wrapper.FragmentMeta
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.main.MainActivity
import ru.zentevia.zhurnal.databinding.FragmentPasswordObsoleteBinding
import ru.zentevia.zhurnal.mvvm.model.ObsoletePasswordModel
import ru.zentevia.zhurnal.mvvm.view.BaseFragment
import ru.zentevia.zhurnal.mvvm.view.ObsoletePasswordNavigator
import ru.zentevia.zhurnal.mvvm.viewmodel.ObsoletePasswordViewModel
import ru.zentevia.zhurnal.utils.ext.put

/**
 * These four keys are shared by newInstance, which writes them, and the getters below, which read
 * them; renaming one on a single side leaves that value empty.
 */
private const val TITLE: String = "PASSWORD_OBSOLETE_TITLE"

private const val SUBTITLE: String = "PASSWORD_OBSOLETE_SUBTITLE"

private const val EMAIL: String = "PASSWORD_OBSOLETE_EMAIL"

private const val TEXT: String = "PASSWORD_OBSOLETE_TEXT"

@FragmentLayout(R.layout.fragment_password_obsolete)
@FragmentMeta(
        analytic = R.string.password_obsolete_analytics_name,
        name = R.string.password_obsolete_screen_name
)
class PasswordObsoleteFragment : BaseFragment<ObsoletePasswordModel, ObsoletePasswordViewModel>(), ObsoletePasswordNavigator {

    companion object {
        /**
         * Every argument may be null; what is stored for a null value depends on the put
         * extension, but reading always falls back to the defaults in the getters.
         */
        fun newInstance(title: String?, subtitle: String?, email: String?, text: String?): PasswordObsoleteFragment {
            val args = Bundle()
            args.put(TITLE, title)
            args.put(SUBTITLE, subtitle)
            args.put(EMAIL, email)
            args.put(TEXT, text)

            val fragment = PasswordObsoleteFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * The cast requires the fragment to be attached to a MainActivity; a detached fragment or
     * another host makes it throw.
     */
    override fun closeObsoletePasswordScreen() {
        (activity as MainActivity).onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentPasswordObsoleteBinding>(inflater, layoutId, container, false)

        // A new view model is built on every view creation, so it always reflects the arguments
        // set by newInstance rather than any earlier view state.
        viewModel = ObsoletePasswordViewModel(this, getModel())
        binding.viewModel = viewModel

        return binding.root
    }


    private fun getModel(): ObsoletePasswordModel {
        return ObsoletePasswordModel(getLabel(), getSubtitle(), getEmail(), getText())
    }

    /**
     * Bundle.getString with a default returns "" when the key is missing or holds null, and the
     * safe call yields null only when no arguments were set.
     */
    private fun getLabel(): String? {
        return arguments?.getString(TITLE, "")
    }

    private fun getSubtitle(): String? {
        return arguments?.getString(SUBTITLE, "")
    }

    private fun getEmail(): String? {
        return arguments?.getString(EMAIL, "")
    }

    private fun getText(): String? {
        return arguments?.getString(TEXT, "")
    }
}
