/*
 * Sends a report about a video to the report API and tells the attached ReportView whether it
 * worked. reportAPI is lateinit and is set only through onInjectDependencies, so that must run
 * before reportVideo. An unsuccessful response and a thrown error both end in onReportFailure.
 */
package com.alnolin.moviemaker.bl

import com.alnolin.moviemaker.api.ReportApi
import com.alnolin.moviemaker.base.BasePresenterImpl
import com.alnolin.moviemaker.di.ReportModule
import com.alnolin.moviemaker.manager.ApplicationState
import com.alnolin.moviemaker.manager.CoroutinesManager
import com.alnolin.moviemaker.manager.VideoFeedService
import com.alnolin.moviemaker.manager.ShareService
import com.alnolin.moviemaker.model.poko.ReportRequest
import com.alnolin.moviemaker.view.ReportView
import timber.log.Timber
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReportPresenter(coroutinesManager: CoroutinesManager) :
    BasePresenterImpl<ReportView>(coroutinesManager) {

    @Inject
    internal lateinit var roomRepository: RoomRepository
    @Inject
    internal lateinit var shareService: ShareService

    @Inject
    internal lateinit var feedService: VideoFeedService

    @Inject
    lateinit var reportAPI: ReportApi

    /**
     * If applicationComponent is null, the safe calls skip inject and leave the lateinit fields
     * unset, so reading one later throws.
     */
    override fun onInjectDependencies() {
        ApplicationState.instance.applicationComponent?.reportComponent(
            ReportModule()
        )?.inject(this)
    }


    fun reportVideo(videoId: String, reason: String)
    {
        launchOnUITryCatch({
            asyncAwait {

                // The third argument marks the reported item as a video; the videoId and reason
                // strings are passed on unchanged.
                val request =  ReportRequest(videoId,reason,"Video")
                val result = reportAPI.reportVideo(request).await()
                if (result.isSuccessful) {
                    launchOnUI {
                        awaitView().onReportSuccess()


                    }
                }
                else
                {

                    // Only the error body is logged, and the view learns of failure without any
                    // detail.
                    Timber.e(result.errorBody()?.string())
                    launchOnUI {
                        awaitView().onReportFailure()


                    }
                }

            }
        }, {
            it.message?.let { it1 -> BasePresenterImpl.GetRecordException(it1) }
            // Errors thrown inside the try block, such as a failed await, end here, so the view
            // still hears of failure.
            Timber.e(it.message)
           awaitView().onReportFailure()

        })

    }
    }
