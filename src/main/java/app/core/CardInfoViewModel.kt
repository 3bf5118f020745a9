package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvatix.account.entity.UserInfo
import com.qualevik.premium.core.mixed_list.core.entity.Card

/**
 * The card the video detail page shows now and its creator; the activity and the guest page beside
 * the video follow it.
 */
class CardInfoViewModel : ViewModel() {
    val cardInfo = MutableLiveData<ImmersiveCardInfo>()
}

data class ImmersiveCardInfo(val card: Card?, val userInfo: UserInfo?)
