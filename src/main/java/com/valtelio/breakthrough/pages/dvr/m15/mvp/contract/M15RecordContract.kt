/*
 * Declares the contract for the camera's live preview and capture screen. The presenter connects
 * to the camera, starts and stops the live stream, switches between video and still modes, and
 * takes photos or records. The view shows the connection state and hosts the player handed to it
 * through initPreviewPlayerView.
 */
package com.valtelio.breakthrough.pages.dvr.m15.mvp.contract

import android.app.Activity
import android.content.SharedPreferences
import camera.stream.CameraStreamer
import com.valtelio.breakthrough.base.MvpView

class M15RecordContract {
    interface IView : MvpView {
        val mPreferences: SharedPreferences?
        fun showPreview()
        fun stopPreview()
        fun showNotConnect()
        fun showConnect()
        fun initPreviewPlayerView(mediaStreamPlayer: CameraStreamer?, enableRender: Boolean)
    }

    interface IPresenter {
        fun startPreview()
        fun startLive(): Boolean
        fun stopLive()
        fun initPlayer(activity: Activity)
        fun isCameraConnected(): Boolean
        fun startToConnect(): Boolean
        fun disconnectCamera()
        fun stopRecordingIfNeeded()
        fun takePhoto()
        fun stopRecording(): Boolean
        /**
         * Unlike isVideoMode, this returns a nullable value, so callers must handle a null answer.
         */
        fun queryVideoMode(): Boolean?
        fun isMovieRecording(): Boolean
        fun isVideoMode(): Boolean
        fun startRecording(): Boolean
        fun switchToVideoMode(keepPreview: Boolean): Boolean
        fun switchToStillMode(keepPreview: Boolean): Boolean
    }
}
