/*
 * Extension functions on PaymentIntentDispatcher that turn UI and payment events into
 * PaymentIntent values and pass each one to dispatch. Most functions wrap a single intent object
 * or forward their arguments unchanged into an intent constructor, and return whatever dispatch
 * returns. dispatchErrorResult is the only function with logic: it sorts a Throwable into a code
 * and message, then sends two intents in a fixed order. No state is kept here, so each call is
 * independent and the functions can be called in any order.
 */
package welritec.payment.ui

import selection.SelectedPaymentWayState
import errors.PaylibException
import errors.ValidationException

/**
 * Like the other parameterless functions, this sends a fixed intent object, so repeated calls
 * dispatch the same value each time.
 */
internal fun PaymentIntentDispatcher.dispatchPaymentScreenOpened() = dispatch(PaymentIntent.PaymentScreenOpened)

internal fun PaymentIntentDispatcher.dispatchPaymentScreenClosed() = dispatch(PaymentIntent.PaymentScreenClosed)

internal fun PaymentIntentDispatcher.dispatchPaymentStarted() = dispatch(PaymentIntent.PaymentStarted)

internal fun PaymentIntentDispatcher.dispatchPaymentSucceeded() = dispatch(PaymentIntent.PaymentSucceeded)

internal fun PaymentIntentDispatcher.dispatchPaymentCancelled() = dispatch(PaymentIntent.PaymentCancelled)

internal fun PaymentIntentDispatcher.dispatchPaymentRetried() = dispatch(PaymentIntent.PaymentRetried)

internal fun PaymentIntentDispatcher.dispatchInvoiceLoaded() = dispatch(PaymentIntent.InvoiceLoaded)

internal fun PaymentIntentDispatcher.dispatchInvoiceLoadingStarted() = dispatch(PaymentIntent.InvoiceLoadingStarted)

internal fun PaymentIntentDispatcher.dispatchCardListShown() = dispatch(PaymentIntent.CardListShown)

internal fun PaymentIntentDispatcher.dispatchBackPressed() = dispatch(PaymentIntent.BackPressed)

/**
 * A null payment way is not filtered out; it is wrapped and dispatched like any other value.
 */
internal fun PaymentIntentDispatcher.dispatchPaymentWayShown(paymentWay: PaymentWay?) =
    dispatch(PaymentIntent.PaymentWayShown(paymentWay))

internal fun PaymentIntentDispatcher.dispatchPaymentWaySelected(paymentWay: SelectedPaymentWayState.Way) =
    dispatch(PaymentIntent.PaymentWaySelected(paymentWay))

/**
 * Both texts are nullable and are forwarded as given, so either or both may reach the intent as
 * null.
 */
internal fun PaymentIntentDispatcher.dispatchMessageShown(description: String?, message: String?) =
    dispatch(PaymentIntent.MessageShown(description, message))

/**
 * The installed apps list is passed through without filtering or a check that it contains the
 * selected package.
 */
internal fun PaymentIntentDispatcher.dispatchBankAppSelected(
    selectedAppBankName: String,
    selectedAppPackageName: String,
    installedApps: List<ApplicationDetails>
) = dispatch(
    PaymentIntent.BankAppSelected(
        selectedAppBankName = selectedAppBankName,
        selectedAppPackageName = selectedAppPackageName,
        installedApps = installedApps
    )
)

// Extracts an error code and message from the known exception types and reports both.
internal fun PaymentIntentDispatcher.dispatchErrorResult(e: Throwable?) {
    // A null e matches no is branch and falls to else, giving null to null. UnknownError and
    // LocalError keep their message but have no code. For a ValidationException with fieldName
    // "phone" and reason "too short", the message becomes "phone; too short".
    val errorPair = when (e) {
        is PaylibException.ApiError -> e.code to e.errorMessage
        is PaylibException.HttpError -> e.statusCode to e.errorMessage
        is PaylibException.NetworkError -> e.statusCode to e.errorMessage
        is PaylibException.ProcessingError -> e.code to e.errorMessage
        is PaylibException.UnknownError -> null to e.errorMessage
        is PaylibException.LocalError -> null to e.errorMessage
        is ValidationException -> e.code to listOf(e.fieldName, e.reason).joinToString("; ")

        else -> null to null
    }
    // ErrorResult is always dispatched before ErrorSource. Both carry the same code, and the
    // source label is always "welritec".
    dispatch(PaymentIntent.ErrorResult(errorPair.first?.toString(), errorPair.second))
    // The code is converted with ?.toString(), so a missing code stays null instead of becoming
    // the text "null". For example, the else branch sends ErrorSource with the label and a null
    // code.
    dispatch(PaymentIntent.ErrorSource("welritec", errorPair.first?.toString()))
}

/**
 * An empty list is still dispatched as a PaymentMethods intent; no emptiness check happens here.
 */
internal fun PaymentIntentDispatcher.dispatchPaymentMethods(paymentMethods: List<PaymentMethod>) =
    dispatch(PaymentIntent.PaymentMethods(paymentMethods))

internal fun PaymentIntentDispatcher.dispatchVisibility(visible: Boolean) =
    dispatch(PaymentIntent.Visibility(visible))

/**
 * BankListRequested and BankListEmpty (below) are separate intents; nothing here links them or
 * enforces their order.
 */
internal fun PaymentIntentDispatcher.dispatchBankListRequested() = dispatch(PaymentIntent.BankListRequested)

internal fun PaymentIntentDispatcher.dispatchPaymentWayClicked(paymentWay: PaymentWay?) =
    dispatch(PaymentIntent.PaymentWayClicked(paymentWay))

internal fun PaymentIntentDispatcher.dispatchPaymentWayConfirmed(paymentWay: SelectedPaymentWayState.Way) =
    dispatch(PaymentIntent.PaymentWayConfirmed(paymentWay))

/**
 * The packages list is wrapped as given, including when it is empty.
 */
internal fun PaymentIntentDispatcher.dispatchPackages(packages: List<PurchaseDescription>) =
    dispatch(PaymentIntent.Packages(packages))

internal fun PaymentIntentDispatcher.dispatchBankListEmpty() = dispatch(PaymentIntent.BankListEmpty)

internal fun PaymentIntentDispatcher.dispatchWebPaymentOpened() = dispatch(PaymentIntent.WebPaymentOpened)

internal fun PaymentIntentDispatcher.dispatchWebPaymentClosed() = dispatch(PaymentIntent.WebPaymentClosed)

internal fun PaymentIntentDispatcher.dispatchDeeplinkReturned() = dispatch(PaymentIntent.DeeplinkReturned)

/**
 * StatusPollingStarted and StatusPollingFinished are independent calls; this file does not enforce
 * that they are paired.
 */
internal fun PaymentIntentDispatcher.dispatchStatusPollingStarted() = dispatch(PaymentIntent.StatusPollingStarted)

internal fun PaymentIntentDispatcher.dispatchStatusPollingFinished() = dispatch(PaymentIntent.StatusPollingFinished)

internal fun PaymentIntentDispatcher.dispatchSbpPayClicked() = dispatch(PaymentIntent.SbpPayClicked)

internal fun PaymentIntentDispatcher.dispatchTbankPayClicked() = dispatch(PaymentIntent.TbankPayClicked)

internal fun PaymentIntentDispatcher.dispatchSbolPayClicked() = dispatch(PaymentIntent.SbolPayClicked)

internal fun PaymentIntentDispatcher.dispatchMobilePayClicked() = dispatch(PaymentIntent.MobilePayClicked)

internal fun PaymentIntentDispatcher.dispatchCardPayClicked() = dispatch(PaymentIntent.CardPayClicked)

internal fun PaymentIntentDispatcher.dispatchNewCardClicked() = dispatch(PaymentIntent.NewCardClicked)

internal fun PaymentIntentDispatcher.dispatchPaymentCompleted() = dispatch(PaymentIntent.PaymentCompleted)
