/*
 * Backs a single-choice account picker for an AdapterView. setAccounts replaces the list and
 * clears the choice, selectAccount marks one account by id, and each getView shows the check icon
 * only on the marked row.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.alvatix.account.entity.LoginUserInfo

internal class AccountSelectAdapter : BaseAdapter() {

    val accounts = mutableListOf<LoginUserInfo>()

    /**
     * -1 means no account is chosen, and getSelectedAccount returns null for it.
     */
    private var selectedIndex = -1

    fun setAccounts(list: List<LoginUserInfo>) {
        accounts.clear()
        accounts.addAll(list)
        selectedIndex = -1
        notifyDataSetChanged()
    }

    fun selectAccount(uid: String) {
        // indexOfFirst gives -1 when no id matches, which clears any earlier choice; with
        // duplicate ids the first match wins.
        selectedIndex = accounts.indexOfFirst { it.id == uid }
        notifyDataSetChanged()
    }

    fun getSelectedAccount(): LoginUserInfo? {
        if (selectedIndex == -1) {
            return null
        }
        return accounts[selectedIndex]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.item_select_account, parent, false)
        val tv = view.findViewById<TextView>(R.id.tv)
        tv.text = accounts[position].name
        val iv = view.findViewById<ImageView>(R.id.iv)
        // INVISIBLE rather than GONE keeps the icon's space in the row even when it is hidden.
        iv.visibility = if (position == selectedIndex) View.VISIBLE else View.INVISIBLE
        return view
    }


    override fun getItem(position: Int): Any {
        return accounts[position]
    }

    override fun getItemId(position: Int): Long {
        // Row ids are just positions, so they change whenever the list is replaced.
        return position.toLong()
    }

    override fun getCount(): Int {
        return accounts.count()
    }

}
