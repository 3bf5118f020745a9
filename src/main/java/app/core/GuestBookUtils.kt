package app.core

import com.landatec.em.api.proto.GuestBook

object GuestBookUtils {
    /** A message-board entry the server removed: any deleted state other than none (0). */
    @JvmStatic
    fun isDeleted(guestBook: GuestBook?): Boolean = (guestBook?.deleted ?: 0) != 0
}
