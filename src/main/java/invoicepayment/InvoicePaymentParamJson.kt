/*
 * Models one invoice payment parameter from a network response as a sealed set of single-value
 * wrappers, so callers can handle each parameter kind with an exhaustive when. Each subclass
 * carries one optional value that defaults to null when the field is absent.
 */
package invoicepayment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding of the parent type goes through InvoicePaymentParamJsonSerializer rather than the
 * generated polymorphic serializer, so that serializer chooses the subclass.
 */
@Serializable(with = InvoicePaymentParamJsonSerializer::class)
sealed class InvoicePaymentParamJson {
    @Serializable
    @SerialName("com.sdkit.welritec.paylibpayment.impl.domain.network.response.invoice.InvoicePaymentParamJson.PaymentUrl")
    data class PaymentUrl(
        val value: String? = null,
    ) : InvoicePaymentParamJson()

    /**
     * Unlike its siblings, the value here is typed as PaymentTypeEnum rather than a raw string.
     */
    @Serializable
    @SerialName("com.sdkit.welritec.paylibpayment.impl.domain.network.response.invoice.InvoicePaymentParamJson.PaymentType")
    data class PaymentType(
        val value: PaymentTypeEnum? = null,
    ) : InvoicePaymentParamJson()

    @Serializable
    @SerialName("com.sdkit.welritec.paylibpayment.impl.domain.network.response.invoice.InvoicePaymentParamJson.PaymentInstrumentValue")
    data class PaymentInstrumentValue(
        val value: String? = null,
    ) : InvoicePaymentParamJson()

    @Serializable
    @SerialName("com.sdkit.welritec.paylibpayment.impl.domain.network.response.invoice.InvoicePaymentParamJson.PaymentSystemOrderId")
    data class PaymentSystemOrderId(
        val value: String? = null,
    ) : InvoicePaymentParamJson()

    @Serializable
    @SerialName("com.sdkit.welritec.paylibpayment.impl.domain.network.response.invoice.InvoicePaymentParamJson.Deeplink")
    data class Deeplink(
        val value: String? = null,
    ) : InvoicePaymentParamJson()

    /**
     * The value stays a plain string with no further typing.
     */
    @Serializable
    @SerialName("com.sdkit.welritec.paylibpayment.impl.domain.network.response.invoice.InvoicePaymentParamJson.Unknown")
    data class Unknown(
        val value: String? = null,
    ) : InvoicePaymentParamJson()
}
