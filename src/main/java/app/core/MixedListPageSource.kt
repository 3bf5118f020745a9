/*
 * Extends BaseApi with Observable loads of a list page, either the default page or the page for a
 * tab id.
 */
package app.core

import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import rx.Observable

interface MixedListPageSource : BaseApi {

  fun getListPage(): Observable<ListPageResponse>

  fun getTabListPage(tabId: String): Observable<ListPageResponse>

}
