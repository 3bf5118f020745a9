/*
 * Keeps the list of local upload cards, each a UGCVideoCardData wrapping an UgcUploadTask, and
 * turns them into feed Card objects on request. addTask appends a card, and matchCards can link a
 * finished upload to a server card. removeTask, removeCards, onTranscodeFail, deleteVideo and
 * removeCompleted take cards out, and all but removeCompleted also release the task. videoCards
 * and cardsByTaskId are the shared state, and every removal path drops a card from both. Results
 * leave as RxBus events with numeric codes, built on the main thread. The instance listens to
 * sign-in and sign-out, transcoding, deletion and network changes.
 */
package app.core;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData;
import com.qualevik.premium.feature.uploadvideo.model.UGCVideoCardData;
import com.qualevik.premium.feature.uploadvideo.service.protocol.UGCCommonResponse;
import com.qualevik.premium.feature.uploadvideo.service.protocol.UGCDeleteVideoRequest;
import com.alvatix.account.manager.UserManagerImpl;
import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.alvatix.premium.app.PhoenixApplication;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.CollectionUtils;
import com.brarofen.base.utils.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import org.greenrobot.eventbus.EventBus;

public class UgcVideoManager implements UgcCardSource, UgcCardRemover, NetworkChangeNotifier.NetworkListener {
    @Inject
    UserManager userManager;

    @Inject
    UGCApi ugcApi;

    /**
     * Vector, so each single add, remove or get is synchronized. The index loops below run from
     * the end, so the newest card is visited first.
     */
    private List<UGCVideoCardData> videoCards = new Vector<>();
    /**
     * Server cards that matchCards linked to an upload, keyed by task id. toCard returns these in
     * place of building a local card.
     */
    private ConcurrentHashMap<Integer, Card> cardsByTaskId = new ConcurrentHashMap();

    /**
     * InstanceHolder is initialised on the first call, so the constructor, with its injection and
     * listener registrations, runs once and only when first needed. JVM class initialisation makes
     * that single construction hold across threads.
     */
    public static UgcVideoManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The user-scope injector must be a UserComponent, or the cast throws ClassCastException. The
     * instance is held statically, so its registrations with EventBus, RxBus and the network
     * notifier stay active for the life of the process.
     */
    private UgcVideoManager() {
        UserComponent userComponent = (UserComponent) ServiceLocator.getUserScopeInjector(PhoenixApplication.getAppContext());
        userComponent.inject(this);
        EventBus.getDefault().register(this);
        // Sign-in and sign-out events arrive on the main thread; stream errors only reach
        // throwExceptForDebugging.
        RxBus.getInstance().filter(UserManagerImpl.EVENT_LOGIN, UserManagerImpl.EVENT_LOGOUT).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RxBus.Event>() {
            public void onEvent(RxBus.Event event) {
                onRefreshEvent(event);
            }
            @Override
            public void call(RxBus.Event event) {
                this.onEvent(event);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                this.onError(throwable);
            }
            public void onError(Throwable throwable) {
                ProductionEnv.throwExceptForDebugging(throwable);
            }
        });
        NetworkChangeNotifier.getInstance().addListener(this);
    }

    /**
     * A copy of videoCards is passed because removeCards removes each card from videoCards while
     * it walks its argument list. Sign-in events reach here but change nothing.
     */
    private void onRefreshEvent(RxBus.Event event) {
        if (event.what == UserManagerImpl.EVENT_LOGOUT) {
            removeCards(new ArrayList(videoCards));
        }
    }

    /**
     * Other event names are ignored, as is any matching event whose object is not a
     * VideoDetailInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommonEvent event) {
        switch (event.getWhat()) {
            case "EVENT_VIDEO_DELETED":
                if (event.getObj() instanceof VideoDetailInfo) {
                    onVideoDeleted((VideoDetailInfo) event.getObj());
                }
                break;
            case "EVENT_VIDEO_TRANSCODING_FAIL":
                if (event.getObj() instanceof VideoDetailInfo) {
                    onTranscodeFail((VideoDetailInfo) event.getObj());
                }
                break;
            case "EVENT_VIDEO_TRANSCODING_SUCCESS":
                if (event.getObj() instanceof VideoDetailInfo) {
                    onTranscodeSuccess((VideoDetailInfo) event.getObj());
                }
                break;
        }
    }

    /**
     * The card is found by upload key and goes through removeCards, which releases its task and
     * announces the removal with event 1505.
     */
    public void onVideoDeleted(VideoDetailInfo videoDetailInfo) {
        if (videoDetailInfo == null) {
            return;
        }
        UGCVideoCardData videoCardData = findByTaskKey(videoDetailInfo.key);
        if (videoCardData == null) {
            return;
        }
        List<UGCVideoCardData> cards = new ArrayList<>();
        cards.add(videoCardData);
        removeCards(cards);
    }

    /**
     * Canceled uploads are skipped. The card stays in videoCards, now holding the transcoded info
     * with the task's width and height. Event 1500 carries the task id, the video id and the card
     * from toCard, which may be a linked server card.
     */
    public void onTranscodeSuccess(VideoDetailInfo videoDetailInfo) {
        if (videoDetailInfo == null) {
            return;
        }
        UGCVideoCardData videoCardData = findByTaskKey(videoDetailInfo.key);
        if (videoCardData == null) {
            return;
        }
        if (videoCardData.getUgcUploadTask().isCanceled()) {
            return;
        }
        videoDetailInfo.ratioWidth = videoCardData.getUgcUploadTask().getVideoWidth();
        videoDetailInfo.ratioHeight = videoCardData.getUgcUploadTask().getVideoHeight();
        videoCardData.setVideoInfo(videoDetailInfo);
        int taskId = videoCardData.getUgcUploadTask().getTaskId();
        RxBus.getInstance().send(new RxBus.Event(1500, taskId, videoDetailInfo.videoId, toCard(videoCardData)));
    }

    /**
     * Canceled uploads are skipped. Unlike removeCards, this builds no Card and sends no 1505. The
     * card is dropped from both stores, event 1501 is sent with the task id, 0 and the video id,
     * and only then is the task released.
     */
    public void onTranscodeFail(VideoDetailInfo videoDetailInfo) {
        if (videoDetailInfo == null) {
            return;
        }
        UGCVideoCardData videoCardData = findByTaskKey(videoDetailInfo.key);
        if (videoCardData == null) {
            return;
        }
        if (videoCardData.getUgcUploadTask().isCanceled()) {
            return;
        }
        videoDetailInfo.ratioWidth = videoCardData.getUgcUploadTask().getVideoWidth();
        videoDetailInfo.ratioHeight = videoCardData.getUgcUploadTask().getVideoHeight();
        videoCardData.setVideoInfo(videoDetailInfo);
        videoCards.remove(videoCardData);
        cardsByTaskId.remove(videoCardData.getUgcUploadTask().getTaskId());
        int taskId = videoCardData.getUgcUploadTask().getTaskId();
        RxBus.getInstance().send(new RxBus.Event(1501, taskId, 0, videoDetailInfo.videoId));
        videoCardData.getUgcUploadTask().release();
    }

    /**
     * Returns the newest card whose upload key equals uploadKey. TextUtils.equals treats two nulls
     * as equal, so a null key matches a card whose upload key is null.
     */
    private UGCVideoCardData findByTaskKey(String uploadKey) {
        for (int i = videoCards.size() - 1; i >= 0; i--) {
            UGCVideoCardData videoCardData = videoCards.get(i);
            if (videoCardData == null) {
                continue;
            }
            if (TextUtils.equals(videoCardData.getUgcUploadTask().getUploadKey(), uploadKey)) {
                return videoCardData;
            }
        }

        return null;
    }

    /**
     * Searches newest first. taskKey must not be null once the endsWith branch is reached.
     * Example: a card with no video id and upload key "k1" matches taskKey "users/k1".
     */
    private UGCVideoCardData findByVideoId(String videoId, String taskKey) {
        for (int i = videoCards.size() - 1; i >= 0; i--) {
            UGCVideoCardData videoCardData = videoCards.get(i);
            if (videoCardData == null) {
                continue;
            }
            // Cards with a video id match only by id; cards without one fall back to taskKey ending
            // with a non-empty upload key.
            if (!TextUtils.isEmpty(videoCardData.getVideoInfo().videoId) && TextUtils.equals(videoCardData.getVideoInfo().videoId, videoId)) {
                return videoCardData;
            }
            if (TextUtils.isEmpty(videoCardData.getVideoInfo().videoId) && !TextUtils.isEmpty(videoCardData.getUgcUploadTask().getUploadKey()) && taskKey.endsWith(videoCardData.getUgcUploadTask().getUploadKey())) {
                return videoCardData;
            }
        }

        return null;
    }


    /**
     * Returns newest first. Each entry comes from toCard, so a linked server card stands in for
     * the local one.
     */
    @Override
    public List<Card> getCards() {
        List<Card> cards = new ArrayList<>();
        for (int i = videoCards.size() - 1; i >= 0; i--) {
            cards.add(toCard(videoCards.get(i)));
        }

        return cards;
    }


    @Override
    public HashMap<Integer, Card> getCardMap() {
        HashMap<Integer, Card> cardMap = new HashMap<>();
        for (int i = videoCards.size() - 1; i >= 0; i--) {
            UGCVideoCardData videoCardData = videoCards.get(i);
            cardMap.put(videoCardData.getUgcUploadTask().getTaskId(), toCard(videoCardData));
        }

        return cardMap;
    }

    /**
     * Drops finished uploads from both stores. It neither releases their tasks nor sends any
     * event.
     */
    @Override
    public void removeCompleted() {
        Iterator<UGCVideoCardData> iterator = videoCards.iterator();
        while (iterator.hasNext()) {
            UGCVideoCardData videoCardData = iterator.next();
            if (videoCardData.getUgcUploadTask().isFinished()) {
                iterator.remove();
                cardsByTaskId.remove(videoCardData.getUgcUploadTask().getTaskId());
            }
        }
    }

    /**
     * Only two kinds of card lead to a request. A 40022 or 40038 card with VideoCardData needs
     * both a key and a video id. A 40026 card with UGCVideoCardData needs info that isAvailable.
     * Any other card, or null, returns without doing anything.
     */
    @Override
    public void deleteVideo(final Card finalCard) {
        String taskKey = "";
        String videoId = "";
        VideoDetailInfo videoInfo = null;
        Card card = finalCard;
        if (card != null) {
            if ((card.cardId.intValue() == 40022 || card.cardId.intValue() == 40038) && card.data instanceof VideoCardData) {
                videoInfo = ((VideoCardData) card.data).getVideoInfo();
                if (!TextUtils.isEmpty(videoInfo.key) && !TextUtils.isEmpty(videoInfo.videoId)) {
                    taskKey = videoInfo.key;
                    videoId = videoInfo.videoId;
                }
            }
            if (card.cardId.intValue() == 40026 && card.data instanceof UGCVideoCardData) {
                videoInfo = ((UGCVideoCardData) card.data).getVideoInfo();
                if (videoInfo.isAvailable()) {
                    taskKey = videoInfo.key;
                    videoId = videoInfo.videoId;
                }
            }
        }

        if (!TextUtils.isEmpty(taskKey) && !TextUtils.isEmpty(videoId)) {
            final String taskKeyFinal = taskKey;
            final String videoIdFinal = videoId;
            final VideoDetailInfo deletedInfo = videoInfo;
            // The local card is looked up when the request starts, not when the response arrives.
            final UGCVideoCardData videoCardData = findByVideoId(videoIdFinal, taskKeyFinal);
            ugcApi.deleteVideo(new UGCDeleteVideoRequest(taskKeyFinal, videoIdFinal)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UGCCommonResponse>() {
                @Override
                public void call(UGCCommonResponse response) {
                    this.onDeleteResponse(response);
                }

                public void onDeleteResponse(UGCCommonResponse response) {
                    // Code 0 counts as success. It sends 1502 with the card that was passed in,
                    // posts EVENT_VIDEO_DELETED, drops and releases the matching local card if one
                    // was found, and then notifies VideoDeleteNotifier. A null or non-zero
                    // response is only logged.
                    if (response != null && response.getCode() == 0) {
                        RxBus.getInstance().send(new RxBus.Event(1502, finalCard));
                        EventBus.getDefault().post(new CommonEvent("EVENT_VIDEO_DELETED"));
                        if (videoCardData != null) {
                            videoCards.remove(videoCardData);
                            cardsByTaskId.remove(videoCardData.getUgcUploadTask().getTaskId());
                            videoCardData.getUgcUploadTask().release();
                        }
                        VideoDeleteNotifier.INSTANCE.notifyDeleted(deletedInfo);
                    } else {
                        ProductionEnv.logException(new Throwable("delete ugc video fail"));
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    this.onError(throwable);
                }
                public void onError(Throwable throwable) {
                    ProductionEnv.throwExceptForDebugging(throwable);
                }
            });
        }
    }


    /**
     * Only a non-null, connected network counts. Each task is then resumed on the main thread;
     * disconnects are ignored.
     */
    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {
        if (networkInfo != null && networkInfo.isConnected()) {
            MainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<UGCVideoCardData> iterator = videoCards.iterator();
                    while (iterator.hasNext()) {
                        UGCVideoCardData videoCardData = iterator.next();
                        videoCardData.getUgcUploadTask().resume();
                    }
                }
            });
        }
    }


    /**
     * A linked server card wins. Otherwise a new 40026 card is built on every call and not stored,
     * so repeated calls return distinct objects. Email and token are empty strings when there is
     * no profile.
     */
    private Card toCard(UGCVideoCardData videoCardData) {
        Card card = cardsByTaskId.get(videoCardData.getUgcUploadTask().getTaskId());

        if (card != null) {
            return card;
        } else {
            String title = videoCardData.getUgcUploadTask().getMetadata().getTitle();
            UserProfile profile = userManager.getUserProfile();
            String email = "";
            String token = "";
            if (profile != null) {
                email = profile.getEmail();
                token = profile.getToken();
            }

            CardBuilder builder = CardBuilder.create().setId(Integer.valueOf(40026)).addStringAnnotation(20023, email).addStringAnnotation(20024, token).addIntAnnotation(11, videoCardData.getUgcUploadTask().getTaskId());
            // An empty title adds neither the extracted title nor the raw title annotation.
            if (!TextUtils.isEmpty(title)) {
                builder.addStringAnnotation(20001, ContentParser.INSTANCE.extractTitle(title));
                builder.addStringAnnotation(70024, title);
            }

            int width = videoCardData.getUgcUploadTask().getVideoWidth();
            int height = videoCardData.getUgcUploadTask().getVideoHeight();
            // Both sides must be positive; for example 1080 by 0 adds neither size annotation.
            if (width > 0 && height > 0) {
                builder.addIntAnnotation(10006, width);
                builder.addIntAnnotation(10007, height);
            }

            VideoDetailInfo videoInfo = videoCardData.getVideoInfo();

            String action = null;
            // Video annotations and a play intent are added only with a profile and available
            // info, so a new upload built from the UNAVAILABLE placeholder gets a null action.
            if (profile != null && videoInfo.isAvailable()) {
                CardAnnotationHelper.applyVideoInfo(videoInfo, builder, profile);
                action = IntentUtils.toIntentUri(IntentFactory.createVideoIntent(videoInfo, false));
            }

            return builder.setAction(action).setExtra(videoCardData).build();
        }
    }

    /**
     * The card is added at once, but the 1506 event and its toCard run later on the main thread.
     * The card's key is the task id, matching the key that matchCards gives server cards.
     */
    public void addTask(UgcUploadTask task) {
        VideoDetailInfo videoDetailInfo = new VideoDetailInfo("UNAVAILABLE");
        UGCVideoCardData videoCardData = new UGCVideoCardData(task, videoDetailInfo);

        videoCardData.setKey(task.getTaskId());
        videoCardData.setHasTitle(!TextUtils.isEmpty(task.getMetadata().getTitle()));
        videoCards.add(videoCardData);
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().send(new RxBus.Event(1506, new AddUGCVideoEvent(toCard(videoCardData))));
            }
        });
    }

    /**
     * Does nothing when no card has the task's upload key.
     */
    public void removeTask(UgcUploadTask task) {
        UGCVideoCardData videoCardData = findByTaskKey(task.getUploadKey());
        if (videoCardData == null) {
            return;
        }
        List<UGCVideoCardData> cards = new ArrayList<>();
        cards.add(videoCardData);
        removeCards(cards);
    }

    /**
     * Each card is removed, uncached and has its task released. It is then wrapped in a minimal
     * 40026 Card carrying only its data. A single 1505 event follows on the main thread, and none
     * at all for an empty list.
     */
    public void removeCards(List<UGCVideoCardData> cards) {
        final List<Card> cardList = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            UGCVideoCardData videoCardData = cards.get(i);
            videoCards.remove(videoCardData);
            cardsByTaskId.remove(videoCardData.getUgcUploadTask().getTaskId());
            videoCardData.getUgcUploadTask().release();
            Card card = new Card.Builder().cardId(Integer.valueOf(40026)).data(videoCardData).build();
            cardList.add(card);
        }

        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cardList.isEmpty()) {
                    RxBus.getInstance().send(new RxBus.Event(1505, new RemoveUGCVideoEvent(cardList)));
                }
            }
        });
    }

    /**
     * Only finished uploads with a non-empty upload key are considered. Example: upload key "k1"
     * matches a server card keyed "a/k1". The same server card can be linked to several uploads.
     * Event 1508 is sent once, and only if at least one link was made.
     */
    public void matchCards(List<Card> cardList) {
        if (CollectionUtils.isEmpty(cardList)) {
            return;
        }
        boolean matched = false;
        for (UGCVideoCardData videoCardData : videoCards) {
            UgcUploadTask task = videoCardData.getUgcUploadTask();
            String taskKey = task.getUploadKey();
            if (TextUtils.isEmpty(taskKey) || !task.isFinished()) {
                continue;
            }
            // Link the finished upload to the first server card whose key ends with the upload key.
            for (Card card : cardList) {
                if (!(card.data instanceof VideoCardData)) {
                    continue;
                }
                VideoCardData serverCardData = (VideoCardData) (card.data);
                String videoCardKey = serverCardData.getVideoInfo().key;
                if (videoCardKey != null && videoCardKey.endsWith(taskKey)) {
                    matched = true;
                    serverCardData.setKey(task.getTaskId());
                    serverCardData.setHasTitle(!TextUtils.isEmpty(task.getMetadata().getTitle()));
                    cardsByTaskId.put(task.getTaskId(), card);
                    break;
                }
            }
        }
        if (matched) {
            RxBus.getInstance().send(new RxBus.Event(1508));
        }
    }

    /**
     * Holder idiom: instance is created when this class is first used by getInstance.
     */
    static class InstanceHolder {
        private static final UgcVideoManager instance = new UgcVideoManager();
    }
}
