package com.qualevik.premium.feature.ugc.ui.fragment.publish

import app.core.BitmapHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.FlagStore
import app.core.MainThreadHandler
import app.core.PublishReporter
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.UserManager
import app.core.VideoWorkHolder
import app.core.TopicApi
import app.core.TopicEditSpan
import app.core.TopicLinkSpan
import app.core.TopicSearchApi
import app.core.TopicTextWatcher
import app.core.TopicWrapper
import app.core.UgcUploadTask
import app.core.WorkShopViewModel
import app.core.toCommentContent
import com.alvatix.exoplayer.impl.Topic
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.qualevik.premium.feature.ugc.view.topic.SelectTopicItemView
import com.vstatus.premium.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * The publish page of the video work shop: title, cover and settings of the video to upload. The
 * title starts with the work's text and the topic the shop was opened with; the '#topic' being
 * typed is marked (TopicTextWatcher) and the topic service's topics of that name are offered below;
 * a picked one becomes a topic link. The title goes out as hypertext; Publish hands the upload
 * task to the shop, which queues it.
 */
class VideoPublishFragment : BaseVideoWorkPageFragment() {

    /** What goes out with the video: its title (from the work's text) and where publishing began. */
    class PublishInfo {
        var title: String? = null
        var originTitle: String? = null
            private set
        var positionSource: String? = null
            private set

        fun setOriginTitle(title: String?) {
            originTitle = title
        }

        fun setPos(pos: String?) {
            positionSource = pos
        }
    }

    val publishInfo = PublishInfo()
    var uploadTask: UgcUploadTask? = null
        private set

    fun setUploadTask(task: UgcUploadTask) {
        uploadTask = task
    }

    override fun setWorkData(workData: VideoWorkData?) {
        super.setWorkData(workData)
        publishInfo.title = workData?.content
    }


    private val topics = ArrayList<Topic>()
    /** The topic service's search, on the topic service's address. */
    private val topicSearchApi: TopicSearchApi by lazy {
        Retrofit.Builder()
            .callFactory(OkHttpClient())
            .baseUrl(TopicApi.getOnlineApiUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(MainThreadHandler.scheduler))
            .build().create(TopicSearchApi::class.java)
    }
    private var search: Subscription? = null
    /** Set while the title's spans are being updated, whose own edits are not looked at again. */
    private var updating = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<EditText>(R.id.et_title)
        view.findViewById<RecyclerView>(R.id.rv_topics).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = TopicAdapter(title)
        }
        val watcher = TopicTextWatcher(requireContext(), object : TopicTextWatcher.OnTopicRemovedListener {
            override fun onTopicRemoved(editText: EditText, start: Int, end: Int) = showTopics(emptyList())
        }, object : TopicTextWatcher.OnTextChangedListener {
            override fun onTextChanged(editText: EditText, start: Int, end: Int) = searchTopics(editText)
        })
        val text = SpannableStringBuilder(publishInfo.title.orEmpty())
        ViewModelProviders.of(requireActivity()).get(WorkShopViewModel::class.java).topic?.let {
            text.append(TopicLinkSpan(requireContext(), TopicWrapper(it)).asCharSequence())
        }
        title.setText(text)
        publishInfo.title = title.text.toCommentContent()
        title.addTextChangedListener(object : TextWatcher {
            private var changed: IntArray? = null

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                changed = intArrayOf(start, start + count)
            }

            override fun afterTextChanged(s: Editable) {
                val range = changed ?: return
                changed = null
                if (!updating) {
                    updating = true
                    watcher.onTextChanged(title, range[0], range[1])
                    updating = false
                }
                publishInfo.title = title.text.toCommentContent()
            }
        })
        view.findViewById<View>(R.id.iv_cover).setOnClickListener { uploadTask?.let { controller.openCoverSelect(it) } }
        view.findViewById<View>(R.id.tv_preview).setOnClickListener { workData?.let { controller.openPublishPreview(it) } }
        view.findViewById<View>(R.id.btn_publish).setOnClickListener {
            val task = uploadTask ?: return@setOnClickListener
            workData.content = publishInfo.title
            // The work's music: the one it was given, else the template's or the shop's.
            workData.music = workData.music ?: musicSelectDialogHolder.selectedMusic ?: musicSelectDialogHolder.currentMusic
            task.metadata.title = publishInfo.title
            controller.completeUpload(task)
        }
    }

    override fun onDestroyView() {
        search?.unsubscribe()
        super.onDestroyView()
    }

    /** Asks the topic service for the topics named like the one being typed; none without one. */
    private fun searchTopics(editText: EditText) {
        search?.unsubscribe()
        val text = editText.text
        val span = text.getSpans(0, text.length, TopicEditSpan::class.java).firstOrNull()
        val name = span?.let { text.substring(text.getSpanStart(it), text.getSpanEnd(it)).removePrefix("#") }
        if (name.isNullOrEmpty()) {
            showTopics(emptyList())
            return
        }
        search = topicSearchApi.searchTopics(name, 0, TOPIC_PAGE_SIZE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showTopics(it.data.orEmpty()) }, { showTopics(emptyList()) })
    }

    private fun showTopics(found: List<Topic>) {
        topics.clear()
        topics.addAll(found)
        val list = view?.findViewById<RecyclerView>(R.id.rv_topics) ?: return
        list.adapter?.notifyDataSetChanged()
        list.post { PublishReporter.reportTopicExposures(list) }
    }

    /** The offered topics; a tap puts the topic's link in place of the one being typed. */
    private inner class TopicAdapter(private val title: EditText) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(SelectTopicItemView(parent.context).apply {
                val padding = resources.getDimensionPixelSize(R.dimen.topic_row_padding)
                setPadding(padding, padding, padding, padding)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val topic = topics[position]
            (holder.itemView as SelectTopicItemView).topicName = topic.name
            holder.itemView.setOnClickListener {
                PublishReporter.reportTopicClick(topic.name)
                val text = title.text
                val span = text.getSpans(0, text.length, TopicEditSpan::class.java).firstOrNull() ?: return@setOnClickListener
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                TopicEditSpan.clearSpans(title)
                text.replace(start, end, TopicLinkSpan(it.context, TopicWrapper(topic)).asCharSequence())
            }
        }

        override fun getItemCount(): Int = topics.size
    }

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    @Inject
    lateinit var flagStore: FlagStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(context) as Injector).inject(this)
    }

    override fun getLayoutResId() = R.layout.fragment_video_publish

    override fun getPageName() = "publish.page"

    override fun hasToolbar() = true

    override fun onPageShow() {
        super.onPageShow()
        // Until a frame is saved on the cover page, the cover is the frame at the work's cover position.
        workData?.run {
            coverBitmap = coverBitmap
                ?: timeline?.let { VideoWorkHolder.getInstance(requireContext()).videoEngine.getFrameBitmap(it, currentPosition) }
        }
        view?.findViewById<ImageView>(R.id.iv_cover)?.setImageBitmap(workData?.coverBitmap)
    }

    /** The frame saved on the cover page (CoverSelectFragment) becomes the work's cover. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCoverSaved(cover: BitmapHolder) {
        workData?.coverBitmap = cover.bitmap
    }

    interface Injector {
        fun inject(fragment: VideoPublishFragment)
    }

    companion object {
        private const val TOPIC_PAGE_SIZE = 10
    }
}
