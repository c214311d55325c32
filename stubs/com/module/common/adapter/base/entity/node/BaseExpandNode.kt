// Stands in for the BaseRecyclerViewAdapterHelper (BRVAH) expandable tree node; own code written from the app's callers.
package com.module.common.adapter.base.entity.node

/** A node whose children are shown only while it is expanded (collapsed at first). */
abstract class BaseExpandNode : BaseNode() {
    var isExpanded = false
}
