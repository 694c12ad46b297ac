// Stand-in for Adapty's ValidateReceiptResponse (a billing service, not had here).
package com.adapty.api.responses;

public final class ValidateReceiptResponse {
}
