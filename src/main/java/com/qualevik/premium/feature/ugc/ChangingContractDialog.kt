/*
 * Shows a dialog that cannot be cancelled and hosts a web page in a child fragment, with a title
 * and two buttons supplied by the caller. The caller chains setTitleResId, setOkButton and
 * setCancelButton before the view is created, because onViewCreated reads those fields once to
 * fill the texts and wire the clicks. The page address is read from the injected remote
 * configuration at view creation. The hosting container is sized as fractions of the screen.
 */
package com.qualevik.premium.feature.ugc

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.core.DimensionUtil
import app.core.RemoteConfigReader
import com.qualevik.premium.feature.web.ui.PUGCWebViewFragment
import com.brarofen.base.R

class ChangingContractDialog(private val remoteConfig: RemoteConfigReader) : DialogFragment() {
    /**
     * Readable from outside but set only through setOkButton; the listener gets the dialog and the
     * clicked button, so it decides whether to dismiss.
     */
    var okListener: ButtonClickListener? = null
        private set
    var cancelListener: ButtonClickListener? = null
        private set
    /**
     * These stay 0 until the matching setter runs; onViewCreated passes them straight to setText.
     */
    private var titleResId: Int = 0
    private var okTextResId: Int = 0
    private var cancelTextResId: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.vstatus.premium.R.layout.dialog_changing_contract_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches do not close the dialog, leaving the two buttons as the
        // way out.
        setCancelable(false)

        (view.findViewById<View>(butterknife.R.id.title) as TextView).setText(titleResId)

        val okButton = view.findViewById<Button>(R.id.ok)
        okButton.setText(okTextResId)
        okButton.setOnClickListener { view ->
            if (okListener != null) okListener!!.onButtonClick(
                this@ChangingContractDialog,
                view
            )
        }
        val cancelButton = view.findViewById<Button>(R.id.cancel)
        cancelButton.setText(cancelTextResId)
        cancelButton.setOnClickListener { view ->
            if (cancelListener != null) cancelListener!!.onButtonClick(
                this@ChangingContractDialog,
                view
            )
        }

        val container = view.findViewById<View>(R.id.container)
        val params = container.layoutParams
        // On a 1000 × 2000 px screen, the container becomes 700 px wide and 1120 px tall.
        params.height = (DimensionUtil.getScreenHeight(requireContext()) * 0.56f).toInt()
        params.width = (DimensionUtil.getScreenWidth(requireContext()) * 0.7f).toInt()
        container.layoutParams = params


        val webViewFragment = PUGCWebViewFragment()
        // Adds to any arguments the fragment already carries, otherwise starts a new bundle.
        val bundle: Bundle = if (webViewFragment.arguments != null) {
            webViewFragment.arguments!!
        } else {
            Bundle()
        }
        bundle.putString("url", remoteConfig.getString("KEY_CHANGING_CONTRACT_URL"))
        bundle.putBoolean("show_list_divider", true)
        bundle.putBoolean("arg_key_is_ugc_guide_rules", false)
        webViewFragment.arguments = bundle

        // The child fragment manager ties the web fragment's lifecycle to this dialog.
        childFragmentManager.beginTransaction()
            .replace(R.id.container, webViewFragment)
            .commit()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * The setters return this so calls can be chained before showing.
     */
    fun setTitleResId(resId: Int): ChangingContractDialog {
        this.titleResId = resId
        return this
    }

    fun setOkButton(resId: Int, listener: ButtonClickListener?): ChangingContractDialog {
        this.okTextResId = resId
        this.okListener = listener
        return this
    }

    fun setCancelButton(resId: Int, listener: ButtonClickListener?): ChangingContractDialog {
        this.cancelTextResId = resId
        this.cancelListener = listener
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface ButtonClickListener {
        fun onButtonClick(dialog: DialogFragment, view: View)
    }

    init {
        // Set in the constructor so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.PUGC_Dialog_NoTitle_NoFrame)
    }
}
