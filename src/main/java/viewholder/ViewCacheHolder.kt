package viewholder

import S.Z_2
import android.util.SparseArray
import android.view.View
import n1.k_2

class ViewCacheHolder(val convertView: View) : Z_2(convertView) {
    val viewCache = SparseArray<View>()

    fun <T : View> requireView(id: Int): T {
        // Each id is searched in the layout once and then served from the cache; a missing view or
        // wrong type throws.
        return (viewCache[id] ?: convertView.findViewById<T>(id).also { viewCache.put(id, it) }) as? T
            ?: throw k_2("null cannot be cast to non-null type T")
    }

    fun findViewOrNull(id: Int): View? {
        return viewCache[id] ?: convertView.findViewById<View>(id).also { viewCache.put(id, it) }
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

}
