// Stand-in for Anko (org.jetbrains.anko:anko-commons/anko-sdk27), which no registry serves: View.backgroundResource.
package org.jetbrains.anko

import android.view.View

/** Sets the background from a resource (drawable or colour); like Anko, there is no getter to read it back. */
var View.backgroundResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setBackgroundResource(v)
