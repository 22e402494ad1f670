// Stands in for the Cauly SDK's close-ad listener.
package com.fsn.cauly;

public interface CaulyCloseAdListener {
    void onReceiveCloseAd(CaulyCloseAd ad, boolean isChargeableAd);
    void onFailedToReceiveCloseAd(CaulyCloseAd ad, int errorCode, String errorMsg);
    void onShowedCloseAd(CaulyCloseAd ad, boolean isChargeableAd);
    void onLeftClicked(CaulyCloseAd ad);
    void onRightClicked(CaulyCloseAd ad);
    void onLeaveCloseAd(CaulyCloseAd ad);
}
