/*
 * Resolves the SIM's carrier label from the TelephonyManager's SIM operator code and caches it in
 * AuthState.operatorType. PhoneInfoPrefetcher and SharedHandler read that field later, and
 * SdkUtils.formatSuccess calls this method directly.
 */
package reporting;

import android.content.Context;
import android.telephony.TelephonyManager;

import state.AuthState;

/**
 * Tells which carrier the SIM belongs to.
 */
public final class OperatorResolver {
    private OperatorResolver() {
    }

    /**
     * Maps the SIM operator (MCC+MNC) to CMCC, CUCC, CTCC or UNKNOWN_OPERATOR, and records it in
     * {@link AuthState#operatorType}.
     */
    public static String operatorOf(Context context) {
        // A null context, or a missing telephony service, falls through to the empty string and so
        // to UNKNOWN_OPERATOR.
        TelephonyManager telephony = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator;
        // String.valueOf turns a null SIM operator into the text "null", which also reaches the
        // default. For example, "46001" gives CUCC and "99999" gives UNKNOWN_OPERATOR.
        switch (telephony == null ? "" : String.valueOf(telephony.getSimOperator())) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                operator = "CMCC";
                break;
            case "46001":
            case "46006":
            case "46009":
                operator = "CUCC";
                break;
            case "46003":
            case "46005":
            case "46011":
                operator = "CTCC";
                break;
            default:
                operator = "UNKNOWN_OPERATOR";
                break;
        }
        // The label is stored on every call, UNKNOWN_OPERATOR included, so later readers see the
        // latest result.
        AuthState.operatorType = operator;
        return operator;
    }
}
