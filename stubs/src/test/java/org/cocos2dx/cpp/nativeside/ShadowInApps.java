// Stand-in for the native game side (cocos2d-x C++): a Robolectric shadow that keeps and prints
// what InApps' native methods receive.
package org.cocos2dx.cpp.nativeside;

import com.lorsarix.extensions.InApps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(InApps.class)
public class ShadowInApps {
    public static final List<String> purchases = new ArrayList<>();
    public static final List<String> details = new ArrayList<>();

    @Implementation
    protected static void nativeResultPurchase(String result) {
        System.out.println("native <- purchase " + result);
        purchases.add(result);
    }

    @Implementation
    protected static void nativeResultDetails(boolean ok, float priceAmountMicros, String currencyCode, String title,
                                              String priceText, String productId, String productDescription) {
        String result = "ok:" + ok + ",micros:" + priceAmountMicros + ",currency:" + currencyCode + ",title:" + title
                + ",price:" + priceText + ",productId:" + productId + ",description:" + productDescription;
        System.out.println("native <- details " + result);
        details.add(result);
    }
}
