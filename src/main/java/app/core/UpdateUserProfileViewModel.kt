package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvatix.account.entity.UserInfo
import com.brarofen.base.config.GlobalConfig
import com.qualevik.repository.user.exception.UpdateFailedCodeException
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The state of a profile edit (name, banner) for the screens that change the user's profile; the
 * user component injects it.
 */
class UpdateUserProfileViewModel : ViewModel() {

    /** state: 61 uploading, 62 done (result is the updated profile), 63 failed (error says why). */
    class UpdateState(val state: Int, val result: UserInfo = UserInfo.empty(), val error: Throwable? = null)

    @Inject
    lateinit var api: Validator

    private val updateState = MutableLiveData<UpdateState>()

    fun updateState(): LiveData<UpdateState> = updateState

    /** Uploads the image as the signed-in user's banner; unsubscribing drops the answer. */
    fun upload(file: File): Subscription {
        if (!this::api.isInitialized) {
            ServiceLocator.getUserScopeInjector<UserScopedInjector>(GlobalConfig.getAppContext()).inject(this)
        }
        updateState.value = UpdateState(61)
        val part = MultipartBody.Part.createFormData("banner", file.name,
            RequestBody.create(MediaType.parse("image/*"), file))
        return api.updateBanner(part)
            .subscribeOn(Schedulers.io())
            .map { response ->
                val user = response.data
                if (response.code != 0 || user == null) throw UpdateFailedCodeException(response.code, response.message)
                user.toUserInfo()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateState.value = UpdateState(62, it) }, { updateState.value = UpdateState(63, error = it) })
    }
}
