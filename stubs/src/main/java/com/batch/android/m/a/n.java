// Stand-in for the Batch SDK (ad and offer service, not served): an unlock webservice result, under the names the code reads.
package com.batch.android.m.a;

import com.batch.android.Offer;

import java.util.ArrayList;
import java.util.List;

public class n {
    public String a;
    public com.batch.android.e.c b;
    public String c;
    public String d;
    public Offer e;
    public final List<Offer> f = new ArrayList<>();
    public String g;
    public final List<Offer> h = new ArrayList<>();
    public final List<Offer> i = new ArrayList<>();

    public boolean a() {
        return g != null;
    }

    public boolean b() {
        return a != null;
    }

    public boolean c() {
        return d != null;
    }
}
