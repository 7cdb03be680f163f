package com.belsavik.talrovo.sdk.ui.features.universalticket

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.ui.features.universalticket.main.MainTicketPresenter
import com.belsavik.talrovo.sdk.ui.features.universalticket.main.UsagePeriodInfoException
import java.text.DateFormat

/**
 * The screen that shows one ticket, lets the rider activate it and offers the app's ticket actions.
 * The dismiss button, back and the app's actions close it; the app hears of that as its result.
 * A ticket that can't be read, or whose usage period can't be worked out, shows the SDK's error text instead.
 */
class UniversalTicketActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_TICKET_ID = "com.belsavik.talrovo.sdk.EXTRA_TICKET_ID"
        const val EXTRA_CONFIGURATION = "com.belsavik.talrovo.sdk.EXTRA_CONFIGURATION"

        /** An Intent can't carry the SDK, so the screen takes the one its latest intent was made with. */
        private var sdk: AndroidTalroVoSdk? = null

        private const val ACTIVATE_BUTTON_COLOUR = 0xFF1565C0.toInt()

        @JvmStatic
        fun getIntent(
            sdk: AndroidTalroVoSdk,
            context: Context,
            ticketId: String,
            configuration: UniversalTicketScreenConfiguration
        ): Intent {
            this.sdk = sdk
            return Intent(context, UniversalTicketActivity::class.java)
                .putExtra(EXTRA_TICKET_ID, ticketId)
                .putExtra(EXTRA_CONFIGURATION, configuration)
        }
    }

    private lateinit var sdk: AndroidTalroVoSdk
    private lateinit var presenter: UniversalTicketPresenter
    private val dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored in a new process, before the app asked for the screen again: there is no SDK yet.
        sdk = Companion.sdk ?: return finish()
        setContentView(R.layout.com_belsavik_talrovo_sdk_activity_universal_ticket)
        @Suppress("DEPRECATION")
        val configuration = intent.getSerializableExtra(EXTRA_CONFIGURATION) as UniversalTicketScreenConfiguration
        presenter = sdk.uiElements.getPresenterFactory(UniversalTicketPresenter.Factory::class.java)
            .create(configuration, intent.getStringExtra(EXTRA_TICKET_ID)!!)
        configuration.fullScreenBackgroundColour?.let { findViewById<View>(R.id.ut_root).setBackgroundColor(it) }
        findViewById<Button>(R.id.ut_dismiss).apply {
            configuration.dismissButtonTintColour?.let { setTextColor(it) }
            setOnClickListener {
                setResult(RESULT_OK)
                finish()
            }
        }
        findViewById<Button>(R.id.ut_activate).setOnClickListener { activate() }
        load()
    }

    private fun load() = presenter.jobExecutor.execute({ presenter.reloadTicketDisplayBundle() }) { result ->
        val shown = !result.hasFailed() && try {
            show(result.success)
            true
        } catch (e: UsagePeriodInfoException) {
            false
        }
        if (!shown) text(R.id.ut_error, getString(R.string.com_belsavik_talrovo_sdk_universal_ticket_load_error))
    }

    /** Activates the ticket, then shows it again (as it is now, also when activating failed). */
    private fun activate() = presenter.jobExecutor.execute({ presenter.activateTicket() }) { result ->
        result.failure?.let { presenter.logError(it) }
        load()
    }

    private fun show(bundle: TicketDisplayBundle) {
        val main = sdk.uiElements.getPresenterFactory(MainTicketPresenter.Factory::class.java).create(bundle, null, resources)
        // Before activating: the ticket's own disclaimer, else its usage period's; once active: when that period ends.
        // Worked out before anything shows, as a usage period that can't be is the screen's error instead.
        val disclaimer = if (!main.ticketState.isLive || !main.hasActivationDisclaimer()) null
            else main.ticketActivationTitle?.let { "$it\n${main.ticketActivationBody}" } ?: main.activationUsagePeriodDisclaimer
        val expiryWarning = if (main.isTicketActive) main.useItOrLoseItExpirationWarning else null
        val summary = main.ticketSummary
        val screen = main.ticketDisplayConfiguration.screenConfiguration
        text(R.id.ut_product_name, summary.productName)
        text(R.id.ut_status, main.finalizationReason
            ?: if (main.isTicketActive) main.recentActivationIndicatorText else main.activationInstructionForActiveButton)
        if (main.isTicketRecentlyActivated) {
            findViewById<TextView>(R.id.ut_status).setBackgroundColor(main.recentActivationIndicatorBackgroundColour)
        }
        val validTo = if (main.isTicketActive) main.ticketDetails.activationSummary.activationEndDate else summary.validTo
        text(R.id.ut_validity, getString(R.string.com_belsavik_talrovo_sdk_universal_ticket_valid_until, dateFormat.format(validTo)))
        text(R.id.ut_barcode_payload, bundle.barcodeGenerator?.generateBarcodePayload() ?: "")
        text(R.id.ut_disclaimer, disclaimer)
        text(R.id.ut_expiry_warning, expiryWarning)
        findViewById<Button>(R.id.ut_activate).apply {
            visibility = if (main.ticketState.isLive) View.VISIBLE else View.GONE
            background = GradientDrawable().apply {
                cornerRadius = screen.activateTicketButtonCornerRadius
                setColor(screen.activateTicketButtonBackgroundColour ?: ACTIVATE_BUTTON_COLOUR)
            }
        }
        val actions = findViewById<LinearLayout>(R.id.ut_actions)
        actions.removeAllViews()
        sdk.uiConfiguration.universalTicketActionsProvider?.getActionsForUniversalTicket(summary)?.forEach { action ->
            actions.addView(Button(this).apply {
                text = action.title
                setCompoundDrawablesRelativeWithIntrinsicBounds(action.iconResId, 0, 0, 0)
                screen.navigationButtonsTintColour?.let { setTextColor(it) }
                setOnClickListener { action.onClickListener.onClick(this@UniversalTicketActivity, summary) }
            })
        }
    }

    /** Shows [text] in the view, or hides the view when there is none. */
    private fun text(id: Int, text: String?) {
        findViewById<TextView>(id).apply {
            this.text = text
            visibility = if (text == null) View.GONE else View.VISIBLE
        }
    }
}
