/*
 * Builds and shows an About dialog whose version line is a string resource followed by the
 * installed package's version name. The content view is inflated and wired while the object is
 * constructed. show() then creates the dialog and stores it in dialog. Each click handler
 * dismisses that dialog first, then opens the share dialog or launches PUGCDragonActivity.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.qualevik.premium.feature.debug.ui.PUGCDragonActivity

class AboutDialog(private val context: Context) {
    lateinit var dialog: BaseDialog
    internal val builder: BaseDialog.DialogBuilder by lazy {
        BaseDialog.DialogBuilder(context)
    }

    /**
     * Declared before the init block so it is already inflated when init passes it to the builder,
     * because Kotlin runs property initialisers and init blocks in source order.
     */
    private val contentView = createContentView()

    init {
        builder.setContentView(contentView)
                .setContentView(com.brarofen.base.R.layout.dialog_about_layout)
                .setNegativeButton(com.brarofen.base.R.string.dialog_close, null)
    }

    fun show() {
        // dialog must be assigned here before any click handler runs, since every handler
        // dismisses it through this lateinit field.
        dialog = builder.show()
        val iconImageView = contentView.findViewById<ImageView>(com.vstatus.premium.R.id.icon_image_view)
        ViewClickBinder(iconImageView, object : ViewClickBinder.ViewClickCallback {
            override fun onClick() {
                dialog.dismiss()
                ShareDialogHelper.showShareDialog(context)
            }
        })
    }

    private fun createContentView(): View {
        val contentView = LayoutInflaterUtils.inflate(context,
                com.vstatus.premium.R.layout.dialog_about)

        val versionTxtView = contentView.findViewById<TextView>(com.vstatus.premium.R.id.version)
        val copyRightTxtView = contentView.findViewById<TextView>(com.vstatus.premium.R.id.copyRight)

        var versionDesc = context.resources.getString(com.brarofen.base.R.string.about_dialog_version)
        val packageManager = context.packageManager
        // If the package lookup throws NameNotFoundException, the text keeps only the resource
        // prefix and the stack trace is printed.
        try {
            val packInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionDesc += packInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        versionTxtView.text = versionDesc

        ViewClickBinder(versionTxtView, object : ViewClickBinder.ViewClickCallback {
            override fun onClick() {
                dialog.dismiss()
                ShareDialogHelper.showShareDialog(context)
            }
        })

        ViewClickBinder(copyRightTxtView, object : ViewClickBinder.ViewClickCallback {
            override fun onClick() {
                dialog.dismiss()
                AppNavigator.startActivitySafely(contentView.context, Intent(contentView.context,
                        PUGCDragonActivity::class.java))
            }
        })
        return contentView
    }
}
