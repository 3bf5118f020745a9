package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvatix.account.entity.UserInfo
import com.qualevik.premium.feature.login.business.entity.UpdateUserBody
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
 * The state of a profile edit (name, banner, the other fields) for the screens that change the
 * user's profile; the user component injects it.
 */
class UpdateUserProfileViewModel : ViewModel() {

    /** state: 61 uploading, 62 done (result is the updated profile), 63 failed (error says why). */
    class UpdateState(val state: Int, val result: UserInfo = UserInfo.empty(), val error: Throwable? = null)

    @Inject
    lateinit var api: Validator

    /**
     * The name check: 0 nothing checked, 1 checking, 2 the name is free, 3 taken (message says why,
     * names are free ones like it), 4 the check failed.
     */
    class State(val state: Int, val message: String? = null, val names: List<String>? = null)

    private val updateState = MutableLiveData<UpdateState>()

    val stateLiveData = MutableLiveData<State>()

    private var nameCheck: Subscription? = null

    private fun injectApi() {
        if (!this::api.isInitialized) {
            ServiceLocator.getUserScopeInjector<UserScopedInjector>(GlobalConfig.getAppContext()).inject(this)
        }
    }

    /** Drops the check under way and its result. */
    fun reset() {
        nameCheck?.unsubscribe()
        stateLiveData.value = State(0)
    }

    fun checkName(token: String?, name: String) {
        injectApi()
        nameCheck?.unsubscribe()
        stateLiveData.value = State(1)
        nameCheck = api.checkName(token, name)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                stateLiveData.value = if (it.code == 0) State(2) else State(3, it.message, it.data)
            }, { stateLiveData.value = State(4, it.message) })
    }

    /**
     * Sends the profile fields; once they are kept, the user's profile is fetched again and is the
     * result of the update.
     */
    fun update(body: UpdateUserBody, userId: String): Subscription {
        injectApi()
        updateState.value = UpdateState(61)
        return api.updateUser(body)
            .map { if (it.code != 0) throw UpdateFailedCodeException(it.code, it.message) }
            .flatMap { api.getUserInfo(userId) }
            .map { it.toUserInfo() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateState.value = UpdateState(62, it) }, { updateState.value = UpdateState(63, error = it) })
    }

    fun updateState(): LiveData<UpdateState> = updateState

    override fun onCleared() {
        nameCheck?.unsubscribe()
        super.onCleared()
    }

    /** Uploads the image as the signed-in user's banner; unsubscribing drops the answer. */
    fun upload(file: File): Subscription {
        injectApi()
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
