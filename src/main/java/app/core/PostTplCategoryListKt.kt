/*
 * Converts a paged category response into a list of PostTplCategory holding id and name; null data
 * gives an empty list.
 */
package app.core

import com.landatec.em.api.proto.PostTplCategoryPagedList
import com.qualevik.premium.feature.ugc.entity.PostTplCategory

fun PostTplCategoryPagedList.toList(): List<PostTplCategory> {
    return mutableListOf<PostTplCategory>().apply {
        data?.forEach {
            add(PostTplCategory(it.id, it.name))
        }
    }
}
