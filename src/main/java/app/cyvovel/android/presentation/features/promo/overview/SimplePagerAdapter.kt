/*
 * Feeds a fixed list of pages to ViewPager2 and reports the list size as the item count.
 */
package app.cyvovel.android.presentation.features.promo.overview

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class SimplePagerAdapter(private val fragments: List<FragmentStatePage>, fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // A position past the end of the list yields a new blank Fragment instead of throwing.
        if (position < fragments.size) return fragments[position].fragment
        return Fragment()
    }

}
