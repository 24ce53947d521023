/*
 * Holds one RecyclerView row and memoizes view lookups by id, so repeated binds skip findViewById.
 */
package viewholder

import androidx.recyclerview.widget.RecyclerView
import android.util.SparseArray
import android.view.View

class ItemViewHolder(@JvmField val convertView: View) : RecyclerView.ViewHolder(convertView) {
    val viewCache = SparseArray<View>()

    fun <T : View> requireView(id: Int): T {
        // A missing view is cached as null, looked up again on every call, and then throws
        // NullPointerException.
        return (viewCache[id] ?: convertView.findViewById<T>(id).also { viewCache.put(id, it) }) as? T
            ?: throw NullPointerException("null cannot be cast to non-null type T")
    }

    fun findViewOrNull(id: Int): View? {
        return viewCache[id] ?: convertView.findViewById<View>(id).also { viewCache.put(id, it) }
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

}
