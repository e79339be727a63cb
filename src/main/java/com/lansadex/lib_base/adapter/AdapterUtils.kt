/*
 * Makes adapters from lambdas: a list adapter that gets its binding class from the reified type
 * argument, and pager adapters that run on the fragment manager and lifecycle of the fragment or
 * activity that hosts them.
 */
package com.lansadex.lib_base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lansadex.lib_base.adapter.binding.BaseBindingHolder
import com.lansadex.lib_base.adapter.binding.BindingRvAdapter

object AdapterUtils {
    /**
     * VB is reified so its class is handed to the adapter directly rather than read from the
     * subclass's type arguments.
     */
    inline fun <T, reified VB : ViewBinding> createBindingAdapter(
        noinline bind: (BaseBindingHolder<VB>, T) -> Unit
    ): BindingRvAdapter<T, VB> = object : BindingRvAdapter<T, VB>(VB::class.java) {
        override fun onBind(holder: BaseBindingHolder<VB>, item: T) = bind(holder, item)
    }

    /**
     * Inside a fragment the pages are child fragments, owned by its childFragmentManager and tied
     * to its lifecycle.
     */
    fun createViewPagerAdapter(fragment: Fragment, count: Int, create: (Int) -> Fragment) =
        pagerAdapter(fragment.childFragmentManager, fragment.lifecycle, count, create)

    fun createViewPagerAdapter(activity: FragmentActivity, count: Int, create: (Int) -> Fragment) =
        pagerAdapter(activity.supportFragmentManager, activity.lifecycle, count, create)

    private fun pagerAdapter(manager: FragmentManager, lifecycle: Lifecycle, count: Int, create: (Int) -> Fragment) =
        object : FragmentStateAdapter(manager, lifecycle) {
            override fun getItemCount() = count

            override fun createFragment(position: Int) = create(position)
        }
}
