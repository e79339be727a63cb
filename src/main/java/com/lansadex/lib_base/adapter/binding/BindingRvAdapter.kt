/*
 * Gives RecyclerView adapters whose rows are view bindings. setList replaces the whole list and
 * redraws every row. onCreateViewHolder inflates the binding class by reflection. onBindViewHolder
 * records the position and hands the item to onBind, and by default that passes the binding, the
 * item and that position on to the three-argument onBind that subclasses override.
 */
package com.lansadex.lib_base.adapter.binding

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

class BaseBindingHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

/**
 * A list adapter whose rows are view bindings. The row binding class is [bindingClass], or else
 * the second type argument a subclass gives, inflated through its static inflate method.
 */
abstract class BindingRvAdapter<T, VB : ViewBinding>(private val bindingClass: Class<*>? = null) :
    RecyclerView.Adapter<BaseBindingHolder<VB>>() {
    private val data = mutableListOf<T>()
    private var onItemClick: ((T) -> Unit)? = null
    /**
     * Written just before each onBind call and read by the two-argument onBind, so it holds the
     * position of the row being bound only during that call.
     */
    private var bindingPosition = 0

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<T>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun setNewData(list: List<T>) = setList(list)

    fun setData(list: List<T>) = setList(list)

    fun submitList(list: List<T>) = setList(list)

    fun setOnClickListener(listener: (T) -> Unit) {
        onItemClick = listener
    }

    open fun onBind(binding: VB, item: T, position: Int) {}

    open fun onBind(holder: BaseBindingHolder<VB>, item: T) = onBind(holder.binding, item, bindingPosition)

    open fun getItemBinding(parent: ViewGroup): ViewBinding {
        // Without bindingClass, index 1 of the direct superclass's type arguments is used, so the
        // subclass must extend this class directly with a concrete binding type, as
        // PPTPreviewAdapter does with ItemPptPreviewBinding.
        val type = bindingClass
            ?: (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<*>
        return type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, LayoutInflater.from(parent.context), parent, false) as ViewBinding
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseBindingHolder(getItemBinding(parent) as VB)

    override fun onBindViewHolder(holder: BaseBindingHolder<VB>, position: Int) {
        val item = data[position]
        // The item is captured when the row is bound, so a tap reports the item that row last
        // showed.
        onItemClick?.let { click -> holder.itemView.setOnClickListener { click(item) } }
        bindingPosition = position
        onBind(holder, item)
    }

    override fun getItemCount() = data.size
}
