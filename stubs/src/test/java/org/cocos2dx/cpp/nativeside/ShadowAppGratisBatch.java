// Stand-in for the native game side (cocos2d-x C++): a Robolectric shadow that keeps and prints
// the redeemed features AppGratisBatch sends to it.
package org.cocos2dx.cpp.nativeside;

import com.lorsarix.extensions.AppGratisBatch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(AppGratisBatch.class)
public class ShadowAppGratisBatch {
    public static final List<String> redeemed = new ArrayList<>();

    @Implementation
    protected void nativeOnRedeemFeature(String redeemMsg) {
        System.out.println("native <- redeem " + redeemMsg);
        redeemed.add(redeemMsg);
    }
}
