/*
 * Sends analytics events for the picture-in-picture setting, its permission guide, the in-window
 * controls and the notification controls, each named by a fixed action string. Nearly every method
 * goes through sendClickEvent under the event name Click; reportPermissionPopup and reportExposure
 * send Exposure instead. Video-bound methods add the video's properties through
 * VideoDetailReporter, while setting and permission events carry only the action.
 */
package app.core

import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.alvatix.premium.log.ReportPropertyBuilder

object PipReporter {

    // setting
    fun reportEnablePip() {
        sendClickEvent("setting.pip.enable")
    }
    fun reportEnableSucceed() {
        sendClickEvent("setting.pip.enable.succeed")
    }

    fun reportEnableFail() {
        sendClickEvent("setting.pip.enable.fail")
    }

    fun reportDisablePip() {
        sendClickEvent("setting.pip.disable")
    }

    // permission guide
    fun reportPermissionPopup() {
        sendExposureEvent("pip.permission.popup")
    }

    fun reportPermissionAgree() {
        sendClickEvent("pip.permission.agree")
    }

    fun reportPermissionAgreeSucceed() {
        sendClickEvent("pip.permission.agree.succeed")
    }

    fun reportPermissionAgreeFail() {
        sendClickEvent("pip.permission.agree.fail")
    }

    fun reportPermissionDisagree() {
        sendClickEvent("pip.permission.disagree")
    }

    fun reportPermissionDisagreeForever() {
        sendClickEvent("pip.permission.disagree_forever")
    }

    // pip
    fun reportResume(video: VideoDetailInfo) {
        sendClickEvent("pip.resume", video)
    }

    fun reportPause(video: VideoDetailInfo) {
        sendClickEvent("pip.pause", video)
    }

    fun reportNext(video: VideoDetailInfo) {
        sendClickEvent("pip.next", video)
    }

    fun reportPrevious(video: VideoDetailInfo) {
        sendClickEvent("pip.previous", video)
    }

    fun reportClose(video: VideoDetailInfo) {
        sendClickEvent("pip.close", video)
    }

    fun reportEnterDetail(video: VideoDetailInfo) {
        sendClickEvent("pip.enter.detail", video)
    }

    // pip notify
    fun reportNotificationResume(video: VideoDetailInfo) {
        sendClickEvent("pip.notification.resume", video)
    }

    fun reportNotificationPause(video: VideoDetailInfo) {
        sendClickEvent("pip.notification.pause", video)
    }

    fun reportNotificationNext(video: VideoDetailInfo) {
        sendClickEvent("pip.notification.next", video)
    }

    fun reportNotificationPrevious(video: VideoDetailInfo) {
        sendClickEvent("pip.notification.previous", video)
    }

    fun reportNotificationEnterDetail(video: VideoDetailInfo) {
        sendClickEvent("pip.notification.enter.detail", video)
    }

    fun reportNotificationClose(video: VideoDetailInfo) {
        sendClickEvent("pip.notification.close", video)
    }

    /**
     * Builds one ReportPropertyBuilder per call, sets the name and action, fills video properties
     * only when a video is given, and reports it; the default null lets the setting and permission
     * methods omit the video.
     */
    private fun sendClickEvent(action: String, video: VideoDetailInfo? = null) {
        ReportPropertyBuilder().apply {
            setEventName("Click")
            setAction(action)
            if (video != null) {
                VideoDetailReporter.fillVideoProperties(this, video)
            }
        }.reportEvent()
    }


    /**
     * Same shape as sendClickEvent but with the Exposure name and no video properties; only
     * reportPermissionPopup uses it.
     */
    private fun sendExposureEvent(action: String) {
        ReportPropertyBuilder().apply {
            setEventName("Exposure")
            setAction(action)
        }.reportEvent()
    }


    /**
     * Unlike the other methods it sets no action; this event is told apart by the fixed card_id
     * property plus the video's properties.
     */
    fun reportExposure(video: VideoDetailInfo) {
        ReportPropertyBuilder().apply {
            setEventName("Exposure")
            setProperty("card_id", 40035)
            VideoDetailReporter.fillVideoProperties(this, video)
        }.reportEvent()
    }
}
