/*
 * Builds two swipeable list pages for one user, followers and following, under a row of tab
 * labels. The pager adapter makes one page per entry of the follow_tabs string array. Position 0
 * gets the followers list URL and every other position gets the following URL. Each label is the
 * tabs container's child at the same index, so the layout needs at least as many TextView children
 * as there are titles. Tapping a label moves the pager, and a page change marks the matching child
 * activated.
 */
package com.qualevik.premium.feature.me.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.core.MixedListUrls
import app.core.ServiceLocator
import app.core.UserManager
import com.alvatix.premium.fragment.BaseFragment
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * The followers and following tabs inside FollowTabActivity: the lists of the "user_id" argument,
 * opened on the tab of "key.index" (0 followers, 1 following).
 */
class FollowTabFragment : BaseFragment() {

    interface Injector {
        fun injectFollowTabFragment(followTabFragment: FollowTabFragment)
    }

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).injectFollowTabFragment(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_follow_tab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userId = arguments?.getString("user_id") ?: ""
        val pager = view.findViewById<ViewPager>(R.id.view_pager)
        val tabs = view.findViewById<ViewGroup>(R.id.ll_tabs)
        val titles = resources.getStringArray(R.array.follow_tabs)
        // With this behavior only the shown page is resumed, so the page off screen stays started
        // but not resumed.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = titles.size

            override fun getItem(position: Int): Fragment =
                (if (position == 0) FollowersFragment() else FollowingFragment())
                    .withUrl(if (position == 0) MixedListUrls.getFollowersUrl(userId) else MixedListUrls.getFollowingUrl(userId))
        }
        titles.forEachIndexed { pos, title ->
            (tabs.getChildAt(pos) as TextView).apply {
                text = title
                setOnClickListener { pager.currentItem = pos }
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                for (i in 0 until tabs.childCount) tabs.getChildAt(i).isActivated = i == position
            }
        })
        // When there are no arguments or no key.index, this is 0, the followers page.
        pager.currentItem = arguments?.getInt("key.index") ?: 0
        // Sets the first activated state by hand, because no page-selected callback runs when the
        // start page is already the current one (0).
        for (i in 0 until tabs.childCount) tabs.getChildAt(i).isActivated = i == pager.currentItem
    }
}
