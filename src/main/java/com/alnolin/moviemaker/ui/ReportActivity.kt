/*
 * Lets the user pick one of six report reasons for an item and sends the report through a
 * ReportPresenter. A caller starts it with the intent from getActivityIntent, and onCreate reads
 * the item id back from that intent. Taps on the reason views go through onClick, which keeps at
 * most one item selected and enables the report button only while one is. The presenter comes from
 * presenterFactory once injectDependencies has filled it in. It answers through onReportSuccess or
 * onReportFailure, and both end the screen with a boolean result extra.
 */
package com.alnolin.moviemaker.ui

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import com.alnolin.moviemaker.ReportActivityBinding
import com.alnolin.moviemaker.base.BaseActivity
import com.alnolin.moviemaker.bl.ReportPresenter
import com.alnolin.moviemaker.bl.factory.ReportPresenterFactory
import com.alnolin.moviemaker.di.ReportModule
import com.alnolin.moviemaker.manager.ApplicationState
import com.alnolin.moviemaker.thelegomovie2.R
import com.alnolin.moviemaker.ui.controls.reporting.ReportItemView
import com.alnolin.moviemaker.view.ReportView
import javax.inject.Inject

class ReportActivity : BaseActivity(), View.OnClickListener, ReportView {

    @Inject
    internal lateinit var presenterFactory: ReportPresenterFactory
    private lateinit var itemId: String
    private lateinit var binding: ReportActivityBinding
    private lateinit var presenter: ReportPresenter

    /**
     * The one reason view now selected, or null when none is; onClick changes it and
     * onReportButtonClicked reads its reason.
     */
    private var selectedItem: ReportItemView? = null

    companion object {
        val reportRequestCode = 4444
        val REPORT_SUCCESS_EXTRA = "reportSuccess"
        private val itemIdExtra = "itemId"

        /**
         * Puts the id under the private key that onCreate reads back.
         */
        fun getActivityIntent(context: Context, itemId: String): Intent {
            return Intent(context, ReportActivity::class.java).putExtra(ReportActivity.itemIdExtra, itemId)
        }
    }

    fun goBack(view: View) {
        onBackPressed()
    }

    override fun track() {}

    override fun injectDependencies() {
        ApplicationState.instance.applicationComponent.reportComponent(
            ReportModule())?.inject(this)
    }

    override fun setUpPresenter() {
        // ViewModelProviders keeps one presenter per activity scope and builds it through
        // presenterFactory only when none exists yet.
        presenter = ViewModelProviders.of(this, presenterFactory).get(ReportPresenter::class.java)
        presenter.attachView(this, lifecycle)
        lifecycle.addObserver(presenter)
    }

    override fun onClick(v: View) {
        // Deselects the previous item first; with nothing selected, this tap is the first choice,
        // so the report button turns on at full opacity.
        selectedItem?.apply {
            this.toggleSelected()
        } ?: apply {
            binding.reportScreenReportButton.isEnabled = true
            binding.reportScreenReportButton.alpha = 1.toFloat()
        }
        // Example: with A selected, tapping B deselects A and selects B, and the button stays
        // enabled; tapping A again deselects it and goes to the else branch, which dims and
        // disables the button.
        if (v != selectedItem) {
            selectedItem = (v as ReportItemView)
            selectedItem?.let {
                it.toggleSelected()
            }
        } else {
            binding.reportScreenReportButton.isEnabled = false
            binding.reportScreenReportButton.alpha = 0.5f
            selectedItem = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_report)
        // getActivityIntent stores a String, which is Serializable. Without the extra, the cast to
        // String throws.
        itemId = intent.getSerializableExtra(itemIdExtra) as String
        binding.reportItemOne.setOnClickListener(this)
        binding.reportItemTwo.setOnClickListener(this)
        binding.reportItemThree.setOnClickListener(this)
        binding.reportItemFour.setOnClickListener(this)
        binding.reportItemFive.setOnClickListener(this)
        binding.reportItemSix.setOnClickListener(this)
    }

    fun onReportButtonClicked(v: View) {
        // With no selection, no report is sent.
        val reason = selectedItem?.reason
        reason?.let {
            presenter.reportVideo(itemId, it.getReasonText(this))
        }
    }

    override fun onReportSuccess() {
        closeActivity(true)
    }

    override fun onReportFailure() {
        showErrorDialog()
    }

    /**
     * The result code is RESULT_OK for both outcomes, so only REPORT_SUCCESS_EXTRA tells success
     * from failure.
     */
    private fun closeActivity(success: Boolean) {
        val intent = Intent()
        intent.putExtra(REPORT_SUCCESS_EXTRA, success)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Shows no dialog; it ends the screen with a false result.
     */
    private fun showErrorDialog() {
        closeActivity(false)
    }
}
