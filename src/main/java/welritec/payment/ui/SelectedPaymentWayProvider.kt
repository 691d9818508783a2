/*
 * Works out which payment way is current and exposes it through PaymentWayProvider. It first
 * parses the name held by the state manager. If parsing gives null, it reads the selector's
 * current state and converts that enum to a PaymentWay.
 */
package welritec.payment.ui

import state.PaylibStateManager
import selection.PaymentWaySelector
import selection.SelectedPaymentWayState

internal class SelectedPaymentWayProvider(
    private val welritecStateManager: PaylibStateManager,
    private val paymentWaySelector: PaymentWaySelector
) : PaymentWayProvider {

    /**
     * The name held by welritecStateManager wins. The selector state is used only when
     * PaymentWayParser.parse returns null, and a null state gives null.
     */
    override fun getCurrentPaymentWay(): PaymentWay? {
        return PaymentWayParser.parse(welritecStateManager.getPaymentWayName())
            ?: paymentWaySelector.state.value?.let { way ->
                mapToPaymentWay(way)
            }
    }

    /**
     * The when is exhaustive over every enum constant plus null, so adding a constant to
     * SelectedPaymentWayState.Way fails compilation until it is mapped here.
     */
    private fun mapToPaymentWay(paymentWay: SelectedPaymentWayState.Way?): PaymentWay? {
        return when (paymentWay) {
            SelectedPaymentWayState.Way.BISTRO -> PaymentWay.BISTRO
            SelectedPaymentWayState.Way.TBANK -> PaymentWay.TBANK
            SelectedPaymentWayState.Way.CARD -> PaymentWay.CARD
            SelectedPaymentWayState.Way.MOBILE -> PaymentWay.MOBILE
            SelectedPaymentWayState.Way.SBOLPAY -> PaymentWay.SBOLPAY
            // WEBPAY is the only constant that maps to a PaymentWay with a different name.
            SelectedPaymentWayState.Way.WEBPAY -> PaymentWay.NEW
            null -> null
        }
    }
}
