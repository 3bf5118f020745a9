package com.qualevik.premium.feature.uploadvideo.service.protocol

/** Publishes an uploaded video on the uploader service (UGCApi.publishVideo). */
class UGCPublishRequest
