/*
 * Models one entry in an effect tree: an id, a plain or resource name, two flags, a factory for
 * its detail fragment and optional child nodes.
 */
package com.syralix.larkc1.c6201.ui.professional.catalog

import androidx.fragment.app.Fragment

/**
 * The resource constructor stores isHead in selected and needDetails in isChecked.
 */
data class ProfessionalEffectNode(
    val id: ProfessionalEffectId,
    var name: String,
    var selected: Boolean,
    var isChecked: Boolean,
    var pageCreator: (() -> Fragment?)?,
    var pages: List<ProfessionalEffectNode>? = null,
    var enable: Boolean = true,
    val nameResId: Int? = null,
) {
    // Named by a string resource; the plain name stays empty.
    constructor(
        id: ProfessionalEffectId,
        nameResId: Int,
        isHead: Boolean,
        needDetails: Boolean,
        pageCreator: (() -> Fragment?)?,
        childList: List<ProfessionalEffectNode>? = null,
        enable: Boolean = true,
    ) : this(id, "", isHead, needDetails, pageCreator, childList, enable, nameResId)
}
